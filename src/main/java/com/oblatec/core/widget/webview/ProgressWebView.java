/*
 * A WebView that adds a thin WebViewProgressBar as a child view and drives it from page-load
 * progress. initSettings enables JavaScript, DOM storage, zoom and wide-viewport layout, and
 * installs both clients. Network images are blocked until onPageFinished unblocks them. Every link
 * navigation is loaded inside this same view.
 */
package com.oblatec.core.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * word:带有加载进度的WebView
 */
public class ProgressWebView extends WebView {
    private WebViewProgressBar progressBar;
    /**
     * Points to this view, so the inner client classes can load URLs into it.
     */
    private WebView mWebView;
    /**
     * Created in the constructor, so the delayed hide runs on the looper of the thread that built
     * the view.
     */
    private Handler mHandler;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressBar = new WebViewProgressBar(context);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Stays hidden until progress first reports a value below 100.
        progressBar.setVisibility(View.GONE);

        addView(progressBar);
        mHandler = new Handler();
        mWebView = this;

        initSettings();
    }

    private void initSettings() {
        WebSettings webSettings = getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 支持dom存储
        webSettings.setDomStorageEnabled(true);
        //设置默认的字符编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // 设置支持文件流
        webSettings.setAllowFileAccess(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Undone per page in MyWebClient.onPageFinished.
        webSettings.setBlockNetworkImage(true);  //先不加载图片
        //支持android缓存webview
        webSettings.setAppCacheEnabled(true);
        // 设置WebViewClient
        setWebViewClient(new MyWebClient());
        // 设置WebChromeClient
        setWebChromeClient(new MyWebChromeClient());
    }

    private class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every navigation inside this view.
            mWebView.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //先不加载图片 加罩图，这个image出来可以考虑，加在html标签中,所有，所以在load图片之前 设置false
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // After a zoom change, focus is requested again, including touch-mode focus.
            requestFocus();
            requestFocusFromTouch();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is filled, then hidden 200ms later through the handler. Any lower
            // value cancels a pending hide and makes it visible again.
            if (newProgress == 100) {
                progressBar.setProgress(100);
                mHandler.postDelayed(hideProgressRunnable, 200);
            } else {
                mHandler.removeCallbacks(hideProgressRunnable);
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
            }
            // Values below 10 are drawn as 10, so a bar that has just started is still visible;
            // the clamped value is also what super receives.
            if (newProgress < 10)
                newProgress = 10; //设置进度显示范围，进度条更好看
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * A single shared instance, so removeCallbacks can cancel a hide that postDelayed has already
     * queued.
     */
    private Runnable hideProgressRunnable = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
        }
    };

}
