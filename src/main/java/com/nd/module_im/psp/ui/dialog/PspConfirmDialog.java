/*
 * Wraps an AlertDialog whose content is swapped for a custom layout with a title, a message and
 * two clickable text views. The constructor creates and shows the dialog at once and then looks up
 * those views, so callers set the text and the listeners after construction, while the dialog is
 * already on screen.
 */
package com.nd.module_im.psp.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nd.module_im.R;

public class PspConfirmDialog {

    private AlertDialog ad;

    public PspConfirmDialog(Context context) {
        ad = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window content is replaced, so the custom layout and the
        // view lookups below only exist once it is visible.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.psp_dialog_psp_op);
        mTitle = (TextView) window.findViewById(R.id.tv_title);
        mValue = (TextView) window.findViewById(R.id.tv_value);
        clickableLeft = (TextView) window.findViewById(R.id.tv_clickable_left);
        clickabRight = (TextView) window.findViewById(R.id.tv_clickable_right);
    }

    public boolean isShow(){
        return ad!=null&&ad.isShowing();
    }

    private TextView mTitle;
    private TextView mValue;

    private TextView clickableLeft;

    private TextView clickabRight;

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    public void setValue(String velue) {
        mValue.setText(velue);
    }

    public void setValue(int valueId) {
        mValue.setText(valueId);
    }

    /**
     * Gives both views the same listener, so the listener has to tell them apart by view id. A
     * later setPositiveButton or setNegativeButton call replaces the listener on its view.
     */
    public void setLisener(android.view.View.OnClickListener lisener) {
        clickableLeft.setOnClickListener(lisener);
        clickabRight.setOnClickListener(lisener);
    }

    /**
     * The right-hand view acts as the positive button and the left-hand view as the negative one.
     */
    public void setPositiveButton(String text, android.view.View.OnClickListener listener){
        clickabRight.setText(text);
        clickabRight.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, android.view.View.OnClickListener listener){
        clickableLeft.setText(text);
        clickableLeft.setOnClickListener(listener);
    }

    public void dismiss() {
        if(ad != null){
            ad.dismiss();
        }
    }

}
