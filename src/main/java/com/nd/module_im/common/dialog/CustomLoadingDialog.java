/*
 * Shows a modal loading popup with a spinning icon and a message as soon as it is constructed. It
 * also exposes the underlying Dialog's show, cancel, dismiss and cancelable controls. The
 * animation and message are set on the inflated views before the dialog is shown. The layout is
 * attached only after show, with wrap-content size.
 */
package com.nd.module_im.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;

public class CustomLoadingDialog {
    private Dialog dlg;

    private TextView mTvDialogContent;

    private ImageView mIvLoadingIcon;

    public CustomLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; only the inner LinearLayout found below becomes the dialog
        // content.
        View v = inflater.inflate(R.layout.chat_loading_progress_dialog, null);
        LinearLayout layout = (LinearLayout) v
                .findViewById(R.id.ll_loading_dialog);
        mIvLoadingIcon = (ImageView) v.findViewById(R.id.iv_loading);
        mTvDialogContent = (TextView) v
                .findViewById(R.id.tv_loading_dialog_content);

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.chat_loading_dialog);
        // The animation starts on the inflated view before that view is attached to the dialog.
        mIvLoadingIcon.startAnimation(hyperspaceJumpAnimation);
        mTvDialogContent.setText(msg);

        // Created with the MyDialog style and shown immediately, so the first display needs no
        // show() call. The show method below re-displays the dialog after a dismiss.
        dlg = new Dialog(context, R.style.MyDialog);
        dlg.show();
        // 设置布局
        dlg.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setText(String msg) {
        mTvDialogContent.setText(msg);
    }

    public void show() {
        dlg.show();
    }

    /**
     * Unlike dismiss, cancel also fires any cancel listener set on the dialog before closing it.
     */
    public void cancel() {
        dlg.cancel();
    }

    public void dismiss() {
        dlg.dismiss();
    }

    /**
     * With false, the back key no longer closes the popup, so code must call dismiss or cancel.
     */
    public void setCancelable(boolean flag) {
        dlg.setCancelable(flag);
    }

    public void setOnDismissListener(
            DialogInterface.OnDismissListener onDismissListener) {
        dlg.setOnDismissListener(onDismissListener);
    }
}
