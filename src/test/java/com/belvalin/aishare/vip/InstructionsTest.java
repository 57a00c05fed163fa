/*
 * Robolectric test that opens the instructions page from the "my" tab and drives its WebViewClient
 * and WebChromeClient by hand. It checks the title, the loaded URL, the loading view and the swap
 * to a full-screen video.
 */
package com.belvalin.aishare.vip;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.belvalin.aishare.R;
import com.belvalin.aishare.ui.activity.person.InstructionsActivity;
import com.belvalin.aishare.ui.fragment.MainMyFragment;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 21 (InstructionsActivity): the "my" tab's instructions row opens its page in a WebView. */
public class InstructionsTest extends MainTabTestBase {

    @Test
    public void instructionsPageLoadsInWebView() throws Exception {
        openMain("13900042101");
        tab(MainMyFragment.class).getView().findViewById(R.id.ll_use).performClick();
        Activity page = nextScreen(main);
        assertEquals(InstructionsActivity.class, page.getClass());
        assertTrue(texts(page.findViewById(R.id.rl_titlebar)).contains("使用说明"));
        WebView web = page.findViewById(R.id.webview);
        assertSame(page.findViewById(R.id.content), web.getParent());
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://wap.app.example/UseIntroduce", url);
        View loading = page.findViewById(R.id.loading_page);
        // Robolectric's WebView loads nothing, so page start and finish are called by hand: the
        // loading view shows on start and hides on finish.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        // a video on the page plays full screen over it, and gives the page back
        View video = new View(page);
        // The hide callback does nothing. Showing the video hides the WebView, and hiding it
        // detaches the video and shows the page again.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> { });
        assertTrue(video.isShown() && !web.isShown());
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertTrue(video.getParent() == null && web.isShown());
    }
}
