/*
 * A two-button confirm dialog with content text. OK, cancel and system cancellation route to an
 * Action if one is set. With an Action set, the buttons do not dismiss the dialog, so the Action
 * must close it; with no Action, both buttons just dismiss. The setters look their views up in the
 * layout that onCreate sets, so call them after show() or create().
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

public class CommonConfirmDlg extends Dialog {
    private Action mAction = null;
    
    public static interface Action{
        public void action();
        public void cancel();
    }
    
    public CommonConfirmDlg(Context context, int ResID) {
        super(context, ResID);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_confirm_dlg);
        
        final View ok = this.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an Action set, the dialog stays open here; action() decides whether to
                // dismiss.
                if(mAction != null)
                    mAction.action();
                else
                    CommonConfirmDlg.this.dismiss();
            }
        });
        
        final View cancel = this.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAction != null)
                    mAction.cancel();
                else
                    CommonConfirmDlg.this.dismiss();
            }
        });

        // The back key or other cancellation also calls cancel() on the Action, so the Action sees
        // the same callback as the cancel button. A later setOnCancelListener call replaces this
        // listener.
        super.setOnCancelListener (new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(mAction!=null){
					mAction.cancel();
				}
			}
		});
    }

    public void setContent(String content, int color) {
        final TextView tvContent = ((TextView) this.findViewById(R.id.tv_content));
        tvContent.setText(content);
        // A color of -1 leaves the layout's text color unchanged, so opaque white, which also
        // equals -1, cannot be set this way.
        if (color != -1)
            tvContent.setTextColor(color);
    }

    public void setCancelText(String text) {
        final TextView tvCancel = ((TextView) this.findViewById(R.id.tv_cancel));
        tvCancel.setText(text);
    }
    
    public void setAction(Action action){
        mAction = action;
    }
    
    public void setActionText(String text){
        final TextView tvOk = (TextView) this.findViewById(R.id.tv_ok);
        tvOk.setText(text);
    }
    
    public void setButtonText(String cancel, String action){
        ((TextView) this.findViewById(R.id.tv_cancel)).setText(cancel);
        ((TextView) this.findViewById(R.id.tv_ok)).setText(action);
    }


}
