/*
 * Renders one answer choice of a quiz question as a row holding a select button and a title, and
 * reports a tap on either the button or the row to a callback, passing the option the row was
 * built from. The row never changes its own look when tapped; the owner highlights or clears it
 * through select and clearSelect. Only the three-argument constructor inflates the layout and sets
 * the fields.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.JayTestQuestionOption;
import com.nd.sdp.star.view.userInterface.IJayTestOptionClickCallback;

public class JayTestOptionView extends LinearLayout {
    private Context mContext;
    private JayTestQuestionOption mOption     = null;
    private Button                mbtnSelect;
    private TextView              mtvOption;

    /**
     * Both the button and the whole row use this one listener, so both report the same option;
     * with no callback a tap does nothing.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mCallBack != null) {
                mCallBack.onClickOption(mOption);
            }
        }
    };
    private IJayTestOptionClickCallback mCallBack;

    public JayTestOptionView(Context context) {
        super(context);
    }

    public JayTestOptionView(Context context, JayTestQuestionOption option, IJayTestOptionClickCallback callback) {
        super(context);
        this.mContext = context;
        this.mCallBack = callback;
        this.mOption = option;
        initView(mOption);
        // Must run after initView, which looks up the button this attaches to.
        initEvent();
    }

    private void initView(JayTestQuestionOption option) {
        LayoutInflater.from(mContext).inflate(R.layout.jay_test_question_option, this, true);
        mbtnSelect = (Button) findViewById(R.id.btn_el_select);
        mtvOption = (TextView) findViewById(R.id.tv_option_title);
        if (option != null) {
            mtvOption.setText(option.getOptionName());
        }
    }

    private void initEvent() {
        mbtnSelect.setOnClickListener(onClickListener);
        this.setOnClickListener(onClickListener);
    }

    public void select() {
        mbtnSelect.setBackgroundResource(R.drawable.jay_test_option_selected);
    }

    public void clearSelect() {
        mbtnSelect.setBackgroundResource(R.drawable.jay_test_option_normal);
    }

    /**
     * Returns -1 when the row was built without an option; the question view compares this value
     * with the tapped option's value to decide which row to highlight.
     */
    public int getOptionValue() {
        return (mOption != null) ? mOption.getOptionValue() : -1;
    }
}
