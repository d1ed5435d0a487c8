/*
 * Bottom-anchored select dialog with a title and up to three button rows, whose setup and callback
 * mapping depend on a type fixed in the constructor. The constructor loads the layout, finds the
 * views and applies type defaults, then wires the clicks. Every tap reports to the optional
 * SelectBtnCallBack with the dialog type and then cancels the dialog. Setters change the title and
 * button text, background style and visibility after construction.
 */
package com.nd.sdp.star.view.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;

public class CommonSelectDialog extends Dialog {
    /**
     * Type values passed to the constructor and echoed back in every callback. Picture mode
     * pre-fills the two buttons and swaps their callbacks; three-button mode also looks up the
     * third row.
     */
    public static final int TYPE_SELECT_PICTURE = 0x100;
    public static final int TYPE_SELECT_RADIO = 0x101;
    public static final int TYPE_THREE_BUTTON = 0x102;

    /**
     * Replaced by the constructor argument before initView reads it.
     */
    private int mType = TYPE_SELECT_PICTURE;
    private RelativeLayout mRlDlgTitle;
    private RelativeLayout mRlBtnItem1;
    private RelativeLayout mRlBtnItem2;
    private RelativeLayout mRlBtnItem3;
    private TextView mTvTitle;
    private TextView mTvBtnItem1Text;
    private TextView mTvBtnItem2Text;
    private TextView mTvBtnItem3Text;

