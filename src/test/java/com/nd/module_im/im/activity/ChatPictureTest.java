/*
 * Sends a picture end to end. The test writes a small JPEG into the camera folder of external
 * storage and registers a mounted storage volume. It then opens a chat with bob and taps the photo
 * function, which starts the album for a result. The album's scan service is run by hand, and once
 * the grid lists exactly the one picture, the test selects it and confirms. The album's result
 * goes back to the chat; the test then waits for a picture message on the server and a
 * SEND_SUCCESS item in the chat. Finally it checks the upload on the content server and that
 * tapping the image opens the viewer.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.android.sdp.im.common.lib.imagechooser.ImageSearchService;
import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPagerActivity;
import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import stubserver.ImState;

/** A picture picked from the album through the input bar is uploaded and sent; tapping it opens the viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatPictureTest {

    private ImUiStandIn standIn;
    private long alice;
    private long bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = standIn.addUser("alice");
        bob = standIn.addUser("bob");
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aPickedPictureIsUploadedSentAndOpensInTheViewer() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File photo = new File(camera, "beach.jpg");
        // A blank 40×30 RGB image is written as a JPEG; the grid later reports it by this absolute
        // path.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // the device's storage volume, where the album looks for pictures
        StorageManager storage = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        // The volume is registered as mounted, for the current user, with external storage as its
        // root.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(),
                "storage", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());

        final ChatActivity chat = ChatInputBar.openChatWith(bob);
        ChatInputBar.tapFunction(chat, BottomFunction_Photo.class);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(LocalAlbumMultiSelect.class.getName(), pick.intent.getComponent().getClassName());

        // the album scans the storage in its service and shows the camera folder
        final LocalAlbumMultiSelect album = Robolectric.buildActivity(LocalAlbumMultiSelect.class, pick.intent).setup().get();
        // Services are skipped until the ImageSearchService intent comes up, since the album may
        // start others first.
        Intent scan = shadowOf(album).getNextStartedService();
        while (!ImageSearchService.class.getName().equals(scan.getComponent().getClassName())) {
            scan = shadowOf(album).getNextStartedService();
        }
        // The recorded intent is run by building the service and calling startCommand with flags 0
        // and start id 1.
        Robolectric.buildService(ImageSearchService.class, scan).create().startCommand(0, 1);
        // The first GridView found depth first under the content view is taken as the album grid.
        final GridView grid = findGrid(album.findViewById(android.R.id.content));
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one entry is expected, since the only picture on storage is the one
                // written above.
                return grid.getAdapter().getCount() == 1;
            }
        });
        // The adapter's item is the picture's absolute path.
        assertEquals(photo.getAbsolutePath(), grid.getAdapter().getItem(0));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The confirm button is reached by layout position: the second child of the grid's
        // grandparent is a bar, and that bar's second child is the button clicked.
        LinearLayout bar = (LinearLayout) ((LinearLayout) grid.getParent().getParent()).getChildAt(1);
        ((Button) bar.getChildAt(1)).performClick();
        assertTrue(album.isFinishing());
        // The album's result code and data are delivered to the chat as the answer to its photo
        // request.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        // the picture goes to the content service, then its message to bob
        final String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ImState.ConvMessage m : standIn.im.socketServer().getState().history(convid, 0, 100)) {
                    // A picture message is recognised by its Content-Type:img/xml prefix.
                    if (m.content.startsWith("Content-Type:img/xml")) {
                        return true;
                    }
                }
                return false;
            }
        });
        final ListView messages = (ListView) chat.findViewById(R.id.list);
        // The chat's own last item must be a picture message whose status has reached
        // SEND_SUCCESS.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Object last = messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
                return last instanceof IPictureMessage && ((ISDPMessage) last).getStatus() == MessageStatus.SEND_SUCCESS;
            }
        });
        IPictureMessage sent = (IPictureMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
        // The original picture's URL must map to a stored path on the content server, which shows
        // the upload arrived.
        assertNotNull(standIn.server.content.pathOf(sent.getOriPicture().getUrl()));

        // tapping the picture opens the viewer on it
        android.view.View row = messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
        // The tapped image is the first child of the row's llMy layout.
        android.view.View image = ((LinearLayout) row.findViewById(R.id.llMy)).getChildAt(0);
        image.performClick();
        // The tap must start PhotoViewPagerActivity, which is then built from the same intent.
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(PhotoViewPagerActivity.class, viewer).setup().get();
        // The viewer must still be open after setup.
        assertTrue(!shown.isFinishing());
    }

    /**
     * Depth-first search that returns the first GridView under the view, or null when there is
     * none.
     */
    private static GridView findGrid(android.view.View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
