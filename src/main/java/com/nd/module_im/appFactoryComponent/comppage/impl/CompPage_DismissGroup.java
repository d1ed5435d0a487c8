/*
 * Dismisses an IM group when another module asks for it. goPage reads groupId from the parameters,
 * checks that the group is in the local group list and asks the user to confirm. On confirm,
 * dismissGroup shows a progress dialog that cannot be cancelled, runs the dismissal on an IO
 * thread and returns to the main thread to close the dialog. On failure it also shows a toast. The
 * progress dialog lives in one field that dialogPending sets and clearDialogPending clears.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *AppFactory界面跳转接口:
 * 入口：解除群
 *1.@goPage方法：PageName="dismiss_group";"param"是一个Map，内容如下：{"groupId":"12321"},表示发起解散QunId为12321的群。
 */
public class CompPage_DismissGroup extends CompPage_Base{

    /**
     * Key under which the page parameters carry the group id, as a decimal string such as "12321".
     */
    private static final String GID = "groupId";
    private static final String PAGE_DISMISS_GROUP = "dismiss_group";
    /**
     * One handler instance serves every request that comes through the factory, so this field
     * holds the dialog of the latest dismissal started.
     */
    private MaterialDialog mPendingDlg;

    @Override
    public String getPageName() {
        return PAGE_DISMISS_GROUP;
    }

    /**
     * The dialog is indeterminate and cannot be cancelled, so the user cannot close it while the
     * request runs; only clearDialogPending removes it.
     */
    private void dialogPending(int strRes, Context context) {
        mPendingDlg = new MaterialDialog.Builder(context)
                .progress(true, 0)
                .cancelable(false)
                .title(strRes)
                .show();
    }

    private void clearDialogPending() {
        // A dialog that is not showing is left in the field rather than set to null.
        if (mPendingDlg != null && mPendingDlg.isShowing()) {
            mPendingDlg.dismiss();
            mPendingDlg = null;
        }
    }


    private void dismissGroup(final Context context, final String gid) {

        dialogPending(R.string.chat_dismissing_group, context);

        // subscribeOn(io) keeps the blocking dismissal off the UI thread, and observeOn(main) is
        // needed because the callbacks touch dialogs and toasts.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // If the dismissal returns true, onNext fires. If it returns false, onError gets a
                // bare Throwable, and a ResourceException is passed to onError as is.
                try {
                    boolean result = _IMManager.instance.getMyGroups().dismissGroup(Long.valueOf(gid));
                    if (result){
                        subscriber.onNext(true);
                    }else {
                        subscriber.onError(new Throwable());
                    }

                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                // Runs on every path, so a successful dismissal ends in onCompleted, which closes
                // the dialog.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        clearDialogPending();
                       // GroupExceptionUtil builds the toast text from the error, with
                       // chat_dismiss_group_failed passed in as the default string resource.
                       String message= GroupExceptionUtil.getExceptionMessage(e,R.string.chat_dismiss_group_failed);
                        ToastUtils.display(context, message);
                    }

                    // Success shows no message; onCompleted alone closes the dialog.
                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
    }

    /**
     * Confirming reports the confirm event and then starts dismissGroup; cancelling only reports
     * the cancel event. Both events use the id IM_group_set_2.
     */
    private void showDismissGroupDialog(final Context context, final String gid) {

        new MaterialDialog.Builder(context)
                .title(R.string.chat_hint)
                .content(R.string.chat_sure_to_dismiss_group)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        EventAspect.triggerEvent("IM_group_set_2", "解散群—确定");
                        dismissGroup(context, gid);
                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        super.onNegative(materialDialog);
                        EventAspect.triggerEvent("IM_group_set_2", "解散群—取消");
                    }
                }).positiveColorRes(R.color.color13).show();

    }

    @Override
    public void goPage(Context ctx, PageUri pageUri) {
        Map<String, String> param = pageUri.getParam();

        //判断传过来的参数是否正确
        if (param == null || !param.containsKey(GID)) {
            // Logs this same message when the map exists but has no groupId entry.
            Logger.e("CompPage_DismissGroup", "param is null");
            return;
        }
        final String gid = param.get(GID);

        // A non-numeric id makes Long.valueOf throw NumberFormatException, which this method does
        // not catch; a group missing from the local list gets a toast and no confirmation dialog.
        if (_IMManager.instance.getMyGroups().getLocalGroupByGid(Long.valueOf(gid)) == null){
            ToastUtils.display(ctx, R.string.chat_not_found_group_detail);
            return;
        }

        showDismissGroupDialog(ctx, gid);
    }
}
