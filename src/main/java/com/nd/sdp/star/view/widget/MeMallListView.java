/*
 * Card that lists mall products. setData rebuilds the list from an array, keeping only products
 * whose reward count is above zero. Each row shows the product's picture, introduction and reward
 * text, and tapping a row opens the commodity detail screen with the product id. The "more" link
 * switches the most recent MainTabActivity to its mall tab. Both kinds of tap log an analytics
 * event through that activity. The card hides itself when no row is kept.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.ProductInfo;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.view.activity.mall.MallCommodityDetailActivity;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MeMallListView extends CardView {
    private LinearLayout my_mall_list;
    private TextView     my_mall_more;

    public MeMallListView(Context context) {
        this(context, null);
    }

    public MeMallListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so the layout is inflated whether the card is created
     * in code or from XML.
     */
    public MeMallListView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.me_mall_list_view, this, true);
        my_mall_list = (LinearLayout) findViewById(R.id.my_mall_list);
        my_mall_more = (TextView) findViewById(R.id.my_mall_more);
        my_mall_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainTabActivity mainTabActivity = ActivityStack.getLast(MainTabActivity.class);
                // If no MainTabActivity is found, the tab is not switched, but the event below is
                // still logged.
                if (mainTabActivity != null) {
                    mainTabActivity.setTabSelection(MainTabActivity.FragmentEnum.MALL);
                }

                doUmEvent("MALL_PAGE_MORE");

            }
        });

    }

    public void setData(ProductInfo[] data) {
        // Cleared on every call, so a repeated call replaces the rows instead of appending to
        // them.
        my_mall_list.removeAllViews();
        if (data != null && data.length > 0) {
            for (ProductInfo aData : data) {
                // Products with no reward detail are skipped, and so are those with a count of
                // zero or less: a count of 0 is dropped and a count of 3 is shown.
                if (aData.getRewardDetail() == null || aData.getRewardDetail().getRewardNums() <= 0) {
                    continue;
                }
                View view = getMallView(aData);

                // The product is stored on the row, so the click handler reads back the product of
                // the row that was actually tapped.
                view.setTag(aData);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductInfo info = (ProductInfo) v.getTag();
                        toMallDetailActivity(info.getPid());

                        //添加友盟事件
                        doUmEvent("MALL_PAGE_ONE");
                    }
                });
                my_mall_list.addView(view);
            }
        }
        if (my_mall_list.getChildCount() > 0) {
            // Hides the top divider of the first kept row so the list does not open with a line;
            // the card is shown only when at least one row exists.
            my_mall_list.getChildAt(0).findViewById(R.id.top_line).setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private View getMallView(ProductInfo info) {
        // Inflated against the list so its layout params resolve, but not attached, because
        // setData adds the row itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_me_mall_item, my_mall_list, false);
        ImageLoader.getInstance().displayImage(info.getPicture(), (ImageView) view.findViewById(R.id.img));
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(info.getIntroduce());
        TextView give = (TextView) view.findViewById(R.id.give);
        if (info.getRewardDetail() != null) {
            RewardDetail rewardDetail = info.getRewardDetail();
            StringBuilder sb = new StringBuilder();
                // The text is the purchase prefix, then the count, then the reward name; a count
                // of 5 gives "购买 +5" followed by the name, which StarAppUtils then turns into the
                // displayed text.
                sb.append("购买 +").append(rewardDetail.getRewardNums())
                        .append(rewardDetail.getName());

            give.setText(StarAppUtils.getExpAndGoldText(getContext(), sb.toString()));
        }
        return view;
    }

    private void toMallDetailActivity(String id) {
        Intent intent = new Intent();
        intent.setClass(getContext(), MallCommodityDetailActivity.class);
        // The detail screen reads the product id from this extra key.
        intent.putExtra("KEY_COMMODITY_ID", id);
        getContext().startActivity(intent);
    }

    private void doUmEvent(String eventId){
        MainTabActivity activity = ActivityStack.getLast(MainTabActivity.class);
        // The activity is passed exactly as found on the stack, which may be null.
        BaseActivity.onUmEvent(activity,eventId);
    }
}
