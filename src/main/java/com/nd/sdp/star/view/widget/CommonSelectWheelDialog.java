/*
 * A dialog that wraps a CommonSelectWheelPicker with a title and Cancel and Confirm buttons. The
 * constructor sets the layout, makes the window full width and centred, and wires both buttons to
 * one click listener. Confirm passes the picker's current position and text to the
 * OnSelectCallback, if one is set, and then cancels the dialog; Cancel only cancels it. Options
 * must be supplied through setOptions before Confirm is pressed, because the picker reads its
 * adapter at that point.
 */
package com.nd.sdp.star.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nd.sdp.star.R;

/**
 * 滚动选择对话框
 */

public class CommonSelectWheelDialog extends Dialog {

    private TextView mTvTitle;

    private CommonSelectWheelPicker mWdpSelectWheel;
    private Button mBtnCancel;
    private Button mBtnConfirm;

    private OnSelectCallback mOnSelectCallback;


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();

            if (id == R.id.btn_cancel) {
                cancel();
            } else if(id == R.id.btn_confirm){
                if(mOnSelectCallback != null){
                    mOnSelectCallback.onSelectData(mWdpSelectWheel.getCurItemPosition(), mWdpSelectWheel.getCurItemString());
                }
                // Both buttons close the dialog through cancel(), so any cancel listener set on
                // this dialog also runs after Confirm.
                cancel();
            }
        }
    };

    public CommonSelectWheelDialog(Activity activity, int idTheme) {
        super(activity, idTheme);
        // 加载页面布局。
        setContentView(R.layout.common_select_wheel_dialog);
        initView();
        initEvent();
    }


    // 初始化所有页面控件
    private void initView() {
        Window mWindow = this.getWindow();
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mWdpSelectWheel = (CommonSelectWheelPicker) findViewById(R.id.wdp_select_wheel);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    private void initEvent(){
        mBtnCancel.setOnClickListener(mOnClickListener);
        mBtnConfirm.setOnClickListener(mOnClickListener);
    }

    public void setTitleText(int strResId){
        mTvTitle.setText(strResId);
    }
    public void setTitleText(String strTitle){
        mTvTitle.setText(strTitle);
    }

    // 滚动选项内容
    public void setOptions(String[] strOptions, int curPosition){
        mWdpSelectWheel.setOptions(strOptions, curPosition);
    }

    /**
     * Selects the first option equal to strDefSelect, or index 0 when none matches or strDefSelect
     * is null; for example, options A, B, C with default B give 1. A null or empty array leaves
     * the picker's current options untouched.
     */
    public void setOptions(String[] strOptions, String strDefSelect){
        if (strOptions!=null && strOptions.length > 0) {
            int iCurItemValue = 0;
            for (int i = 0, iLen = strOptions.length; i < iLen; i++) {
                if (strOptions[i].equals(strDefSelect)) {
                    iCurItemValue = i;
                    break;
                }
            }

            mWdpSelectWheel.setOptions(strOptions, iCurItemValue);
        }
    }

    public void setOnSelectCallback(OnSelectCallback onSelectCallback){
        mOnSelectCallback = onSelectCallback;
    }

    public interface OnSelectCallback {
        void onSelectData(int position, String strSelectValue);
    }
}
