/*
 * Checks that getDeviceID falls back to the fixed NO_DEVICES_ID mark when the test device reports
 * no telephony device id.
 */
package com.nd.module_im.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device id the IM module derives from the telephony device id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonUtilsTest {

    @Test
    public void aDeviceWithoutATelephonyIdGetsTheNoDeviceIdMark() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted first, so the test exercises the missing-id fallback rather
        // than a refused permission read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("NO_DEVICES_ID", CommonUtils.getDeviceID(app));
    }
}
