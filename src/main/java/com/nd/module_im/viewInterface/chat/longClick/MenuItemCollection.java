/*
 * Long-press menu item that saves a chat message to the user's collection. isEnable limits it to
 * sent or received text, picture, audio, file and article messages, and onClick in an Activity
 * builds the collection payload from the message, adds the sender avatar, a source id and a title,
 * then hands it to IMComponent. The title needs the sender's name: a cached name is used at once,
 * otherwise the user is fetched on an IO thread and the save finishes on the main thread.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.UserCache;
import com.nd.module_im.im.util.ChatCollectionMessageManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>Description：消息收藏</p>
 *
 */
public class MenuItemCollection implements IChatListLongClickMenu {
    /**
     * Set by isEnable and read later by onClick. A new long-press can replace it before the save
     * finishes, so the async save path keeps its own copy of the sender.
     */
    private ISDPMessage mMessage;

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.chat_collection);
    }

    @Override
    public void onClick(Context context) {
        // Clicks from a non-Activity context, or before any isEnable call, do nothing.
        if (context instanceof Activity && mMessage != null) {
            saveToCollection(context);
        }
    }

    @Override
    public boolean isEnable(ISDPMessage msg) {
        if (msg != null) {
            mMessage = msg;
            // 只有文本、图片、语音、文件、文章可以被收藏
            String contentType = msg.getContentType();
            ContentType type = ContentType.getTypeByString(contentType);
            // Both tests must pass: an allowed content type and a status of SEND_SUCCESS or
            // RECEIVED; any other status disables the item.
            if ((type == ContentType.TEXT || type == ContentType.PICTURE || type == ContentType.AUDIO || type == ContentType.FILE || type == ContentType.ARTICLE)
                    && (mMessage.getStatus() == MessageStatus.SEND_SUCCESS || mMessage.getStatus() == MessageStatus.RECEIVED)) {
                if (msg instanceof IPictureMessage) {
                    ISDPFile file = ((IPictureMessage) msg).getOriPicture();
                    // A picture without an original file, or with an empty URL, is refused as
                    // well.
                    if (file == null) {
                        return false;
                    }
                    String uri = file.getUrl();
                    // 自带的微笑图标不允许被收藏
                    if (TextUtils.isEmpty(uri) || uri.startsWith("smiley://")) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    // 同类实例视为相等，避免菜单列表重复添加
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof MenuItemCollection)
            return true;
        return super.equals(o);
    }

    private void saveToCollection(final Context context) {
        final MapScriptable mapScriptable = ChatCollectionMessageManager.INSTANCE.getCollectionContent(mMessage);
        // A missing or empty payload means the message cannot be collected, so the save stops
        // after logging.
        if (mapScriptable == null || mapScriptable.isEmpty()) {
            Logger.e("MenuitemCollection", "The collection content from massage is empty");
            return;
        }

        String iconUrl = AvatarManger.instance.getDisplayUri(MessageEntity.getMessageEntity(mMessage), mMessage.getSender());
        if (iconUrl == null) {
            // A missing avatar URL is stored as an empty string so the icon key is always present.
            iconUrl = "";
        }

        mapScriptable.put("icon", iconUrl);

        StringBuffer sourceId = new StringBuffer();
        // Joins a fixed prefix, the conversation id and the message id, so conversation c1 and
        // message 42 give com.nd.social.im_c1_42.
        sourceId.append("com.nd.social.im_").append(mMessage.getConversationId()).append("_").append(mMessage.getMsgId());
        mapScriptable.put("source_id", sourceId.toString());

        String name = NameCache.instance.getNameFromCache(mMessage.getSender(), false);
        // An empty cached name sends the save through the asynchronous lookup; otherwise it
        // completes synchronously in this call.
        if (TextUtils.isEmpty(name)) {
            getUserFromUC(context, mapScriptable);
        } else {
            setUserInfoAndSave(context, mapScriptable, name);
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserFromUC(final Context context, final MapScriptable mapScriptable) {
        final String sender = mMessage.getSender();
        // getUserSync blocks, so it runs on the IO scheduler and the result is observed on the
        // main thread, where the save is triggered.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    User user = UserCache.instance.getUserSync(sender);
                    if (user == null) {
                        // A missing user is reported as an error; the error handler below ignores
                        // it, so nothing is saved in that case.
                        subscriber.onError(new Throwable(""));
                        return;
                    }
                    subscriber.onNext(UserHelper.getUserDisplayName(user));
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        // 保存联系人姓名
                        if (!TextUtils.isEmpty(name)) {
                            // The fetched name is cached under the sender, with its entity type
                            // computed with the group flag false, so later saves find it without a
                            // lookup.
                            NameCache.instance.putName(sender, name, MessageEntity.getType(sender, false));
                        }
                        setUserInfoAndSave(context, mapScriptable, TextUtils.isEmpty(name) ? sender : name);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void setUserInfoAndSave(Context context, MapScriptable param, String name) {
        // The title is the given name, or the current message's sender when the name is empty.
        param.put("title", TextUtils.isEmpty(name) ? mMessage.getSender() : name);

        // Hands the finished payload, now carrying icon, source_id and title, to IMComponent for
        // saving.
        IMComponent.saveMessageToCollection(context, param);

    }
}
