/*
 * Draws the leading marker of a category ranking row, with one of two looks chosen by rank. Ranks
 * of three or less get a medal image and the framed top portrait. Higher ranks get a numeric
 * position and a plain circular portrait loaded through the Universal Image Loader singleton. Each
 * branch sets the visibility of all four child views, so a reused view shows only the look from
 * its latest call.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.CategoriesRankListUser;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.view.commonView.CommonRankTopPortraitView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CategoriesRankItemFlagView extends LinearLayout {
    private CommonRankTopPortraitView mViewTopPortrait;
    private ImageView mivMedal;
    private TextView mtvRankPos;
    private ImageView mivPortrait;

    public CategoriesRankItemFlagView(Context context) {
        super(context);
        initView();
    }

    public CategoriesRankItemFlagView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.categories_rank_item_flag, this, true);
        mivMedal = (ImageView) findViewById(R.id.iv_rank_medal);
        mtvRankPos = (TextView) findViewById(R.id.tv_rank_pos);
        mViewTopPortrait = (CommonRankTopPortraitView) findViewById(R.id.top_portrait_view);
        mivPortrait = (ImageView) findViewById(R.id.iv_portrait_categories);
    }

    /**
     * The split depends on the user's rank, not the row position, and the user must be non-null.
     * Rank 3 takes the top view and rank 4 the normal view.
     */
    public void setData(CategoriesRankListUser user) {
        if (user.getRank() <= 3) {
            showTopView(user);
        } else {
            showNormalView(user);
        }
    }

    private void showTopView(CategoriesRankListUser user) {
        mtvRankPos.setVisibility(GONE);
        mivPortrait.setVisibility(GONE);
        mivMedal.setVisibility(VISIBLE);
        // Only ranks 1 to 3 have a medal. Any other value that reaches here, such as 0 or a
        // negative rank, hides the medal but still shows the top portrait.
        switch (user.getRank()) {
            case 1:
                mivMedal.setBackgroundResource(R.drawable.fans_rank_top1);
                break;
            case 2:
                mivMedal.setBackgroundResource(R.drawable.fans_rank_top2);
                break;
            case 3:
                mivMedal.setBackgroundResource(R.drawable.fans_rank_top3);
                break;
            default:
                mivMedal.setVisibility(GONE);
                break;
        }
        mViewTopPortrait.setVisibility(VISIBLE);
        mViewTopPortrait.setData(user.getRank(), user.getImgUrl());
    }

    private void showNormalView(CategoriesRankListUser user) {
        mivMedal.setVisibility(GONE);
        mViewTopPortrait.setVisibility(GONE);
        mtvRankPos.setVisibility(VISIBLE);
        // The rank is written as plain digits; for example 15 becomes "15".
        mtvRankPos.setText(Long.toString(user.getRank()));
        mivPortrait.setVisibility(VISIBLE);

        // Loads the image asynchronously into the circular portrait with the shared circle display
        // options.
        ImageLoader.getInstance().displayImage(user.getImgUrl(), mivPortrait, ImageLoaderUtils.getCircleDisplayOptions());
    }
}
