/*
 * Menu item for official-account (PSP) conversations that unsubscribes from, uncollects or
 * collects the account. isEnable looks up the account detail by the conversation's contact id and
 * caches it in mInfo; getLabel and onClick then read that cache, so isEnable must run for the same
 * conversation first. Because the factory keeps one shared instance, mInfo holds whatever the last
 * isEnable call loaded. onClick either subscribes directly or builds a confirmation dialog whose
 * confirm button calls doUnSub. Both Observable paths refresh mInfo on success and toast the error
 * message on failure.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.util.PspUtils;
import com.nd.module_im.psp.IMRelevant.RecentConversation_Psp;
import com.nd.module_im.psp.ui.dialog.PspConfirmDialog;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

import rx.Observable;
import rx.functions.Action1;

public class RecentConversationMenu_UnFollow implements IRecentConversationLongClickMenu {

    /**
     * The most recent confirmation dialog; it is replaced on each click, and either button
     * dismisses it and sets it back to null.
     */
    private PspConfirmDialog mConfirmDlg;
    /**
     * Account detail cached by isEnable or onClick and reloaded after a successful subscribe or
     * unsubscribe. Its type and is_visible choose both the label and the action.
     */
    private OfficialAccountDetail mInfo;

    @Override
    public String getLabel(Context context, RecentConversation bean) {

        // With no cached detail, or for a type other than SUB or ENT, the label falls back to
        // unfollow.
        if(mInfo != null){
            String type = mInfo.getType();

            switch (type) {
                case "SUB":
                    return context.getString(R.string.psp_unfollow);

                // ENT accounts toggle: is_visible 1 offers cancel collection, and any other value
                // offers collect.
                case "ENT":
                    if (1 == mInfo.getIs_visible()) {
                        return context.getString(R.string.psp_cancle_collection);
                    }
                    return  context.getString(R.string.psp_collect);
            }
        }

        return  context.getString(R.string.psp_unfollow);
    }

    @Override
    public boolean isEnable(RecentConversation bean) {
        // Only PSP conversations qualify, and only when a detail is found for the contact id. For
        // PSP conversations this call overwrites mInfo, with null when no detail is found.
        if(bean instanceof  RecentConversation_Psp){
            String contactId = bean.getContactId();
            mInfo = OfficialAccountWrapper.getOfficialAccountByUri(contactId);
            if(mInfo != null){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(final Activity context, final RecentConversation recentConversation, final IMenuClickListener listener) {

        if (recentConversation != null && recentConversation instanceof RecentConversation_Psp) {
            // Loads the detail only when nothing is cached; otherwise the detail set by the latest
            // isEnable call is used.
            if(mInfo == null){
                mInfo = OfficialAccountWrapper.getOfficialAccountByUri(recentConversation.getContactId());
            }

            if(mInfo != null){
                // For a type other than SUB or ENT, both strings stay empty and the dialog is
                // still configured with them.
                String mTipMsg = "";
                String strConfirmText = "";

                String type = mInfo.getType();

                switch (type) {
                    case "SUB":
                        EventAspect.triggerEvent("IM_home_news", "取消关注/");
                        mTipMsg = IMGlobalVariable.getContext().getString(R.string.psp_confirm_unfollow, PspUtils.getProperName(recentConversation.getName(IMGlobalVariable.getContext())));
                        strConfirmText = IMGlobalVariable.getContext().getString(R.string.psp_psp_yes_i_want_to_unsubscribe);
                        break;

                    case "ENT":
                        EventAspect.triggerEvent("IM_home_news", "取消收藏");
                        // is_visible 1 means the account is currently collected, so a confirmation
                        // is prepared. Otherwise collecting happens at once without a dialog, and
                        // the return skips the listener callback.
                        if (1 == mInfo.getIs_visible()) {
                            mTipMsg = IMGlobalVariable.getContext().getString(R.string.psp_cancle_collection, PspUtils.getProperName(recentConversation.getName(IMGlobalVariable.getContext())));
                            strConfirmText = IMGlobalVariable.getContext().getString(R.string.psp_yes_i_want_to_unfollow);

                        } else {
                            doSub();
                            return;
                        }
                        break;
                }

                // Dismisses any earlier dialog so that mConfirmDlg only ever references one
                // instance.
                if (mConfirmDlg != null) {
                    mConfirmDlg.dismiss();
                }

                mConfirmDlg = new PspConfirmDialog(context);
                mConfirmDlg.setTitle(R.string.psp_tip);
                mConfirmDlg.setValue(mTipMsg);
                // The negative button carries the confirm text and performs the unsubscribe; the
                // positive button only dismisses the dialog.
                mConfirmDlg.setNegativeButton(strConfirmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        doUnSub();

                        if (mConfirmDlg != null) {
                            mConfirmDlg.dismiss();
                            mConfirmDlg = null;
                        }
                    }
                });
                mConfirmDlg.setPositiveButton(IMGlobalVariable.getContext().getString(R.string.psp_psp_no_let_me_think), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mConfirmDlg != null) {
                            mConfirmDlg.dismiss();
                            mConfirmDlg = null;
                        }
                    }
                });

                // The listener is called as soon as the dialog is set up, before the user picks
                // either button, and receives this menu item.
                if(listener != null){
                    listener.onClick(this);
                }
            }
        }
    }

    private void doUnSub() {
        if (mInfo != null) {
            // Builds the unsubscribe Observable from the cached psp id and type; on success it
            // toasts the unsubscribe message for that type.
            Observable unSubObservable = PspUtils.getUnSubObservable(mInfo.getPsp_id(), mInfo.getType());

            unSubObservable.subscribe(new Action1<OfficialAccountDetail>() {
                @Override
                public void call(OfficialAccountDetail officialAccountDetail) {
                    ToastUtils.display(IMGlobalVariable.getContext(), PspUtils.getSubToast(false, mInfo.getType(), true));
                    // Reloads the detail using the psp id as text (for example, id 42 becomes
                    // "42"), so later labels and clicks see the new state.
                    mInfo = OfficialAccountWrapper.getOfficialAccountByUri("" + mInfo.getPsp_id());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // On failure, the throwable's message is shown as a toast and mInfo is left
                    // unchanged.
                    ToastUtils.display(IMGlobalVariable.getContext(), throwable.getMessage());
                }
            });
        }
    }

    private void doSub() {
        if (mInfo != null) {
            // Same flow as doUnSub, but it subscribes, and the success toast is built for a
            // subscribe.
            Observable subObservable = PspUtils.getSubObservable(mInfo.getPsp_id(), mInfo.getType());

            subObservable.subscribe(new Action1<OfficialAccountDetail>() {
                @Override
                public void call(OfficialAccountDetail officialAccountDetail) {
                    ToastUtils.display(IMGlobalVariable.getContext(), PspUtils.getSubToast(true, mInfo.getType(), true));
                    mInfo = OfficialAccountWrapper.getOfficialAccountByUri("" + mInfo.getPsp_id());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    ToastUtils.display(IMGlobalVariable.getContext(), throwable.getMessage());
                }
            });
        }
    }
}
