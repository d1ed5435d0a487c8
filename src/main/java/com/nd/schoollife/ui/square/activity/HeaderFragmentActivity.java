package com.nd.schoollife.ui.square.activity;

import com.nd.schoollife.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;

/**
 * 功能：所有Activity 通用 headview  使用注意：
 * 继承该类。
 *
 */
public class HeaderFragmentActivity extends BaseSchoollifeActivity {
    protected Button mLeftBtn;
    protected Button mRightBtn;
    protected TextView mTitleTextView;

    private View.OnClickListener mLeftAndRightButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_common_head_back) {
                leftBtnHandle();
            } else if (v.getId() == R.id.btn_common_head_right) {
                rightBtnHandle();
            }
        }
    };

    protected void setActivityTitle(String title) {
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(title);
    }

    protected void setActivityTitle(int resid) {
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(resid);
    }

    protected void setRightBtnBackground(int resId) {
        mRightBtn.setBackgroundResource(resId);
        mRightBtn.setVisibility(View.VISIBLE);
    }
    protected void setLeftBtnBackground(int resId) {
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftBtn.setBackgroundResource(resId);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {

    }

    @Override
    protected void initEvent() {
        mLeftBtn.setOnClickListener(mLeftAndRightButtonClick);
        mRightBtn.setOnClickListener(mLeftAndRightButtonClick);
    }

    protected void leftBtnHandle() {
        finish();
    }

    protected void rightBtnHandle() {
    }

    @Override protected View initHeadView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.forum_common_head, null);
        mLeftBtn = (Button) root.findViewById(R.id.btn_common_head_back);
        mRightBtn = (Button) root.findViewById(R.id.btn_common_head_right);
        mTitleTextView = (TextView) root.findViewById(R.id.tv_common_head_title);

        return root;
    }
}
