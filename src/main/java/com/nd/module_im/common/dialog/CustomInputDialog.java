/*
 * Name-entry dialog with a title, one text field and OK and cancel buttons. It reports clicks to
 * an OnButtonListener instead of closing itself. Views are looked up in onCreate, which Dialog
 * runs when first shown, so initTitleAndValue, setDefaultName and setMaxLength must be called
 * after show or they hit null fields. On OK the trimmed text is stored in mEditedName before the
 * listener runs, and on cancel it is set to null.
 */
package com.nd.module_im.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.module_im.R;

public class CustomInputDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView mTvDialogOk;

    private TextView mTvDialogCancle;

    private TextView mTvDialogTitle;

    private EditText mEtName;

    /**
     * Read by the listener callbacks: it holds the trimmed input after OK and null after cancel.
     * An empty input is passed through as an empty string, not rejected.
     */
    public String mEditedName;
    
    private OnButtonListener mButtonListener;
    
    /**
     * Both callbacks receive the dialog itself, so the listener can read mEditedName and decide
     * whether to dismiss the dialog.
     */
    public interface OnButtonListener {
        public void onPostiveButton(CustomInputDialog dialog);

        public void onNegativeButton(CustomInputDialog dialog);
    }

    public CustomInputDialog(Context c) {
        super(c);
        context = c;
    }

    public CustomInputDialog(Context c, int theme) {
        super(c, theme);
        context = c;
    }

    public void setButtonListener(OnButtonListener buttonLisener) {
        mButtonListener = buttonLisener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_add_name_dialog);
        initComponent();
        initComponentValue();
        initEvent();
    }

    private void initComponent() {
        mEtName = (EditText) findViewById(R.id.et_friend_group_name);
        mTvDialogOk = (TextView) findViewById(R.id.tv_dialog_ok);
        mTvDialogCancle = (TextView) findViewById(R.id.tv_dialog_cancle);
        mTvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
    }

    /**
     * 为弹框设置标题/默认值
     */
    public void initTitleAndValue(String titleName, String editHint, String edit) {
        // With an empty or null edit value only the hint is shown. Otherwise the text is filled in
        // and the cursor is placed after it; for example, "abc" puts the cursor at position 3.
        mTvDialogTitle.setText(titleName);
        if(TextUtils.isEmpty(edit)) {
        	mEtName.setHint(editHint);
        }else {
        	mEtName.setText(edit);
        	mEtName.setSelection(mEtName.getText().length());
        }
    }
    
    /**
     * 设置默认值
     */
    public void setDefaultName(String sDefault) {
        mEtName.setText(sDefault);
    }
    
    /**
     * 设置输入长度
     */
    public void setMaxLength(int length) {
        // Replaces any filters already on the field, so this length cap becomes the only filter.
        mEtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
    
    private void initComponentValue() {
    }

    private void initEvent() {
        mTvDialogOk.setOnClickListener(this);
        mTvDialogCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	// Without a listener the buttons do nothing at all, and the dialog stays open because this
    	// class never dismisses itself.
    	if(mButtonListener != null)
    	{
	        if (v.getId() == R.id.tv_dialog_cancle) {
	            mEditedName = null;
	            mButtonListener.onNegativeButton(this);
	        } else if (v.getId() == R.id.tv_dialog_ok) {
	        	mEditedName = mEtName.getText().toString().trim();
	            mButtonListener.onPostiveButton(this);
	        }
    	}
    }
}
