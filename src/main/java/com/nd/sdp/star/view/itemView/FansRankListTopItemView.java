/*
 * Row for one of the top fans ranking places, showing the nickname, level, a medal for ranks 1 to
 * 3 and the framed top portrait. Tapping the row opens the user's personal homepage. The plain
 * portrait is hidden and the framed one shown in its place. The framed portrait view is cached at
 * construction, while the other children are looked up on each setData call.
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
import com.nd.sdp.star.view.activity.me.PersonalHomepageActivity;
import com.nd.sdp.star.view.commonView.CommonRankTopPortraitView;

public class FansRankListTopItemView extends RelativeLayout {
    private Context mContext;

    private CommonRankTopPortraitView mViewTopPortrait;

    public FansRankListTopItemView(Context context) {
        super(context);

        mContext = context;

        LayoutInflater.from((mContext)).inflate(R.layout.fans_ranking_list_top_item, this, true);

        mViewTopPortrait = (CommonRankTopPortraitView) findViewById(R.id.top_portrait_view);
    }

    /**
     * iPos is not read; the user's rank decides the medal and is passed to the portrait view.
     */
    public void setData(int iPos, final FansRankUser user) {
        TextView tvNickName = (TextView) findViewById(R.id.tv_fans_nick_name);
        tvNickName.setText(user.getNickname());
        // The signed-in user gets a distinct color; other rows are reset to the default color so a
        // reused row does not keep it.
        if (user.getUid() == UCService.getUserId()) {
            tvNickName.setTextColor(mContext.getResources().getColor(R.color.blue_myself));
        } else {
            tvNickName.setTextColor(mContext.getResources().getColor(R.color.black_87));
        }
        TextView tvFansLevel = (TextView) findViewById(R.id.tv_fans_level);
        tvFansLevel.setText(mContext.getResources().getString(R.string.fans_rank_list_level_1) + user.getLevel());

        ImageView rivFirstPos = (ImageView) findViewById(R.id.iv_portrait);
        // Hidden because the framed portrait below takes its place.
        rivFirstPos.setVisibility(View.GONE);

        ImageView ivMedal = (ImageView) findViewById(R.id.iv_rank_medal);
        ivMedal.setVisibility(View.VISIBLE);
        // The medal is always made visible. For a rank other than 1, 2 or 3 no background is set,
        // so it keeps whatever it had before.
        switch (user.getRank()) {
            case 1:
                ivMedal.setBackgroundResource(R.drawable.fans_rank_top1);
                break;
            case 2:
                ivMedal.setBackgroundResource(R.drawable.fans_rank_top2);
                break;
            case 3:
                ivMedal.setBackgroundResource(R.drawable.fans_rank_top3);
                break;
            default:
                break;
        }

        mViewTopPortrait.setVisibility(View.VISIBLE);
        // The rank and the picture URL go to the portrait view together.
        mViewTopPortrait.setData(user.getRank(), user.getPicture());

        initEvent(user);
    }

    /**
     * Replaces any earlier listener, so a tap opens the homepage of the user bound last.
     */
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
