/*
 * Adapter for the per-rank summary list: each RafflesListPublic row shows its rank as "N等奖", its
 * total winner count, a medal image for ranks 1 to 3, and a "more" button. Rows reuse inflated
 * views through a ViewHolder stored in the view's tag.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.dataStructure.RafflesListPublic;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：中奖页面的等奖信息列表的适配器
 */
public class RafflesListPublicAdapter extends BaseAdapter {

    /**
     * Used directly for count and lookup, so it must be non-null before the list asks for views.
     */
    public List<RafflesListPublic> mRafflesListPublic;

    private Context mContext;

    public RafflesListPublicAdapter(Context con, List<RafflesListPublic> list) {
        mContext = con;
        mRafflesListPublic = list;
        init();
    }

    public void init() {

    }

    @Override
    public int getCount() {
        return mRafflesListPublic.size();
    }

    @Override
    public RafflesListPublic getItem(int position) {
        return mRafflesListPublic.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change if the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled view already holds its ViewHolder in its tag; only new views are inflated and
        // looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.lottert_public_list_item, null);
            viewHolder = new ViewHolder();

            viewHolder.btn_more = (Button) convertView
                    .findViewById(R.id.btn_more);
            viewHolder.img_prize_level = (ImageView) convertView
                    .findViewById(R.id.img_prize_level);
            viewHolder.tv_prize_level = (TextView) convertView
                    .findViewById(R.id.tv_prize_level);
            viewHolder.tv_winners_num = (TextView) convertView
                    .findViewById(R.id.tv_winners_num);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RafflesListPublic rp = getItem(position);

        int rank = rp.getRank();
        int total = rp.getTotal();

        // 设置几等奖数据
        viewHolder.tv_prize_level.setText(rank + "等奖");

        // 设置有多少名获奖者
        viewHolder.tv_winners_num.setText("(" + total + "人)");

        // Visibility is set again on every bind because recycled rows may have been hidden by an
        // earlier rank.
        setRankImg(rank, viewHolder.img_prize_level);

        List<LotUserData> rfl = new ArrayList<LotUserData>();
        rfl = rp.getLotUserData();

        // The "more" button is hidden when the rank has no winners, and shown otherwise.
        if (rfl.size() == 0) {
            viewHolder.btn_more.setVisibility(View.GONE);
        } else {
            viewHolder.btn_more.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private void setRankImg(int rank, ImageView img_prize_level) {
        img_prize_level.setVisibility(View.VISIBLE);
        // Only ranks 1, 2 and 3 have medal drawables; rank 4 or any other value hides the image
        // entirely.
        switch (rank) {
        case 1:
            img_prize_level.setBackgroundResource(R.drawable.prize_first);
            break;
        case 2:
            img_prize_level.setBackgroundResource(R.drawable.prize_second);
            break;
        case 3:
            img_prize_level.setBackgroundResource(R.drawable.prize_third);
            break;
        default:
            img_prize_level.setVisibility(View.GONE);
            break;
        }

    }

    static final class ViewHolder {
        ImageView img_prize_level;
        TextView tv_prize_level;
        TextView tv_winners_num;
        Button btn_more;
    }

}
