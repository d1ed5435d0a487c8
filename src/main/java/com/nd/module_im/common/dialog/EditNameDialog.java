/*
 * Name-editing dialog that checks its own input and closes itself. Cancel clears mEditedName and
 * dismisses. OK trims the text and then either shows a toast for an empty result or stores the
 * text in mEditedName and dismisses. Empty names are rejected unless setInputEmpty(true) was
 * called, and the toast text can be swapped through setStringResInEmptyHint. The views exist only
 * after onCreate, so the title, default-text and length setters must follow show.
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
import android.widget.Toast;

import com.nd.module_im.R;

public class EditNameDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView mTvDialogOk;

    private TextView mTvDialogCancle;

    private TextView mTvDialogTitle;

    private EditText mEtName;

    /**
     * Holds the accepted trimmed name after OK and null after cancel. It keeps its previous value
     * while an empty name is being rejected.
     */
    public String mEditedName;
    
    /**
     * When false, which is the default, a blank name keeps the dialog open.
     */
    private boolean mbEmpty = false;
    /**
     * Zero means no custom message, and the built-in empty-name string is used instead.
     */
    private int mStringResInEmptyHint = 0;
    
    public EditNameDialog(Context c) {
        super(c);
        context = c;
    }

    public EditNameDialog(Context c, int theme) {
        super(c, theme);
        context = c;
    }

    public void setStringResInEmptyHint(int stringResInEmptyHint) {
        mStringResInEmptyHint = stringResInEmptyHint;
    }
    
    public void setInputEmpty(boolean bEmpty) {
        mbEmpty = bEmpty;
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
        mTvDialogTitle.setText(titleName);
        if(TextUtils.isEmpty(edit)) {
        	mEtName.setHint(editHint);
        }else {
        	mEtName.setText(edit);
        	mEtName.setSelection(mEtName.getText().length());
        	// The hint is set in both branches, so it reappears if the user clears the prefilled
        	// text.
        	mEtName.setHint(editHint);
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
        if (v.getId() == R.id.tv_dialog_cancle) {
            mEditedName = null;
            dismiss();
        } else if (v.getId() == R.id.tv_dialog_ok) {
            String newName = mEtName.getText().toString().trim();
            // Example: input "   " trims to "". With mbEmpty false, a toast appears and the dialog
            // stays open. With setInputEmpty(true), mEditedName becomes "" and the dialog closes.
            if(!mbEmpty && TextUtils.isEmpty(newName))
            {
                if(0 == mStringResInEmptyHint)
                {
                    Toast.makeText(context, context.getString(R.string.chat_friend_group_name_is_null), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, context.getString(mStringResInEmptyHint), Toast.LENGTH_SHORT).show();
                }
            }else {
                mEditedName = newName;
                dismiss();
            }
        }
    }
}
