/*
 * Static helpers used across the app: they launch the camera, the dialer and the login screen;
 * validate file extensions, account names, phone numbers and e-mail addresses; turn reward
 * keywords into inline icons; shrink a saved photo to screen size; and read status codes from
 * exceptions. The methods keep no shared state, and the singleton instance has no fields. Logout
 * and exit both start by posting a JayMusicEvent with code 0 on the default EventBus. Exit then
 * closes every activity through ActivityStack. Logout first sends logout events through AppFactory
 * and starts the login screen, and closes the activities after that.
 */
package com.nd.sdp.star.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.UCCmd;
import com.nd.sdp.star.communication.eventBus.JayMusicEvent;
import com.nd.sdp.star.exception.CmdException;
import com.nd.sdp.star.util.dialogs.DialogUtils;
import com.nd.sdp.star.view.activity.login.LoginUserActivity;
import com.nd.sdp.star.view.base.StarApp;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StarAppUtils {

    /**
     * Created eagerly. The class has no instance fields and every method is static, so the
     * instance gives callers nothing beyond the static calls.
     */
    private static StarAppUtils instance = new StarAppUtils();

    private StarAppUtils() {

    }

    public static StarAppUtils getInstance() {
        if (instance == null) instance = new StarAppUtils();
        return instance;
    }

    /**
     * 打开相机，指定照片的保存路径，图片的质量.
     *
     * @param activity  所在的activity，用来返回结果
     * @param photoFile 保存图片的file，将采集的图片保存到这个file
     * @param quality   视频的质量，一般设置为1或者0，1：视频拍摄时应录制高分辨率和高比特率视频。0：视频拍摄时应录制低分辨和低比特率视频。
     * @param requestCode 提供的requestCode，将用在onActivityResult的处理
     */
    public static void openSystemCamera(Activity activity,
                                        File photoFile,
                                        int quality /*0 or 1*/,
                                        int requestCode) {
        // A null target file returns before anything is launched, so onActivityResult never fires
        // for this requestCode.
        if (photoFile == null) return;
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri localUri = Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, localUri);
        // The quality value is forwarded unchanged, with no range check, so callers must pass 0 or
        // 1 themselves.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 根据文件名获取文件的拓展名
     * @param filename  文件名
     * @return  文件的拓展名。不带'.'
     */
    public static String getExtFromFilename(String filename)
    {
        // Only the text after the last dot counts: "a.tar.gz" gives "gz", "photo." gives "", and a
        // name with no dot also gives "". A null name throws.
        int dotPosition = filename.lastIndexOf('.');
        if (dotPosition != -1)
        {
            return filename.substring(dotPosition + 1, filename.length());
        }
        return "";
    }

    /**
     *  判断文件的类型是否是“JPG”、 “JPEG”、 “PNG”、“BMP”中的任一种，若是，则返回TRUE，否则返回FALSE
     */
    public static boolean judgeExtensionIsValid(
            String strExtension)
    {
        boolean isValid = false;

        // Null or empty input stays false. The value is uppercased first, so "jpg" and "Png" also
        // pass.
        if (!TextUtils.isEmpty(strExtension))
        {
            String strExtensionTemp = strExtension.toUpperCase(Locale
                    .getDefault());
            // Only these exact uppercase spellings match, including "JPEG".
            if ((strExtensionTemp.equals("JPG")) ||

            (strExtensionTemp.equals("JPEG"))
                    || (strExtensionTemp.equals("PNG"))
                    || (strExtensionTemp.equals("BMP")))
            {
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     *  判断文件的类型是否是“JPG”、 “JPEG”、 “PNG”、“BMP”中的任一种（可选包括“GIF”），若是，则返回TRUE，否则返回FALSE
     * @param strExt_p  图片的拓展名
     * @param bMore_p   是否扩展判定gif
     * @return 是否为有效的图片拓展名
     */
    public static boolean judgeExtensionIsValid(String strExt_p, boolean bMore_p) {
        boolean bIsValid = false;
        // TextUtils.isEmpty already covers null, so both checks send null and "" to false. "GIF"
        // passes only when bMore_p is true; every other value, including "gif" with bMore_p false,
        // goes to the one-argument overload.
        if (null != strExt_p && !TextUtils.isEmpty(strExt_p)) {
            String strExt = strExt_p.toUpperCase(Locale.getDefault());
            if (bMore_p && strExt.equals("GIF")) {
                bIsValid = true;
            } else {
                if (judgeExtensionIsValid(strExt)) {
                    bIsValid = true;
                }
            }
        }
        return bIsValid;
    }

    public static boolean isNeedToHideBottomSmartbar()
    {
        // The comparison is exact and case-sensitive against one fixed brand string.
        return TextUtils.equals(Build.BRAND, "Meizu");
    }

    /**
     * 隐藏flyme底部虚拟按键
     */
    public static void hideBottomSmartbar(Activity activity, View view)
    {
        // heightAll comes from the app's display metrics, while getRealMetrics below fills dm with
        // the full physical height. Navigation hiding is applied only when the two are equal; when
        // they differ, the view is left unchanged.
        int heightAll = StarApp.getInstance().getResources().getDisplayMetrics().heightPixels;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        Class<?> c;
        try {
            // getRealMetrics, setSystemUiVisibility and SYSTEM_UI_FLAG_HIDE_NAVIGATION are all
            // reached by reflection. On an API level that lacks one of them, the lookup throws,
            // lands in the catch below, and only a log line is written.
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            int heightScreen = dm.heightPixels;
            //如果Home键盘存在，且可以通过设置SYSTEM_UI_FLAG_HIDE_NAVIGATION 隐藏，则隐藏之
            if (heightAll == heightScreen)
            {
                Method m3 = View.class.getMethod("setSystemUiVisibility", new Class[]{ int.class});
                Field field = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
                // The static flag is read with a null receiver and unboxed from Integer before
                // being passed to setSystemUiVisibility on the given view.
                int visibility =(Integer) field.get(null);
                m3.invoke(view, new Object[] { visibility });
            }
        } catch (Exception e)
        {
            Log.e("HYK" ,"\u53bb\u9664\u5e95\u90e8\u865a\u62df\u6309\u952e\u680f\u51fa\u9519");
        }
    }

    /**
     * 获取SD卡缓存路径
     * @param ctx
     * @return
     */
    public static String getSDCardCacheDir(Context ctx){
        if (Build.VERSION.SDK_INT >= 8 /* Build.VERSION_CODES.FROYO*/) {
            // On API 8 and later, the app-specific external cache directory is used.
            // getExternalCacheDir returns null when external storage is unavailable, and the
            // result is then "" rather than null, so callers must test for an empty string.
            return ctx.getExternalCacheDir() == null ? "" : makesureFileSepInTheEnd(ctx.getExternalCacheDir().getPath());
        } else {
            // Below API 8, the path is built by hand from the storage root and the package name.
            // It already ends in "/", matching what makesureFileSepInTheEnd gives on the other
            // branch.
            if (!isSdCardExist()) return "";
            return String.format(Locale.getDefault(),
                    Environment.getExternalStorageDirectory() + "/Android/data/%s/cache/", ctx.getPackageName());
        }
    }

    /**
     * 确保文件路径尾部有"/"符号
     * @param strDir
     * @return
     */
    public static String makesureFileSepInTheEnd(String strDir)
    {
        // Null or empty input is returned as is, not turned into a lone separator. "/a/b" becomes
        // "/a/b/", and "/a/b/" is unchanged.
        if (TextUtils.isEmpty(strDir)) return strDir;

        return (strDir.endsWith(File.separator) ? strDir : strDir+File.separator);
    }

    /**
     * 判断SD卡是否存在
     * @return
     */
    public static boolean isSdCardExist(){
         // Only MEDIA_MOUNTED counts. A read-only mount reports a different state and returns
         // false.
         return  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 停止播放杰伦的音乐
     */
    public static void stopJayMusic(){
        JayMusicEvent mJayMusicEvent = new JayMusicEvent();
        // Code 0 is the value posted for stopping; the bus delivers it to whatever subscribers are
        // registered at that moment.
        mJayMusicEvent.setEvent(0);
        // 发送消息 停止播放
        EventBus.getDefault().post(mJayMusicEvent);
    }

    /**
     * 退出应用,结束所有activity
     */
    public static void doExitApp() {
        StarAppUtils.stopJayMusic();
        // 应用退出时结束所有的activity
        ActivityStack.finishAll();
    }

    /**
     * 注销登录，无论成功与否都跳转到登录界面
     *
     * @param activity
     */
    public static void doLogout(final Context activity) {
        StarAppUtils.stopJayMusic();

        // The logout command runs through CommandHandler. Both the success callback and the
        // failure callback end in toLoginActivity, so the user reaches the login screen whatever
        // the logout outcome.
        CommandHandler.postCommand(UCCmd.logout(activity), new CmdCallback() {

            @Override
            public void onSuccess(Object result) {
                onLogoutResult((Boolean)result);
            }

            public void onLogoutResult(Boolean result) {
                StarAppUtils.toLoginActivity(activity);
            }

            @Override
            public void onFail(Exception e) {
                StarAppUtils.toLoginActivity(activity);
            }
        });
    }

    /**
     * Two events carry the same map holding success=true: uc_on_logout through
     * AppFactory.triggerEvent, and the SystemEventCom logout event. The map holds true even when
     * this is reached from the failure callback of doLogout. Both events go out before the login
     * screen is started.
     */
    private static void toLoginActivity(Context activity){
        //发送退出登录的事件
        MapScriptable table = new MapScriptable<String, Object>();
        table.put("success", true);
        AppFactory.instance().triggerEvent(activity, "uc_on_logout", table);
        //发送登出事件
        ComponentBase componentBase = AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
        ((SystemEventCom)componentBase).sentLogOutEvent(activity, table);
        // Only the screen launch and finishAll are inside the try. An exception from the event
        // calls above reaches the caller.
        try {
            Intent intent = new Intent(activity, LoginUserActivity.class);
            // A context that is no activity (e.g. from a forced offline) starts it as a new task.
            if (!(activity instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
            // finishAll runs only after startActivity has been issued for LoginUserActivity.
            ActivityStack.finishAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     *
     * 获取手机屏幕宽度
     */
    public static int getScrrenWidth() {
        WindowManager wm = (WindowManager) StarApp.getInstance().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics on the default display gives the width in pixels, which follows the current
        // rotation.
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     *
     * 此方法用于判断注册使用的账号是否满足规则
     *
     * @param strAccount
     *            要检测的字符串
     * @return boolean 合法返回true
     */
    public static boolean isValidAccount(String strAccount) {
        // Null or empty input is rejected first, which keeps null away from the regex helpers,
        // whose matcher call throws on null. Otherwise a string passes if it is either a valid
        // e-mail or an accepted mobile number.
        if (TextUtils.isEmpty(strAccount)) {
            return false;
        } else if (isValidEmail(strAccount) || isValidStarAppMobile(strAccount)) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否是有效的移动电话号码
     * @param strText
     *            要判断的字符串
     * @return boolean 返回true是有效的电话号码，返回false不是有效的电话号码
     */
    public static boolean isValidMainLandMobile(String strText) {
        // matches() must cover the whole string, so the rule is exactly 11 digits: a 1, then a
        // digit from 3 to 8, then nine more digits. A second digit of 2, or a twelfth digit,
        // fails.
        Pattern p = Pattern.compile("1[3-8]\\d{9}$");
        Matcher m = p.matcher(strText);
        return m.matches();
    }

    /**
     * 判断是否是有效的移动电话号码
     * @param strText
     * @return
     */
    public static boolean isValidStarAppMobile(String strText) {
        // 这里放宽测试号段，增加 201506100xx
        boolean result = isValidMainLandMobile(strText);
        if(!result){
            // When the mainland rule fails, one more block is accepted: the fixed 9-digit prefix
            // 201506100 followed by exactly two digits.
            Pattern p = Pattern.compile("201506100\\d{2}$");
            Matcher m = p.matcher(strText);
            result = m.matches();
        }
        return result;
    }

    /**
     *
     * 此方法用于判断注册使用的邮箱是否满足规则
     *
     * @param strText
     *            要检测的字符串
     * @return boolean 合法返回true
     */
    public static boolean isValidEmail(String strText) {
        Pattern p = Pattern
                .compile("^([a-z0-9A-Z]+[-|\\.])*[a-z0-9A-Z]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher m = p.matcher(strText);
        return m.matches();
    }

    /**
     *
     * 此方法用于判断号码是否为6到20位数字
     *
     * @param strText
     *            要检测的字符串
     * @return boolean 合法返回true
     */
    public static boolean isValidAddressMobile(String strText) {
        // Only digits, 6 to 20 of them in total; any other character fails.
        Pattern p = Pattern.compile("\\d{6,20}$");
        Matcher m = p.matcher(strText);
        return m.matches();
    }

    /**
     *
     * 此方法用于判断注册使用的教工号是否满足规则
     *
     * @param strText
     *            要检测的字符串
     * @return boolean 合法返回true
     */
    public static boolean isValidEmployeeID(String strText) {
        // Only digits, 3 to 15 of them.
        Pattern p = Pattern.compile("\\d{3,15}$");
        Matcher m = p.matcher(strText);
        return m.matches();
    }

    /**
     *
     * 此方法用于获取输入的字符数：按字节数每3个字节计为1个字符（向上取整）
     *
     * @param strText
     *            要检测的字符串
     * @return
     */
    public static int getInputCharacterCount(String strText) {
        if (TextUtils.isEmpty(strText))
            return 0;

        // The byte count uses the platform default charset, which is UTF-8 on Android. Adding 2
        // before dividing rounds up: "abcd" has 4 bytes, and (4+2)/3 gives 2; one Chinese
        // character has 3 bytes, and (3+2)/3 gives 1.
        return (strText.getBytes().length + 2) / 3;
    }

    /**
     * 把任务奖励转换成图文混编
     *
     * @param context
     * @param text
     * @return
     */
    public static CharSequence getExpAndGoldText(Context context, CharSequence text) {
        SpannableString spannableString = new SpannableString(text.toString());

        // The keyword from the string resource is compiled as a regex, so any metacharacters in it
        // are interpreted. Only the first match is covered by the icon. Offsets found in text are
        // valid in the copy because both hold the same characters.
        Pattern pattern = Pattern.compile(context.getString(R.string.task_exp));
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(R.drawable.exp);
            // The bounds are left dimen_dip2, top 0, right dimen_dip18 and bottom dimen_dip9, so
            // the drawn width is right minus left. ALIGN_BASELINE puts the icon's bottom on the
            // text baseline.
            drawable.setBounds((int) context.getResources().getDimension(R.dimen.dimen_dip2), 0,
                    (int) context.getResources().getDimension(R.dimen.dimen_dip18),
                    (int) context.getResources().getDimension(R.dimen.dimen_dip9));
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The gold keyword is handled the same way with its own icon and bounds. If both keywords
        // overlap, both spans are still set.
        pattern = Pattern.compile(context.getString(R.string.task_gold));
        matcher = pattern.matcher(text);
        if (matcher.find()) {
            android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(R.drawable.jay_task_reward_gold);
            drawable.setBounds((int) context.getResources().getDimension(R.dimen.dimen_dip2), 0,
                    (int) context.getResources().getDimension(R.dimen.dimen_dip13),
                    (int) context.getResources().getDimension(R.dimen.dimen_dip16));
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * 把任务获得的虚拟物品、经验转换成图文
     *
     * @param context
     * @param text
     * @return
     */
    public static CharSequence getExpAndGoldAndFlowerText(Context context, CharSequence text) {
        // Unlike getExpAndGoldText, null gives "". Any exception while building the spans, such as
        // a missing resource, is printed and also gives "", so the caller gets no text at all
        // rather than plain text.
        if (text == null) {
            return "";
        }

        try {
            SpannableString spannableString = new SpannableString(text.toString());

            Pattern pattern = Pattern.compile(context.getString(R.string.task_exp));
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(R.drawable.exp);
                drawable.setBounds((int) context.getResources().getDimension(R.dimen.dimen_dip2), 0,
                        (int) context.getResources().getDimension(R.dimen.dimen_dip18),
                        (int) context.getResources().getDimension(R.dimen.dimen_dip9));
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(span, matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            pattern = Pattern.compile(context.getString(R.string.task_gold));
            matcher = pattern.matcher(text);
            if (matcher.find()) {
                android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(R.drawable.jay_task_reward_gold);
                drawable.setBounds((int) context.getResources().getDimension(R.dimen.dimen_dip2), 0,
                        (int) context.getResources().getDimension(R.dimen.dimen_dip13),
                        (int) context.getResources().getDimension(R.dimen.dimen_dip16));
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(span, matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            pattern = Pattern.compile(context.getString(R.string.task_flower));
            matcher = pattern.matcher(text);
            if (matcher.find()) {
                android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(R.drawable.flower);
                // The flower icon is the only one with a nonzero top, dimen_dip2, which moves it
                // down by that amount.
                drawable.setBounds((int) context.getResources().getDimension(R.dimen.dimen_dip2),
                        (int) context.getResources().getDimension(R.dimen.dimen_dip2),
                        (int) context.getResources().getDimension(R.dimen.dimen_dip17),
                        (int) context.getResources().getDimension(R.dimen.dimen_dip16));
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(span, matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return spannableString;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 拨打服务电话，先弹出确认对话框
     *
     * @param telNumber 电话号码
     */
    public static void callServiceTel(final Activity activity, final String telNumber) {
        DialogUtils material = new DialogUtils(activity, DialogUtils.DialogEnum.MATERIAL)
                .title(telNumber)
                .titleGravity(DialogUtils.GravitysEnum.CENTER)
                .positiveText(R.string.confirm_call)
                .negativeText(R.string.disagree)
                .negativeColorRes(R.color.black)
                .onPositive(new DialogUtils.SingleClickCallback() {

                    @Override
                    public void onClick(DialogUtils dialog) {
                        dialog.dismiss();
                        // ACTION_CALL dials at once without showing the dialer, so the app needs
                        // the CALL_PHONE permission. The dialog is the only confirmation the user
                        // gets.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNumber));
                        activity.startActivity(intent);
                    }
                });

        material.show();
    }


    /**
     * 通过异常信息，获取统一错误码
     *
     * @param e
     * @return -1 为未获取到错误信息
     */
    public static int getHttpStatus(Exception e) {
        // Each of the three exception types carries a Status, and its code is returned when
        // present. Any other exception type, a null e, or a null status gives -1.
        if (e instanceof AccountException) {
            Status s = ((AccountException) e).getStatus();
            if (s != null) {
                return s.getCode();
            }
        } else if (e instanceof DaoException) {
            Status s = ((DaoException) e).getStatus();
            if (s != null) {
                return s.getCode();
            }
        } else if (e instanceof CmdException) {
            Status s = ((CmdException) e).getStatus();
            if (s != null) {
                return s.getCode();
            }
        }
        return -1;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Doubling starts from the caller's inSampleSize, which must already be at least 1.
        // Example: a 4000x3000 image with limits of 1080x1920 tries 1 (4000 > 1080), then 2 (2000
        // > 1080), then 4 (1000 and 750 both fit), and returns 4.
        int inSampleSize = options.inSampleSize;
        while (options.outWidth / inSampleSize > reqWidth || options.outHeight / inSampleSize > reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 通过手机显示宽高，对照片做抽取，使其小于手机屏幕
     * @param context
     * @param imageUri
     */
    public static void scaleBitmapCloseToScreen(Context context, Uri imageUri) {

        // Rewrites the image file in place. A bounds-only decode reads its size, a second decode
        // samples it down until both sides fit the screen, a rotation from
        // ImageUploadUtils.getDegree is applied when positive, and the result is saved as JPEG at
        // quality 100.
        Bitmap bmPhoto = null;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The URI path is used as a file path, so only a URI whose path names a real file gets
        // past this check.
        File file = new File(imageUri.getPath());
        if (!file.exists()) {
            return;
        }
        // 建立一个位图工厂的配置对象
        BitmapFactory.Options opts = new BitmapFactory.Options();
        FileInputStream fis = null;
        // 将bitmap图片的边界取值选项设为true，此时位图工厂不加载图片，不分配内存，返回为null，但是会去读取图片的尺寸和类型信息
        opts.inJustDecodeBounds = true;
        // This must be 1 because calculateInSampleSize doubles from this value.
        opts.inSampleSize = 1;

        try {
            fis = new FileInputStream(imageUri.getPath());
            BitmapFactory.decodeStream(fis, null, opts);
            fis.close();
            // 完成第一次解码后再次设置位图工厂配置对象，优化加载
            opts.inSampleSize = calculateInSampleSize(opts, outMetrics.widthPixels, outMetrics.heightPixels);
            opts.inJustDecodeBounds = false;

            // A new stream is opened because the bounds-only decode has already read through the
            // first one.
            fis = new FileInputStream(imageUri.getPath());
            bmPhoto = BitmapFactory.decodeStream(fis, null, opts);

            fis.close();
            // If the image cannot be decoded, the method returns and the file is left untouched.
            if (bmPhoto == null) {
                return;
            }

            int degree = ImageUploadUtils.getDegree(imageUri.getPath());
            if (degree > 0)
            {
                bmPhoto = ImageUploadUtils.rotateBitmap(bmPhoto, degree);
            }

            // Opening the same file for output replaces the original with the sampled, rotated
            // JPEG.
            FileOutputStream out = new FileOutputStream(file);
            if (bmPhoto.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
            }

        } catch (FileNotFoundException e) {
            // 文件不存在时不做处理
        } catch (OutOfMemoryError oom) {
            // 内存不足时放弃压缩
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is local, so it is recycled here on every exit path once the write is
            // done or abandoned.
            if (bmPhoto != null && !bmPhoto.isRecycled()) {
                bmPhoto.recycle();
            }
        }
    }

    /**
     * 奖励标题图文混编，把第一个"#"替换为图片
     * @param context
     * @param text
     * @return
     */
    public static CharSequence getAwardTitleText(Context context, CharSequence text) {
        SpannableString spannableString = new SpannableString(text.toString());

        // Only the first "#" is covered by the indicator drawable, at its intrinsic size; any
        // later "#" stays as text.
        Pattern pattern = Pattern.compile("#");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(R.drawable.page_indicator_focused_1);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, matcher.start(), matcher.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 获取虚拟按键栏高度
     * @return
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // This reads the system dimen navigation_bar_height, the configured size, which is
        // returned even when no bar is shown. If the name is not found, getIdentifier returns 0
        // and getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }
}
