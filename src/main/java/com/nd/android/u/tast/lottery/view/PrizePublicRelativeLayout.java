/*
 * Builds one section of the public winner list for a single prize rank. The header shows a rank
 * label, a medal icon for ranks 1 to 3 only, and a bracketed winner count. Below it, one
 * PrizePublicWinnerRelativeLayout is added per prize of that rank, and each receives the users
 * whose prize id matches that prize. The "more" button opens RafflesListPublicDetailActivity and
 * passes only the rank.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.activity.RafflesListPublicDetailActivity;
import com.nd.android.u.tast.lottery.dataStructure.LotPrise;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.dataStructure.RafflesListPublic;

import java.util.ArrayList;
import java.util.List;

/**
 * 每组公开名单
 * 
 * 
 * 
 */
public class PrizePublicRelativeLayout extends LinearLayout {
    Context mContext;
    PrizePublicRelativeLayout mPrizePublicRelativeLayout;
    ImageView img_prize_level;
    TextView tv_prize_level;
    TextView tv_winners_num;
    Button btn_more;
    LinearLayout llPriseTypeAdd;

    /**
     * Both constructors inflate the item layout into this view before findView, because the
     * looked-up ids exist only in that layout.
     */
    public PrizePublicRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.lottert_public_list_item, this);
        findView();
        setClick();

    }

    public PrizePublicRelativeLayout(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.lottert_public_list_item, this);
        mPrizePublicRelativeLayout = this;
        findView();
        setClick();
    }

    private void findView() {
        btn_more = (Button) findViewById(R.id.btn_more);
        img_prize_level = (ImageView) findViewById(R.id.img_prize_level);
        tv_prize_level = (TextView) findViewById(R.id.tv_prize_level);
        tv_winners_num = (TextView) findViewById(R.id.tv_winners_num);
        llPriseTypeAdd = (LinearLayout) findViewById(R.id.llPriseTypeAdd);
    }

    private void setClick() {
    }

    /** 初始化显示数据 */
    public void init( final RafflesListPublic rp,
            ArrayList<LotPrise> levelLotList) {
        // A null record leaves the section showing its layout defaults, with no click handler on
        // "more".
        if (rp != null) {
            btn_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, RafflesListPublicDetailActivity.class);
                    intent.putExtra("lotRank", rp.getRank());
                    mContext.startActivity(intent);
                }
            });
            //中奖等级
            int rank = rp.getRank();
            //中奖总人数
            int total = rp.getAllTotal();
            // intRankTostringRank also sets or hides the medal icon, so it needs img_prize_level
            // already bound. For example, rank 2 gives the "second" string followed by
            // prize_class, together with the prize_second drawable.
            tv_prize_level.setText(intRankTostringRank(rank) + mContext.getString(R.string.prize_class));
            // For example, 0 gives "(" + no_one + ")", 150 gives the more_than_99 text, and 5
            // gives "(5" + person + ")".
            if (total == 0) {
                tv_winners_num.setText("(" + mContext.getString(R.string.no_one) + ")");
            } else if (total > 99) {
                tv_winners_num.setText("(" + mContext.getString(R.string.more_than_99) + ")");
            } else {
                tv_winners_num.setText("(" + total + mContext.getString(R.string.person) + ")");
            }

            List<LotUserData> lotUsersData = rp.getLotUserData();
            // getLotUserData must not return null, since size() is called on it. With no users,
            // the "more" button is hidden.
            if (lotUsersData.size() == 0) {
                btn_more.setVisibility(View.GONE);
            }
            // The single list is reused and cleared for each prize. The child's init reads its
            // entries immediately, so clearing the list afterwards does not change rows that are
            // already set.
            ArrayList<LotUserData> datalist = new ArrayList<LotUserData>();
            for (LotPrise prise : levelLotList) {
                datalist.clear();
                for (LotUserData data : lotUsersData) {
                    // Users whose prize id matches no entry in levelLotList do not appear in any
                    // child.
                    if (data.getPrize_id() == prise.getPrize_id()) {
                        datalist.add(data);
                    }
                }

                // Both branches add exactly one child per prize, so the number of children equals
                // levelLotList's size. A prize with no winners gets null, which makes the child
                // show its no-winners panel.
                if (datalist.size() != 0) {
                    PrizePublicWinnerRelativeLayout prizePublicRelativeLayout = new PrizePublicWinnerRelativeLayout(
                            mContext);
                    prizePublicRelativeLayout.init(datalist, prise);
                    llPriseTypeAdd.addView(prizePublicRelativeLayout);
                } else {
                    PrizePublicWinnerRelativeLayout prizePublicRelativeLayout = new PrizePublicWinnerRelativeLayout(
                            mContext);
                    prizePublicRelativeLayout.init(null, prise);
                    llPriseTypeAdd.addView(prizePublicRelativeLayout);
                }
            }

        }
    }

    /** 将等级转化为字符表达 */
    private String intRankTostringRank(int rank) {
        String result;
        boolean isSpecial = false;
        switch (rank) {
        case 1:
            img_prize_level.setImageResource(R.drawable.prize_first);
            result = mContext.getString(R.string.first);
            isSpecial = true;
            break;
        case 2:
            img_prize_level.setImageResource(R.drawable.prize_second);
            result = mContext.getString(R.string.second);
            isSpecial = true;
            break;
        case 3:
            img_prize_level.setImageResource(R.drawable.prize_third);
            result = mContext.getString(R.string.third);
            isSpecial = true;
            break;
        case 4:
            result = mContext.getString(R.string.fourth);
            break;
        case 5:
            result = mContext.getString(R.string.fifth);
            break;
        case 6:
            result = mContext.getString(R.string.sixth);
            break;
        case 7:
            result = mContext.getString(R.string.seventh);
            break;
        case 8:
            result = mContext.getString(R.string.eighth);
            break;
        case 9:
            result = mContext.getString(R.string.ninth);
            break;
        case 10:
            result = mContext.getString(R.string.tenth);
            break;
        default:
            result = rank + "";
            break;
        }
        // The icon is hidden for every rank outside 1 to 3, including 0 and negative values, and
        // nothing in this class shows it again.
        if (!isSpecial) {
            img_prize_level.setVisibility(View.GONE);
        }
        return result;
    }

}
