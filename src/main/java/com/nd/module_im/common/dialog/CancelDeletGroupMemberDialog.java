/*
 * Builds and shows an alert dialog with a custom layout of a title, a message and two clickable
 * text buttons. Callers then fill in the texts and attach click handlers. Nothing in the class
 * closes the dialog on a click, so handlers must call dismiss themselves. The dialog is already
 * visible when the constructor returns, so each setter changes what the user sees.
 */
package com.nd.module_im.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nd.module_im.R;

public class CancelDeletGroupMemberDialog {
    private AlertDialog ad;
    private TextView mTitle;
    private TextView mValue;
    private TextView clickableLeft;
    private TextView clickabRight;
    
    
    final String TAG = "AddFriendDialog";
    
    public CancelDeletGroupMemberDialog(Context context) {
        ad = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because an AlertDialog builds its own content when
        // first shown. Setting the window content afterwards replaces it, and the findViewById
        // calls below can only find the custom views after that.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.chat_cancel_delete_group_member_dialog);
        mTitle = (TextView) window.findViewById(R.id.tv_title);
        mValue = (TextView) window.findViewById(R.id.tv_value);

        clickableLeft = (TextView) window.findViewById(R.id.tv_clickable_left);
        clickabRight = (TextView) window.findViewById(R.id.tv_clickable_right);
    }
    
    public void setTitle(String title) {
        mTitle.setText(title);
    }
    
    public void setTitle(int resId) {
        mTitle.setText(resId);
    }
    
    public void setValue(String velue) {
        mValue.setText(velue);
    }
    
    public void setValue(int resId) {
        mValue.setText(resId);
    }
    
    /**
     * Puts one listener on both buttons, so the listener has to tell them apart by view id. A
     * later setPositiveButton or setNegativeButton call replaces it on that button only.
     */
    public void setLisener(View.OnClickListener lisener) {
        clickableLeft.setOnClickListener(lisener);
        clickabRight.setOnClickListener(lisener);
    }
    
    /**
     * The right-hand view serves as the positive button and the left-hand one as the negative
     * button.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        clickabRight.setText(text);
        clickabRight.setOnClickListener(listener);
    }
    
    public void setNegativeButton(String text, View.OnClickListener listener) {
        clickableLeft.setText(text);
        clickableLeft.setOnClickListener(listener);
    }
    
    public void dismiss() {
        ad.dismiss();
    }

}
