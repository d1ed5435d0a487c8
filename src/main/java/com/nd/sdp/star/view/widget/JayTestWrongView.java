/*
 * Shows the screen that follows a wrong quiz answer. It has two buttons that send the user
 * elsewhere through the callback: one calls onGotoMeActivity and the other calls onGotoJayBar.
 * Only the two-argument constructor inflates the layout and wires the buttons, and with no
 * callback a tap does nothing.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.userInterface.IJayTestOperateCallBack;

public class JayTestWrongView extends RelativeLayout {
    private IJayTestOperateCallBack mCallBack;
    private Button  mbtnLeave;
    private Button  mbtnDiscuss;
    public JayTestWrongView(Context context) {
        super(context);
    }

    public JayTestWrongView(Context context, IJayTestOperateCallBack callBack) {
        super(context);
        this.mCallBack = callBack;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.jay_test_wrong_view, this, true);
        mbtnLeave = (Button) findViewById(R.id.btn_leave_silence);
        mbtnLeave.setOnClickListener(mClickListener);
        mbtnDiscuss = (Button) findViewById(R.id.btn_to_discuss);
        mbtnDiscuss.setOnClickListener(mClickListener);
    }

    /**
     * One listener serves both buttons and dispatches on the clicked view's id; any other id falls
     * through without action.
     */
    View.OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_leave_silence: {
                    if(mCallBack!=null) {
                        mCallBack.onGotoMeActivity();
                    }
                    break;
                }
                case R.id.btn_to_discuss: {
                    if(mCallBack!=null) {
                        mCallBack.onGotoJayBar();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };
}
