/*
 * Shows a system tip line in the chat list: setData stores the message, passes it to the time
 * divider and sets the title to the display text MessageUtils builds for its type, while long
 * clicks and head long clicks are ignored.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatListItemView_Tip extends LinearLayout implements
        IChatListItem {

    public ChatListItemView_Tip(Context context) {
        super(context);
        initView(context);
    }

    ISDPMessage mMessage;
    private TextView tvTitle;
    private MessageTimeDivider mMessageTimeDivider;


    /**
     * Inflates the themed system layout and looks up the title and divider; the constructor calls
     * this, so both exist before setData runs.
     */
    public void initView(Context context) {
        StyleUtils.getThemeInflater(context,R.style.IMModuleTheme).inflate(R.layout.chat_list_item_system,
				this, true);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        mMessageTimeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);
    }

    @Override
    public void setData(ISDPMessage message) {
        mMessage = message;
        mMessageTimeDivider.setData(message);
        //显示内容
        String content = MessageUtils.getDisplayContentByType(getContext(), message);
        tvTitle.setText(content);
    }

    @Override
    public ISDPMessage getData() {
        return mMessage;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Left empty, so tips never receive the list's long-click handling.
     */
    @Override
    public void setLongClickListener(OnLongClickListener l) {
    }

    @Override
    public void setChatItemHeadLongClick(
            IChatItemHeadLongClick iChatItemHeadLongClick) {

    }

}
