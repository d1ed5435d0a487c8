/*
 * Shows a shake message as text with a shake icon, in the send view with the icon on the left for
 * the user's own messages, or in the receive view with the icon on the right for others. setData
 * chooses the view from isFromSelf and gives it a touch listener that only toggles its pressed
 * state. Long clicks are attached to the whole item view.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatListItemView_Shake extends ChatListItemViewBase {

    TextView tv_send;// 聊天内容发送
    TextView tv_receive;// 聊天内容接收

    public ChatListItemView_Shake(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {

        // Inflates the shared text item layout with the IM module theme and binds both text views
        // before the base initView runs.
        LayoutInflater inflater = StyleUtils.getThemeInflater(context, R.style.IMModuleTheme);
        inflater.inflate(R.layout.chat_list_item_text, this, true);
        tv_send = (TextView) findViewById(R.id.tv_chatcontent_send);
        tv_receive = (TextView) findViewById(R.id.tv_chatcontent_receive);
        tv_send.setHighlightColor(getResources().getColor(R.color.chat_chat_activity_link_text_send_highlight));
        tv_receive.setHighlightColor(getResources().getColor(R.color.chat_chat_activity_link_text_receive_highlight));
        super.initView(context);
    }

    @Override
    public void setData(ISDPMessage message) {
        // A null message changes nothing; otherwise only the view for the message's side is
        // filled.
        if (null != message) {
            super.setData(message);

            String text = MessageUtils.getDisplayContentByType(getContext(), message);
            if (message.isFromSelf()) {
                tv_send.setText(text);
                tv_send.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_icon_shake_me, 0, 0, 0);
                // A raw 5 pixels between icon and text; the value is not scaled for density.
                tv_send.setCompoundDrawablePadding(5);
                tv_send.setOnTouchListener(textViewOnToucher);
            } else {
                tv_receive.setText(text);
                tv_receive.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_icon_shake_other, 0);
                tv_receive.setCompoundDrawablePadding(5);
                tv_receive.setOnTouchListener(textViewOnToucher);
            }

        }
    }

    /**
     * Sets the pressed state so the text background highlights while touched. Returning false
     * leaves the event to the view's own and other handlers.
     */
    private View.OnTouchListener textViewOnToucher = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 聊天文字背景显示高亮
                    v.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:// 聊天文字背景显示非高亮
                    v.setPressed(false);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    public void setLongClickListener(View.OnLongClickListener listener) {
        // The listener goes on the item itself, not on either text view.
        setOnLongClickListener(listener);  //默认直接设置在item上
    }
}
