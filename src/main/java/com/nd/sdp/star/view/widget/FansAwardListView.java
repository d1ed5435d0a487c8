/*
 * Shows a vertical list of reward rows inflated into its own container. `setData` clears the
 * container and adds one row per non-null `RewardDetail`. Each row gets its icon loaded through
 * `ImageLoader`, the reward name, and its count prefixed with "+". Each row keeps its
 * `RewardDetail` as the view tag.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.view.fragment.MeFragmentPage;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 粉丝贡献奖励listView
 */
public class FansAwardListView extends LinearLayout {

    /**
     * Inner container from the inflated layout; every row is added here, not to this view.
     */
    private LinearLayout fans_award_list_view;
    private MeFragmentPage mFragment;

    public FansAwardListView(Context context) {
        this(context, null);
    }

    public FansAwardListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansAwardListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout to this view before the container lookup below can find it.
        LayoutInflater.from(context).inflate(R.layout.fans_award_list_view, this, true);
        fans_award_list_view = (LinearLayout) this.findViewById(R.id.award_list);
    }

    private void setAwardItem(RewardDetail info) {
        if (info != null) {
            View mView = getAwardView(info);
            // The tag lets code holding the row view recover its data.
            mView.setTag(info);
            fans_award_list_view.addView(mView);
        }

    }

    public void setData(RewardDetail[] data) {
        // Clearing first makes repeated calls replace rows instead of appending. The array must be
        // non-null; null entries are skipped.
        fans_award_list_view.removeAllViews();
        for (int i = 0; i < data.length; i++) {
            setAwardItem(data[i]);
        }
    }

    private View getAwardView(RewardDetail info) {
        // Inflated with the container as parent but not attached, so its layout params match;
        // `setAwardItem` does the adding.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.fans_award_item, fans_award_list_view, false);
        ImageLoader.getInstance().displayImage(info.getIconImage(),
                (ImageView) mView.findViewById(R.id.img_award));
        ((TextView) mView.findViewById(R.id.award_name)).setText(info.getName());
        ((TextView) mView.findViewById(R.id.award_info)).setText("+" + info.getRewardNums());
        return mView;
    }

}
