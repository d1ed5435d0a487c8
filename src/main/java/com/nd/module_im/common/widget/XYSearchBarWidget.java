/*
 * Search bar made of an inflated layout holding a search field, a clear button and a cancel area,
 * which switches between a view state and an edit state. Touching the field enters edit state: the
 * cancel area slides in from the right and the field becomes focusable. The cancel button, stop or
 * performClickCancel return to view state by clearing the text, sliding the area out and hiding
 * the keyboard. A TextWatcher toggles the clear button and forwards each new text to
 * OnSearchListener, while OnStateListener hears the state switches.
 */
package com.nd.module_im.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_im.R;

public class XYSearchBarWidget extends RelativeLayout {


    /**
     * State codes accepted by setSearchBarState; any other value does nothing.
     */
    public static final int LAYOUT_STATE_VIEW = 0x0001;
    public static final int LAYOUT_STATE_EDIT = 0x0002;

    private OnSearchListener mOnSearchListener = null;
    private OnStateListener mOnStateListener = null;

    // UI的定义
    private LinearLayout mSearchCancelLayout;             // 取消按钮的界面
    private Button mSearchCancelButton;                // 取消按钮
    private SearchBarEditText mSearchEditText;             // 搜索框
    private ImageButton clearinput;
    private InputMethodManager imm;//输入法管理器
    /**
     * Fallback slide distance in pixels for when the cancel area measures zero width.
     */
    private final int DEFAULTWIDTH = 90;

