/*
 * Confirmation dialog with a message and two buttons, with its layout built in onCreate. With no
 * Action set, both buttons just dismiss it. Once setAction is called, OK runs action(), while
 * Cancel or a back-press cancel runs cancel(), leaving it to the Action to close the dialog. The
 * setters look up views in that layout, so they need onCreate to have run, for example after
 * show().
 */
package com.nd.sdp.star.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nd.sdp.star.R;

public class TipDlg extends Dialog {

    /**
     * Null means both buttons only dismiss the dialog.
     */
    private Action mAction = null;
    public TipDlg(Context context, int ResID) {
        super(context, ResID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tip_dialog);

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mAction != null) {
                    mAction.action();
                } else {
                    dismiss();
                }
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //cancel并关闭dialog,统一由handler处理
                if( mAction!= null) {
                    mAction.cancel();
                } else {
                    dismiss();
                }
            }
        });

        // A back-press or outside-touch cancel also goes to Action.cancel. The dialog's own cancel
        // handling still closes it, unlike the Cancel button path.
        super.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(mAction != null) {
                    mAction.cancel();
                }
            }
        });
    }

    /**
     * 设置内容
     * */
    public void setContent(String content , int color) {
        // findViewById finds nothing before onCreate has set tip_dialog, so calling this earlier
        // throws NullPointerException.
        TextView tvContent = (TextView)findViewById(R.id.tv_content);
        tvContent.setText(content);
        tvContent.setTextColor(color);
    }

    public void setCancelText(String str) {
        ((TextView)findViewById(R.id.tv_cancel)).setText(str);
    }

    public void setAction(Action action) {
        mAction = action;
    }
    public interface Action{
        public void action();
        public void cancel();
    }

    public void setActionText(String str) {
        ((TextView)findViewById(R.id.tv_ok)).setText(str);
    }
    /**
     * Sets both labels in one call: cancel text first, then the OK text.
     */
    public void setButtonText(String cancelStr,String actionStr){
        ((TextView)findViewById(R.id.tv_cancel)).setText(cancelStr);
        ((TextView)findViewById(R.id.tv_ok)).setText(actionStr);
    }
}
