/*
 * Shows one national ranking as a tile with its name and the portrait of its first-place user.
 * Tapping the tile opens the full ranking list for it. Every constructor goes through initView,
 * which inflates the layout and attaches the click listener to this whole view. setData then
 * stores the data the listener reads on click, so a tap before any non-null data is bound does
 * nothing.
 */
package com.nd.sdp.star.view.itemView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.CategoriesAllRankUserInfo;
import com.nd.sdp.star.model.domain.CategoriesRankNationalData;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.view.activity.fans.CategoriesRankListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CategoriesRankNationalTopItemView extends RelativeLayout {

    private Context mContext;
    private CategoriesRankNationalData mNationalData;
    private TextView mtvRankType;

    /**
     * Builds the same four extras as the area ranking card, taken from the national data instead.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Needs both an Activity context and bound data; otherwise the click is ignored.
            if (mContext instanceof Activity && null != mNationalData) {
                Intent intent = new Intent(mContext, CategoriesRankListActivity.class);
                intent.putExtra("KEY_NAME", mNationalData.getRankName());
                intent.putExtra("KEY_TYPE", mNationalData.getRankType());
                intent.putExtra("KEY_TIME", mNationalData.getRankTime());
                intent.putExtra("KEY_AREA", mNationalData.getRankAreaCode());
                ((Activity) mContext).startActivity(intent);
            }
        }
    };

    public CategoriesRankNationalTopItemView(Context context) {
        super(context);
        initView(context);
    }

    public CategoriesRankNationalTopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CategoriesRankNationalTopItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Saves the context used later for the Activity check and the intent, and hooks up the click
     * listener before any data arrives.
     */
    public void initView(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.categories_rank_national_top_item_view, this, true);
        mtvRankType = (TextView) findViewById(R.id.tv_rank_type);
        this.setOnClickListener(mClickListener);
    }

    /**
     * A null argument is ignored and the previous data stays in place. The portrait is loaded only
     * when a top user exists; otherwise the image view keeps whatever it showed before.
     */
    public void setData(CategoriesRankNationalData data) {
        if (null != data) {
            mNationalData = data;
            mtvRankType.setText(data.getRankName());
            CategoriesAllRankUserInfo userInfo = data.getTopUser();
            if (null != userInfo) {
                ImageView rivFirstPos = (ImageView) findViewById(R.id.iv_portrait_national_top);
                ImageLoader.getInstance().displayImage(userInfo.getImgUrl(), rivFirstPos,
                        ImageLoaderUtils.getCircleDisplayOptions());
            }
        }
    }
}
