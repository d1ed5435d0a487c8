/*
 * Drives the group-details avatar flow from start to end under Robolectric. setUp starts an
 * ImUiStandIn with two users, signs in the first, creates a group with the second as its member,
 * mounts external storage and registers MediaScanner under MediaStore.AUTHORITY. The test opens
 * GroupDetailActivity for that group and opens the avatar menu, then follows each started intent
 * by hand: takePhoto fills the camera's output file, the camera result goes back, and the cropper
 * intent runs as a real CutPicActivity. Every step reads the next started activity from the
 * ShadowActivity, so the order of clicks and receiveResult calls matters.
 */
package com.nd.android.pickpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.group.activity.GroupDetailActivity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;

import eu.janmuller.android.simplecropimage.CutPicActivity;
import nd.sdp.android.im.contact.group.GroupHttpCom;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

/**
 * The picture-pick paths as the group details use them for a new group avatar: the camera writes the photo at the
 * temp path, the cropper reads it there and leaves its square at the pick path, which is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PickPictureTest {

    /**
     * Started in setUp and stopped in tearDown; its server field is where the last assertion looks
     * for the uploaded avatar.
     */
    private ImUiStandIn standIn;
    /**
     * Created in setUp by the signed-in user; its gid opens the details screen and names the
     * uploaded avatar file.
     */
    private Group group;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        standIn.addUser("alice");
        // Only the second user's id is kept, because createGroup takes the members as a list of id
        // strings.
        long bob = standIn.addUser("bob");
        standIn.login("alice");
        group = _IMManager.instance.getMyGroups().createGroup("hikers", "", GroupJoinRequestPolicy.AUTOMATIC_GRANT,
                Collections.singletonList(String.valueOf(bob)));
        // the device: a mounted SD card and the system's media scanner
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under MediaStore.AUTHORITY so that resolver calls on that authority reach
        // MediaScanner instead of finding no provider.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** The system's media scanner, which a camera intent asks for the address of its output file: the file's own. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; the other operations answer null or
            // zero, so any query, insert, delete or update on this authority finds nothing.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        // Stopped after every test so that the next setUp starts a fresh one.
        standIn.stop();
    }

    /** The camera app: saves a w x h photo where the caller asked. */
    private static void takePhoto(Intent camera, int w, int h) throws Exception {
        // The caller names the output file as a Uri in EXTRA_OUTPUT and the photo goes to that
        // Uri's path; without the extra this line throws.
        File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The directories are created first because FileOutputStream does not create missing
        // parents.
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        // A blank ARGB bitmap of the requested size, saved as JPEG at quality 90; for 800 x 600
        // the cropper later gets a landscape image to square.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        stream.close();
    }

    private static ShadowActivity.IntentForResult takePictureFromTheAvatarMenu(Activity details) {
        // The click opens a dialog; the first child of the first child of its content view is the
        // entry that starts the camera, as the assertions below check. The result is null if
        // nothing was started, and each call consumes the entry it returns, so it only sees newer
        // starts.
        details.findViewById(R.id.rl_avatar).performClick();
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        return shadowOf(details).getNextStartedActivityForResult();
    }

    @Test
    public void aPhotoTakenForTheGroupAvatarIsCroppedAtThePickPathAndUploaded() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("group_id", group.getGid());
        // setup runs create, start and resume, so the screen is laid out before any click.
        final GroupDetailActivity details = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        // Polls until the avatar row has a click listener; a click before that would open no menu.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return details.findViewById(R.id.rl_avatar).hasOnClickListeners();
            }
        });
        ShadowActivity shadow = shadowOf(details);

        // a photo the user gives up on is not cropped
        ShadowActivity.IntentForResult camera = takePictureFromTheAvatarMenu(details);
        // A cancelled camera result with no data must start nothing, so no cropper intent follows.
        shadow.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());

        camera = takePictureFromTheAvatarMenu(details);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera must write to PickPictureConfig.tempPath, the same file the cropper is told
        // to read later.
        assertEquals(PickPictureConfig.tempPath, ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The photo is written before the OK result is delivered, because the cropper intent that
        // follows points at this file.
        takePhoto(camera.intent, 800, 600);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CutPicActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(PickPictureConfig.tempPath, crop.intent.getStringExtra(PickPictureConfig.INTENT_BITMAP_PATH));
        // Runs the real cropper on the intent the app built; it must finish with RESULT_OK after
        // writing its bitmap to the pick file.
        CutPicActivity cropper = Robolectric.buildActivity(CutPicActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Bitmap square = BitmapFactory.decodeFile(PickPictureConfig.getPickFile().getPath());
        // Equal sides show that the 800 x 600 photo was cut to a square, whatever its final size.
        assertEquals(square.getWidth(), square.getHeight());

        // The crop result goes back to the details screen, and the upload checked below follows
        // from it.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        final String done = details.getString(R.string.chat_modify_success);
        // The success text in the latest toast shows that the change was acknowledged.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The avatar is expected under the group's content-session avatar path, in a file named
        // after the gid with a .jpg ending.
        String avatars = GroupHttpCom.getInstance().getGroupsContentSession(group.getGid()).getAvatarPath();
        assertNotNull(standIn.server.content.fileAt(avatars + "/" + group.getGid() + ".jpg"));
    }
}
