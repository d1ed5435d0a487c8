/*
 * Tests MePersonalDataActivity under Robolectric against StarStandIn's star, UC and content
 * servers. setUp points UCManager's session and content URLs at those servers, logs a user in,
 * mounts storage and seeds a three-level district tree. Each test opens the page, waits for the
 * default nickname, then drives dialogs, the district picker and the crop screen by hand:
 * Robolectric does not run started activities, so the helpers take each started intent, build that
 * activity themselves and feed its result back with receiveResult. Results are checked both on the
 * page and in what the servers stored.
 */
package com.nd.sdp.star.view.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.sdp.star.R;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.util.ImageUploadUtils;
import com.nd.sdp.star.util.simplecropimage.CropImage;
import com.nd.sdp.star.view.activity.me.SelectLocationActivity2;
import com.nd.sdp.star.view.widget.WheelDatePicker;
import com.nd.sdp.star.view.widget.wheelView.WheelView;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * Personal data (the Me tab's settings button): the profile shown, nickname, birthday, district through the
 * district picker, avatar picked, cropped and uploaded to the content service; and the rules under them (a
 * nickname another fan has, a second district change without a change card, a failed upload).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {
    /**
     * Mobile number the login uses; the default nickname is "fan" followed by it.
     */
    private static final String MOBILE = "13800000002";
    private StarStandIn standIn;
    /**
     * User id returned by the login; profile fields, card counts and the avatar path are looked up
     * by it.
     */
    private long uid;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        String base = standIn.server.baseUrl();
        // The session URL lies under the star server's base, the content URL under the content
        // server on the same port.
        UCManager.getInstance().setCSSessionUrl(base + "cssession/v0.1/");
        UCManager.getInstance().setCSBaseUrl(standIn.server.content.baseUrl(standIn.server.port()) + "/v0.1/");
        uid = standIn.login(MOBILE, "abc12345");
        // a phone with its storage mounted (the album and camera need it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each area names its parent: 11 is top level (parent 0), 1101 lies under 11 and 110101
        // under 1101; the picker walks them in that order.
        standIn.star.addArea(11, 0, "Province A");
        standIn.star.addArea(1101, 11, "City B");
        standIn.star.addArea(110101, 1101, "County C");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** The page as the Me tab's settings button opens it, once the profile is shown. */
    private MePersonalDataActivity open() throws Exception {
        final MePersonalDataActivity page = Robolectric.buildActivity(MePersonalDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MePersonalDataActivity.class)).setup().get();
        // The default nickname appearing marks the profile as loaded.
        waitForText(page, R.id.tvNickname, "fan" + MOBILE);
        return page;
    }

    private static void waitForText(final Activity page, final int id, final String text) throws Exception {
        StarStandIn.waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((TextView) page.findViewById(id)).getText().toString());
            }
        });
    }

    /**
     * Waits until the shadow of from records a started activity and returns that intent; reading
     * it also removes it from the queue.
     */
    private static Intent next(final Activity from, String what) throws Exception {
        final Intent[] started = new Intent[1];
        StarStandIn.waitFor(what, new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Expects the latest dialog to be a MaterialDialog with an input field, types into it and
     * presses the positive button.
     */
    private static void typeIntoLatestDialog(String text) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Taps the row of the district picker's list that shows the name. */
    private static void pick(final SelectLocationActivity2 picker, final String name) throws Exception {
        final ListView list = (ListView) picker.findViewById(R.id.select_location_list_view);
        StarStandIn.waitFor(name, new Callable<Boolean>() {
            public Boolean call() {
                // Rows are built from the adapter with no recycled view, since the ListView may
                // not have laid them out; the match is clicked inside the wait, so the click only
                // happens once that level has loaded.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    TextView row = (TextView) list.getAdapter().getView(i, null, list)
                            .findViewById(R.id.select_location_item_normal);
                    if (name.equals(row.getText().toString())) {
                        row.performClick();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Picks a photo from the album and lets the crop screen cut it; returns the crop request, its result not given yet. */
    private static Intent pickAndCropAPhoto(MePersonalDataActivity page) throws Exception {
        // The avatar row opens a chooser whose second item starts the album pick checked below.
        page.findViewById(R.id.rl_avator).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_item).performClick();
        Intent album = next(page, "album");
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A 400x300 JPEG in the cache directory serves as the photo the album returns.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The album result carries the photo's file URI, after which the page starts the crop
        // screen.
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = next(page, "crop");
        // Building CropImage runs its crop at once and must end with RESULT_OK; the cut picture
        // lies at the request's target-path.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // Returns the crop request so each test decides when, and with what server state, the page
        // receives its result.
        return crop;
    }

    private static void waitForToast(final String text) throws Exception {
        StarStandIn.waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void nicknameBirthdayDistrictAndAvatarAreChanged() throws Exception {
        MePersonalDataActivity page = open();

        page.findViewById(R.id.rlNickname).performClick();
        typeIntoLatestDialog("jayfan");
        waitForText(page, R.id.tvNickname, "jayfan");
        assertEquals("jayfan", standIn.star.profileField(uid, "nickname"));
        assertEquals("jayfan", standIn.server.uc.user(uid).get("nick_name"));

        page.findViewById(R.id.rlBirthday).performClick();
        Dialog birthday = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // May 20 is shown and stored as 5-20, month and day only.
        day.set(2012, Calendar.MAY, 20);
        ((WheelDatePicker) birthday.findViewById(R.id.wdpDate)).setDate(day);
        birthday.findViewById(R.id.btnConfirm).performClick();
        waitForText(page, R.id.tvBirthday, "5-20");
        assertEquals("5-20", standIn.star.profileField(uid, "birthday"));

        // the first district is set without a change card, after a confirmation
        page.findViewById(R.id.rlRegion).performClick();
        Intent pickerIntent = next(page, "district picker");
        SelectLocationActivity2 picker = Robolectric.buildActivity(SelectLocationActivity2.class, pickerIntent).setup().get();
        pick(picker, "Province A");
        pick(picker, "City B");
        pick(picker, "County C");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        StarStandIn.waitFor("district saved", new Callable<Boolean>() {
            public Boolean call() {
                return picker.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's own result intent is passed back to the page, which then shows the county
        // name.
        shadowOf(page).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitForText(page, R.id.tvRegion, "County C");
        // The server keeps the county's code, 110101.
        assertEquals(110101, standIn.star.profileField(uid, "district_code"));

        // avatar: picked from the album, cropped, uploaded
        Intent crop = pickAndCropAPhoto(page);
        // A null data intent: the page reads the cropped file from the path it asked for.
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, null);
        // Avatar path on the content server: /avatar/, the uid, then the uid again with a .jpg
        // suffix.
        final String avatarPath = "/avatar/" + uid + "/" + uid + ".jpg";
        StarStandIn.waitFor("avatar uploaded", new Callable<Boolean>() {
            public Boolean call() {
                return standIn.server.content.fileAt(avatarPath) != null;
            }
        });
        File cropped = new File(((Uri) crop.getParcelableExtra("target-path")).getPath());
        // The uploaded bytes must equal the cropped file at target-path.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), standIn.server.content.fileAt(avatarPath));
    }

    @Test
    public void aBirthdayScrolledToAShorterMonthTakesItsLastDay() throws Exception {
        MePersonalDataActivity page = open();
        page.findViewById(R.id.rlBirthday).performClick();
        Dialog birthday = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Starts from January 31 so that turning to April leaves a day that April lacks.
        day.set(2012, Calendar.JANUARY, 31);
        ((WheelDatePicker) birthday.findViewById(R.id.wdpDate)).setDate(day);
        ((WheelView) birthday.findViewById(R.id.wvMonth)).setCurrentItem(Calendar.APRIL);
        // Calendar.APRIL is 3 and serves as the month wheel's index; once the day wheel holds 30
        // items, confirming shows 4-30, so 31 falls back to the month's last day.
        final WheelView days = (WheelView) birthday.findViewById(R.id.wvDay);
        StarStandIn.waitFor("April's days", new Callable<Boolean>() {
            public Boolean call() {
                return days.getViewAdapter().getItemsCount() == 30;
            }
        });
        birthday.findViewById(R.id.btnConfirm).performClick();
        waitForText(page, R.id.tvBirthday, "4-30");
    }

    @Test
    public void aNicknameAnotherFanHasIsRefused() throws Exception {
        // Another user already holds the nickname "taken".
        standIn.star.addUser(20002, "taken", 0, 0, 0);
        MePersonalDataActivity page = open();
        page.findViewById(R.id.rlNickname).performClick();
        typeIntoLatestDialog("taken");
        waitForToast("another fan has that nickname");
        // The refusal leaves the nickname unchanged on the page, in the star profile and in the UC
        // user record.
        assertEquals("fan" + MOBILE, ((TextView) page.findViewById(R.id.tvNickname)).getText().toString());
        assertEquals("fan" + MOBILE, standIn.star.profileField(uid, "nickname"));
        assertEquals("fan" + MOBILE, standIn.server.uc.user(uid).get("nick_name"));
    }

    @Test
    public void changingTheDistrictAgainNeedsAChangeCard() throws Exception {
        // Setting a district before the page opens makes the next change a second one, which needs
        // a change card.
        MeInfoCmd.patchUserInfo(new UserInfo().addPatchDistrictCode(1101).addPatchDistrict("City B")).execute();
        MePersonalDataActivity page = open();
        page.findViewById(R.id.rlRegion).performClick();
        waitForToast("no district-change card");
        // Without a card only a toast appears and no picker starts.
        assertNull(shadowOf(page).getNextStartedActivity());

        // With one card the picker opens; showPrompt defaults to true in the read, so the
        // assertion also fails if the extra is missing.
        standIn.star.setAreaCards(uid, 1);
        page.findViewById(R.id.rlRegion).performClick();
        Intent picker = next(page, "district picker");
        assertEquals(SelectLocationActivity2.class.getName(), picker.getComponent().getClassName());
        assertEquals(false, picker.getBooleanExtra("showPrompt", true));
    }

    @Test
    public void aFailedUploadKeepsTheOldAvatarAndSaysSo() throws Exception {
        MePersonalDataActivity page = open();
        Intent crop = pickAndCropAPhoto(page);
        // The content server fails the next request with HTTP 500.
        standIn.server.content.failNext(500, "CS/INTERNAL_SERVER_ERROR", "disk full");
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, null);
        waitForToast(page.getString(R.string.setting_user_upload_portrait_err));
        // Nothing is stored at the avatar path after the failure.
        assertNull(standIn.server.content.fileAt("/avatar/" + uid + "/" + uid + ".jpg"));
    }

    @Test
    public void anImageLongerThanTheRateAllowsIsNotDecoded() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "long.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // 190x100 is a ratio of 1.9, above the 1.5 passed as the limit, so
        // decodeSampledBitmapFromFile returns null; 1024 is the requested size.
        Bitmap.createBitmap(190, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        assertNull(ImageUploadUtils.decodeSampledBitmapFromFile(photo.getPath(), 1024, 1.5));
    }
}
