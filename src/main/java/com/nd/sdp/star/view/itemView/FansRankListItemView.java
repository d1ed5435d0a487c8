/*
 * One row of the fans ranking list, showing the rank number, nickname, level and a circular
 * portrait. Tapping the row opens the user's personal homepage. Children are found by id on every
 * setData call, and each call replaces the click listener, so a reused row always shows and opens
 * the user bound last.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.FansRankUser;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.view.activity.me.PersonalHomepageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FansRankListItemView extends RelativeLayout {

    private Context mContext;

    public FansRankListItemView(Context context) {
        super(context);

        mContext = context;

        LayoutInflater.from((mContext)).inflate(R.layout.fans_ranking_list_item, this, true);
    }

    /**
     * iPos is not read; the shown position is the user's own rank, so rank 7 shows "7".
     */
    public void setData(int iPos, final FansRankUser user) {
        TextView tvRankPos = (TextView) findViewById(R.id.tv_rank_pos);
        tvRankPos.setText(Integer.toString(user.getRank()));

        TextView tvNickName = (TextView) findViewById(R.id.tv_fans_nick_name);
        tvNickName.setText(user.getNickname());
        // Highlights the signed-in user's name. The else branch resets the color so a reused row
        // does not keep the highlight.
        if (user.getUid() == UCService.getUserId()) {
            tvNickName.setTextColor(mContext.getResources().getColor(R.color.blue_myself));
        } else {
            tvNickName.setTextColor(mContext.getResources().getColor(R.color.black_87));
        }

        TextView tvFansLevel = (TextView) findViewById(R.id.tv_fans_level);
        // The level prefix string comes first, then the level value.
        tvFansLevel.setText(mContext.getResources().getString(R.string.fans_rank_list_level_1) + user.getLevel());

        ImageView rivFirstPos = (ImageView) findViewById(R.id.iv_portrait);
        // Loaded by the image loader singleton into the circular portrait.
        ImageLoader.getInstance().displayImage(user.getPicture(), rivFirstPos, ImageLoaderUtils.getCircleDisplayOptions());

        initEvent(user);
    }

    private void initEvent(final FansRankUser item) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
                intent.putExtra("uid", item.getUid());
                mContext.startActivity(intent);
            }
        });
    }

}
