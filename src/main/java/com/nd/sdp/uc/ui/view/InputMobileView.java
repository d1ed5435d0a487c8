/*
 * Phone-number entry built from an inflated layout holding an EditText and a clear button. Input
 * is filtered so spaces never enter and the text stops at PHONE_LENTH characters. Callers read and
 * set the number, attach text watchers and show or hide the clear button themselves. The listener
 * passed to setNextSubmitListener is only stored.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nd.sdp.uc.R;

/**
 * 手机号码输入
 */
public class InputMobileView extends LinearLayout {

    /**
     * Maximum number of characters the field accepts.
     */
    public static final int	PHONE_LENTH = 11;

    public interface IInputMobileViewListener{
        public void doExistAccountLogin();
        public void doNextSubmitAction(String mobile);
    }

    private Context mContext = null;
    private EditText mEtMobile;
    private ImageButton mBtnClear;

    private IInputMobileViewListener mInputMobileViewListener;

    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clearing the field also notifies any watchers added through setTextWatcher.
            if (v.getId() == R.id.btn_clear_mobile) {
                mEtMobile.setText("");
            }
        }
    };

    public InputMobileView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public InputMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void setNextSubmitListener(IInputMobileViewListener listener){
        this.mInputMobileViewListener = listener;
    }

    /**
     * Runs from both constructors. Every other method dereferences the views found here, and the
     * inflated layout must contain et_mobile and btn_clear_mobile.
     */
    public void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.uc_component_view_input_mobile, this, true);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mBtnClear = (ImageButton) findViewById(R.id.btn_clear_mobile);
        mBtnClear.setOnClickListener(listener);

        InputFilter startSpaceFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Filters run in array order, each seeing the previous one's result, so spaces are
                // removed before the length limit counts. Pasting "138 0013 8000" becomes
                // "13800138000", exactly 11 characters, and is kept whole. A typed space returns
                // "" and inserts nothing.
                String sourseTemp = source.toString().replace(" ", "");
                return  sourseTemp;
            }
        };

        //【内容过滤】1.去掉所有空格 2.内容长度＜＝11
        mEtMobile.setFilters(
                new InputFilter[] {
                        startSpaceFilter,
                        new InputFilter.LengthFilter(PHONE_LENTH)
                }
        );
    }

    /**
     * 设置账号输入框提示
     */
    public void setAccountHint(boolean isMainLandNumber){

    }

    public String getMobilePhone(){
        return mEtMobile.getText().toString();
    }

    public void setMobilePhone(String strMobile) {
        // A null or empty value is ignored and leaves the current text unchanged.
        if(TextUtils.isEmpty(strMobile) || null == mEtMobile) {
            return;
        }
        mEtMobile.setFocusable(true);
        mEtMobile.requestFocus();
        mEtMobile.setText(strMobile);
        mEtMobile.setSelection(strMobile.length());
    }

    public void setTextWatcher(TextWatcher textWatcher){
        mEtMobile.addTextChangedListener(textWatcher);
    }

    public void setHint(int resId){
        // Zero or negative ids are ignored, since 0 is never a valid resource id.
        if (resId > 0){
            mEtMobile.setHint(resId);
        }
    }

    /**
     * 显示清除按钮
     */
    public void showClearButton(){
        mBtnClear.setVisibility(VISIBLE);
    }

    /**
     * 隐藏清除按钮
     */
    public void hideClearButton(){
        // INVISIBLE keeps the button's space, so the surrounding layout does not shift.
        mBtnClear.setVisibility(INVISIBLE);
    }
}
