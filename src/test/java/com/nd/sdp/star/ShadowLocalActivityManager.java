/*
 * Shadows LocalActivityManager.startActivity so that a host activity embedding another one gets
 * back a Window from an activity Robolectric built itself. The id argument is ignored, and the
 * intent's component alone picks the class. The shadow applies only in a test that lists it in its
 * shadows.
 */
package com.nd.sdp.star;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for an embedded activity (the Jay tab's weibo page): Robolectric's ActivityThread cannot launch one
 * through LocalActivityManager, so the activity is built and set up by Robolectric and its window handed back.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; the class it names is loaded by name and
        // must be an Activity.
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Not made visible: the host adds its decor view to its own container.
        return Robolectric.buildActivity(page, intent).create().start().postCreate(null).resume().get().getWindow();
    }
}
