/*
 * Enforces and displays a length limit on an EditText. The constructor registers the watcher on
 * the EditText and installs mLimitTextFilter, which rejects any edit whose result exceeds three
 * bytes per allowed character. On each change, afterTextChanged rebuilds the count tip in the
 * optional tip TextView, colours the count red once it passes the limit and records that in
 * mbIsOverInput, then forwards the event to the optional EditTextChangeCallback.
 * setCanInputContinue switches the byte filter off or back on, and setBeyondIsNormalLength chooses
 * how an over-limit count is written.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.NDConstants;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.view.userInterface.EditTextChangeCallback;

import java.nio.charset.Charset;

/**
 * 纯文本 长字段 输入格式控制(现在这种限制check方式是根据中文进行校验的，其实控制没有精确到按字节来计算的地步)
 *
 */
public class CommonInputLimitTextWatcher implements TextWatcher {
    /**
     * The allowed character count; the tip compares counts against it directly, while the filter
     * compares bytes against three times this value.
     */
    private int mMaxCharacterLength = 0;
    private boolean mCanInputContinue = true;
    private boolean mIsNormalLength = true;
    private boolean mbIsOverInput = false;
    private TextView mTextView;
    private EditText mEditText;
    private Context mContext;
    // 点击编辑对应的字体显示颜色为蓝色，表示输入可用，超出则会变成红色
    private int mNormalColor;
    private EditTextChangeCallback mEditTextChangeCallback;

    public CommonInputLimitTextWatcher(Context oContext, int mMaxCharacterLength, EditText boundTextView) {
        this.mContext = oContext;
        this.mMaxCharacterLength = mMaxCharacterLength;
        this.mEditText = boundTextView;
        mEditText.addTextChangedListener(this);
        mNormalColor = mContext.getResources().getColor(R.color.common_light_blue);
        // mLimitTextFilter is already non-null here because field initializers run before the
        // constructor body, whatever their position in the class.
        setCanInputContinue(false);
    }

    public void setTextChangeCallback(EditTextChangeCallback oEditTextChangeCallback) {
        mEditTextChangeCallback = oEditTextChangeCallback;
    }

    /**
     * 设置长度限制显示的tip文本组件
     *
     * @param oTextView
     */
    public void setLengthTipTextView(TextView oTextView) {
        this.mTextView = oTextView;
    }

    /**
     * 是否能继续输入
     *
     * @param bCanInputContinue
     */
    public void setCanInputContinue(boolean bCanInputContinue) {
        this.mCanInputContinue = bCanInputContinue;
        if (mCanInputContinue) {
            // setFilters replaces the whole array, so this also removes any other filters set on
            // the EditText elsewhere, such as a maximum length from the layout.
            mEditText.setFilters(new InputFilter[]{});
        } else {
            mEditText.setFilters(new InputFilter[]{mLimitTextFilter});
        }
    }

    /**
     * 超出了最大字节限制是否展示正常的长度
     *
     * @param bNormalLength
     */
    public void setBeyondIsNormalLength(boolean bNormalLength) {
        this.mIsNormalLength = bNormalLength;
    }

    /**
     * Drops the whole insertion rather than truncating it. The check puts source in place of the
     * characters being replaced, and a rejected replacement keeps those characters.
     */
    private InputFilter mLimitTextFilter = new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            CharSequence returnResult = source;

            // An empty source means a deletion or clear, and such an edit is always let through.
            if (TextUtils.isEmpty(returnResult)) {
                returnResult = "";
            } else {
                // Rebuilds the text as it would read after the edit; for example, with dest abc,
                // replacing range 1 to 2 with XY gives aXYc.
                String checkText = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                byte[] bytes = checkText.getBytes(Charset.defaultCharset());

                // Android's default charset is UTF-8, where a Chinese character takes 3 bytes and
                // an ASCII letter 1. With a limit of 10, ten Chinese characters (30 bytes) pass
                // and an eleventh is refused, while up to 30 ASCII letters pass.
                if (bytes.length > mMaxCharacterLength * 3) {
                    // Returning the replaced range leaves dest exactly as it was, so the edit is
                    // refused.
                    returnResult = dest.subSequence(dstart, dend);
                }
            }

            return returnResult;
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mEditTextChangeCallback != null) {
            mEditTextChangeCallback.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mEditTextChangeCallback != null) {
            mEditTextChangeCallback.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String checkText = s.toString();
        int iLength = StarAppUtils.getInputCharacterCount(checkText);

        // mbIsOverInput is updated only inside this block, so getIsOverInput stays false as long
        // as no tip view has been set.
        if (mTextView != null) {
            String strWordsLength = getWordsLengthString(StarAppUtils.getInputCharacterCount(checkText));

            // Only the part before the separator, which is the current count, gets coloured and
            // resized; the limit after it keeps the TextView's own style.
            int index2 = strWordsLength.indexOf(NDConstants.SPRIT);
            SpannableStringBuilder style = new SpannableStringBuilder(strWordsLength);

            // 数字部分始终显示:
            if (iLength > mMaxCharacterLength) {
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, index2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mbIsOverInput = true;
            } else {
                style.setSpan(new ForegroundColorSpan(mNormalColor), 0, index2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mbIsOverInput = false;
            }

            style.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_14sp)), 0, index2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTextView.setText(style);
        }

        // Forwarded after the tip and mbIsOverInput are updated, so the callback already sees the
        // new over-limit state.
        if (mEditTextChangeCallback != null) {
            mEditTextChangeCallback.afterTextChanged(s);
        }
    }

    public boolean getIsOverInput() {
        return mbIsOverInput;
    }

    /**
     * 获取长度显示信息
     *
     * @param iInputCharacterLen
     * @return
     */
    private String getWordsLengthString(int iInputCharacterLen) {
        String strWordsLength = "";

        if (iInputCharacterLen <= mMaxCharacterLength) {
            strWordsLength = String.format(mContext.getString(R.string.common_input_length_text),
                    iInputCharacterLen, mMaxCharacterLength);

        } else {
            // Within the limit, or when mIsNormalLength is true, the tip shows the count and the
            // limit. Otherwise it shows the excess prefixed with a minus sign: a count of 150 with
            // a limit of 140 becomes - followed by the formatted 10 and 140.
            if (mIsNormalLength) {
                strWordsLength = String.format(mContext.getString(R.string.common_input_length_text),
                        iInputCharacterLen, mMaxCharacterLength);
            } else {
                int iWordsDifference = iInputCharacterLen - mMaxCharacterLength;

                String strTemp = "-";
                strTemp += String.format(mContext.getString(R.string.common_input_length_text),
                        iWordsDifference, mMaxCharacterLength);

                strWordsLength = strTemp;
            }
        }

        return strWordsLength;
    }
}
