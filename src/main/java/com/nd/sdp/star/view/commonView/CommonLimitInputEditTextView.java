/*
 * Compound view: an emoji-capable edit field plus a text view showing how much of a length limit
 * has been used. Callers must call setData or setDataLimit once before typing begins. Each one
 * creates a CommonInputLimitTextWatcher tied to both child views and the caller's callback, then
 * loads the initial text. The two differ only in whether typing may continue past the limit.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.userInterface.EditTextChangeCallback;
import com.nd.sdp.star.view.widget.CommonInputLimitTextWatcher;
import com.nd.sdp.star.view.widget.EmojiEditText;

public class CommonLimitInputEditTextView extends RelativeLayout {

    private Context mContext;
    private EmojiEditText mEtInput;
    private CommonInputLimitTextWatcher mTextWatcher;
    private TextView mTvLimit;

    public CommonLimitInputEditTextView(Context context) {
        super(context);
        init(context);
    }

    public CommonLimitInputEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonLimitInputEditTextView(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout into this RelativeLayout (attachToRoot true) and caches both children;
     * the layout must contain et_input as an EmojiEditText and tv_limit as a TextView.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(
                R.layout.common_limit_input_edit_text_view, this, true);
        mEtInput = (EmojiEditText) findViewById(R.id.et_input);
        mTvLimit = (TextView) findViewById(R.id.tv_limit);
    }

    public void setHint(String strHint) {
        mEtInput.setHint(strHint);
    }

    /*
     * 无输入上限的Edittext，超出上限仍可继续输入
     * @param iLimitLength
     * @param strContent
     * @param callback
     */
    public void setData(int iLimitLength, String strContent, EditTextChangeCallback callback) {
        // Each call makes a new watcher and attaches it in addition to any earlier one; the field
        // keeps only the newest.
        mTextWatcher = new CommonInputLimitTextWatcher(
                mContext, iLimitLength, mEtInput);
        mTextWatcher.setTextChangeCallback(callback);
        mTextWatcher.setCanInputContinue(true);
        mTextWatcher.setLengthTipTextView(mTvLimit);
        mTextWatcher.setBeyondIsNormalLength(false);

        mEtInput.addTextChangedListener(mTextWatcher);

        // The watcher is attached before setText, so the initial content already updates the limit
        // tip and the callback.
        mEtInput.setText(strContent);
        // Puts the cursor after the initial text.
        mEtInput.setSelection(mEtInput.getText().length());
    }

    /**
     * 有文字输入上限，到达上限不能再输入
     *
     * @param iLimitLength
     * @param strContent
     * @param callback
     */
    public void setDataLimit(int iLimitLength, String strContent, EditTextChangeCallback callback) {
        mTextWatcher = new CommonInputLimitTextWatcher(
                mContext, iLimitLength, mEtInput);
        mTextWatcher.setTextChangeCallback(callback);
        // The only difference from setData: false stops input once the limit is reached.
        mTextWatcher.setCanInputContinue(false);
        mTextWatcher.setLengthTipTextView(mTvLimit);
        mTextWatcher.setBeyondIsNormalLength(false);

        mEtInput.addTextChangedListener(mTextWatcher);

        mEtInput.setText(strContent);
        mEtInput.setSelection(mEtInput.getText().length());
    }

    public Editable getText() {
        return mEtInput.getText();
    }

    /**
     * Throws NullPointerException if neither setData nor setDataLimit has run, because
     * mTextWatcher is still null.
     */
    public boolean getIsOverInput() {
        return mTextWatcher.getIsOverInput();
    }
}
