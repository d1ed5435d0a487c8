/*
 * Hosts LocalAlbumMultiSelectFragment and provides the static launchers for the album picker. Each
 * launcher builds an intent whose extras carry the picker options, either from separate arguments
 * or from ActivityConfig.toBundle(), and starts it for a result from an Activity, a support
 * Fragment or a platform Fragment. onCreate passes those extras to the fragment as its arguments,
 * and key events go to the fragment before the activity's default handling.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.nd.android.sdp.im.common.lib.R;

import java.util.ArrayList;

/**
 * 本地相册选择的入口Activity
 * 使用见{@link LocalAlbumMultiSelect#startLocalAlbumMultiSelect(Activity, int, ArrayList, int, int, int)} 
 * 如果需要具体的自定义,使用此参数
 * - boolean isCameraEnable</code>                     相机键是否可用
 * - int maxSelectCount</code>                         图片可以选择的最大数量
 * - String[] imagePaths</code>                        图片路径
 * - int limitMaxWidth</code>                          图片被控制的最大宽度
 * - int limitMaxHeight</code>                         图片被控制的最大高度
 * - int limitMinWidth</code>                          图片被控制的最小宽度
 * - int limitMinHeight</code>                         图片被控制的最小高度
 * - int limit_file_size</code>                        图片文件被控制的最大体积,单位:K
 * - int theme</code>                                  主题
 * - int titleTextColor<code>                          Title的字体颜色
 * - int title_background_color<code>                  Title的背景色
 * - int title_color_res<code>                         Title的背景色的图片资源Id,title_background_color与title_color_res,二选一
 * 
 */
public class LocalAlbumMultiSelect extends AppCompatActivity implements LocalAlbumMultiSelectFragment.FragmentInteraction
{
    // 这里先定义跳转到当前Activity的参数字段
    public static final String KEY_IS_CAMERA_ENABLE = "isCameraEnable";     // 相机键是否可用
    /**
     * These keys are shared with ActivityConfig.toBundle and the fragment, so renaming a value
     * changes what launchers and the picker exchange.
     */
    public static final String KEY_MAX_SELECT_COUNT = "maxSelectCount";     // 图片可以选择的最大数量
    public static final String KEY_IMAGE_PATH = "imagePaths";               // 图片路径

    public static final String KEY_LIMIT_MAX_WIDTH = "limitMaxWidth";       // 图片被控制的最大宽度
    public static final String KEY_LIMIT_MAX_HEIGHT = "limitMaxHeight";     // 图片被控制的最大高度

    public static final String KEY_LIMIT_MIN_WIDTH = "limitMinWidth";        // 图片被控制的最小宽度
    public static final String KEY_LIMIT_MIN_HEIGHT = "limitMinHeight";      // 图片被控制的最小高度

    public static final String KEY_IS_LIMIT_IMAGE_SIZE = "isLimitImageSize";
    public static final String KEY_MAX_IMAGE_SIZE = "maxImageSize";

    public static final String KEY_THEME = "theme";                         // 主题
    public static final String KEY_TITLE_TEXT_COLOR = "titleTextColor";            // 主题title文字颜色
    public static final String KEY_TITLE_BACKGROUND_COLOR = "title_background_color";   // 主题title背景颜色
    public static final String KEY_TITLE_BACKGROUND_RESOURCE = "title_color_res";   // 主题title背景资源:背景资源未空,启用颜色

    // 以此来保持自定义的错误提示
    public static final String KEY_CAMERA_UNABLE_HINT_ID = "cameraUnableHintId";
    public static final String KE_LIMIT_IMAGE_SIZE_HINT_ID = "limitImageSizeHintId";

    public static final String RESULT_SELECTED_IMG = "RESULT_SELECTED_IMG";

    /**
     * After recreation the existing fragment is found again by this tag.
     */
    private static final String TAG_MAIN = "main";

    private static final String TAG = "LocalAlbumMultiSelect";

    private LocalAlbumMultiSelectFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The base style is set before super.onCreate so that it applies before the window and the
        // fragment views are created.
        setTheme(R.style.ImageChooseBaseStyle);
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager has already restored the fragment; looking it up by
        // tag avoids adding a second one.
        if (savedInstanceState != null)
        {
            mFragment = (LocalAlbumMultiSelectFragment)getSupportFragmentManager().findFragmentByTag(TAG_MAIN);
        }

        if (mFragment == null)
        {
            mFragment = new LocalAlbumMultiSelectFragment();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mFragment, TAG_MAIN).commit();
            // The intent extras, including those from ActivityConfig.toBundle, become the
            // fragment's arguments.
            mFragment.setArguments(getIntent().getExtras());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets key events first; if it consumes one, the activity's default handling,
        // such as finishing on back, is skipped.
        if (mFragment.onKeyDown(keyCode, event)) {
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * activity以resultCode是否为 Activity.RESULT_OK 区分是否有图片传回
     * 并以data中getStringArrayListExtra(RESULT_SELECTED_IMG)属性获取ArrayList<String> 选择队列的路径
     */
    public static void startLocalAlbumMultiSelect(final Activity context, int requestCode, ArrayList<String> pImgs,
            final int limitCount, int pTitleResource, int pTitleTextColor)
    {
        Intent intent = new Intent(context, LocalAlbumMultiSelect.class);

        // An empty list is treated like null and no image paths are sent.
        if (pImgs != null && !pImgs.isEmpty())
        {
            intent.putStringArrayListExtra(KEY_IMAGE_PATH, pImgs);
        }

        // A limit of 0 or less leaves the key absent.
        if (limitCount > 0)
        {
            intent.putExtra(KEY_MAX_SELECT_COUNT, limitCount);
        }
        // A resource id of 0 counts as no title background resource.
        if (pTitleResource != 0)
        {
            intent.putExtra(KEY_TITLE_BACKGROUND_RESOURCE, pTitleResource);
        }
        if (pTitleResource != 0)
        {
            intent.putExtra(KEY_TITLE_TEXT_COLOR, pTitleTextColor);
        }

        // The caller's onActivityResult receives the result under requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    /**可以设置更多的选项*/
    public static void startLocalAlbumMultiSelect(final Activity pActivity, ActivityConfig pActivityConfig) {
        Intent intent = _getStartIntent(pActivity, pActivityConfig);

        pActivity.startActivityForResult(intent, pActivityConfig.requestCode);
    }

    /**
     * Shared by the three ActivityConfig launchers, so all of them send the same extras.
     */
    private static Intent _getStartIntent(Activity pActivity, ActivityConfig pActivityConfig) {
        Intent intent = new Intent(pActivity, LocalAlbumMultiSelect.class);
        intent.putExtras(pActivityConfig.toBundle());
        return intent;
    }

    /**
     * The fragment must be attached so that getActivity() returns its host; the result is
     * delivered to this fragment's onActivityResult.
     */
    public static void startLocalAlbumMultiSelect(Fragment pFragment, ActivityConfig pActivityConfig) {
        Activity pActivity = pFragment.getActivity();
        Intent intent = _getStartIntent(pActivity, pActivityConfig);

        pFragment.startActivityForResult(intent, pActivityConfig.requestCode);
    }
    
    /**
     * The same as the support Fragment launcher, but for the platform Fragment class.
     */
    public static void startLocalAlbumMultiSelect(android.app.Fragment pFragment, ActivityConfig pActivityConfig) {
        Activity pActivity = pFragment.getActivity();
        Intent intent = _getStartIntent(pActivity, pActivityConfig);

        pFragment.startActivityForResult(intent, pActivityConfig.requestCode);
    }

    /** 此接口用以标识是否显示底部的"选定完成"Button */
    @Override
    public int getBottomVisibility()
    {
        // Part of LocalAlbumMultiSelectFragment.FragmentInteraction; this host gives View.VISIBLE
        // for every call.
        return View.VISIBLE;
    }
}
