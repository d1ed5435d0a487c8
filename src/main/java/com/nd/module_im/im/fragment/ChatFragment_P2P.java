/*
 * Runs a one-to-one chat screen on top of ChatFragment. It loads the conversation from the local
 * store, or, when none is stored, fetches it by contact id on an io thread behind a progress
 * dialog. Both paths then query the peer's online status into a subtitle and set up the
 * send-flower quick replies from the fragment arguments. A typing control message from the peer
 * turns the title into a writing notice, and a single-thread scheduler reverts it five seconds
 * later unless a normal message from the peer arrives first. Building the options menu requests
 * the contact's phone number, and the event bus reply adds a call item; onDestroy tears down the
 * executor, transfer observer, status query and receiver.
 */
package com.nd.module_im.im.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.chatfilelist.ChatFileSdk;
import com.nd.module_im.common.singleton.NotificationMsg;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.PrivilegeManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.concern.ConcernManager;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;
import nd.sdp.android.im.sdk.im.observer.ICommonRequestObserver;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 单聊界面
 * <ul>
 *     <li>标题下方显示对方在线状态</li>
 *     <li>可以进入联系人明细界面</li>
 * </ul>
 */
public class ChatFragment_P2P extends ChatFragment {
    protected MenuItem mOnlineStatusMenu;

    /**
     * Call action, added at most once; a non-null value stops later phone events from adding a
     * duplicate item.
     */
    private MenuItem mCallMenu;

    /**
     * Created in initConversation and used only to time out the typing notice; shut down and
     * nulled in onDestroy.
     */
    private ScheduledExecutorService mExecutorService;

    /**
     * Last scheduled title revert. It is cleared only when cancelled, so after the task has run it
     * stays non-null until the next peer message or onDestroy.
     */
    private ScheduledFuture<?> mScheduledFuture;

