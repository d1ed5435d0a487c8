/*
 * Dialog for picking the month and day of a birthday with a wheel date picker. The year is fixed
 * at 2012 internally, which is a leap year, so February 29 can be chosen. The constructor sets the
 * content, sizes the window to full width, presets January 1 and wires the buttons. Confirm reads
 * the picker, reports a 1-based month and the day to the callback if one is set, then cancels the
 * dialog; Cancel only cancels it.
 */
package com.nd.sdp.star.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.nd.sdp.star.R;

import java.util.Calendar;

public class MeSetBirthdayDialog extends Dialog {
    private WheelDatePicker mWdpDate;
    private SetBirtydayCallBack mSetBirtydayCallBack;

    public MeSetBirthdayDialog(Activity activity, int theme) {
        super(activity, theme);
        // Must come before initView and initEvent, which look up views in this layout.
        setContentView(R.layout.me_set_birthday_dialog);
        initView();
        initData();
        initEvent();
    }
    public void setSetBirtydayCallBack(SetBirtydayCallBack setBirtydayCallBack) {
        mSetBirtydayCallBack = setBirtydayCallBack;
    }
    private void initView() {
        Window mWindow = getWindow();
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.CENTER_VERTICAL);
        mWdpDate = (WheelDatePicker) findViewById(R.id.wdpDate);
    }

    private void initData() {
        setData(1,1);
    }

    private void initEvent() {
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(mOnClickListener);
        Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(mOnClickListener);
    }

    /**
     * Takes a 1-based month and converts it to Calendar's 0-based month. Low values are clamped,
     * so month 0 becomes January and day 0 becomes 1. High values are not clamped and roll over
     * under Calendar's default lenient mode: month 13 gives January 2013, and day 32 in January
     * gives February 1.
     */
    public void setData(int month,int day) {
        Calendar calendar = Calendar.getInstance();
        month = month - 1;
        if(month < 0) month = 0;
        if(day < 1) day = 1;
        calendar.set(2012,month,day);
        mWdpDate.setDate(calendar);
        calendar.clear();
    }
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCancel: {
                    MeSetBirthdayDialog.this.cancel();
                    break;
                }
                case R.id.btnConfirm: {
                    Calendar calendar = mWdpDate.getDate();
                    if(mSetBirtydayCallBack!=null) {
                        // Adds 1 to turn Calendar's 0-based month back into the 1-based month the
                        // callback contract expects, so a February pick reports 2.
                        mSetBirtydayCallBack.onSelectDate(calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));
                    }
                    MeSetBirthdayDialog.this.cancel();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };
    public interface SetBirtydayCallBack {
        void onSelectDate(int month,int day); //选择的月份，月份从1开始计算，如1-12;
    }
}
