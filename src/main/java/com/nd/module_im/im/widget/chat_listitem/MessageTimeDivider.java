/*
 * Shows a time divider row above a chat message when the message carries a "timeDivider" extra,
 * using that extra's value as the text. Each constructor inflates the themed layout into this
 * view, so setData can be called again and again on a recycled row.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageTimeDivider extends LinearLayout {
    private TextView tvTimeDivider;

    public MessageTimeDivider(Context context) {
        super(context);
        initView();
    }

    public MessageTimeDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageTimeDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = StyleUtils.getThemeInflater(getContext(), R.style.IMModuleTheme);
        inflater.inflate(R.layout.chat_list_item_time_divider, this, true);
        tvTimeDivider = (TextView) findViewById(R.id.tvTimeDivider);
    }

    public void setData(ISDPMessage pMessage) {
        // The view is hidden first, so a recycled row reused for a message without the key does
        // not keep the previous divider.
        this.setVisibility(GONE);
        //显示时间分隔
        if (MessageUtils.hasKey(pMessage, "timeDivider")) {
            this.setVisibility(VISIBLE);
            tvTimeDivider.setText(MessageUtils.getExtraValue(pMessage, "timeDivider"));
        }
    }
}
