/*
 * Resolves a scanned official-account code into either that account's chat screen or its info
 * screen. The text after the action prefix must parse to a positive long. A lookup then runs on an
 * IO thread, first among the locally stored accounts and, if that finds nothing, over the network.
 * It emits a pair of (treat as followed, account detail). On the main thread, a followed account
 * is routed to chat and anything else to the info screen, while the two private exception types
 * let the error handler pick a toast.
 */
package com.nd.module_im.qrcode.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nd.module_im.qrcode.QRActionUrl;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QrCodePspAction implements IQrCodeAction {

    @Override
    public void action(final Context context, String content) {
        processPspActionAsync(context,content);
    }

    private static void processPspActionAsync(final Context context, String content) {

        //检测是否是合法的psp
        String idStr = content.replace(QRActionUrl.ACTIONURL_ADD_OFFICIAL, "");

        if (! TextUtils.isEmpty(idStr)) {

            long pspIdTemp = 0;

            try {
                pspIdTemp = Long.parseLong(idStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Non-numeric text leaves the id at 0, so the method ends silently here.
            if (pspIdTemp > 0) {

                final long pspId = pspIdTemp;

                //查psp信息
                Observable.create(new Observable.OnSubscribe<Pair<Boolean, OfficialAccountDetail>>() {
                    @Override
                    public void call(Subscriber<? super Pair<Boolean, OfficialAccountDetail>> subscriber) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }

                        //查db，有则返回
                        OfficialAccountDetail info = MyOfficialAccounts.INSTANCE.getOfficialAccount(pspId);
                        try {

                            if (info != null) {

                                //以前关注过,直接跳转到聊天界面
                                boolean hasFollowed = false;
                                // A local account counts as followed unless its type is "ENT"
                                // (ignoring case) and is_visible is 0. For example, an ENT account
                                // with is_visible 0 opens the info screen with hasFollowed false,
                                // while a non-ENT account with is_visible 0 goes straight to chat.
                                if (!("ENT".equalsIgnoreCase(info.getType()) && info.getIs_visible() == 0)) {
                                    hasFollowed = true;
                                }
                                subscriber.onNext(new Pair<>(hasFollowed, info));
                                return;
                            }

                            //查网络,有则返回
                            boolean isNetAvailable = NetWorkUtils.isNetworkAvaiable(context);
                            if (isNetAvailable) {

                                info = OfficialAccountWrapper.getPspInfoFromNet(pspId);
                                if (info == null) {
                                    // A null network result is turned into PspNotFoundException so
                                    // the error handler can show the not-exist message.
                                    subscriber.onError(new PspNotFoundException());
                                    return;
                                }

                                //网络请求回来，进入预览界面
                                subscriber.onNext(new Pair<>(false, info));
                            } else {
                                subscriber.onError(new NetWorkNotAvaliableException());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on every path after the unsubscribed check, following either
                            // onNext or onError.
                            subscriber.onCompleted();
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Pair<Boolean, OfficialAccountDetail>>() {
                            @Override
                            public void call(Pair<Boolean, OfficialAccountDetail> pair) {
                                if (null != pair) {
                                    // Chat is opened only when the followed flag is set and a
                                    // detail is present; the uri is turned into text by string
                                    // concatenation.
                                    if (pair.first && null != pair.second) {
                                        gotoPspChatActivity(context, pair.second.getUri() + "", pair.second.getConv_id(), pair.second.getPsp_name());
                                    } else {
                                        // Reached for accounts not followed, and also for a
                                        // followed pair whose detail is null; the info screen
                                        // receives both the flag and the detail.
                                        gotoPspInfoActivity(context, pair.first, pair.second);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                // Only the two local exception types produce a toast; any other
                                // throwable is just logged.
                                if (throwable instanceof PspNotFoundException) {
                                    ToastUtils.display(context, R.string.psp_not_exist_in_db);
                                } else if (throwable instanceof NetWorkNotAvaliableException) {
                                    ToastUtils.display(context, R.string.chat_network_invalid);
                                }
                                throwable.printStackTrace();
                            }
                        }, new Action0() {
                            @Override
                            public void call() {

                            }
                        });
            }
        }
    }


    /**
     * The detail goes under "psp_info_data" and the flag under "PSP_HAS_FOLLOWED", so the info
     * screen must read the same keys.
     */
    private static void gotoPspInfoActivity(Context context, boolean hasFollowed, OfficialAccountDetail info) {
        Intent intent = new Intent(context, PspInfoActivity.class);
        intent.putExtra("psp_info_data", info);
        intent.putExtra("PSP_HAS_FOLLOWED", hasFollowed);
        context.startActivity(intent);
    }

    private static void gotoPspChatActivity(Context context, String uri, String convID, String pspName) {
        Intent intent = ActivityUtil.getChatIntent(context, uri + "", convID, pspName, ChatFragment_Psp.class);
        // NEW_TASK allows starting from a context that is not an activity, and CLEAR_TOP removes
        // any activities above an existing chat instance in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    /**
     * These marker exceptions carry no message; only their type matters to the error handler.
     */
    private static class PspNotFoundException extends Exception{

    }
    private static class NetWorkNotAvaliableException extends Exception{

    }

}
