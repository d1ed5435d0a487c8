package com.nd.sdp.star.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.util.ImagePreLoadTask;
import com.nd.smartcan.commons.util.helper.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** The splash: a start fetches the stand-in's splash picture for the screen's size, the next start shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class})
public class SplashPictureTest {
    private StarStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theServedSplashPictureShowsAtTheNextStart() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // Times are in seconds: the picture's window opens a minute ago and closes in an hour, so
        // it is current while the test runs.
        long now = System.currentTimeMillis() / 1000;
        // The size is written as screen height, then "x", then width.
        standIn.star.addScenePicture("s1", Tools.getScreenHeight(app) + "x" + Tools.getScreenWidth(app),
                ImagePreLoadTask.SCENE_TYPE.START.typeName, now - 60, now + 3600);
        Robolectric.buildActivity(StartShowActivity.class).setup();
        StarStandIn.waitFor("the splash picture's download", new Callable<Boolean>() {
            public Boolean call() {
                // Stays null until a picture for the START scene has been saved.
                return ImagePreLoadTask.getImages(app, ImagePreLoadTask.SCENE_TYPE.START) != null;
            }
        });
        StartShowActivity next = Robolectric.buildActivity(StartShowActivity.class).setup().get();
        ImageView splash = (ImageView) next.findViewById(R.id.start_show_image_view);
        assertEquals(72, ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth());
    }
}
