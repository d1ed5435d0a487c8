/*
 * Shows a plain text chat message in either the sent or the received bubble, with link spans
 * applied. setData installs a link movement method whose long press is routed to the listener
 * given to setLongClickListener. It then fills the text and makes the failed-send view resend the
 * message.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * 纯文本消息ListItem
 */
public class ChatListItemView_Text extends ChatListItemViewBase {

	private View.OnLongClickListener mLongClickListener;

    TextView tv_send;
	TextView tv_receive;

	public ChatListItemView_Text(Context context) {
		super(context);
        EmotionManager.getInstance().initData(context);
	}

	@Override
	protected void initView(Context context) {
		StyleUtils.getThemeInflater(context,R.style.IMModuleTheme).inflate(R.layout.chat_list_item_text,
				this, true);

		tv_send = (TextView) findViewById(R.id.tv_chatcontent_send);
		tv_receive = (TextView) findViewById(R.id.tv_chatcontent_receive);

		tv_send.setHighlightColor(getResources().getColor(R.color.chat_chat_activity_link_text_send_highlight));
		tv_receive.setHighlightColor(getResources().getColor(R.color.chat_chat_activity_link_text_receive_highlight));
		messageTimeView = (MessageTimeView) findViewById(R.id.messageTimeView);
		super.initView(context);
	}

	@Override
	public void setData(final ISDPMessage message) {
		if (message != null) {
			super.setData(message);
			// A new movement method per bind keeps links clickable while a long press on them goes
			// to mListener.
			LongClickableLinkMovementMethod movementmethod = new LongClickableLinkMovementMethod(mListener);

            tv_send.setMovementMethod(movementmethod);
            tv_receive.setMovementMethod(movementmethod);

            //设置文字
            setMessageText(message);
			setMessageStatus(message);

            mFailSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resending deletes the message from its conversation and sends the same
                    // object again; nothing happens when the conversation cannot be found.
                    IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
                    if(conversation != null) {
                        conversation.deleteMessage(message);
                        conversation.sendMessage(message);
                    }
                }
            });
		}
	}

    private TextView.OnTouchListener textViewOnToucher = new TextView.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    break;
            }
            // Returning false leaves the event to the movement method and click handling; this
            // listener only toggles the pressed state, clearing it on both UP and CANCEL so the
            // view does not stay highlighted.
            return false;
        }
    };

    protected void setMessageText(ISDPMessage message) {
		String text = "";
		if(message instanceof ITextMessage) {
			text = ((ITextMessage)message).getText();
		}
        else {
            text = MessageUtils.getDisplayContentByType(getContext(), message);
        }
		// Carriage returns become newlines, so "a\r\nb" shows as a, an empty line, then b.
		text = text.replace('\r', '\n');
        SpannableString textSpan = new SpannableString(text);
        // Own messages go to the send bubble with the send link color, others to the receive
        // bubble; both branches size the spans from the send view's text size.
        if (message.isFromSelf()) {
            int linkColor = getResources().getColor(R.color.chat_chat_activity_link_text_send);
            CommonUtils.appendSpan(getContext(), textSpan, (int) tv_send.getTextSize(), linkColor);
            tv_send.setText(textSpan);
            tv_send.setOnTouchListener(textViewOnToucher);
        } else {
            int linkColor = getResources().getColor(R.color.chat_chat_activity_link_text_receive);
            CommonUtils.appendSpan(getContext(), textSpan, (int) tv_send.getTextSize(), linkColor);
            tv_receive.setText(textSpan);
            tv_receive.setOnTouchListener(textViewOnToucher);
        }
	}

	@Override
	public void setLongClickListener(View.OnLongClickListener l) {
		setOnLongClickListener(l);
		mLongClickListener = l;
	}

	private android.view.View.OnLongClickListener mListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if(mLongClickListener != null) {
				// Tags the pressed view "onLongClick" before forwarding, and reports the whole
				// item rather than the text view to the listener. Returning true consumes the long
				// press even when no listener is set.
				v.setTag("onLongClick");
                mLongClickListener.onLongClick(ChatListItemView_Text.this);
			}

			return true;
		}
	};
}
