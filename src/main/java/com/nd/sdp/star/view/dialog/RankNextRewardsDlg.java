/*
 * Title-less dialog for next-level rewards that closes on a touch outside it; after onCreate has
 * inflated its layout, replacePrivilege writes HTML-formatted privilege text into it.
 */
package com.nd.sdp.star.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.nd.sdp.star.R;

/**
 * 下一等级奖励(特权)说明对话框
 */
public class RankNextRewardsDlg extends Dialog {

    public RankNextRewardsDlg(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects feature requests once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rank_next_rewards_dlg);
    }

    /**
     * 显示特权说明(可含html标记); 为空时不显示内容
     */
    public void replacePrivilege(String privilege) {
        // The lookup only finds the view after onCreate has set the layout, so call this after
        // show.
        TextView tv = (TextView) findViewById(R.id.tv_next_rewards_privilege);
        // Html.fromHtml turns markup such as bold tags into styled text; a null privilege clears
        // the view.
        tv.setText(privilege == null ? "" : Html.fromHtml(privilege));
    }
}
