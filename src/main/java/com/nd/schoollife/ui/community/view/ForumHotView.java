/*
 * Fragment that shows two swipeable tabs of hot forum content: a hot-section list on page 0 and a
 * SubscribeView on page 1. newInstance stores the starting page in the fragment arguments.
 * onCreateView inflates a header layout with three tab areas and hides the middle one. It then
 * attaches a ForumHotPagerAdapter built on the child fragment manager and jumps to the stored
 * page. Header taps move the pager in onClick, and page changes reported through the indicator
 * recolour the two labels in updateTagView; all of these use views that only onCreateView sets.
 */
package com.nd.schoollife.ui.community.view;

import android.app.Activity;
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
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.fragment.forum.impl.HotForumListFragment;
import com.nd.schoollife.ui.square.view.UnderlinePageIndicator;
import com.nd.schoollife.ui.square.view.widget.SubscribeView;

/**
 * 论坛热门列表视图
 */
public class ForumHotView extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Argument key for the starting page index, read back in onCreateView.
     */
    public final static String PAGE             = "page";
    /**
     * Must match the pages getItem can build, because the pager only asks for positions below this
     * count.
     */
    public final static int    ITEM_SUM         = 2;                //选项卡总和
    public  final static int HOT_SECTION        = 0;                //热议小区
    public  final static int HOT_POST           = 1;                //热帖

    private View                mRootView;                          //根视图
    private Activity            mContext;                           //上下文
    private ViewPager           mMainViewPager;                     //主分页视图
    private UnderlinePageIndicator mIndicator;                      //选项卡指示器
    private TextView            mAllTextView;                       //热帖TextView
    private TextView            mHotTextView;                       //热议小区TextView
    private ForumHotPagerAdapter        mAdapter;                           //适配器

    /**
     * Keeps the starting page in the fragment arguments so that onCreateView reads it every time
     * it runs. For example, newInstance(1) opens on HOT_POST. Other values go straight to
     * setCurrentItem, which ViewPager clamps into 0..1.
     */
    public static ForumHotView newInstance(int currentPage){
        ForumHotView forumHotView = new ForumHotView();
        Bundle args = new Bundle();
        args.putInt(PAGE, currentPage);
        forumHotView.setArguments(args);
        return forumHotView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext    = getActivity();
        Bundle args = getArguments();
        int currentPage = 0;
        // Without arguments the pager stays on page 0, HOT_SECTION.
        if(args != null){
            currentPage = args.getInt(PAGE, currentPage);
        }

        mRootView = inflater.inflate(R.layout.forum_activity_square_mygroup, null );
        mMainViewPager = (ViewPager) mRootView.findViewById(R.id.vp_square_mygroup);
        mIndicator =(UnderlinePageIndicator) mRootView.findViewById(R.id.indicator_square_mygroup);
        mRootView.findViewById(R.id.rl_square_group_my_send).setOnClickListener(this);
        // With the my_join area hidden, two tab areas remain. The my_send area is labelled hot
        // posts and selects HOT_POST. The subscribe area is labelled hot community and selects
        // HOT_SECTION.
        mRootView.findViewById(R.id.rl_square_group_my_join).setVisibility(View.GONE);
        mRootView.findViewById(R.id.rl_square_group_subscribe).setOnClickListener(this);
        // The child fragment manager keeps both page fragments nested inside this fragment.
        mAdapter  = new ForumHotPagerAdapter(getChildFragmentManager());
        mMainViewPager.setAdapter(mAdapter);
        mIndicator.setFades(false);
        Resources res = mContext.getResources();
        mIndicator.setSelectedColor(res.getColor(R.color.forum_cor_square_header_text_press));
        mIndicator.setViewPager(mMainViewPager);
        // Page changes reach onPageSelected through the indicator, which was bound to the pager on
        // the line above.
        mIndicator.setOnPageChangeListener(this);
        mAllTextView = (TextView)mRootView.findViewById(R.id.tv_square_group_my_send);
        mAllTextView.setText(res.getString(R.string.forum_str_square_hot_post));
        mHotTextView = (TextView)mRootView.findViewById(R.id.tv_square_group_subscribe);
        mHotTextView.setText(res.getString(R.string.forum_str_square_hot_community));
        // Label colours are changed only in updateTagView, so until a page is selected both labels
        // keep the colours set in the layout.
        mMainViewPager.setCurrentItem(currentPage);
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
        // Highlights the label of the selected page and dims the other one. Any position other
        // than the two tab constants leaves both colours as they are.
        switch (type) {
            case HOT_SECTION:
                mHotTextView.setTextColor(res.getColor(R.color.forum_cor_square_header_text_press));
                mAllTextView.setTextColor(res.getColor(R.color.forum_cor_square_tag_text_normal));
                break;
            case HOT_POST:
                mAllTextView.setTextColor(res.getColor(R.color.forum_cor_square_header_text_press));
                mHotTextView.setTextColor(res.getColor(R.color.forum_cor_square_tag_text_normal));
                break;
            default:
                break;
        }
    }

    /**
     * Static nested class, so it holds no reference to the outer fragment. Each page fragment is
     * created at most once per adapter and cached in a field.
     */
    static class ForumHotPagerAdapter extends FragmentPagerAdapter {
        private BaseForumListFragment hotForumListFragment;
        private SubscribeView subscribeView ;

        public ForumHotPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment for that position is
            // attached yet. The cached fields make repeated calls return the same instance, and
            // any position other than 0 or 1 yields null.
            Fragment result = null;
            if (position == ForumHotView.HOT_POST) {
                if(subscribeView == null){
                    subscribeView = SubscribeView.newInstance(1);
                }
                result = subscribeView;
            } else if (position==ForumHotView.HOT_SECTION) {
                if(hotForumListFragment == null){
                    hotForumListFragment = HotForumListFragment.newInstance();
                }
                result = hotForumListFragment;
            }
            return result;
        }

        @Override
        public int getCount() {
            return ForumHotView.ITEM_SUM;
        }
    }

    /**
     * Maps each visible header area to its page; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.rl_square_group_my_send){
            mMainViewPager.setCurrentItem(ForumHotView.HOT_POST);
        }else if(id == R.id.rl_square_group_subscribe) {
            mMainViewPager.setCurrentItem(ForumHotView.HOT_SECTION);
        }
    }

}
