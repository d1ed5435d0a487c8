/*
 * Shows the winners of one prize. It displays the prize name (the short name when one is set), its
 * image, and at most two winner rows. When there are no winners, it shows a "no winners" panel
 * instead, whose button opens LotMainActivity. The parent section creates one of these per prize
 * and calls init once with that prize's matching users.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.activity.LotMainActivity;
import com.nd.android.u.tast.lottery.dataStructure.LotPrise;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.dataStructure.LotUsersData;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.TaskPubFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * 每种奖品的获奖名单
 * 
 * 
 * 
 */
public class PrizePublicWinnerRelativeLayout extends LinearLayout {
    Context mContext;
    ImageView img_gift;
    TextView tv_prize_name;
    Button btn_try;
    RelativeLayout ly_nowinners;
    LinearLayout layout1;

    List<List<LotUsersData>> lotUsersDataList = new ArrayList<List<LotUsersData>>();

    public PrizePublicWinnerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with this view as the root, so findView can locate its child ids.
        mInflater.inflate(R.layout.lottert_public_list_winners_item, this);
        findView();
        setClick();

    }

    public PrizePublicWinnerRelativeLayout(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.lottert_public_list_winners_item, this);
        findView();
        setClick();
    }

    private void findView() {
        tv_prize_name = (TextView) findViewById(R.id.tv_prize_name);
        ly_nowinners = (RelativeLayout) findViewById(R.id.ly_nowinners);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        img_gift = (ImageView) findViewById(R.id.img_gift);
        btn_try = (Button) findViewById(R.id.btn_try);
    }

    private void setClick() {
    }

    /** 初始化显示数据 */
    public void init(List<LotUserData> lotUsersData, LotPrise prise) {
        // Both null and empty lists take the no-winners branch, which hides the winners block.
        if (lotUsersData == null || lotUsersData.size() == 0) {
            layout1.setVisibility(View.GONE);
            ly_nowinners.setVisibility(View.VISIBLE);
            // If prise is null here, the name, image and try button are left unset.
            if (prise != null) {
                tv_prize_name.setText(getPrizeName(prise));
                LotteryImageLoader.loadByDentryId(mContext, img_gift, prise.getImageId(), LotteryImageLoader.ImageSize.SIZE_80);

                btn_try.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LotMainActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }

        } else {
            // This branch needs a non-null prise, because its name and image id are read directly.
            tv_prize_name.setText(getPrizeName(prise));
            LotteryImageLoader.loadByDentryId(mContext, img_gift, prise.getImageId(), LotteryImageLoader.ImageSize.SIZE_80);
            // Only the first two entries are shown; with 5 winners, indices 0 and 1 get rows and
            // the rest do not appear. With one winner, setUser2 is never called and the second row
            // stays as inflated.
            if (lotUsersData.size() == 1) {
                setUser1(lotUsersData.get(0));
            } else {
                setUser1(lotUsersData.get(0));
                setUser2(lotUsersData.get(1));
            }

        }
    }

    /** 获得物品名称 */
    private String getPrizeName(LotPrise prise) {
        String name;
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to the
        // full prize name.
        if (!TextUtils.isEmpty(prise.getShort_name())) {
            name = prise.getShort_name();
        } else {
            name = prise.getPrize_name();
        }
        return name;
    }

    /** 设置第二个用户 */
    private void setUser2(LotUserData data) {
        // The rank label and the prize name are joined with no separator.
        String str_lot_user_prise = TaskPubFunction.getLotRankString(mContext, data.getRank()) + data.getPrize_name();
        ImageView lot_user2_head = (ImageView) findViewById(R.id.lot_user2_head);
        LotteryImageLoader.diplayAvatar(mContext, lot_user2_head, data.getUid(), LotteryImageLoader.ImageSize.SIZE_80);
        TextView lot_user2_name = (TextView) findViewById(R.id.lot_user2_name);
        lot_user2_name.setText(data.getUser_name());
        TextView lot_user2_prise = (TextView) findViewById(R.id.lot_user2_prise);
        lot_user2_prise.setText(str_lot_user_prise);
        TextView lot_user2_time = (TextView) findViewById(R.id.lot_user2_time);
        lot_user2_time.setText(data.getCreate_dt());
        TextView lot_user2_depart = (TextView) findViewById(R.id.lot_user2_depart);
        lot_user2_depart.setText(data.getDepart());
        RelativeLayout lot_user2 = (RelativeLayout) findViewById(R.id.lot_user2);
        // The row is made visible only after all of its fields are filled.
        lot_user2.setVisibility(View.VISIBLE);
    }

    /** 设置第一个用户 */
    private void setUser1(LotUserData data) {
        // Mirrors setUser2 for the lot_user1 views, looking up each view on every call.
        String str_lot_user_prise = TaskPubFunction.getLotRankString(mContext, data.getRank()) + data.getPrize_name();
        ImageView lot_user1_head = (ImageView) findViewById(R.id.lot_user1_head);
        LotteryImageLoader.diplayAvatar(mContext, lot_user1_head, data.getUid(), LotteryImageLoader.ImageSize.SIZE_80);
        TextView lot_user1_name = (TextView) findViewById(R.id.lot_user1_name);
        lot_user1_name.setText(data.getUser_name());
        TextView lot_user1_prise = (TextView) findViewById(R.id.lot_user1_prise);
        lot_user1_prise.setText(str_lot_user_prise);
        TextView lot_user1_time = (TextView) findViewById(R.id.lot_user1_time);
        lot_user1_time.setText(data.getCreate_dt());
        TextView lot_user1_depart = (TextView) findViewById(R.id.lot_user1_depart);
        lot_user1_depart.setText(data.getDepart());
        RelativeLayout lot_user1 = (RelativeLayout) findViewById(R.id.lot_user1);
        lot_user1.setVisibility(View.VISIBLE);
    }
}
