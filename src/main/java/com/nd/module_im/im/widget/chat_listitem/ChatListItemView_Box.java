/*
 * Renders a box message by loading its raw text into a BoxView set up with this item as image URL
 * source, image-click handler and link handler. Emoticons in the text are decoded at 14dp. Link
 * taps are URL-decoded and sent by scheme to an app page, a web view or an app event. Unlike the
 * other rows it does not extend the shared base, so it binds only the time label and the time
 * divider itself.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ConfigBuilder;
import com.nd.android.sdp.im.boxparser.library.ExtraDecoder;
import com.nd.android.sdp.im.boxparser.library.ImageUrlGetter;
import com.nd.android.sdp.im.boxparser.library.OnImageClick;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.im.activity.WebViewActivity;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 盒子消息
 */
public class ChatListItemView_Box extends LinearLayout implements ImageUrlGetter, OnImageClick, OnSpanClick, IChatListItem {

    IBoxMessage     mMessage;
    BoxView         mBoxView;
    private MessageTimeView messageTimeView;
    private MessageTimeDivider mMessageTimeDivider;

    public ChatListItemView_Box(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context){
        StyleUtils.getThemeInflater(context, R.style.IMModuleTheme).inflate(R.layout.chat_list_item_box, this, true);
        mBoxView = (BoxView) findViewById(R.id.chat_list_box);
        messageTimeView = (MessageTimeView) findViewById(R.id.messageTimeView);
        mMessageTimeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);
    }

    /**
     * Assumes the message is an IBoxMessage. A new Config is built on every call, so each bind
     * registers this view as the callback target.
     */
    @Override
    public void setData(ISDPMessage message) {
        mMessage = (IBoxMessage) message;
        Config config = new ConfigBuilder()
                .setImageUrlGetter(this)
                .setOnImageClick(this)
                .setOnSpanClick(this).createConfig();
        config.setExtraDecoder(new ExtraDecoder() {
            @Override
            public CharSequence decode(CharSequence pCharSequence) {
                int size = (int) Utils.dp2px(getContext(),14);
                return EmotionManager.getInstance().decode(pCharSequence, size, size);
            }
        });
        messageTimeView.setData(message);
        // A parse failure is logged with the raw message, and the time divider below is still set.
        try {
            mBoxView.loadBoxData(message.getRawMessage(), config);
        } catch(Exception e){
            e.printStackTrace();
            Logger.w(ChatListItemView_Box.class,message.getRawMessage());
        }
        mMessageTimeDivider.setData(message);
    }

    @Override
    public ISDPMessage getData() {
        return mMessage;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {

    }

    //适配缩略图
    @Override
    public String getImageUrl(String pUrl, int pMaxWidth) {
        return IMStringUtils.getFullImageUrl(pUrl, IMConst.DEFAULT_THUMB_SIZE);
    }

    @Override
    public void onClick(int index, ArrayList<String> pStrings) {

    }

    @Override
    public void onClick(String href) {
        try {
            href = decodeHrefData(href);
            if (href.startsWith("cmp://")) {
                AppFactory.instance().goPage(getContext(), href);
            } else if (href.startsWith("http://") || href.startsWith("https://")) {
                WebViewActivity.open(getContext(), href, null);
            } else if (href.startsWith("event://")) {
                href = href.substring("event://".length());
                int pos = href.indexOf("?");
                String eventName = href;
                MapScriptable<String, String> eventParam= null;
                if (pos > -1) {
                    String paramStr = href.substring(pos + 1);
                    eventName = href.substring(0, pos);
                    eventParam = IMStringUtils.getParam(paramStr);
                }
                AppFactory.instance().triggerEvent(getContext(), eventName, eventParam);
            }else{
                Log.e("chatLog", "unknown href data:" + href);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the undecoded text if UTF-8 is reported as unsupported.
     */
    private String decodeHrefData(String data) {
        String result = data;
        try {
            result = URLDecoder.decode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * URLs recognised as user entries get the square face placeholder; all others get the general
     * picture placeholder.
     */
    @Override
    public int getDefaultImg(String pUrl) {
        return IMStringUtils.isUserDentry(pUrl)?R.drawable.chat_default_face_square:R.drawable.default_pic;
    }
}
