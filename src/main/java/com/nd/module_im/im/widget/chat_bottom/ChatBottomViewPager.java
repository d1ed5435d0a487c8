/*
 * Lays out the chat bottom menu functions as swipeable pages of up to eight, four to a row, with a
 * row of dots below. setBottomMenuData splits the list into pages, each a non-scrolling grid with
 * its own adapter. It gives them to a ViewPager that sizes itself to its tallest page. A page
 * change checks the matching dot and checking a dot moves the pager, so the two stay in step. A
 * click on a grid item calls that function's onClick with the stored data switcher callback.
 */
package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.module_im.R;
import com.nd.module_im.im.adapter.ChatBottomMenuAdapter;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunctionDataSwitcher;

import java.util.ArrayList;
import java.util.List;

public class ChatBottomViewPager extends LinearLayout {

    /**
     * Items per page; with four columns a full page holds two rows.
     */
    private static final int PAGE_SIZE = 8;
    private ViewPager mViewPager;

    private Context mContext;

    private RadioGroup mDotGroup;

    private IBottomFunctionDataSwitcher mCallBack;

    public ChatBottomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The view is built in code: a padded, weighted container holding the pager, then the dot
        // group underneath it.
        setBackgroundResource(R.color.chat_activity_chat_bottom_bg);
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        int padding = getResources().getDimensionPixelSize(R.dimen.chat_bottom_viewpager_padding);
        LinearLayout vpParent = new LinearLayout(context);
        vpParent.setPadding(padding, padding, padding, padding);
        vpParent.setGravity(Gravity.CENTER);
        mViewPager = new WrapContentViewPager(context);
        LayoutParams vpParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams vpParentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        vpParentParams.weight = 1;
        vpParent.addView(mViewPager, vpParams);
        addView(vpParent, vpParentParams);

        LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mDotGroup = new RadioGroup(context);
        mDotGroup.setOrientation(RadioGroup.HORIZONTAL);
        mDotGroup.setPadding(0, padding, 0, padding);
        mDotGroup.setGravity(Gravity.CENTER);
        addView(mDotGroup, dotParams);
        initEvent();
    }

    private void initEvent() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                checkRadioGroup(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * A null or empty list returns early and keeps any earlier pages and callback. The page count
     * is the list size divided by eight, rounded up. For example, 19 items give 2 full pages plus
     * 1, so 3 pages, and the last page holds items 16 to 18.
     */
    public void setBottomMenuData(List<IBottomFunction> currentApplist, IBottomFunctionDataSwitcher callBack) {
        if (currentApplist == null || currentApplist.size() == 0) {
            return ;
        }
        mCallBack = callBack;
        int indexOfMod = currentApplist.size() % PAGE_SIZE;
        int listLength;
        if (indexOfMod == 0) {
            listLength =  currentApplist.size() / PAGE_SIZE;
        } else {
            listLength = currentApplist.size() / PAGE_SIZE + 1;
        }

        ViewGroup.LayoutParams gvParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        List<View> viewList = new ArrayList<View>();
        for(int i = 0; i < listLength; i++) {
            LinearLayout gvParent = new LinearLayout(mContext);
            gvParent.setGravity(Gravity.CENTER);
            gvParent.setLayoutParams(gvParams);
            NoScrollGridView gv = new NoScrollGridView(mContext);
            gv.setNumColumns(4);
            gv.setSelector(R.color.transparent);
            gv.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.chat_bottom_viewpager_padding));
            gv.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.chat_bottom_viewpager_padding));
            // The end index is clamped to the list size, so the last page takes only the remaining
            // items.
            List<IBottomFunction> list = currentApplist.subList(i * PAGE_SIZE, (i + 1) * PAGE_SIZE > currentApplist.size() ? currentApplist.size() : (i + 1) * PAGE_SIZE);
            ChatBottomMenuAdapter adapter = new ChatBottomMenuAdapter(getContext(), list);
            gv.setAdapter(adapter);
            // All grids share one click listener, which reads the item from whichever grid was
            // clicked.
            gv.setOnItemClickListener(itemClickListener);
            gvParent.addView(gv, lnParams);
            viewList.add(gvParent);
        }
        MenuViewPagerAdapter adapter = new MenuViewPagerAdapter(viewList);
        mViewPager.setAdapter(adapter);
        // The dots are rebuilt from the new adapter's page count each time data is set.
        initDot();

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter's items are cast to IBottomFunction, and a null item is ignored.
            Adapter adapter = parent.getAdapter();
            IBottomFunction funcion = (IBottomFunction)adapter.getItem(position);
            if (funcion != null) {
                funcion.onClick(getContext(), mCallBack);
            }
        }
    };

    private void initDot() {
        mDotGroup.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        // With one page, or none, no dots are shown.
        if (count <= 1) {
            return;
        }
        int leftMargin = getResources().getDimensionPixelSize(R.dimen.chat_bottom_viewpager_dot_padding);
        int size = getResources().getDimensionPixelSize(R.dimen.chat_bottom_viewpager_padding);
        for(int i = 0; i < count; i++) {
            RadioButton radioButton = new RadioButton(mContext);
            // Each dot gets the shared listener, which maps the dot's position in the group to a
            // page index.
            radioButton.setOnCheckedChangeListener(checkedChangeListener);
            radioButton.setButtonDrawable(R.drawable.chat_bottom_menu_view_dot);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
            params.rightMargin = leftMargin;
            params.leftMargin = leftMargin;
            mDotGroup.addView(radioButton, params);
        }
        int currentItem = mViewPager.getCurrentItem();
        // The dot for the page already shown is checked, and through the listener this selects
        // that same page.
        checkRadioGroup(currentItem);
    }

    /**
     * 根据viewpager的当前页面勾选某一个圆点
     */
    private void checkRadioGroup(int pCurrentItem) {
        // A position past the last dot, such as with a single page that has no dots, finds no
        // child and does nothing.
        View rb = mDotGroup.getChildAt(pCurrentItem);
        if(rb!=null){
            ((RadioButton) rb).setChecked(true);
        }
    }

    /**
     * 点击一个圆点，viewpager切换到此圆点所对应页面
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                // Only the newly checked dot acts. Its child index equals its page index because
                // the dots are added in page order.
                int index = mDotGroup.indexOfChild(compoundButton);
                mViewPager.setCurrentItem(index);
            }
        }
    };

    class NoScrollGridView extends GridView {
        public NoScrollGridView(Context context) {
            super(context);
        }

        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measuring with a very large AT_MOST height lets the grid take the full height of all
            // its rows, so it never scrolls inside the pager.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

    public class WrapContentViewPager extends ViewPager {

        public WrapContentViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public WrapContentViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            // Each attached page is measured with unlimited height, and the pager is then fixed to
            // the tallest one, because a plain ViewPager does not wrap its content.
            int maxHeight = 0;//最大高度
            // measure every child view and keep the tallest height
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                childView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int height = childView.getMeasuredHeight();
                if (height > maxHeight) {
                    maxHeight = height;
                }
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * Pages are fixed views; destroyItem removes leaving pages from the container so they can be
     * added again later.
     */
    public class MenuViewPagerAdapter extends PagerAdapter {

        private List<View> mViews;

        public MenuViewPagerAdapter(List<View> mViews) {
            this.mViews = mViews;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View mView = mViews.get(position);
            container.addView(mView);
            return mView;
        }

        @Override
        public int getCount() {
            return mViews == null ? 0 : mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so comparing by identity is
            // enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
