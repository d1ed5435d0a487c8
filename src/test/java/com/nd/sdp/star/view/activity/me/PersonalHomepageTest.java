package com.nd.sdp.star.view.activity.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.StarStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** Personal homepage: another user's profile, opened with the uid as the rank lists and the Me tab open it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class})
public class PersonalHomepageTest {
    private StarStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        standIn.login("13800000009", "abc12345");
        standIn.star.addUser(20002, "top fan", 420, 0, 0);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void showsTheUsersNickname() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class);
        intent.putExtra("uid", 20002L);
        final PersonalHomepageActivity page = Robolectric.buildActivity(PersonalHomepageActivity.class, intent).setup().get();
        StarStandIn.waitFor("profile", new Callable<Boolean>() {
            public Boolean call() {
                return "top fan".contentEquals(((TextView) page.findViewById(R.id.tv_me_name)).getText());
            }
        });
        assertEquals("top fan", ((TextView) page.findViewById(R.id.tv_me_name)).getText().toString());
    }
}
