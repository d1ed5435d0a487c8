/*
 * Title-less dialog for the rank rules description that closes on a touch outside it; its layout
 * is inflated in onCreate, so the caller fills in its views only after show.
 */
package com.nd.sdp.star.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.nd.sdp.star.R;

/**
 * 排行榜规则说明对话框; 内容由调用方在show之后填入
 */
public class FansRankDescDlg extends Dialog {

    public FansRankDescDlg(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fans_rank_desc_dlg);
    }
}
