package com.nd.commonResource.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.nd.commonResource.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import utils.localsave.LocalSaveBridge;

/** The common web page screen as the forum opens it for a link in a post (extra "extras_url"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {

    /**
     * Builds an explicit intent for WebViewActivity; a null url leaves the extra out entirely
     * rather than storing null, which is the case withoutAUrlTheScreenCloses depends on.
     */
    private static Intent linkIntent(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        if (url != null) {
            intent.putExtra("extras_url", url);
        }
        return intent;
    }

    @Test
    public void aLinkLoadsWithTheLocalSaveBridge() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                linkIntent("http://127.0.0.1:9/post?id=1")).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wvContent);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1:9/post?id=1", shadow.getLastLoadedUrl());
        LocalSaveBridge bridge = (LocalSaveBridge) shadow.getJavascriptInterface("AndroidLocalSave");
        assertNotNull(bridge);
        // Writes through the bridge the page registered, then reads through a new bridge on the
        // same activity, so the stored value must live outside the bridge instance.
        bridge.setItem("draft", "hello");
        assertEquals("hello", new LocalSaveBridge(page).getItem("draft"));
        // A true return means the client handled the URL itself instead of letting the WebView
        // load it; the next assertion shows that handling finished the activity.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "webview://close"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAUrlTheScreenCloses() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, linkIntent(null)).setup().get();
        assertTrue(page.isFinishing());
    }
}
