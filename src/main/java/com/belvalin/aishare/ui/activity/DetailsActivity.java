/*
 * Loads the web page named by the h5_url intent extra into a WebView built in code and placed
 * above the bottom bar in the layout's content container. The view client switches the activity
 * between its loading and content states as pages start and finish. It also passes links with
 * non-web schemes to other apps through intents. The chrome client moves fullscreen video into the
 * window's decor view in landscape and restores the page in portrait. The WebView pauses and
 * resumes with the activity and is torn down in onDestroy.
 */
package com.belvalin.aishare.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.belvalin.aishare.App;
import com.belvalin.aishare.R;
import com.belvalin.aishare.utils.StrUtils;
import com.belvalin.aishare.widget.SetTitlebar;
import com.oblatec.core.activity.SuperBarActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情
 */

public class DetailsActivity extends SuperBarActivity implements View.OnClickListener, SetTitlebar.ITitleCallback {
    /**
     * Kept so that the error-retry handler can reload the same page.
     */
    private String URL = "";
    SetTitlebar titleBar;
    LinearLayout ll_bottomComment;
    WebView mWebView;
    RelativeLayout webview_container;

    private MyWebChromeClient mWebChromeClient;//视频播放全屏

    /**
     * Retry hook: after the base class handles the click, the original URL is loaded again.
     */
    @Override
    public void onClickErrorLoadData(View v) {
        super.onClickErrorLoadData(v);
        mWebView.loadUrl(URL);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        URL = getIntent().getStringExtra("h5_url");
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_instructions);
        ButterKnife.bind(this);
        titleBar = new SetTitlebar();
        titleBar.updateTitlebarRightBg(this, headerBar, true, "详情", "", false, 0, null, this);
        showLoading();//加载动画
        webview_container = (RelativeLayout) $(R.id.content);
        ll_bottomComment = (LinearLayout) findViewById(R.id.ll_bottom);
        // Created in code, given the webview id, and added to the container at the end of
        // onCreate. clearWebViewResource later detaches and destroys it.
        mWebView = new WebView(this);
        mWebView.setId(com.belvalin.aishare.R.id.webview);
        mWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(new MyWebViewClient());
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);// 关键点
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webSettings.setBlockNetworkImage(true);//把图片加载放在最后来加载渲染
        webSettings.setAppCacheEnabled(true);//开启 Application Caches 的功能
        //判断网络连接状态
        if (StrUtils.getAPNType(this)==1) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }


        // Downloads are not saved here. The URL is handed to whichever app handles ACTION_VIEW for
        // it.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // The WebView fills the container but stays above ll_bottom, so the bottom bar is not
        // covered.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE,R.id.ll_bottom);
        mWebView.setLayoutParams(params);//设置webView宽度、高度
        mWebView.loadUrl(URL);
        webview_container.addView(mWebView);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // NB: this method is **not** called when the activity is finishing
        if (mWebView != null) {
            // saveState writes the WebView's back/forward history into the same bundle.
            mWebView.saveState(outState);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void rightEvent() {

    }

    //WebViewClient主要帮助WebView处理各种通知、请求事件。
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            if (url.startsWith("zttmall://")) {
                //点击跳转到客户端，不让webview处理
                result = true;
            } else {
                Uri uri = Uri.parse(url);
                List<String> SCHEMES = new ArrayList<String>();
                SCHEMES.add("http");
                SCHEMES.add("https");
                SCHEMES.add("about");
                SCHEMES.add("javascript");
                if (!SCHEMES.contains(uri.getScheme())) {
                    //对于不能处理的urischeme，intent处理（一般只外跳app）
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // NEW_TASK is needed because the intent is started from the application
                    // context, not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Tags the intent with this app's package name as the calling application.
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, App.getInstance().getApplicationContext().getPackageName());
                    try {
                        App.getInstance().startActivity(intent);
                        //已交给外部应用处理，webview不再处理
                        result = true;
                    }catch (
                            ActivityNotFoundException ex) {
                        // No app takes the scheme, and the WebView can't load it either.
                        result = true;
                    }
                }
            }
            return result;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Shows the page and only now lets network images load, lifting the block set in
            // onCreate so that text renders first.
            showContent();
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every navigation, including link loads inside the page, shows the loading state
            // again until onPageFinished.
            DetailsActivity.this.showLoading();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            mWebView.requestFocus();
            mWebView.requestFocusFromTouch();
        }

    }

    /**
     * The view is removed from its parent before destroy is called. The field is then nulled, so a
     * repeated call does nothing.
     */
    public void clearWebViewResource() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so mWebView is null from here on.
        clearWebViewResource();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();//继续执行js
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();//暂停执行js
        MobclickAgent.onPause(this);
    }

    /**
     * Tracks at most one fullscreen custom view at a time; mCustomView is null when none is shown.
     */
    private class MyWebChromeClient extends WebChromeClient {

        private CustomViewCallback mCustomViewCallback;

        private View mCustomView;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // 如果已有全屏视图，立即结束新的请求
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The callback is kept so onHideCustomView can end this fullscreen session. The video
            // covers the window and the page is hidden meanwhile.
            mCustomView = view;
            mCustomViewCallback = callback;
            ((ViewGroup) getWindow().getDecorView()).addView(view);
            mWebView.setVisibility(View.GONE);
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The page is made visible first, so even a hide call with no tracked view leaves the
            // WebView showing.
            mWebView.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            // Undoes onShowCustomView in reverse order: removes the video view, tells the WebView
            // through the stored callback, clears the field and returns to portrait.
            mCustomView.setVisibility(View.GONE);
            ((ViewGroup) getWindow().getDecorView()).removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            super.onHideCustomView();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

}
