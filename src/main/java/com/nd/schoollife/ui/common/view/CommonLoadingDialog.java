/*
 * AlertDialog whose whole content is a single ProgressBar, styled with the forum loading theme
 * unless another theme is given.
 */
package com.nd.schoollife.ui.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.nd.schoollife.R;

/**
 * 通用的加载中对话框: 只有一个转圈进度条.
 */
public class CommonLoadingDialog extends AlertDialog {

    public CommonLoadingDialog(Context context) {
        this(context, R.style.forum_sty_common_loading_dialog);
    }

    public CommonLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set in onCreate, so it is in place when the dialog is first shown.
        setContentView(new ProgressBar(getContext()));
    }
}