    private SelectBtnCallBack mSelectBtnCallBack;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            // In picture mode the first row, labelled with R.string.select_from_album, reports
            // onButton2, and the second row, labelled with R.string.now_shooting, reports
            // onButton1. Other types map row 1 to onButton1 and row 2 to onButton2.
            if (vId == R.id.rlBtnItem1) {
                if (mSelectBtnCallBack != null) {
                    if (TYPE_SELECT_PICTURE == mType) {
                        mSelectBtnCallBack.onButton2(mType);
                    }else {
                        mSelectBtnCallBack.onButton1(mType);
                    }
                }
                cancel();
            }else if (vId == R.id.rlBtnItem2) {
                if (mSelectBtnCallBack != null) {
                    if (TYPE_SELECT_PICTURE == mType) {
                        mSelectBtnCallBack.onButton1(mType);
                    }else {
                        mSelectBtnCallBack.onButton2(mType);
                    }
                }
                cancel();
            }
            // The ids are distinct, so at most one branch runs per tap.
            if (vId == R.id.rlBtnItem3) {
                if (mSelectBtnCallBack != null) {
                    mSelectBtnCallBack.onButton3(mType);
                }
                cancel();
            }
        }
    };

    /**
     * Order matters: the layout must be set before initView looks views up, and initView must fill
     * the row fields before initEvent attaches listeners.
     */
    public CommonSelectDialog(Context context, int theme, int type){
        super(context, theme);
        setContentView(R.layout.common_select_dialog);
        mType = type;
        initView();
        initEvent();
    }

    public interface SelectBtnCallBack {
        void onButton1(int type);
        void onButton2(int type);
        void onButton3(int type);
    }

    public void setSelectBtnCallBack(SelectBtnCallBack selectBtnCallBack) {
        mSelectBtnCallBack = selectBtnCallBack;
    }

    /**
     * Accepts either a String or an Integer string resource id. An empty String or the Integer -1
     * leaves the current title unchanged, and any other type is ignored. For example, both
     * setTitleText(-1) and setTitleText("") keep the layout's title.
     */
    public void setTitleText(Object text) {
        if (text instanceof String) {
            String str = (String) text;
            if (!TextUtils.isEmpty(str)) {
                mTvTitle.setText(str);
            }
        } else if (text instanceof Integer) {
            int strId = (int) text;
            if (-1 != strId) {
                mTvTitle.setText(strId);
            }
        }
    }

    /**
     * Follows the same rules as setTitleText: empty text and -1 change nothing.
     */
    public void setBtn1Text(Object text) {
        if (text instanceof String) {
            String str = (String) text;
            if (!TextUtils.isEmpty(str)) {
                mTvBtnItem1Text.setText(str);
            }
        } else if (text instanceof Integer) {
            int strId = (int) text;
            if (-1 != strId) {
                mTvBtnItem1Text.setText(strId);
            }
        }
    }

    /**
     * Unlike setBtn1Text, this applies any String, even an empty one, and any Integer directly, so
     * an Integer must be a valid string resource id.
     */
    public void setBtn2Text(Object text) {
        if (text instanceof String) {
            mTvBtnItem2Text.setText((String) text);
        } else if (text instanceof Integer) {
            mTvBtnItem2Text.setText((int) text);
        }
    }

    /**
     * Call only on a TYPE_THREE_BUTTON dialog, the only type for which initView looks up the third
     * row's views.
     */
    public void setBtn3Text(Object text) {
        if (text instanceof String) {
            mTvBtnItem3Text.setText((String) text);
        } else if (text instanceof Integer) {
            mTvBtnItem3Text.setText((int) text);
        }
    }

    /**
     * Each white and pink variant sets both the row's background drawable and its label colour.
     */
    public void setBtn1WhiteBackground() {
        mRlBtnItem1.setBackgroundResource(R.drawable.common_select_dlg_btn_white);
        mTvBtnItem1Text.setTextColor(getContext().getResources().getColor(R.color.common_select_dlg_btn_text_white));
    }

    public void setBtn1PinkBackground() {
        mRlBtnItem1.setBackgroundResource(R.drawable.common_select_dlg_btn_pink);
        mTvBtnItem1Text.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    public void setBtn2WhiteBackground() {
        mRlBtnItem2.setBackgroundResource(R.drawable.common_select_dlg_btn_white);
        mTvBtnItem2Text.setTextColor(getContext().getResources().getColor(R.color.common_select_dlg_btn_text_white));
    }

    public void setBtn2PinkBackground() {
        mRlBtnItem2.setBackgroundResource(R.drawable.common_select_dlg_btn_pink);
        mTvBtnItem2Text.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    public void setBtn3WhiteBackground() {
        mRlBtnItem3.setBackgroundResource(R.drawable.common_select_dlg_btn_white);
        mTvBtnItem3Text.setTextColor(getContext().getResources().getColor(R.color.common_select_dlg_btn_text_white));
    }

    public void setBtn3PinkBackground() {
        mRlBtnItem3.setBackgroundResource(R.drawable.common_select_dlg_btn_pink);
        mTvBtnItem3Text.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden rows give up their space and the dialog shrinks.
     */
    public void isShowTitle(boolean isShow) {
        if (isShow) {
            mRlDlgTitle.setVisibility(View.VISIBLE);
        }else {
            mRlDlgTitle.setVisibility(View.GONE);
        }
    }

    public void isShowBtnItem1(boolean isShow) {
        if (isShow) {
            mRlBtnItem1.setVisibility(View.VISIBLE);
        }else {
            mRlBtnItem1.setVisibility(View.GONE);
        }
    }

    public void isShowBtnItem2(boolean isShow) {
        if (isShow) {
            mRlBtnItem2.setVisibility(View.VISIBLE);
        }else {
            mRlBtnItem2.setVisibility(View.GONE);
        }
    }

    public void isShowBtnItem3(boolean isShow) {
        if (isShow) {
            mRlBtnItem3.setVisibility(View.VISIBLE);
        }else {
            mRlBtnItem3.setVisibility(View.GONE);
        }
    }

    private void initView() {

        Window mWindow = this.getWindow();
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.BOTTOM);

        mRlDlgTitle = (RelativeLayout) findViewById(R.id.rlDlgTitle);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);

        mRlBtnItem1 = (RelativeLayout) findViewById(R.id.rlBtnItem1);
        mTvBtnItem1Text = (TextView) findViewById(R.id.tvBtnItem1Text);

        mRlBtnItem2 = (RelativeLayout) findViewById(R.id.rlBtnItem2);
        mTvBtnItem2Text = (TextView) findViewById(R.id.tvBtnItem2Text);

        // Picture mode centres the two rows and fills their default labels, radio mode keeps the
        // layout as it is, and three-button mode is the only case that looks up the third row. Any
        // other type value behaves like radio mode.
        switch (mType) {
            case TYPE_SELECT_PICTURE:
                mRlBtnItem1.setGravity(Gravity.CENTER);
                mTvBtnItem1Text.setText(R.string.select_from_album);
                mRlBtnItem2.setGravity(Gravity.CENTER);
                mTvBtnItem2Text.setText(R.string.now_shooting);
                break;
            case TYPE_SELECT_RADIO:
                break;
            case TYPE_THREE_BUTTON:
                mRlBtnItem3 = (RelativeLayout) findViewById(R.id.rlBtnItem3);
                mTvBtnItem3Text = (TextView) findViewById(R.id.tvBtnItem3Text);
                break;
        }
    }

    public void setTitleTypeface(Typeface typeface, boolean isBlod) {
    }

    public void setBtnTypeface(Typeface typeface, boolean isBlod) {
    }

    private void initEvent() {
        mRlBtnItem1.setOnClickListener(mOnClickListener);
        mRlBtnItem2.setOnClickListener(mOnClickListener);
        // Null unless the type is TYPE_THREE_BUTTON, because only that case in initView looks up
        // the third row.
        if (mRlBtnItem3 != null) {
            mRlBtnItem3.setOnClickListener(mOnClickListener);
        }
    }
}
