/*
 * Shows one row of a flower-giving ranking. setData clears and re-inflates the row on each call,
 * picking a medal layout for the first three ranks and a plain numbered layout for the rest. It
 * then fills the nickname, the formatted flower count and the portrait. The current user's own row
 * gets a different nickname colour, and tapping the portrait opens that user's personal homepage.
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
import com.nd.sdp.star.model.domain.FlowerRankUser;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.view.activity.me.PersonalHomepageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class SendFlowerRankListItemView extends RelativeLayout {
    /**
     * Indexed directly by rank, so entry 0 is a filler and ranks 1 to 3 pick their medals.
     */
    private static final int[] RANK_TOP_TREE = {0, R.drawable.fans_rank_top1, R.drawable.fans_rank_top2, R.drawable.fans_rank_top3};
    private static final int TOP_TREE = 3;
    private Context context;
    public SendFlowerRankListItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void setData(final FlowerRankUser flowerRankUser) {
        // Drops the previous layout, because the two rank layouts differ and the view may be bound
        // again.
        removeAllViews();
        if (flowerRankUser.getRank() <= TOP_TREE) {
            LayoutInflater.from(getContext()).inflate(R.layout.send_flower_ranking_list_top_item, this, true);
            ImageView ivMedal = (ImageView) findViewById(R.id.iv_rank_medal);
            ivMedal.setBackgroundResource(RANK_TOP_TREE[flowerRankUser.getRank()]);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.send_flower_ranking_list_item, this, true);
            ((TextView) findViewById(R.id.tv_rank_pos)).setText(Integer.toString(flowerRankUser.getRank()));
        }
        // Compares the row's uid with the signed-in user id from UCService to highlight the user's
        // own entry.
        if (flowerRankUser.getUid() == UCService.getUserId()) {
            ((TextView) findViewById(R.id.tv_fans_nick_name)).setTextColor(context.getResources().getColor(R.color.blue_myself));
        } else {
            ((TextView) findViewById(R.id.tv_fans_nick_name)).setTextColor(context.getResources().getColor(R.color.black_87));
        }
        ((TextView) findViewById(R.id.tv_fans_nick_name)).setText(flowerRankUser.getNickname());
        String sendFlowerNum;
        // Counts of 10000 or more are shown in units of ten thousand with at most one decimal,
        // followed by the R.string.wan text. For example, 12345 becomes "1.2" and 20000 becomes
        // "2".
        if (flowerRankUser.getSentFlowerNum() >= 10000) {
            double f = (double) flowerRankUser.getSentFlowerNum() / 10000;
            DecimalFormat df = new DecimalFormat("0.#");
            sendFlowerNum = df.format(f) + getContext().getString(R.string.wan);
        } else {
            sendFlowerNum = Integer.toString(flowerRankUser.getSentFlowerNum());
        }
        ((TextView) findViewById(R.id.tv_send_flower_num)).setText(sendFlowerNum);

        ImageView ivPortrait = (ImageView) findViewById(R.id.iv_portrait);
        ImageLoader.getInstance()
                .displayImage(flowerRankUser.getPicture(), ivPortrait, ImageLoaderUtils.getCircleDisplayOptions());
        ivPortrait.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalHomepageActivity.class);
                // The user id travels under the "uid" extra.
                intent.putExtra("uid",flowerRankUser.getUid());
                context.startActivity(intent);
            }
        });
    }
}
