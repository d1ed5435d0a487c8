/*
 * Renders one area ranking entry as a card: an icon chosen by rank type, an optional on-list
 * marker and up to three top portraits. Tapping the card opens the full ranking list. The
 * constructor inflates the layout, caches the child views and attaches the click listener. setData
 * later fills those views and stores the item, and the listener reads that item at click time to
 * build the launch intent. Until setData has received a non-null item, a tap does nothing.
 */
package com.nd.sdp.star.view.itemView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.CategoriesAllRankAreaItem;
import com.nd.sdp.star.model.domain.CategoriesAllRankUserInfo;
import com.nd.sdp.star.view.activity.fans.CategoriesRankListActivity;
import com.nd.sdp.star.view.commonView.CommonRankTopPortraitView;

public class CategoriesRankAreaItemView extends LinearLayout {
    /**
     * Index of the third entry in the user array; setData checks the array length against it
     * before reading that slot.
     */
    private static final int INDEX_TWO = 2;

    /**
     * Kept from the constructor so the click listener can check whether it is an Activity before
     * starting one.
     */
    private final Context mContext;
    private RelativeLayout mrlContent;
    private ImageView mivRankIcon;
    private ImageView mivOnFlag;
    private TextView mtvOnFlag;

    private CommonRankTopPortraitView mPortraitRankTop1;
    private CommonRankTopPortraitView mPortraitRankTop2;
    private CommonRankTopPortraitView mPortraitRankTop3;

    /**
     * The last non-null item passed to setData. It is null until then, and the listener treats
     * that as nothing to open.
     */
    private CategoriesAllRankAreaItem mAreaRankItem;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starting the list screen needs both an Activity context and a bound item; otherwise
            // the click is ignored.
            if (mContext instanceof Activity && null != mAreaRankItem) {
                Intent intent = new Intent(mContext, CategoriesRankListActivity.class);
                // The four extras carry the item's name, type, time and area code under these
                // string keys.
                intent.putExtra("KEY_NAME", mAreaRankItem.getRankName());
                intent.putExtra("KEY_TYPE", mAreaRankItem.getRankType());
                intent.putExtra("KEY_TIME", mAreaRankItem.getRankTime());
                intent.putExtra("KEY_AREA", mAreaRankItem.getRankAreaCode());
                ((Activity) mContext).startActivity(intent);
            }
        }
    };

    public CategoriesRankAreaItemView(Context context) {
        super(context);

        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.categories_rank_list_area_item, this, true);

        mrlContent = (RelativeLayout) findViewById(R.id.rl_rank_item);
        mivRankIcon = (ImageView) findViewById(R.id.iv_rank_icon);
        mivOnFlag = (ImageView) findViewById(R.id.iv_on_flag);
        mtvOnFlag = (TextView) findViewById(R.id.tv_on_list);

        mPortraitRankTop1 = (CommonRankTopPortraitView) findViewById(R.id.iv_ranking1);
        // Each portrait slot gets a fixed background for first, second or third place here, so
        // setData only has to supply the rank and image.
        mPortraitRankTop1.setBackgroundResource(R.drawable.rank_top_first);

        mPortraitRankTop2 = (CommonRankTopPortraitView) findViewById(R.id.iv_ranking2);
        mPortraitRankTop2.setBackgroundResource(R.drawable.rank_top_second);

        mPortraitRankTop3 = (CommonRankTopPortraitView) findViewById(R.id.iv_ranking3);
        mPortraitRankTop3.setBackgroundResource(R.drawable.rank_top_third);

        // Only the inner content layout gets the listener, not this whole view.
        mrlContent.setOnClickListener(mClickListener);
    }

    /**
     * Maps the rank type to its list icon, ignoring case; for example "Flower" gives the flower
     * icon. An empty or null type, or any other value, leaves the icon's background as it was.
     */
    private void setRankIcon(String strRankType) {
        if (TextUtils.isEmpty(strRankType)) {
            return;
        }
        if (strRankType.equalsIgnoreCase("exp")) {
            mivRankIcon.setBackgroundResource(R.drawable.level_list_icon);
        } else if (strRankType.equalsIgnoreCase("flower")) {
            mivRankIcon.setBackgroundResource(R.drawable.flower_list_icon);
        } else if (strRankType.equalsIgnoreCase("NewPerson")) {
            mivRankIcon.setBackgroundResource(R.drawable.new_user_list_icon);
        } else if (strRankType.equalsIgnoreCase("rushup")) {
            mivRankIcon.setBackgroundResource(R.drawable.hurry_level_up_list_icon);
        }
    }

    public void setData(CategoriesAllRankAreaItem item) {
        if (null != item) {
            setRankIcon(item.getRankType());
            // The flag image and its text are shown or hidden together.
            if (item.getIsOn()) {
                mivOnFlag.setVisibility(VISIBLE);
                mtvOnFlag.setVisibility(VISIBLE);
            } else {
                mivOnFlag.setVisibility(GONE);
                mtvOnFlag.setVisibility(GONE);
            }

            CategoriesAllRankUserInfo[] userInfos = item.getUserList();
            // Fills the slots in array order, one per available entry. With two users, slots one
            // and two get data and slot three is not touched. Each rank is cast to int for the
            // portrait view.
            if (null != userInfos) {
                int iSize = userInfos.length;
                if (iSize > 0) {
                    mPortraitRankTop1.setData((int) userInfos[0].getRank(), userInfos[0].getImgUrl());
                }
                if (iSize > 1) {
                    mPortraitRankTop2.setData((int) userInfos[1].getRank(), userInfos[1].getImgUrl());
                }
                if (iSize > INDEX_TWO) {
                    mPortraitRankTop3.setData((int) userInfos[INDEX_TWO].getRank(), userInfos[INDEX_TWO].getImgUrl());
                }
            }
            // Stored last and only for a non-null item; a null argument leaves every view and the
            // stored item unchanged.
            mAreaRankItem = item;
        }
    }
}
