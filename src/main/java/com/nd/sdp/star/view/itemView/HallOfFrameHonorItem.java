/*
 * Shows one hall-of-fame user as a round portrait, a nickname and a join-time line, and opens that
 * user's personal homepage when tapped. initView inflates the layout and caches the three child
 * views. setData fills those views and then calls initEvent to install a click listener that
 * captures the user just bound. The join line is the join time followed by a localized suffix
 * string.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.HallOfFrameFanInfo;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.view.activity.me.PersonalHomepageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @title 榜上有名排行榜上的具体用户条目视图
 */
public class HallOfFrameHonorItem extends RelativeLayout{

    private Context mContext;
    /*用户头像*/
    private ImageView mivPortrait;
    /*用户昵称*/
    private TextView mtvNickName;
    /*用户加入榜上有名的时间*/
    private TextView mtvReachHallDate;

    public HallOfFrameHonorItem(Context context) {
        super(context);
        initView(context);
    }

    public HallOfFrameHonorItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.hall_of_frame_honor_item, this, true);
        mivPortrait = (ImageView) findViewById(R.id.iv_portrait_of_hall);
        mtvNickName = (TextView) findViewById(R.id.tv_nick_name);
        mtvReachHallDate = (TextView) findViewById(R.id.reach_hall_date);
    }

    /*绑定数据*/
    public void setData(final HallOfFrameFanInfo user) {
        ImageLoader.getInstance().displayImage(user.getImgUrl(), mivPortrait, ImageLoaderUtils.getCircleDisplayOptions());
        mtvNickName.setText(user.getNickName());
        // This is plain concatenation, so the join time appears exactly as the model returns it,
        // directly before the resource text with no separator.
        mtvReachHallDate.setText(user.getJoinTime() + mContext.getString(R.string.join_hall_of_frame));
        initEvent(user);
    }

    private void initEvent(final HallOfFrameFanInfo user) {
        // Each call replaces the previous listener, so a reused item opens the profile of the user
        // bound last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
                // The user id travels under the "uid" extra key; renaming the key changes what the
                // started activity receives.
                intent.putExtra("uid", user.getUid());
                mContext.startActivity(intent);
            }
        });
    }
}
