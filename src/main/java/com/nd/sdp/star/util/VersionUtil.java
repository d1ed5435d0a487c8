/*
 * Posts a version-check command and, when an update is needed, opens AppUpdateActivity from the
 * most recent Activity held by ActivityStack. A forced update opens unless the online config
 * parameter FORCE_UPDATE is exactly "false". A non-forced update opens only when the stored
 * check-upgrade date differs from today's date string. A failed check and any other state do
 * nothing.
 */
package com.nd.sdp.star.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.VersionCmd;
import com.nd.sdp.star.model.domain.AppUpdateInfo;
import com.nd.sdp.star.view.activity.AppUpdateActivity;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.update.VersionInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 版本更新工具类.
 * 主要功能: 检测版本升级并启动升级页面
 *
 */
public abstract class VersionUtil {

    /**
     * <p> 检测版本升级 </p>
     *
     * @param context 上下文
     */
    public static void checkUpdate(final Context context) {
        /* 检测版本更新 */
        CommandHandler.postCommand(VersionCmd.checkVersionState(context),
                new CmdCallback<AppUpdateInfo>() {

                    @Override
                    public void onSuccess(AppUpdateInfo result) {

                        // Returning here prevents the switch below from throwing
                        // NullPointerException on a null enum state.
                        if (null == result || result.getState() == null) {
                            return;
                        }

                        switch (result.getState()) {

                        // 当前在culture中的版本号低于应用的最新版本号，而culture中的版本状态已经设置为强制更新状态
                        case NEED_FORCE_UPDATE:
                            // Umeng控制强制更新开关
                            MobclickAgent.updateOnlineConfig(context);
                            String umengState = MobclickAgent.getConfigParams(context, "FORCE_UPDATE");
                            // Only the exact string "false" suppresses the forced prompt; a
                            // missing parameter (null) or any other value still shows it.
                            if ( !"false".equals(umengState) ) {
                                toAppUpdateActivity(true, result.getInfo());
                            }
                            break;
                        // 当前在culture中的版本号低于应用的最新版本号，而culture中的版本状态已经设置为非强制更新状态
                        case NEED_UNFORCE_UPDATE:
                            // A non-forced update goes through the daily date check inside
                            // toAppUpdateActivity.
                            toAppUpdateActivity(false, result.getInfo());
                            break;
                        default:
                            break;
                        }
                    }


                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * <p> 启动更新提示页面</p>
     *
     * @param isForceUpdate 是否强制更新
     * @param info          版本下载信息
     */
    private static void toAppUpdateActivity(boolean isForceUpdate, VersionInfo info) {
        // 启动更新提示页面
        Activity activity = (Activity) ActivityStack.getLast(Activity.class);
        Intent intent;
        // With no Activity on the stack, or no version info, nothing is shown.
        if (activity != null) {
            if (info != null) {
                intent = new Intent();
                intent.setClass(activity, AppUpdateActivity.class);
                // The extras carry the force flag, the version name and the download URL under
                // these keys.
                intent.putExtra("force", isForceUpdate);
                intent.putExtra("version", info.version_name);
                intent.putExtra("download_url", info.download_url);
                if (isForceUpdate) {
                    // A forced update skips the date check and always starts the activity.
                    activity.startActivity(intent);
                } else {
                    // 格式化提示日期
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date curDate = new Date();
                    // Today's date is formatted with the yyyy-MM-dd pattern: a four-digit year and
                    // two-digit month and day joined by hyphens.
                    String dateStr = formatter.format(curDate);

                    // 若当天还未显示过更新提示
                    String checkUpgradeDate = SharepreferenceUtils.getLoginInfo(activity,
                            SharepreferenceUtils.CHECK_UPGRADE_DATE);
                    // A null stored value never equals today's string, so the prompt shows
                    // whenever no date has been saved.
                    if (!dateStr.equals(checkUpgradeDate)) {
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }
}
