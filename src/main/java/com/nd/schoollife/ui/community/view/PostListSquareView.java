/*
 * Fragment with two swipeable tabs of post lists, each one a SubscribeView: page 0 is MY_SEND and
 * page 1 is MY_JOIN. onCreateView inflates the same three-area header layout that ForumHotView
 * uses and hides the subscribe area. It binds a PostListPagerAdapter on the child fragment manager
 * to the pager and indicator, and highlights the my_send label as the starting tab. Header taps in
 * onClick move the pager, and page changes reported through the indicator recolour the labels in
 * updateTagView; both use fields that only onCreateView sets.
 */
package com.nd.schoollife.ui.community.view;

import android.app.Activity;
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

import com.nd.schoollife.R;
import com.nd.schoollife.ui.square.view.UnderlinePageIndicator;
import com.nd.schoollife.ui.square.view.widget.SubscribeView;

/**
 * 帖子列表视图
 */
public class PostListSquareView extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener{
    /**
     * Pages 0 and 1 only; getItem returns null for any other position.
     */
    public final static  int ITEM_SUM            = 2;                 //选项卡总和
    public  final static  int HOT                 = 3;                //主题
    public  final static  int MY_JOIN           = 1;                //我参与的

    /**
     * MY_SEND and MY_JOIN double as pager positions and header tab indexes.
     */
    private final static  int MY_SEND           = 0;                //我发表的

    private View                mRootView;                            //根视图
    private Context             mContext;                             //上下文
    private Activity            mActivity;                              //activity上下文
    private TextView            mMySendTextView;                      //我发表的TextView
    private TextView            mMyJoinTextView;                     //我参与的TextView
    private ViewPager           mMainViewPager;                     //主分页视图
    private PostListSquareView.PostListPagerAdapter mAdapter;       //适配器
    private UnderlinePageIndicator mIndicator;                      //选项卡指示器

    /**
     * 获取新实例
     * @return
     */
    public static PostListSquareView newInstance() {
        // No arguments are set, so the pager always opens on page 0.
        PostListSquareView postListSquareView = new PostListSquareView();
        return postListSquareView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext    = getActivity();
        mRootView = inflater.inflate(R.layout.forum_activity_square_mygroup, null );
        mMainViewPager = (ViewPager) mRootView.findViewById(R.id.vp_square_mygroup);
        mIndicator =(UnderlinePageIndicator) mRootView.findViewById(R.id.indicator_square_mygroup);
        mRootView.findViewById(R.id.rl_square_group_my_send).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_square_group_my_join).setOnClickListener(this);
        // Only the my_send and my_join areas stay visible and clickable.
        mRootView.findViewById(R.id.rl_square_group_subscribe).setVisibility(View.GONE);
        // The child fragment manager keeps the SubscribeView pages nested inside this fragment.
        mAdapter  = new PostListPagerAdapter(getChildFragmentManager());
        mMainViewPager.setAdapter(mAdapter);
        mIndicator.setFades(false);
        mIndicator.setSelectedColor(mContext.getResources().getColor(R.color.forum_cor_square_header_text_press));
        mIndicator.setOnPageChangeListener(this);
        mIndicator.setViewPager(mMainViewPager);
        mMySendTextView = (TextView)mRootView.findViewById(R.id.tv_square_group_my_send);
        // Only the my_send label gets a starting colour, matching the pager's default page 0. The
        // my_join label keeps its layout colour until updateTagView runs.
        mMySendTextView.setTextColor(mContext.getResources().getColor(R.color.forum_cor_square_header_text_press));
        mMyJoinTextView = (TextView)mRootView.findViewById(R.id.tv_square_group_my_join);
        return mRootView;
    }

    @Override
    public void onPageSelected(int position) {
        updateTagView(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 更新Tab 选项卡
     * @param type
     */
    private void updateTagView(int type) {
        Resources res = mContext.getResources();
        switch (type) {
            // Highlights the selected page's label and dims the other one; any other position
            // changes nothing.
            case MY_SEND:
                mMyJoinTextView.setTextColor(res.getColor(R.color.forum_cor_square_tag_text_normal));
                mMySendTextView.setTextColor(res.getColor(R.color.forum_cor_square_header_text_press));
                break;
            case MY_JOIN:
                mMyJoinTextView.setTextColor(res.getColor(R.color.forum_cor_square_header_text_press));
                mMySendTextView.setTextColor(res.getColor(R.color.forum_cor_square_tag_text_normal));
                break;
            default:
                break;
        }
    }

    /**
     * Static, so it holds no outer reference. Each SubscribeView is created at most once per
     * adapter and cached in a field.
     */
    static class PostListPagerAdapter extends FragmentPagerAdapter {
        private SubscribeView myJoinSubscribeView;
        private SubscribeView hotSubscribeView;

        public PostListPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            SubscribeView result = null;
            // Page 0 (MY_SEND) is a SubscribeView built with 3 and kept in hotSubscribeView. Page
            // 1 (MY_JOIN) is one built with 4. Repeated calls return the cached instance.
            if (position == PostListSquareView.MY_SEND) {
                if(hotSubscribeView == null){
                    hotSubscribeView = SubscribeView.newInstance(3);
                }
                result = hotSubscribeView;
            } else if (position==PostListSquareView.MY_JOIN) {
                if(myJoinSubscribeView == null){
                    myJoinSubscribeView = SubscribeView.newInstance(4);
                }
                result = myJoinSubscribeView;
            }
            return result;
        }

        @Override
        public int getCount() {
            return PostListSquareView.ITEM_SUM;
        }
    }

    /**
     * Each visible header area selects its own page; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.rl_square_group_my_send){
            mMainViewPager.setCurrentItem(PostListSquareView.MY_SEND);
        }else if(id == R.id.rl_square_group_my_join) {
            mMainViewPager.setCurrentItem(PostListSquareView.MY_JOIN);
        }
    }
}
