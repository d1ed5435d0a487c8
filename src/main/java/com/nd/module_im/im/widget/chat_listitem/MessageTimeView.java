/*
 * Renders the header of a chat row. It shows a formatted timestamp when the message has a "time"
 * extra and a new-message marker when it has a "newMessageDivider" extra. The child views are
 * inflated once in initView. setData sets both visibilities on every call, so recycled rows never
 * keep stale state.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageTimeView extends LinearLayout {

    private TextView tvTime;
    private RelativeLayout rlNewMessageDivider;

    public MessageTimeView(Context context) {
        super(context);
        initView();
    }

    public MessageTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = StyleUtils.getThemeInflater(getContext(), R.style.IMModuleTheme);
        inflater.inflate(R.layout.chat_list_item_time, this, true);
        tvTime = (TextView) findViewById(R.id.tvTime);
        rlNewMessageDivider = (RelativeLayout) findViewById(R.id.rlNewMessageDivider);
    }

    public void setData(ISDPMessage pMessage){
        //显示时间
        if (MessageUtils.hasKey(pMessage, "time")){
            tvTime.setVisibility(VISIBLE);
            // getTime() is shifted right by 32 bits and multiplied by 1000 before formatting. For
            // example, a time of 5 << 32 becomes 5000.
            String strTime = TimeUtils.getVTLastTime((pMessage.getTime() >> 32) * 1000L, true);
            tvTime.setText(strTime);
        }else {
            tvTime.setVisibility(GONE);
        }

        //显示未读消息提醒
        if (MessageUtils.hasKey(pMessage, "newMessageDivider")){
            rlNewMessageDivider.setVisibility(VISIBLE);
        }else {
            rlNewMessageDivider.setVisibility(GONE);
        }
    }
}
