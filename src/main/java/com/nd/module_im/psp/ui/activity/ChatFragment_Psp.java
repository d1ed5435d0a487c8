/*
 * Runs a chat screen for an official-account conversation. initConversation looks up the
 * conversation by account URI and conversation id, then starts loading the account's menu on an IO
 * thread; the menu view is attached to the bottom bar on the main thread. The host activity's
 * onChatError ends the chat when the account is unsubscribed, whether that news comes from the
 * status observer or from the detail screen returning RESULT_CODE_UNSUBSCRIBE. The observer
 * registered in initActivityEvent and the menu subscription are both released in onDestroy.
 */
package com.nd.module_im.psp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.psp.ui.widget.PspMenuView;

import java.util.List;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IEventMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatFragment_Psp extends ChatFragment {
    /**
     * Sent with startActivityForResult in gotoDetail and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_DETAIL = 120;
    private IOAStatusObserver mIOAStatusObserver;
    private PspMenuView mPspMenuView;

    /**
     * Holds the running menu load so a repeat initMenuSync or onDestroy can cancel it.
     */
    private Subscription subscription;

    /**
     * The base post-init step runs before the menu load, so mConversation is already set when
     * onNext builds PspMenuView with it.
     */
    protected void initConversation() throws IMException {
        mConversation = _IMManager.instance.getConversationByPsp(mContactId, mConversationId);
        afterInitConversation();

        initMenuSync();
    }

    protected void initActivityEvent() {
        super.initActivityEvent();
        // Only unsubscription has an effect; every other callback is left empty.
        mIOAStatusObserver = new IOAStatusObserver() {
            @Override
            public void onOfficialAccountSubed(OfficialAccountDetail officialAccountDetail) {

            }

            @Override
            public void onOfficialAccountUnsubed(OfficialAccountDetail officialAccount) {
                // The URI is turned into a string and compared ignoring case, so a contact id
                // "abc" matches a URI "ABC"; events for other accounts are ignored.
                if (officialAccount != null && mContactId != null && mContactId.equalsIgnoreCase("" + officialAccount.getUri())) {
                    ((ChatUIInterface) getActivity()).onChatError();
                }
            }

            @Override
            public void onOfficialAccountUnCollect(OfficialAccountDetail officialAccountDetail) {

            }

            @Override
            public void onOfficialAccountChanged(OfficialAccountDetail officialAccountDetail) {

            }

            @Override
            public void onOfficialAccountLogoChanged(OfficialAccountDetail officialAccountDetail) {
            }

            @Override
            public void onOfficialAccountMenuChanged(OfficialAccountDetail officialAccountDetail) {
            }

            @Override
            public void onOfficialAccountCanceled(long l) {

            }
        };
        // Registered with a shared manager; onDestroy removes it so the manager stops holding this
        // fragment.
        OAObserverManager.getInstance().addOAStatusObserver(mIOAStatusObserver);
    }

    @Override
    protected boolean specialProcess(ISDPMessage isdpMessage) {
        // Claims event and control messages as special and returns false for any other message
        // type.
        return isdpMessage instanceof IEventMessage || isdpMessage instanceof IControlMessage;
    }

    protected String getChatName() {
        // Looks the account up only while no real name is cached. Example: toChatUsername empty,
        // mContactId "123", no stored account gives "123", and the next call looks again because
        // the name still equals the id.
        if (TextUtils.isEmpty(toChatUsername) || toChatUsername.equals(mContactId)) {
            OfficialAccountDetail officialAccount = OfficialAccountWrapper.getOfficialAccountByUri(mContactId);
            if (officialAccount == null) {
                toChatUsername = mContactId;
            } else {
                toChatUsername = officialAccount.getPsp_name();
            }
        }
        return toChatUsername;
    }

    @Override
    protected void gotoDetail() {
        Intent intent = new Intent(getActivity(), PspInfoActivity.class);
        intent.putExtra(PspInfoActivity.PSP_URI, mContactId);
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    @Override
    protected boolean isSupportLift() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returns this code after a followed account is dropped, so the chat
        // cannot go on.
        if ((REQUEST_CODE_DETAIL == requestCode && resultCode == PspInfoActivity.RESULT_CODE_UNSUBSCRIBE)) {
            ((ChatUIInterface) getActivity()).onChatError();
        }
    }

    private void initMenuSync() {
        Observable<List<OfficialAccountMenu>> listObservable = Observable.create(new Observable.OnSubscribe<List<OfficialAccountMenu>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountMenu>> subscriber) {
                // A failure sends onError and then onCompleted from finally; the subscriber that
                // subscribe wraps in RxJava 1 ignores any terminal event after the first.
                try {
                    List<OfficialAccountMenu> menu = OfficialAccountWrapper.getMenuByPspUri(mContactId);
                    subscriber.onNext(menu);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(new Throwable());
                    IMErrorLogger.log(ChatFragment_Psp.this.getClass(), "initMenuSync exception", e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });

        // Cancels an earlier load so a stale result cannot attach a menu.
        if(subscription != null){
            subscription.unsubscribe();
        }
        subscription = listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<OfficialAccountMenu>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.display(getActivity(), R.string.psp_chat_get_menu_failed);
                    }

                    @Override
                    public void onNext(List<OfficialAccountMenu> officialAccountMenus) {
                        // A null or empty menu, or a missing bottom bar, leaves the chat without a
                        // menu.
                        if (officialAccountMenus != null && !officialAccountMenus.isEmpty() && mBottomView != null) {
                            // The menu view is built only once; later results never rebind an
                            // existing view.
                            if (mPspMenuView == null) {
                                mPspMenuView = new PspMenuView(getActivity(), mConversation);
                                mPspMenuView.bindData(officialAccountMenus);
                                mBottomView.initMenuView(mPspMenuView, true);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIOAStatusObserver != null) {
            OAObserverManager.getInstance().removeOAStatusObserver(mIOAStatusObserver);
            mIOAStatusObserver = null;
        }
        // Stops a pending load from touching the UI after the fragment is gone.
        if(subscription != null){
            subscription.unsubscribe();
        }
    }

}
