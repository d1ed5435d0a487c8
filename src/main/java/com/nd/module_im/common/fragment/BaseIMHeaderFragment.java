/*
 * Base class for fragments that share a header bar. Subclasses call initComponent to bind the
 * back, title, delete-history and detail views from their layout, then initEvent so that the back
 * button finishes the host activity. initComponentValue is an empty hook. Both title setters write
 * to mTvTitle, so initComponent must run first.
 */
package com.nd.module_im.common.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;

public class BaseIMHeaderFragment extends BaseIMFragment {
    protected ImageView mIvHeaderBack;
    protected TextView mTvTitle;
    protected ImageView mIvHeaderDeleteHistory;
    protected ImageView mIvHeaderDetail;

    protected void initComponent() {
        mIvHeaderBack = (ImageView)findViewById(R.id.common_iv_header_back);
        mTvTitle = (TextView)findViewById(R.id.common_tv_header_title);
        mIvHeaderDeleteHistory = (ImageView)findViewById(R.id.chat_header_delete_history);
        mIvHeaderDetail = (ImageView)findViewById(R.id.chat_header_detail);
    }

    protected void initEvent() {
        // Only the back button gets a listener here; the delete-history and detail icons are left
        // to subclasses.
        mIvHeaderBack.setOnClickListener(onClickBack);
    }

    protected void initComponentValue() {
        //子类实现
    }



    private View.OnClickListener onClickBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    protected void setActivityTitle(int titleRes) {
        mTvTitle.setText(titleRes);
    }

    protected void setActivityTitle(String title) {
        this.mTvTitle.setText(title);
    }
}
