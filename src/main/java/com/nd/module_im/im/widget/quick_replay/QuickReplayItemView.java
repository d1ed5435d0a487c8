/*
 * A list row for one quick-reply entry. It inflates its layout under the IM module theme and shows
 * a text, a check box and a sort icon. Which of these are visible depends on one of three states.
 * Callers set the text and state together through setData, can change the state alone with
 * setState, and tick the check box with setItemIsChecked.
 */
package com.nd.module_im.im.widget.quick_replay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.sdp.android.common.res.StyleUtils;

public class QuickReplayItemView extends RelativeLayout {

    private CheckBox cb_quick_reply;
    private TextView tv_quick_reply;
    private ImageView iv_sort_icon;

    public QuickReplayItemView(Context context) {
        super(context);
        initView(context);
    }

    public QuickReplayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuickReplayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true makes this RelativeLayout the parent of the layout's
        // children, so the findViewById calls below search this view's own subtree.
        StyleUtils.getThemeInflater(context, R.style.IMModuleTheme).inflate(R.layout.chat_quick_reply_item_view, this, true);
        cb_quick_reply = (CheckBox)findViewById(R.id.cb_quick_reply);
        tv_quick_reply = (TextView)findViewById(R.id.tv_quick_reply);
        iv_sort_icon = (ImageView)findViewById(R.id.iv_sort_icon);
    }

    /**
     * 设置数据
     * @param itemStr
     */
    public void setData(String itemStr, ITEM_STATE item_state) {
        // A null text returns early, so neither the text nor the state changes and the earlier
        // contents stay on screen.
        if(itemStr != null) {
            tv_quick_reply.setText(itemStr);
            setState(item_state);
        }
    }

    /**
     * 根据状态设置UI
     * @param item_state
     */
    public void setState(ITEM_STATE item_state) {
        // Edit shows only the check box, normal shows only the sort icon, and pop hides both; a
        // null state matches no branch and leaves visibility as it was.
        if(item_state == ITEM_STATE.EDIT_STATE) {
            cb_quick_reply.setVisibility(View.VISIBLE);
            iv_sort_icon.setVisibility(View.GONE);
        }else if(item_state == ITEM_STATE.NORMAL_STATE) {
            cb_quick_reply.setVisibility(View.GONE);
            iv_sort_icon.setVisibility(View.VISIBLE);
        }else if(item_state == ITEM_STATE.POP_STATE) {
            cb_quick_reply.setVisibility(View.GONE);
            iv_sort_icon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置当前item 的isChecked
     * @param isChecked
     */
    public void setItemIsChecked(boolean isChecked) {
        cb_quick_reply.setChecked(isChecked);
    }

    public enum ITEM_STATE {
        EDIT_STATE,
        NORMAL_STATE,
        POP_STATE

    }
}
