package com.nd.schoollife.ui.square.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.commonResource.activity.BaseActivity;
import com.nd.schoollife.ui.square.bean.MessageNumInfo;
import com.nd.schoollife.ui.square.view.UnderlinePageIndicator;
import com.nd.schoollife.ui.square.view.widget.MessageReplyView;
import com.nd.schoollife.ui.square.view.widget.MessageView;

import com.nd.schoollife.R;

/**
 * 消息模块的主Activity
 * 一共分为三个View 分别是回复我的 at我的 和赞
 */
@SuppressWarnings("CanBeFinal") public class MessageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final int REPLY = 0;
    public static final int AT = 1;
    public static final int LIKE = 2;
    public static final int REPLY_POST = 3;


    private UnderlinePageIndicator mIndicator;
    private ViewPager mMainViewPager;
    private MessagePagerAdapter mAdapter;

    private TextView mAtTV;
    private TextView mAtNumTV;
    private TextView mLikeTV;
    private TextView mLikeNumTV;
    private TextView mReplyTV;
    private TextView mReplyNumTV;

    private TextView mReplyPostNumTV;

    private Handler handler = new Handler();
    public static final int ITEM_NUM = 3;
    private int replyType;
    @SuppressWarnings("FieldCanBeLocal")
    private MessageReplyView.ParentNumChangeListener replyNumChange = new MessageReplyView.ParentNumChangeListener() {
        @Override
        public void onChange(final int num) {
            Resources res = getResources();
            mLikeTV.setTextColor(res.getColor(R.color.forum_xy_content_color));
            mReplyTV.setTextColor(res.getColor(R.color.forum_cor_square_header_text_press));
            mAtTV.setTextColor(res.getColor(R.color.forum_xy_content_color));

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMsgNum(num, mReplyNumTV);
                }
            }, 1000);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        initContentView();
        initEvent();
    }

    protected void initContentView() {
        setContentView(R.layout.forum_activity_square_message);
        Resources res = getResources();
        mMainViewPager = (ViewPager) findViewById(R.id.vp_square_message);
        mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator_square_message);
        mLikeTV = (TextView) findViewById(R.id.tv_square_like);
        mLikeTV.setTextColor(res.getColor(R.color.forum_xy_content_color));
        mLikeNumTV = (TextView) findViewById(R.id.tv_square_like_num);


        mReplyTV = (TextView) findViewById(R.id.tv_square_reply);
        mReplyPostNumTV = (TextView) findViewById(R.id.tv_square_reply_post_num);
        mReplyTV.setTextColor(res.getColor(R.color.forum_xy_content_color));
        mReplyNumTV = (TextView) findViewById(R.id.tv_square_reply_num);


        mAtTV = (TextView) findViewById(R.id.tv_square_at);
        mAtTV.setTextColor(res.getColor(R.color.forum_xy_content_color));
        mAtNumTV = (TextView) findViewById(R.id.tv_square_at_num);
        mAdapter = new MessagePagerAdapter(this);
        mMainViewPager.setAdapter(mAdapter);
        mIndicator.setFades(false);
        mIndicator.setViewPager(mMainViewPager);
        mIndicator.setOnPageChangeListener(this);
        mIndicator.setSelectedColor(getResources().getColor(R.color.forum_cor_square_header_text_press));


        showMsgNum(MessageNumInfo.INSTANCE.getAtMessageNum(), mAtNumTV);
        showMsgNum(MessageNumInfo.INSTANCE.getReplyMessageNum() + MessageNumInfo.INSTANCE.getReplyPostMessageNum(), mReplyNumTV);
        showMsgNum(MessageNumInfo.INSTANCE.getLikeMessageNum(), mLikeNumTV);

        setFirstView(MessageNumInfo.INSTANCE.getFirstShowView());
        MessageNumInfo.INSTANCE.setFirstShowView("notype");

    }


    private void setFirstView(String type) {
        int index = 0;
        if ((MessageNumInfo.INSTANCE.getReplyMessageNum() + MessageNumInfo.INSTANCE.getReplyPostMessageNum()) > 0) {
            index = 0;
            if (MessageNumInfo.INSTANCE.getReplyPostMessageNum() > 0) {
                replyType = 0;
            } else {
                replyType = 1;
            }
        } else if (MessageNumInfo.INSTANCE.getAtMessageNum() > 0) {
            index = 1;
        } else if (MessageNumInfo.INSTANCE.getLikeMessageNum() > 0) {
            index = 2;
        }
        mIndicator.setCurrentItem(index);
        updateTab(index);
    }

    protected void initData(Bundle savedInstanceState) {

    }

    protected void initEvent() {
        findViewById(R.id.rl_square_at).setOnClickListener(this);
        findViewById(R.id.rl_square_like).setOnClickListener(this);
        findViewById(R.id.rl_square_reply).setOnClickListener(this);
        findViewById(R.id.btn_common_head_back).setOnClickListener(this);

    }

    private void finishActivity()  {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finishActivity();
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //nothing
    }

    @Override
    public void onPageSelected(int tabIndex) {
        updateTab(tabIndex);
    }

    private void updateTab(int tabIndex) {
        Resources res = getResources();
        TextView numTextView = null;
        switch (tabIndex) {
            case AT:
                MessageNumInfo.INSTANCE.setAtMessageNum(0);
                numTextView = mAtNumTV;
                mLikeTV.setTextColor(res.getColor(R.color.forum_xy_content_color));
                mReplyTV.setTextColor(res.getColor(R.color.forum_xy_content_color));
                mAtTV.setTextColor(res.getColor(R.color.forum_cor_square_header_text_press));

                break;
            case LIKE:
                MessageNumInfo.INSTANCE.setLikeMessageNum(0);
                numTextView = mLikeNumTV;
                mLikeTV.setTextColor(res.getColor(R.color.forum_cor_square_header_text_press));
                mReplyTV.setTextColor(res.getColor(R.color.forum_xy_content_color));
                mAtTV.setTextColor(res.getColor(R.color.forum_xy_content_color));
                break;
            default:
                break;
        }
        if (null != numTextView) {
            final TextView tv = numTextView;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMsgNum(0, tv);
                }
            }, 1000);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //nothing
    }


    class MessagePagerAdapter extends PagerAdapter {
        private Activity activity;
        private MessageView atView;
        private MessageView likeView;
        private MessageReplyView replyView;
        public MessagePagerAdapter(Activity act) {
            this.activity = act;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item = null;
            switch (position) {
                case REPLY:
                    if (null == replyView) {
                        replyView = new MessageReplyView(activity, replyType);
                        replyView.setParentNumChangeListener(replyNumChange);
                        View rootView = replyView.getRootView();
                        container.addView(rootView);
                    }

                    item = replyView.getRootView();
                    break;
                case AT:
                    if (null == atView) {
                        atView = new MessageView(activity, position);
                        container.addView(atView);
                    }

                    item = atView;
                    break;
                case LIKE:
                    if (null == likeView) {
                        likeView = new MessageView(activity, position);
                        container.addView(likeView);
                    }
                    item = likeView;
                    break;
            }
            return item;
        }


        @Override
        public int getCount() {
            return ITEM_NUM;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            switch (position) {
                case AT:
                    if (null != atView) {
                        atView.initData();
                    }
                    break;
                case LIKE:
                    if (null != likeView) {
                        likeView.initData();
                    }
                    break;
                case REPLY:
                    if (null != replyView) {
                        replyView.init();
                    }
                    break;
                default:
                    break;
            }
        }
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_square_at) {
            mIndicator.setCurrentItem(AT);
        } else if (id == R.id.rl_square_like) {
            mIndicator.setCurrentItem(LIKE);
        } else if (id == R.id.rl_square_reply) {
            mIndicator.setCurrentItem(REPLY);
        } else if (id == R.id.btn_common_head_back) {
            finish();
        }
    }

    //不大于0 不显示 大于99显示99+
    private void showMsgNum(long num, TextView tv) {
        String text = "";
        if (num <= 0) {
            tv.setVisibility(View.GONE);
        } else if (num > 99) {
            text = "99+";
            tv.setVisibility(View.VISIBLE);
        } else {
            text = String.valueOf(num);
            tv.setVisibility(View.VISIBLE);
        }
        tv.setText(text);

    }
}
