/*
 * Two checks on the framework start-up done by new AppDelegate. First, a CONNECTIVITY_ACTION
 * broadcast reaches listeners registered with NetWorkMonitor, reporting true while Robolectric's
 * default network is active and false once it is cleared. Second, a CombineDataSource over one
 * ListMapDataSource loads only its first page again after a reset.
 */
package com.nd.smartcan.frame.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.nd.smartcan.datalayer.CombineDataSource;
import com.nd.smartcan.datalayer.ListMapDataSource;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.frame.AppDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The start registers the network-change receiver, so a connectivity broadcast reaches NetWorkMonitor listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerAdapterTest {

    @Test
    public void connectivityChangeReachesNetWorkMonitorListeners() {
        Application app = RuntimeEnvironment.getApplication();
        new AppDelegate(app);
        final List<Boolean> seen = new ArrayList<Boolean>();
        NetWorkMonitor.instance().registerNetWorkStatusChangeInform(new NetWorkMonitor.INetWorkStatusChangeListener() {
            @Override
            public void onNetWorkChange(boolean flag) {
                seen.add(flag);
            }
        });

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so idling runs the receiver before the
        // assertions read the list.
        shadowOf(Looper.getMainLooper()).idle();
        // One broadcast must give exactly one notification, and its flag reflects the network that
        // is active by default.
        assertEquals(1, seen.size());
        assertEquals(Boolean.TRUE, seen.get(0));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is the notification from the second broadcast, sent after the active network was
        // removed.
        assertEquals(Boolean.FALSE, seen.get(1));
    }

    @Test
    public void aCombinedListReloadedAfterResetHoldsOnlyItsFirstPage() {
        new AppDelegate(RuntimeEnvironment.getApplication());
        Map<String, Object> item = Collections.<String, Object>singletonMap("id", "a");
        CombineDataSource combined = new CombineDataSource(Arrays.<IDataSource>asList(
                new ListMapDataSource(Collections.singletonList(item), true)));
        // With a page size of 1 and a single item, the first load fills page 0 and the reset
        // clears it. The second load must land on page 0 again with one item, not two accumulated.
        combined.setPageSize(1);
        // No completion callback is given; the assertions read the source's state directly after
        // these calls.
        combined.nextPageWithCompletion(null);
        combined.reset();
        combined.nextPageWithCompletion(null);
        assertEquals(0, combined.getPage());
        assertEquals(1, combined.result().count());
    }
}
