/*
 * Renders one cell of a backpack grid from an Item. setData looks up the item's type in
 * BackpackSystemData. It then either blanks the cell through emptyItem when the amount is zero or
 * less, or shows the icon, a capped count, the title and an expiry label through unEmptyItem.
 * formatDelTime and isWithIn24Hours produce the expiry text and its red or black styling, and
 * formatDelTime reads the item stored by setData, so setData must run first. The shelf background
 * is replaced only when a nonzero resource id is passed.
 */
package com.nd.android.backpacksystem.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;

import java.text.SimpleDateFormat;

public class MybagGridItemView extends RelativeLayout {
    private Activity mActivity;

    private ImageView mIvShelf;
    private ImageView mIvGiftImage;
    private ImageView mIvShelfWhite;
    private RelativeLayout mRlGiftName;
    private TextView mTvGiftName;
    private TextView mTvGiftTotal;
    private TextView mTvValidTime;

    private Item mMyGiftInfo;

    /**
     * One day in milliseconds, 86,400,000, which still fits in an int.
     */
    private static final int _24_HOUR_IN_MILLIS = 1000 * 3600 * 24;

    public MybagGridItemView(Activity activity) {
        super(activity);

        mActivity = activity;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mActivity).inflate(R.layout.bp_mybag_grid_item, this, true);
        mIvShelf = (ImageView) findViewById(R.id.ivShelf);
        mIvGiftImage = (ImageView) findViewById(R.id.ivGiftImage);
        mIvShelfWhite = (ImageView) findViewById(R.id.ivShelfWhite);
        mRlGiftName = (RelativeLayout) findViewById(R.id.rlGiftName);
        mTvGiftName = (TextView) findViewById(R.id.tvGiftName);
        mTvGiftTotal = (TextView) findViewById(R.id.tvGiftTotal);
        mTvValidTime = (TextView) findViewById(R.id.tvValidTime);
    }

    public void setData(int bgResId, Item info) {
        mMyGiftInfo = info;
        ItemType itemType = BackpackSystemData.INSTANCE.getItemType(mMyGiftInfo.getItemTypeId());
        // When no type is known for the item's type id, the method returns at once and leaves the
        // cell exactly as the previous call left it.
        if (itemType == null) {
            return;
        }

        mIvShelfWhite.setVisibility(View.VISIBLE);
        mRlGiftName.setVisibility(View.VISIBLE);

        String strTemp = itemType.getIconPath();

        // The default gift icon is set first so it stays when the type has no icon path; otherwise
        // the loader is asked to replace it from that path.
        mIvGiftImage.setImageResource(R.drawable.bp_icon_gift_normal);
        if (!TextUtils.isEmpty(strTemp)) {
            mIvGiftImage.setVisibility(View.VISIBLE);
            BackpackImageLoader.loadByDentryId(mActivity,mIvGiftImage,itemType.getIconPath());
        }
        if (mMyGiftInfo.getAmount() > 0) {
            mTvGiftTotal.setVisibility(View.VISIBLE);
            // Counts above 999 show the max_value string instead of the number, so 1500 shows that
            // string while 999 shows 999.
            int maxNum = 999;
            if (mMyGiftInfo.getAmount() > maxNum) {
                mTvGiftTotal.setText(mActivity.getString(R.string.max_value));
            } else {
                mTvGiftTotal.setText(String.valueOf(mMyGiftInfo.getAmount()));
            }
        } else {
            // An amount of zero or less hides everything except the shelf and returns before the
            // title or expiry are touched.
            emptyItem(bgResId);
            return;
        }

        // 非空物品
        unEmptyItem();
        // unEmptyItem has just made the validity label visible, so the expiry branch below must
        // hide it again when expiry is off or the text is empty.
        strTemp = itemType.getTitle();
        if (!TextUtils.isEmpty(strTemp)) {
            mTvGiftName.setText(strTemp);
        } else {
            mTvGiftName.setText("");
        }

        if (mMyGiftInfo.getExpireEnable() == 0) {
            mTvValidTime.setVisibility(View.INVISIBLE);
            mTvGiftName.setTextColor(Color.BLACK);
        } else {
            strTemp = formatDelTime(mMyGiftInfo.getExpireTime());
            if (!TextUtils.isEmpty(strTemp)) {
                mTvValidTime.setVisibility(View.VISIBLE);
                mTvValidTime.setText(strTemp);
            } else {
                mTvValidTime.setText("");
                mTvValidTime.setVisibility(View.INVISIBLE);
            }

            // This compares against device time. An expiry already in the past gives a negative
            // difference and also counts as within 24 hours, which turns the name red.
            boolean isWithIn24Hours = isWithIn24Hours(mMyGiftInfo.getExpireTime(), System.currentTimeMillis());
            if(isWithIn24Hours){
                mTvGiftName.setTextColor(Color.RED);
                mTvValidTime.setBackgroundResource(R.drawable.bp_bg_limit_time_less_than_24h);
            } else {
                mTvGiftName.setTextColor(Color.BLACK);
                mTvValidTime.setBackgroundResource(R.drawable.bp_bg_limit_time_greater_than_24h);
            }
        }

        if (bgResId != 0) {
            mIvShelf.setBackgroundResource(bgResId);
        }
    }

    /***
     * Convert byte[] to hex string
     * @param src byte[] data
     * @return hex string
     */
    public String bytesToHexString(byte[] src)
    {
        // Null or zero-length input returns null, not an empty string. Each byte is masked to
        // 0..255 and written as two lowercase hex digits, with a leading zero when needed, so
        // {0x0A, (byte)0xFF} becomes "0aff".
        String stmp = null;
        StringBuilder sb = new StringBuilder("");
        if (src != null && src.length > 0)
        {
            int i, v;
            for (i = 0; i < src.length; i++)
            {
                v = (int)(src[i]) & 0xFF; // convert byte to  unsigned int
                stmp = Integer.toHexString(v);
                if (stmp.length() < 2) sb.append(0);
                sb.append(stmp);
            }
            stmp = sb.toString();
        }
        return stmp;
    }

    /**
     * Empty slots use this to hide every overlay so only the shelf image shows; bgResId is applied
     * only when nonzero.
     */
    public void emptyItem(int bgResId) {
        if (bgResId != 0) {
            mIvShelf.setBackgroundResource(bgResId);
        }
        mIvShelfWhite.setVisibility(View.INVISIBLE);
        mIvGiftImage.setVisibility(View.INVISIBLE);
        mRlGiftName.setVisibility(View.INVISIBLE);
        mTvGiftTotal.setVisibility(View.INVISIBLE);
        mTvValidTime.setVisibility(View.INVISIBLE);
    }

    private void unEmptyItem() {
        mIvShelfWhite.setVisibility(View.VISIBLE);
        mIvGiftImage.setVisibility(View.VISIBLE);
        mRlGiftName.setVisibility(View.VISIBLE);
        mTvGiftTotal.setVisibility(View.VISIBLE);
        mTvValidTime.setVisibility(View.VISIBLE);
    }

    /***
     * 返回有效时间的显示文字
     */
    public String formatDelTime(long delTime) {
        // The expiry flag is read from the item stored by setData, not from the argument. With
        // expiry on, the result is the to string followed by month/day and 24-hour time in the
        // device's default zone, for example 03/07 14:30.
        String result = "";

        if (mMyGiftInfo.getExpireEnable() == 0) {
            result = mActivity.getString(R.string.time_unlimited_object);
        } else {
            SimpleDateFormat df = new SimpleDateFormat("MM/dd HH:mm");
            result = mActivity.getString(R.string.to) + df.format(delTime);
        }

        return result;
    }

    /**
     * 判断时间(毫秒)差值是否小于24小时
     * @param delTime
     * @param serverTime
     * @return 是 true, 其他情况 false.
     */
    public boolean isWithIn24Hours(long delTime, long serverTime){
        // A delTime of 0 never counts. Otherwise, for example, delTime = serverTime + 3,600,000
        // gives a one-hour difference, which is below 86,400,000, so the method returns true.
        if(delTime != 0 && (delTime-serverTime) < _24_HOUR_IN_MILLIS){
            return true;
        }
        return false;
    }
}
