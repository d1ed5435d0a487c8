/*
 * One row of a category ranking list. It fills a flag view with the rank marker, sets the
 * nickname, and fills a basis view with the ranking value for the category. Tapping the row opens
 * the user's personal homepage. The row looks up its children by id on each setData call instead
 * of caching them.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.CategoriesRankListUser;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.view.activity.me.PersonalHomepageActivity;

public class CategoriesRankListItemView extends RelativeLayout {
    private Context mContext;

    public CategoriesRankListItemView(Context context) {
        super(context);

        mContext = context;
        LayoutInflater.from((mContext)).inflate(R.layout.categories_ranking_list_item, this, true);
    }

    /**
     * iPos is not read; the row's place comes from the user's own rank inside the flag view.
     */
    public void setData(int iPos, String strCategory, final CategoriesRankListUser user) {
        CategoriesRankItemFlagView viewFlag = (CategoriesRankItemFlagView) findViewById(R.id.view_item_flag);
        viewFlag.setData(user);

        TextView tvNickName = (TextView) findViewById(R.id.tv_fans_nick_name);
        tvNickName.setText(user.getNickName());
        // The signed-in user's nickname, matched by uid, gets a distinct color. Every other row is
        // set back to the default color, which matters when a row is bound again.
        if (user.getUid() == UCService.getUserId()) {
            tvNickName.setTextColor(mContext.getResources().getColor(R.color.blue_myself));
        } else {
            tvNickName.setTextColor(mContext.getResources().getColor(R.color.black_87));
        }

        CategoriesRankBasisView viewBasis = (CategoriesRankBasisView) findViewById(R.id.view_rank_basis);
        // The numeric data is turned into digits and paired with the category, which decides the
        // text view and the format used.
        viewBasis.setData(strCategory, Long.toString(user.getData()));

        initEvent(user);
    }

    /**
     * Replaces any earlier click listener on each bind, so a tap opens the homepage of the user
     * bound last.
     */
    private void initEvent(final CategoriesRankListUser user) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
                // Passes the user id as the extra "uid".
                intent.putExtra("uid", user.getUid());
                mContext.startActivity(intent);
            }
        });
    }

}