    /**
     * Registered in initActivityEvent and removed in onDestroy after recycle.
     */
    private FileTransmitObserverImpl mTransmitObserver;
    /**
     * Inflated from a ViewStub in onViewCreated; hidden whenever the status text is empty.
     */
    private TextView mTvSubTitle;
    /**
     * Callback for queryOnlineStatus, registered in afterInitConversation and aborted in
     * onDestroy. A failure leaves the subtitle as it was.
     */
    ICommonRequestObserver observer = new ICommonRequestObserver() {
        @Override
        public void onRequestSuccess(final JSONObject object) {
            if(object != null) {
                String status = MessageUtils.getOnlineStatusDesc(getActivity(), object);
                // An empty description hides the subtitle with GONE, so no blank line is left
                // under the title.
                mTvSubTitle.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
                mTvSubTitle.setText(status);
            }
        }

        @Override
        public void onRequestFail(final JSONObject error) {
        }
    };
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stub can be inflated only once, and mTvSubTitle must exist before the status
        // callback writes to it.
        mTvSubTitle = (TextView) ((ViewStub)view.findViewById(R.id.tvSubTitle)).inflate();
        // The topic name here must match the one tested inside the receiver's onEvent.
        EventBus.registerReceiver(mErpMobilePhoneEventReceiver, "event_bus_receive_erpmobile_phone");
    }

    @Override
    protected void initConversation() throws IMException {
        mConversation = _IMManager.instance.getConversation(mConversationId);
        // The typing timeout depends on this executor, so typing messages assume initConversation
        // has run.
        mExecutorService = Executors.newSingleThreadScheduledExecutor();

        View flowerCircle = null;
        // An empty contact id skips the lookup, which leaves flowerCircle null and hides the
        // flower button.
        if (!TextUtils.isEmpty(mContactId)) {
            flowerCircle = IMComponent.triggerEventGetFlowerCircleView(getActivity(), Long.parseLong(mContactId), true, true);
        }

        if (flowerCircle == null) {
            mBtnSendFlower.setVisibility(View.GONE);
        } else {
            mBtnSendFlower.addView(flowerCircle);
            mShowRightTopSendFlowerBtn = true;
            mBtnSendFlower.setVisibility(View.VISIBLE);
        }
        //本地没有会话时从服务器获取
        if (mConversation == null) {
            // The server path calls afterInitConversation itself once the fetch completes, so both
            // branches end in the same step.
            getConversationFromServer();
        } else {
            afterInitConversation();
        }
    }

    @Override
    protected void initActivityEvent() {
        super.initActivityEvent();
        // The observer refreshes only for transfers whose contact type is 1 and whose contact id
        // equals mContactId.
        mTransmitObserver = new FileTransmitObserverImpl(getActivity(), mContactId, 1, adapter);
        ChatFileSdk.instance.getTransmit().addTransmitObserver(mTransmitObserver);
    }

    @Override
    protected void afterInitConversation() {
        // mConversation can still be null when the server fetch found nothing; the status query is
        // then skipped.
        if (showOnlineStatus() && mConversation != null) {
            mConversation.queryOnlineStatus(observer);
        }
        super.afterInitConversation();
        initSendFlowerThkLang();
    }

    /**
     * Subclasses can return false to skip the online-status query.
     */
    protected boolean showOnlineStatus() {
        return true;
    }

    /**
     * 配置鲜花谢谢感谢语
     */
    private void initSendFlowerThkLang(){
        // Without arguments there is nothing to configure, and no popup is shown.
        Bundle bundle = getArguments();
        if(bundle == null){
            return;
        }

        String custom = bundle.getString("custom");
        String systems[] = bundle.getStringArray("system");

        String title = "";
        String voice = "";
        String text = "";

        // On a parse failure the warning is logged and title, voice and text stay empty.
        if(!TextUtils.isEmpty(custom)){
            try {
                JSONObject jsonObject = new JSONObject(custom);
                title = jsonObject.optString("title");
                voice = jsonObject.optString("voice");
                text = jsonObject.optString("text");
            } catch (Exception e) {
                Logger.w("initSendFlowerThkLang", "initSendFlowerThkLang custom to json error, custom = " + custom);
            }
        }

        try {
            if(systems != null && systems.length > 0){
                int count = systems.length;
                // Only voice or text earns an extra slot; a title on its own is never added.
                if(!TextUtils.isEmpty(voice) || !TextUtils.isEmpty(text)){
                    ++count;
                }

                String newSystems[] = new String[count];
                int pos = 0;
                // The custom title goes in front of the system entries. Example: system ["a","b"]
                // and custom {"title":"t","text":"x"} give count 3 and ["t","a","b"].
                if(count == systems.length + 1){
                    newSystems[0] = title;
                    pos = 1;
                }
                for(int i = 0; i < systems.length; ++i){
                    newSystems[pos + i] = systems[i];
                }
                systems = newSystems;
            }else if(!TextUtils.isEmpty(voice) || !TextUtils.isEmpty(text)){
                // With no system entries but some voice or text, the list holds just the custom
                // title.
                systems = new String[]{title};
            }else {
                systems = null;
            }
        } catch (Exception e) {
            Logger.w("initSendFlowerThkLang", "initSendFlowerThkLang init systems error : " + e.getMessage());
            return;
        }

        // Neither list entries nor voice or text are present, so no popup is opened.
        if(systems == null && TextUtils.isEmpty(voice) && TextUtils.isEmpty(text)){
            return;
        }

        // Final copies are needed so the anonymous Runnable can capture them.
        final String systems1[] = systems;
        final String voice1 = voice;
        final String text1 = text;
        // Posting queues the popup on the view's message queue, so it opens on the UI thread after
        // the current work.
        mBottomView.post(new Runnable() {
            @Override
            public void run() {
                mBottomView.showPopQuickForSendFlower(systems1, voice1, text1);
            }
        });
    }

    private void getConversationFromServer() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        // A non-cancelable dialog blocks input until the fetch finishes.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.chat_conversation_init_id));
        ActivityUtil.showProgressDialog(dialog, getActivity());
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                try {
                    // This runs on the io scheduler. The lookup is by contact id rather than
                    // conversation id, and a hit also records the conversation as the current chat
                    // globally.
                    mConversation = _IMManager.instance.getConversationByEntity(mContactId);
                    if(mConversation != null){
                        IMGlobalVariable.currChatConversationId = mConversation.getConversationId();
                    }
                } catch (IMException e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                }
                pSubscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                // Callbacks arrive on the main thread, so the dialog can be dismissed and
                // initialisation continued directly.
                ActivityUtil.DismissProgressDialog(dialog, getActivity());
                afterInitConversation();
            }

            @Override
            public void onError(Throwable e) {
                IMErrorLogger.log("ChatActivity_P2P", e.getMessage());
                ActivityUtil.DismissProgressDialog(dialog, getActivity());
                ToastUtils.display(getActivity(), R.string.chat_conversation_init_id_fail);
                ((ChatUIInterface) getActivity()).onChatError();
            }

            @Override
            public void onNext(Object o) {}
        });
    }

    @Override
    protected void showForbiddenString() {
        ToastUtils.display(getActivity(), R.string.chat_forbidden_p2p);
    }

    @Override
    protected void gotoDetail() {
        // Retries the local lookup lazily; if it still fails, a toast is shown and the screen
        // stays open.
        if (mConversation == null) {
            mConversation = _IMManager.instance.getConversation(mConversationId);
            if (mConversation == null) {
                ToastUtils.display(getActivity(), R.string.chat_conversation_init_id_fail);
                return;
            }
        }

        Intent detailIntent = new Intent(getActivity(), FriendDetailActivity.class);
        detailIntent.putExtra("CONVERSATION_ID", mConversation.getConversationId());
        detailIntent.putExtra("FRIEND_ID", mContactId);
        detailIntent.putExtra("CONVERSATION_NAME", getChatName());
        startActivity(detailIntent);
    }

    @Override
    protected boolean isSupportLift() {
        return true;
    }

    /**
     * 处理控制消息；收到对方的普通消息时取消"正在输入"状态
     * @param sdpMessage 收到的消息
     * @return 是否已处理
     */
    @Override
    protected boolean specialProcess(ISDPMessage sdpMessage) {
        // Control messages decide the result. Other messages always return false, which by the
        // javadoc means not handled.
        boolean ret = false;
        if (sdpMessage instanceof IControlMessage) {
            ret = processControlMessage((IControlMessage)sdpMessage);
        } else if(!sdpMessage.isFromSelf() && mScheduledFuture != null){
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
            changeTypingStatus(false);
        }
        return ret;
    }

    private boolean processControlMessage(IControlMessage pControlMessage) {
        boolean result = true;
        // Shake messages are reported as unhandled so normal processing still displays them.
        if(MessageUtils.isShakeMessage(pControlMessage)){
            result = false;
            return result;
        }
        // Every other control type, and typing messages sent by oneself, return true and are
        // consumed without display.
        if (ControlType.TYPING.equals(pControlMessage.getControlType())) {
            if(!pControlMessage.isFromSelf()){
                changeTypingStatus(true);
                // Cancelling first restarts the five-second window on each notice. Example:
                // notices at 0s and 3s revert the title at 8s.
                if(mScheduledFuture != null){
                    mScheduledFuture.cancel(true);
                    mScheduledFuture = null;
                }
                // The task runs on the executor thread, which is why changeTypingStatus switches
                // to the UI thread.
                mScheduledFuture = mExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        changeTypingStatus(false);
                    }
                }, 5, TimeUnit.SECONDS);
            }
        }
        return result;
    }

    private void changeTypingStatus(final boolean pChange){
        // Called from both the executor thread and message handling, so title changes are moved to
        // the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pChange) {
                    setActivityTitle(getString(R.string.chat_sender_writing));
                } else {
                    // Restores the chat name that the writing notice replaced.
                    resetName();
                }
            }
        });
    }

    @Override
    protected boolean isNoNeedShowTime(ISDPMessage pMessage) {
        // System messages are always shown without a timestamp.
        return pMessage instanceof ISystemMessage ? true : super.isNoNeedShowTime(pMessage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mExecutorService != null){
            // Shutdown keeps a scheduled revert from firing after destruction, and the pending
            // future is then cancelled explicitly as well.
            mExecutorService.shutdown();
            mExecutorService = null;
        }
        if(mScheduledFuture != null){
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
        if(mTransmitObserver != null){
            // Recycling drops the context and adapter before the observer is removed from the
            // transfer SDK.
            mTransmitObserver.recycle();
            ChatFileSdk.instance.getTransmit().removeTransmitObserver(mTransmitObserver);
        }
        if(mConversation != null){
            mConversation.abortQueryOnlineStatus(observer);
        }
        EventBus.unregisterReceiver(mErpMobilePhoneEventReceiver);
    }

    /**
     * Kept so the event receiver can add the call item later; it is null until onCreateOptionsMenu
     * runs.
     */
    private Menu mMenu;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mMenu = menu;
        // The request goes out each time the menu is built, and the answer arrives through the
        // event bus receiver.
        getQuickPhone();
    }

    @Override
    protected void cancelNotify() {
        super.cancelNotify();
        // For contacts in the concern list, the notification for this conversation is also
        // cancelled.
        if (!TextUtils.isEmpty(mContactId) && ConcernManager.INSTANCE.isMyConcern(mContactId)) {//关注的联系人，取消通知
             NotificationMsg.getInstance().cancelNotify(mConversationId);
        }
    }

    private void getQuickPhone(){
        // Without the phone privilege no request is sent, so the call item never appears.
        if (PrivilegeManager.getInstance().hasPhonePrivilege()) {
            MapScriptable ms = new MapScriptable();
            ms.put("workId", mContactId);
            AppFactory.instance().triggerEvent(getContext(), "com.nd.social.ERP/getUserPhoneNubmerEvent", ms);
        }

    }

    private EventReceiver<MapScriptable<String, Object>> mErpMobilePhoneEventReceiver = new EventReceiver<MapScriptable<String, Object>> () {
        @Override
        public void onEvent(String name, final MapScriptable<String, Object> pData) {
            if(name.equals("event_bus_receive_erpmobile_phone")){
                // The item is added only when the mobile number is non-empty, the workId matches
                // this contact and no item exists yet. mMenu must already be set at this point.
                if(!TextUtils.isEmpty((String) pData.get("mobile")) && mContactId.equals(pData.get("workId")) && mCallMenu == null){
                    mCallMenu = mMenu.add(0, 0, 0, R.string.chat_quick_phone);
                    mCallMenu.setIcon(R.drawable.general_top_icon_phone);
                    mCallMenu.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);//始终显示在标题栏
                    mCallMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // The number is read from the event data when the item is clicked.
                            CommonUtils.callPhoneNumber(getContext(), (String) pData.get("mobile"));
                            // Returning false leaves the click unconsumed, so further handling can
                            // still run.
                            return false;
                        }
                    });
                }
            }
        }
    };
}
