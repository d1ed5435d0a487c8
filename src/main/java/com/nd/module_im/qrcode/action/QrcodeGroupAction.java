/*
 * Resolves a scanned group code into the group's chat or its detail screen. After every occurrence
 * of the action prefix is removed, the rest must parse to a positive long gid. On an IO thread,
 * the gid is checked against the user's locally known groups. For a group not joined, the network
 * is checked and the group's extended info is fetched. A pair of (is my group, info map) is
 * emitted to the main thread. There, a joined group opens chat, a fetched map opens the detail
 * screen, and a missing map shows a group-not-found toast.
 */
package com.nd.module_im.qrcode.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.qrcode.QRActionUrl;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QrcodeGroupAction implements IQrCodeAction {
    @Override
    public void action(Context context, String content) {
        processGroupActionAsync(context,content);
    }

    private void processGroupActionAsync(final Context context, String content) {

        // 检测是否是合法的群聊
        String groupIdStr = content.replace(QRActionUrl.ACTIONURL_ADD_GROUP, "");

        if (! TextUtils.isEmpty(groupIdStr)) {

            long gidTemp = 0;
            try{
                gidTemp = Long.parseLong(groupIdStr);
            }catch (Exception e){
                e.printStackTrace();
            }

            // Non-numeric, zero or negative text leaves the gid at or below 0 and ends here
            // without feedback.
            if(gidTemp > 0) {
                final long gid = gidTemp;

                //检查是不是我的群组
                Observable.create(new Observable.OnSubscribe<Pair<Boolean, HashMap<String, Object>>>() {
                    @Override
                    public void call(Subscriber<? super Pair<Boolean, HashMap<String, Object>>> subscriber) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        try {
                            boolean isMyGroup = false;
                            // The group counts as joined only when the local lookup returns a
                            // group whose own gid is positive.
                            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);

                            if ((group != null) && (group.getGid() > 0)) {
                                //是我加入的群组
                                isMyGroup = true;
                            }

                            if (! isMyGroup) {
                                //检测网络
                                boolean isNeworkAvailable = NetWorkUtils.isNetworkAvaiable(context);
                                // The network check is skipped for joined groups, which need no
                                // ext-info fetch below.
                                if (! isNeworkAvailable) {//没网络就不用查扫二维码的群组了
                                    subscriber.onError(new NetWorkNotAvaliableException());
                                    return;
                                }
                            }

                            //group 网络获取群组信息
                            Group group1 = new Group(gid);
                            // Fetched only for groups not yet joined, since the subscriber ignores
                            // the map when isMyGroup is true.
                            Map<String, Object> groupExt = isMyGroup ? null : group1.getGroupExtInfo();

                            // The ext info is copied into a HashMap because the emitted pair and
                            // the detail intent are typed HashMap. If the fetch returns null, the
                            // map stays null, which the subscriber treats as group not found.
                            HashMap<String, Object> map = null;

                            if (groupExt != null) {

                                map = new HashMap<>();
                                map.putAll(groupExt);
                            }

                            //不管map是否存在，都发送
                            subscriber.onNext(new Pair<>(isMyGroup, map));
                        } catch (ResourceException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } finally {
                            // Completion is signalled after either onNext or onError on every path
                            // past the unsubscribed check.
                            subscriber.onCompleted();
                        }


                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Pair<Boolean, HashMap<String, Object>>>() {
                            @Override
                            public void call(Pair<Boolean, HashMap<String, Object>> pair) {
                                if (pair.first) {
                                    // A joined group opens chat directly, using the gid as the
                                    // conversation text.
                                    ActivityUtil.goChatActivity(context, gid + "", "", "", true);
                                } else {
                                    if (pair.second != null) {
                                        // pair.first is always false on this branch, so the detail
                                        // screen is always told the group is not joined.
                                        gotoSearchGroupDetailActivity(context, gid, pair.first, pair.second);
                                    } else {
                                        ToastUtils.display(context, R.string.IMG_GROUP_NOT_FOUND);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();

                                // A missing network gets its own toast. Other errors show the text
                                // from ExceptionUtils, and fall back to the not-found text when
                                // that text is empty.
                                if (throwable instanceof NetWorkNotAvaliableException) {
                                    ToastUtils.display(context, R.string.chat_network_unavailable);
                                } else {
                                    String str = ExceptionUtils.getDisplayMessage(context, throwable);
                                    if (!TextUtils.isEmpty(str)) {
                                        ToastUtils.display(context, str);
                                    } else {
                                        ToastUtils.display(context, R.string.IMG_GROUP_NOT_FOUND);
                                    }
                                }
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
     * isMyGroup is a boxed Boolean, so, like the HashMap, it is stored through the Serializable
     * overload of putExtra.
     */
    private void gotoSearchGroupDetailActivity(Context context, long gid, Boolean isMyGroup, HashMap<String, Object> map) {
        Intent intent = new Intent(context, SearchGroupDetailActivity.class);
        intent.putExtra("KEY_GID", gid);
        intent.putExtra("KEY_DETAIL", map);
        intent.putExtra("KEY_IS_MY_GROUP", isMyGroup);
        context.startActivity(intent);
    }

    private static class NetWorkNotAvaliableException extends Exception{}
}