    /**
     * Shared by the cancel button and the clear button, told apart by view id. Clearing sets empty
     * text, which the TextWatcher reports as onSearchChange with an empty string and which also
     * hides the clear button.
     */
    private View.OnClickListener mSearchCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_clear_input) {
                mSearchEditText.setText("");
            } else {
                // View state is entered only while the cancel area shows, but onSearchCancel is
                // sent either way.
                if (null != mSearchCancelLayout
                        && mSearchCancelLayout.getVisibility() == View.VISIBLE) {
                    setSearchBarState(LAYOUT_STATE_VIEW);
                }
                if (null != mOnSearchListener) {
                    mOnSearchListener.onSearchCancel();
                }
            }
        }
    };

    /**
     * Returns false so the field still handles the touch itself after the state switch.
     */
    private OnTouchListener mSearchEditTextOnClickListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (null != mSearchCancelLayout && mSearchCancelLayout.getVisibility() != View.VISIBLE) {
                setSearchBarState(LAYOUT_STATE_EDIT);
            }
            return false;
        }
    };

    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        // Last text reported; it starts null, so the first change is always forwarded.
        private String mLastFilter;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String filter = s.toString();
            // Only text that differs from the last reported text is forwarded, so replacing "ab"
            // with "ab" sends nothing.
            if (filter == null || !filter.equals(mLastFilter)) {
                if (filter != null && filter.length() > 0) {
                    // The clear button shows only for non-empty text.
                    clearinput.setVisibility(VISIBLE);
                } else {
                    clearinput.setVisibility(GONE);
                }
                if (mOnSearchListener != null) {
                    mOnSearchListener.onSearchChange(filter);
                }
                mLastFilter = filter;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    public XYSearchBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // viewInit must run first, because logicInit attaches listeners to the views it finds.
        viewInit(context);
        logicInit();
        // The manager is looked up once and reused by the show and hide helpers below.
        imm = (InputMethodManager) mSearchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  //输入法管理器
        imm.showSoftInput(mSearchEditText, 0);
    }

    public XYSearchBarWidget(Context context) {
        super(context);
        viewInit(context);
        logicInit();
        imm = (InputMethodManager) mSearchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  //输入法管理器
        imm.showSoftInput(mSearchEditText, 0);
    }

    private void viewInit(Context context) {
        // Inflates into this view, so the findViewById calls below search the new children.
        inflate(context, R.layout.chat_chat_search_bar_layout, this);
        int padding = Utils.dip2px(getContext(), 8);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(getResources().getColor(R.color.chat_bg_searchbar));
        mSearchCancelLayout = (LinearLayout) this.findViewById(R.id.search_cancel_layout);
        mSearchCancelButton = (Button) this.findViewById(R.id.search_cancel_button);
        clearinput = (ImageButton) this.findViewById(R.id.btn_clear_input);
        mSearchEditText = (SearchBarEditText) this.findViewById(R.id.search_text);
    }

    private void logicInit() {
        if (mSearchCancelButton != null) {
            mSearchCancelButton.setOnClickListener(mSearchCancelClickListener);
        }
        if (clearinput != null) {
            clearinput.setOnClickListener(mSearchCancelClickListener);
        }
        if (mSearchEditText != null) {
            mSearchEditText.setOnTouchListener(mSearchEditTextOnClickListener);
            mSearchEditText.addTextChangedListener(mSearchTextWatcher);
        }

        // The field starts unfocusable; touches still reach the touch listener, which switches to
        // edit state and makes the field focusable.
        setTextEditable(false);
    }

    @SuppressWarnings("NewApi")
    public void setTextEditable(boolean isEditable) {
        // Focus is enabled before requestFocus, which does nothing on a view that cannot take
        // focus.
        if (isEditable) {
            mSearchEditText.setFocusableInTouchMode(true);
            mSearchEditText.setFocusable(true);
            mSearchEditText.requestFocus();
        } else {
            mSearchEditText.setFocusableInTouchMode(false);
            mSearchEditText.clearFocus();
            mSearchEditText.setFocusable(false);
        }
    }

    public void setSearchBarState(int state) {
        // height holds the cancel area's width, used as the horizontal slide distance.
        int height = mSearchCancelLayout.getWidth();
        // Zero width means the area has not been laid out. An unconstrained measure gives its
        // natural width, and DEFAULTWIDTH covers a zero result.
        if (height == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            mSearchCancelLayout.measure(w, h);
            height = mSearchCancelLayout.getMeasuredWidth();
            if (height == 0) {
                height = DEFAULTWIDTH;
            }
        }
        switch (state) {
        case LAYOUT_STATE_VIEW: {
            // Runs only while the area is not GONE. The area stays visible during the 200 ms
            // slide-out and becomes GONE in onAnimationEnd, where the keyboard is hidden if the
            // field is attached to a window.
            if (mSearchCancelLayout.getVisibility() != View.GONE) {
                // Reports onSearchChange with an empty string unless the watcher last saw empty
                // text.
                mSearchEditText.setText("");
                TranslateAnimation animation = getButtonTranslateAnimation(false, height);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation a) {
                    }

                    @Override
                    public void onAnimationEnd(Animation a) {
                        mSearchCancelLayout.setVisibility(View.GONE);
                        if (imm != null && mSearchEditText.getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation a) {
                    }
                });
                mSearchCancelLayout.startAnimation(animation);
                setTextEditable(false);
                // onCancel fires at once, before the slide-out finishes.
                if (mOnStateListener != null)
                    mOnStateListener.onCancel();
            }
            break;
        }
        case LAYOUT_STATE_EDIT: {
            // Visibility is set right after the 300 ms slide-in starts, so the area appears at the
            // right and moves left into place.
            if (mSearchCancelLayout.getVisibility() != View.VISIBLE) {
                mSearchCancelLayout.startAnimation(getButtonTranslateAnimation(true, height));
                setTextEditable(true);
                mSearchCancelLayout.setVisibility(View.VISIBLE);
                if (mOnStateListener != null) {
                    mOnStateListener.onEditClick();
                }
            }
            break;
        }
        default:
            break;
        }
    }

    public void hideInputStatus() {
        if (imm != null && mSearchEditText.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showInputStatus() {
        if (imm != null) {
            imm.showSoftInput(mSearchEditText, 0);
        }
    }

    @SuppressLint("NewApi")
    private TranslateAnimation getButtonTranslateAnimation(boolean anim, int height) {
        TranslateAnimation animation;
        if (anim) {
            animation = new TranslateAnimation(height, 0, 0, 0);
            animation.setDuration(300);
        } else {
            animation = new TranslateAnimation(0, height, 0, 0);
            animation.setDuration(200);
        }
        animation.setFillAfter(true);
        return animation;
    }

    @SuppressLint("NewApi")
    private TranslateAnimation getImageTranslateAnimation(boolean anim, int height) {
        TranslateAnimation animation;
        if (anim) {
            animation = new TranslateAnimation(0, -height, 0, 0);

        } else {
            animation = new TranslateAnimation(-height, 0, 0, 0);
        }

        animation.setDuration(300);
        animation.setFillAfter(true);

        return animation;
    }
    
    /**设置OnSearchListener监听器*/
    public void setOnSearchListener(OnSearchListener l) {
        mOnSearchListener = l;
    }
    
    /**设置状态监听器 */
    public void setOnStateListener(OnStateListener listener) {
        mOnStateListener = listener;
    }
    
    /**清除搜索文本内容*/
    public void clearEditText() {
        // Clearing goes through the TextWatcher; the cancel area is hidden directly, with no
        // animation and no OnStateListener call.
        if (mSearchEditText != null) {
            mSearchEditText.getText().clear();
        }
        if (mSearchCancelLayout.getVisibility() != View.GONE) {
            mSearchCancelLayout.setVisibility(View.GONE);
        }
    }
    /**重置搜索*/
    public void stop() {
        // The listener is detached while clearing, so onSearchChange is not fired. The watcher
        // still records the empty text, so the later setText("") in setSearchBarState reports
        // nothing.
        OnSearchListener onSearchListener = mOnSearchListener;
        setOnSearchListener(null);
        mSearchEditText.getText().clear();
        setOnSearchListener(onSearchListener);
        if (null != mSearchCancelLayout
                && mSearchCancelLayout.getVisibility() == View.VISIBLE) {
            setSearchBarState(LAYOUT_STATE_VIEW);
        }
        // Hides the keyboard even if the bar was already in view state.
        if (imm != null && mSearchEditText.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Sent at the end, whether or not the state changed; OnStateListener.onCancel, if it
        // fired, came first.
        if (null != mOnSearchListener) {
            mOnSearchListener.onSearchCancel();
        }
    }
    void onFocusChange(View v, boolean hasFocus) {
        final boolean isFocus = hasFocus;
        // new Handler() binds to the calling thread's Looper. After 500 ms the keyboard is shown
        // only if focus was gained; a loss of focus does nothing.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    showInputStatus();
                    
                }
            }
        }, 500);
    }
    
    /**设置前台显示的搜索文本*/
    public void setSearchText(final String text) {
        // Null or empty text is ignored. Otherwise the cancel area shows without animation or
        // onEditClick, the watcher reports the text, and the cursor moves to the end.
        if (!TextUtils.isEmpty(text)) {
            mSearchCancelLayout.setVisibility(View.VISIBLE);
            mSearchEditText.setText(text);
            mSearchEditText.setSelection(mSearchEditText.getEditableText().length());
            setTextEditable(true);
        }
    }
    /**获取输入的搜索文本*/
    public String getSearchText() {
        // Returns trimmed text, so "  ab " gives "ab"; it is empty when the field is absent.
        return (mSearchEditText == null ? "" : mSearchEditText.getText().toString().trim());
    }
    /**取消按钮界面是否在显示*/
    public boolean isCancelLayoutVisible() {
        return (mSearchCancelLayout.getVisibility() == View.VISIBLE);
    }
    /**模拟点击取消按钮*/
    public void performClickCancel() {
        if (null != mSearchCancelButton) {
            // Goes through the shared click listener, so it acts like a tap: view state if the
            // area is visible, then onSearchCancel.
            mSearchCancelButton.performClick();
        }
    }
    /**设置搜索框的提示文本*/
    public void setHint(String hint) {
        mSearchEditText.setHint(hint);
    }
    /** 设定搜索框键盘的搜索按钮*/
    public void setImeOptions(int imeOptions) {
        mSearchEditText.setImeOptions(imeOptions);
    }
    /**设定键盘搜索事件监听器*/
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mSearchEditText.setOnEditorActionListener(listener);
    }

    /** 设置输入法处理前的按键监听*/
    public void setOnKeyPreIme(SearchBarEditText.OnKeyPreIme onKeyPreIme){
        if (mSearchEditText != null){
            mSearchEditText.setOnKeyPreIme(onKeyPreIme);
        }
    }

    /**输入的时候过滤空格*/
    public void setNoInputSpace() {
        // Does nothing before the field has been found.
        if (mSearchEditText != null) {
            inputFilterSpace(mSearchEditText);
        }
    }
    /**取消和输入状态发生改变时候时候监听*/
    public interface OnStateListener {
        void onCancel();
        void onEditClick();
    }
    
    /** 搜索监听 */
    public interface OnSearchListener {
        /**
         * 搜索字段改变
         * @param filter
         */
        void onSearchChange(String filter);
        /**
         * 搜索取消
         */
        void onSearchCancel();
    }

    public static void inputFilterSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence charSequence, int start,
                    int end, Spanned spanned, int dstart, int dend) {
                // Input containing a space comes back with all spaces removed, so pasting "a b c"
                // inserts "abc"; returning null keeps other input unchanged.
                return (charSequence.length() >= 1 && charSequence.toString().contains(" ")) ? charSequence
                        .toString().replace(" ", "") : null;
            }
        };
        // setFilters replaces the whole filter array, dropping any filters set earlier on this
        // field.
        editText.setFilters(new InputFilter[] { filter });
    }
}
