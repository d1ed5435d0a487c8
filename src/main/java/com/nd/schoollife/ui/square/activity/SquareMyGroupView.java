package com.nd.schoollife.ui.square.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.fragment.forum.impl.MyForumListFragment;
import com.nd.schoollife.ui.square.view.UnderlinePageIndicator;

public class SquareMyGroupView extends Fragment  implements ViewPager.OnPageChangeListener ,View.OnClickListener{
    private View mRootView;
    private Context mContext;
    public static final int ALL = 0;
    public static final int MANAGER = 1;
    public static final int ITEM_SUM = 2;

    private ViewPager mMainViewPager;
    private UnderlinePageIndicator mIndicator;
    private MyGroupPagerAdapter mAdapter;

    private TextView mAllTextView;
    private TextView mManagerTextView;

    public static SquareMyGroupView newInstance() {
        SquareMyGroupView fragment = new SquareMyGroupView();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = inflater.inflate(com.nd.schoollife.R.layout.forum_activity_square_mygroup, null, false);

        mMainViewPager = (ViewPager) mRootView.findViewById(com.nd.schoollife.R.id.vp_square_mygroup);
        mIndicator = (UnderlinePageIndicator) mRootView.findViewById(com.nd.schoollife.R.id.indicator_square_mygroup);
        mRootView.findViewById(com.nd.schoollife.R.id.rl_square_group_my_send).setOnClickListener(this);
        mRootView.findViewById(com.nd.schoollife.R.id.rl_square_group_my_join).setOnClickListener(this);
        mRootView.findViewById(com.nd.schoollife.R.id.rl_square_group_subscribe).setVisibility(View.GONE);

        mAdapter = new MyGroupPagerAdapter(getChildFragmentManager());

        mMainViewPager.setAdapter(mAdapter);

        mIndicator.setFades(false);
        Resources res = mContext.getResources();
        mIndicator.setSelectedColor(res.getColor(com.nd.schoollife.R.color.forum_cor_square_header_text_press));
        mIndicator.setViewPager(mMainViewPager);
        mIndicator.setOnPageChangeListener(this);


        mAllTextView = (TextView) mRootView.findViewById(com.nd.schoollife.R.id.tv_square_group_my_send);
        mAllTextView.setText(res.getString(com.nd.schoollife.R.string.forum_square_mygroup_tag_all));
        mManagerTextView = (TextView) mRootView.findViewById(com.nd.schoollife.R.id.tv_square_group_my_join);
        mManagerTextView.setText(res.getString(com.nd.schoollife.R.string.forum_square_mygroup_tag_manager));

        return mRootView;
    }

    private void updateTagView(int tag) {
        Resources resources = mContext.getResources();
        switch (tag) {
            case ALL:
                mAllTextView.setTextColor(resources.getColor(com.nd.schoollife.R.color.forum_cor_square_header_text_press));
                mManagerTextView.setTextColor(resources.getColor(com.nd.schoollife.R.color.forum_cor_square_tag_text_normal));
                break;
            case MANAGER:
                mAllTextView.setTextColor(resources.getColor(com.nd.schoollife.R.color.forum_cor_square_tag_text_normal));
                mManagerTextView.setTextColor(resources.getColor(com.nd.schoollife.R.color.forum_cor_square_header_text_press));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int tabIndex) {
        updateTagView(tabIndex);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id== com.nd.schoollife.R.id.rl_square_group_my_send) {
            mMainViewPager.setCurrentItem(ALL);

        }else if(id== com.nd.schoollife.R.id.rl_square_group_my_join) {
            mMainViewPager.setCurrentItem(MANAGER);
        }
    }



    static class MyGroupPagerAdapter extends FragmentPagerAdapter{
        private BaseForumListFragment myJoinedFragment;
        private BaseForumListFragment myPublishedFragment;
        public MyGroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment item = null;
            switch (i){
                case ALL:
                    if(null==myPublishedFragment){
                        myPublishedFragment = MyForumListFragment.newInstance(1);
                    }
                    item = myPublishedFragment;
                    break;
                case MANAGER:
                    if(null==myJoinedFragment) {
                        myJoinedFragment = MyForumListFragment.newInstance(2);
                    }
                    item = myJoinedFragment;
                    break;

            }
            return item;
        }

        @Override
        public int getCount() {
            return ITEM_SUM;
        }
    }
}
