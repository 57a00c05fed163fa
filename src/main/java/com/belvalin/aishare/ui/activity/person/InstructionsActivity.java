/*
 * Shows a fixed help page in a WebView that is built in code and placed in the content container
 * above the bottom bar. A page load shows the loading state, and when it finishes the content is
 * shown and blocked network images are allowed. Links with the http, https, about and javascript
 * schemes stay in the WebView, and other schemes are handed to system apps. Full-screen video is
 * moved into the window's decor view in landscape and returned in portrait. Lifecycle callbacks
 * pass pause and resume to the WebView and the analytics agent, save its history, and destroy it
 * when the activity is destroyed.
 */
package com.belvalin.aishare.ui.activity.person;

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

public class InstructionsActivity extends SuperBarActivity implements View.OnClickListener, SetTitlebar.ITitleCallback {

    /**
     * Created in onCreate rather than inflated, and set to null by clearWebViewResource.
     */
    WebView mWebView;
    RelativeLayout webview_container;
    LinearLayout ll_bottomComment;
    SetTitlebar titleBar;
    private MyWebChromeClient mWebChromeClient;
    /**
     * Loaded once in onCreate and again each time the error view is clicked.
     */
    private String URL = "https://wap.app.example/UseIntroduce";

    /**
     * Runs the base class handling first, then reloads the same page.
     */
    @Override
    public void onClickErrorLoadData(View v) {
        super.onClickErrorLoadData(v);
        mWebView.loadUrl(URL);
    }

    //播放视频专用
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * mCustomView is non-null only while a full-screen view is attached, so it guards against
         * attaching a second one.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        //播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second full-screen request is refused at once by telling its callback it was
            // hidden, so at most one custom view is ever in the decor view.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
            } else {
                mCustomView = view;
                mCustomViewCallback = callback;
                ((ViewGroup) getWindow().getDecorView()).addView(view);
                // The page is hidden behind the video and the screen forced to landscape until
                // onHideCustomView restores both.
                mWebView.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        @Override
        public void onHideCustomView() {
            // The WebView is made visible even when no custom view exists; the rest runs only if
            // one was shown.
            mWebView.setVisibility(View.VISIBLE);
            if (mCustomView != null) {
                mCustomView.setVisibility(View.GONE);
                ((ViewGroup) getWindow().getDecorView()).removeView(mCustomView);
                // The page's callback is told full screen has ended, and mCustomView is cleared so
                // the next show request is accepted.
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                super.onHideCustomView();
            }
        }

        /**
         * Only delegates, so page titles never reach the title bar, which keeps the fixed title
         * set in onCreate.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }


    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature request has to come before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_instructions);
        ButterKnife.bind(this);
        titleBar = new SetTitlebar();
        // Passing this activity as the title callback routes the bar's back and right-button
        // events to back() and rightEvent().
        titleBar.updateTitlebarRightBg(this, headerBar, true, "使用说明", "", false, 0, null, this);
        // Loading stays visible until onPageFinished calls showContent.
        showLoading();

        webview_container = (RelativeLayout) $(R.id.content);
        ll_bottomComment = (LinearLayout) findViewById(R.id.ll_bottom);
        // The id is set by hand because the view is not inflated from the layout.
        mWebView = new WebView(this);
        mWebView.setId(R.id.webview);
        mWebChromeClient = new MyWebChromeClient();//播放视频专用
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(new MyWebViewClient());
        WebSettings settings = mWebView.getSettings();
        // 设置Web视图
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true); //适配
        settings.setLoadWithOverviewMode(true); //适配
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);//缩放
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBlockNetworkImage(true); //首先阻塞图片加载，页面加载完成后再放开
        settings.setAppCacheEnabled(true);      //启用缓存
        // When getAPNType returns 1 the normal cache rules apply; any other value makes the
        // WebView use cached copies even if stale and go to the network only on a miss.
        if (StrUtils.getAPNType(this) == 1) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);          // 默认缓存策略
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);     // 优先使用缓存
        }
        // Downloads are not handled in the app; the URL is handed to whichever app can view it, in
        // a new task.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The ABOVE rule keeps the WebView from covering ll_bottom, which must be a sibling in the
        // same RelativeLayout.
        params2.addRule(RelativeLayout.ABOVE, R.id.ll_bottom);
        mWebView.setLayoutParams(params2);
        mWebView.loadUrl(URL);

        webview_container.addView(mWebView);
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The null check matters because mWebView is null after clearWebViewResource.
        super.onSaveInstanceState(outState);
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }


    private class MyWebViewClient extends WebViewClient {
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true marks the URL as handled, so links with this custom scheme are
            // silently dropped.
            if (url.startsWith("zttmall://")) {
                return true;
            }
            Uri uri = Uri.parse(url);
            // For example "tel:123" has scheme "tel", which is not listed, so it goes to the
            // intent branch; listed schemes return false and load in the WebView.
            List<String> schemes = new ArrayList<String>();
            schemes.add("http");
            schemes.add("https");
            schemes.add("about");
            schemes.add("javascript");
            if (schemes.contains(uri.getScheme())) {
                return false;
            } else {
                // 其他协议交给系统中能处理的应用打开
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Tags the intent with this app's package name, which browsers use to tell which
                // app sent the link.
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, App.getInstance().getApplicationContext().getPackageName());
                try {
                    // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                    // set; if no app accepts it, the method falls through to false and the WebView
                    // tries the URL itself.
                    App.getInstance().startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ignored) {
                }
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pairs with the image blocking set in onCreate; images only load once the page is
            // done.
            showContent();
            view.getSettings().setBlockNetworkImage(false); //页面加载完成后显示图片
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new navigation shows the loading state again.
            showLoading();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // After a zoom change, focus is pulled back to the WebView.
            mWebView.requestFocus();
            mWebView.requestFocusFromTouch();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void back(View v) {
        // The title bar's back button just closes the screen.
        finish();
    }

    @Override
    public void rightEvent() {

    }

    /**
     * 释放WebView资源
     */
    public void clearWebViewResource() {
        // The WebView is detached from its parent before destroy, and the field is set to null so
        // later calls can check for that.
        if (mWebView != null) {
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();//销毁mWebView ，在onDestroy()中调用
            mWebView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the WebView after the base class teardown.
        clearWebViewResource();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes WebView processing that onPause paused and starts the analytics session; onPause
        // does the reverse.
        mWebView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        MobclickAgent.onPause(this);
    }

}
