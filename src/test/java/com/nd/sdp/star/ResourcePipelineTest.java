/*
 * Checks that resources compiled by aapt line up with the R classes under Robolectric. A
 * MicroblogTitleBar built in a plain Activity must expose its views under the library's R ids, and
 * the library and app R classes must agree on the back id. A TipDlg's layout must inflate and
 * react to its OK button. Each test builds its own bare Activity through setup().
 */
package com.nd.sdp.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.nd.android.weiboui.widget.MicroblogTitleBar;
import com.nd.sdp.star.view.dialog.TipDlg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resource pipeline: aapt's R, the given R.java ids pinned by public.xml, layouts inflated in Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void givenRIdsFindViewsInflatedFromAaptResources() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MicroblogTitleBar bar = new MicroblogTitleBar(activity);
        TextView title = (TextView) bar.findViewById(com.nd.android.weiboui.R.id.actionbar_title);
        assertNotNull(title);
        // Equal values mean both R classes name the same resource, so an id taken from either
        // package finds the same view.
        assertEquals(com.nd.android.weiboui.R.id.back, com.nd.sdp.star.R.id.back);
        bar.findViewById(com.nd.android.weiboui.R.id.back).performClick();
        // Clicking back in the title bar finishes the activity that hosts it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void generatedRLayoutInflatesInADialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipDlg dlg = new TipDlg(activity, 0);
        dlg.show();
        assertTrue(dlg.isShowing());
        dlg.findViewById(R.id.tv_ok).performClick();
        // The OK click dismisses the dialog.
        assertFalse(dlg.isShowing());
    }
}
