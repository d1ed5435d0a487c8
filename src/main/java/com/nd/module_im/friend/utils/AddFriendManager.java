/*
 * Runs the add-friend flow. startAddFriendActivity opens a contact search whose result clicks go
 * to OnRcentContactClickAction, which passes the chosen user to startAddFriend. That method
 * refuses the signed-in user and looks up the add-friend policy on an io thread behind a progress
 * dialog that cannot be cancelled. Back on the main thread it opens either a plain confirmation
 * dialog or one asking for a note. Both dialogs end in addFriend, which sends the friend request
 * on an io thread and reports the outcome with a toast.
 */
package com.nd.module_im.friend.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddFriendManager {

    /**
     * 点击添加好友，跳转到查找用户的界面
     * @param activity Activity
     */
    public static void startAddFriendActivity(Activity activity) {
        // A null activity does nothing.
        if(activity != null) {
            SelectContactManager.startSelectContactActivityWithAction(activity,
                    activity.getString(R.string.chat_add_friend), OnRcentContactClickAction.class);
        }
    }



    /**
     * 点击添加好友按钮，输入附加消息后点击发送
     * @param context Context
     * @param uri 好友的uri
     * @param note 附加消息
     */
    public static void addFriend(final Context context, final String uri, final String note){
        if (context != null) {
            final MaterialDialog mDialog =
                    new MaterialDialog.Builder(context)
                            .progress(true, 0)
                            .cancelable(false)
                            .content(R.string.chat_add_friend_wait)
                            .show();


            // The request is sent on an io thread, and the progress dialog stays up until the
            // subscriber dismisses it.
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        FriendRequest friendRequest = new FriendRequest();
                        friendRequest.uri = uri;
                        friendRequest.note = note;
                        friendRequest.state = -1;
                        // Whatever boolean the SDK returns is emitted as is; onNext below does not
                        // look at it.
                        boolean result = _IMManager.instance.getMyFriends().addFriend(friendRequest);
                        subscriber.onNext(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }finally {
                        // Completion is signalled on both paths, and onCompleted also dismisses
                        // the progress dialog.
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                            mDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mDialog.dismiss();
                            // Falls back to the generic failure text when the exception yields no
                            // displayable message.
                            String msg = ExceptionUtils.getDisplayMessage(context,e);
                            if (TextUtils.isEmpty(msg)) {
                                msg = context.getString(R.string.chat_add_friend_faild);
                            }
                            ToastUtils.display(context,msg);
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                                mDialog.cancel();
                            }
                            ToastUtils.display(context,R.string.chat_add_friend_sucs_wait_for_confirm);
                        }
                    });
        }
    }

    /**
     * 显示添加好友的对话框，让用户填写附加信息
     * @param context Context
     * @param uri 好友的Uri
     * @param name 好友的名字
     */
    public static void addFriendWithNote(final Context context, final String uri, final String name) {
        if (context != null) {
            final String hint = context.getString(R.string.chat_add_friend_note_hint);
            String prefill = "";
            new MaterialDialog.Builder(context)
                    .title(R.string.chat_add_friend_note)
                    .inputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT)
                    .contentColor(Color.BLACK)
                    .input(hint, prefill, new MaterialDialog.InputCallback() {
                        // Input is not handled as it is typed; onPositive reads the field once
                        // when the user confirms.
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                        }
                    })

                    .positiveText(R.string.chat_agree)
                    .negativeText(R.string.cancel_text)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            EventAspect.triggerEvent("IM_fren_add","确定");
                            String note = "";
                            // If the dialog has no input field, the note stays empty instead of
                            // failing.
                            if (dialog.getInputEditText() != null) {
                                note = dialog.getInputEditText().getText().toString();
                            }
                            // addFriend shows its own progress dialog, so this one is closed right
                            // after the request starts.
                            addFriend(context, uri, note);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            EventAspect.triggerEvent("IM_fren_add","取消");
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * 显示添加好友的对话框，不需要用户填写附加信息
     * @param context Context
     * @param uri 好友的的Uri
     * @param name 好友的名字
     */
    public static void addFriendWithoutNote(final Context context, final String uri, String name) {
        if (context != null) {
            String format = context.getString(R.string.chat_sure_add_friend);
            // The chosen user's name is inserted into the localized confirmation text.
            String msg = String.format(format, name);

            new MaterialDialog.Builder(context)
                    .title(R.string.chat_add_friend)
                    .content(msg)
                    .positiveText(R.string.chat_agree)
                    .negativeText(R.string.cancel_text)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            EventAspect.triggerEvent("IM_fren_add","确定");
                            // No note is sent on this path.
                            addFriend(context, uri, "");
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            EventAspect.triggerEvent("IM_fren_add","取消");
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * 按加好友策略弹出添加好友的对话框
     */
    public static void startAddFriend(final Context context, final String uri, final String name){
        // The event is logged before the checks below, so it also counts attempts that are then
        // rejected.
        EventAspect.triggerEvent("IM_fren_add","列表添加好友");

        // 检查是否为自己，如果不是才弹出添加好友的方式
        if (context != null && !TextUtils.isEmpty(uri)) {
            try {
                // uri is compared with the signed-in uid as text, so uid 1001 matches uri 1001. If
                // the current user cannot be read, the exception is printed and the flow
                // continues.
                long selfUid = UCManager.getInstance().getCurrentUser().getUser().getUid();
                   if (uri.equals(Long.toString(selfUid))) {
                       Toast.makeText(context, R.string.chat_friend_canot_add_self, Toast.LENGTH_SHORT).show();
                       return;
                   }
            }catch(Exception e) {
                e.printStackTrace();
            }

            final MaterialDialog mDialog =
                    new MaterialDialog.Builder(context)
                            .progress(true, 0)
                            .cancelable(false)
                            .content(R.string.chat_add_friend_wait)
                            .show();

            Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    try {
                        // Policy defaults to 1, which leads to the note dialog. The SDK policy is
                        // used only for a user in the same organization: org_id 5 against getOrgId
                        // 5 takes getAddFriendPolicy, while org_id 7, a missing org_id (read as 0)
                        // or an unknown user keeps 1.
                        int policy = 1;
                        try {
                            // A uri that is not a number makes Long.valueOf throw. The error path
                            // then only closes the progress dialog, and no add dialog appears.
                            User user = UCManager.getInstance().getUserById(Long.valueOf(uri), null);   // 通过uid寻找用户
                            if (user != null) {
                                long tempOrgId = MapHelper.getLongValueByKey(user.getOrgExInfo(), "org_id", 0L);
                                long orgId = _IMManager.instance.getMyFriends().getOrgId();
                                if (tempOrgId == orgId) {
                                    policy = _IMManager.instance.getMyFriends().getAddFriendPolicy();
                                }
                            }
                            subscriber.onNext(policy);
                        }catch(Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            mDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are printed on the io thread but not shown to the user;
                            // only the progress dialog closes.
                            mDialog.dismiss();
                        }

                        @Override
                        public void onNext(Integer o) {
                            // Only 0 gives the dialog without a note; any other value asks for a
                            // note.
                            if (o.intValue() == 0) {
                                addFriendWithoutNote(context, uri, name);
                            } else {
                                addFriendWithNote(context, uri, name);
                            }
                        }
                    });


        }
    }


    public static class OnRcentContactClickAction implements OnSearchResultClick<PersonResult> {

        @Override
        public void onClick(View v, PersonResult data, Bundle params) {
            // The person's uid serves as the friend uri and the nickname as the display name.
            startAddFriend(v.getContext(), data.getUid(), data.getNickname());
        }
    }



}
