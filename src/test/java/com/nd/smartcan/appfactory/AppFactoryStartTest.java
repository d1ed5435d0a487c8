/*
 * Starts the real framework with no server: AppDelegate, then AppFactory.init reading the asset
 * files. The first test checks what init registered from the assets. It then routes a web-view cmp
 * URI from a blank host activity and builds the page it started. The second test builds a minimal
 * menu item, fires the register-menu event through AppFactory and idles the main looper. It then
 * checks that WebViewJsManager stored that very item.
 */
package com.nd.smartcan.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.android.module.appfactorywebview.R;
import com.nd.sdp.android.module.appfactorywebview.component.AppFactoryWebViewActivity;
import com.nd.sdp.android.module.appfactorywebview.component.WebViewComponent;
import com.nd.sdp.android.module.appfactorywebview.component.WebViewJsManager;
import com.nd.sdp.android.module.appfactorywebview.utils.WebViewConst;
import com.nd.smartcan.appfactory.businessInterface.IMenuItem;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.AppDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start: AppDelegate, then AppFactory reading the real asset files, then a cmp:// page and an event reaching
 * the registered web view component.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppFactoryStartTest {

    /**
     * Same start order as the UI tests, but with no base URL set, since nothing here makes a
     * request.
     */
    private static void start() {
        Application app = RuntimeEnvironment.getApplication();
        new AppDelegate(app);
        AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
    }

    @Test
    public void initRegistersComponentsFromAssetsAndRoutesPage() {
        start();
        assertTrue(AppFactory.instance().isInited());
        // The value for key "env" comes from the asset configuration that init read.
        assertEquals("5", AppFactory.instance().getEnvironment("env"));
        // The component id read from the assets must resolve to a WebViewComponent instance.
        assertTrue(AppFactory.instance().getComponent("com.nd.sdp.webviewcomponent") instanceof WebViewComponent);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The title and the URL to load travel as query parameters; "about:blank" gives the page
        // an address that needs no network.
        AppFactory.instance().goPage(host, WebViewConst.URI_WEB_ACTIVITY
                + "?" + WebViewConst.WEBVIEW_TITLE + "=Notice&" + WebViewConst.WANT_LOAD_URL + "=about:blank");
        // goPage starts the activity through the host, so the intent is read from the host's
        // shadow.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AppFactoryWebViewActivity.class.getName(), next.getComponent().getClassName());

        AppFactoryWebViewActivity page = Robolectric.buildActivity(AppFactoryWebViewActivity.class, next).setup().get();
        // The title passed as a query parameter must end up in the page's title view.
        assertEquals("Notice", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void eventReachesComponentRegisteredForIt() {
        start();
        // Only getMenuId matters to the lookup below; the other methods return empty defaults.
        IMenuItem menu = new IMenuItem() {
            @Override
            public String getMenuId() {
                return "share";
            }

            @Override
            public String getMenuName() {
                return "Share";
            }

            @Override
            public float getMenuFontSize() {
                return 0;
            }

            @Override
            public ColorStateList getMenuTextColorStateList() {
                return null;
            }

            @Override
            public int getMenuTextColor() {
                return 0;
            }

            @Override
            public Drawable getMenuIcon() {
                return null;
            }

            @Override
            public void doOnClick(Context context, View view) {
            }
        };
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        // The menu goes into the event parameters under KEY_MENU, where the receiving component
        // reads it.
        param.put(WebViewConst.KEY_MENU, menu);
        // AppFactory hands the event to whichever component registered for this event name.
        AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(),
                WebViewConst.EVENT_REGISTER_APPFACTORY_MENU, param);
        // Runs everything posted to the main looper, so the event is delivered before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // assertSame: the exact object passed in must be stored, under its id "share".
        assertSame(menu, WebViewJsManager.getInstance().getExtendMenu("share"));
    }
}
