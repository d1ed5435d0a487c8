/*
 * Draws one cell of the user's gift grid: the shelf background, gift icon, count, title and an
 * optional expiry label. setData looks up the item's ItemType. With a positive amount it fills and
 * reveals every part; otherwise emptyItem hides all of them and leaves only the shelf. The expiry
 * text comes from formatDelTime, which reads the item stored by setData, and the red highlighting
 * comes from isWithIn24Hours measured against the device clock.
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

public class MyGiftListItemView extends RelativeLayout {

    /**
     * 24 hours in milliseconds, the threshold for the near-expiry highlighting.
     */
    private static final int _24_HOUR_IN_MILLIS = 86400000;
    private Activity mActivity;
    private ImageView mIvShelf;
    private ImageView mIvGiftImage;
    private ImageView mIvShelfWhite;
    private RelativeLayout mRlGiftName;
    private TextView mTvGiftName;
    private TextView mTvGiftTotal;
    private TextView mTvValidTime;

    private Item mMyGiftInfo;

    public MyGiftListItemView(Activity activity) {
        super(activity);
        mActivity = activity;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mActivity).inflate(R.layout.my_gift_gridview_item, this, true);

        mIvShelf = (ImageView) findViewById(R.id.ivShelf);
        mIvGiftImage = (ImageView) findViewById(R.id.ivGiftImage);
        mIvShelfWhite = (ImageView) findViewById(R.id.ivShelfWhite);
        mRlGiftName = (RelativeLayout) findViewById(R.id.rlGiftName);
        mTvGiftName = (TextView) findViewById(R.id.tvGiftName);
        mTvGiftTotal = (TextView) findViewById(R.id.tvGiftTotal);
        mTvValidTime = (TextView) findViewById(R.id.tvValidTime);
    }

    /**
     * 设置Item上实际显示的内容
     */
    public void setData(int bgResId, Item info) {
        mMyGiftInfo = info;
        // An unknown type id leaves the cell unchanged.
        ItemType itemType = BackpackSystemData.INSTANCE.getItemType(mMyGiftInfo.getTypeId());
        if (itemType != null) {
            mIvShelfWhite.setVisibility(VISIBLE);
            mRlGiftName.setVisibility(VISIBLE);

            String strTemp = itemType.getIconPath();

            // The default gift icon is set first, so it stays when the icon path is empty.
            mIvGiftImage.setImageResource(R.drawable.bp_icon_gift_normal);
            if (!TextUtils.isEmpty(strTemp)) {
                mIvGiftImage.setVisibility(VISIBLE);
                BackpackImageLoader.loadByDentryId(mActivity, mIvGiftImage, itemType.getIconPath());
            }

            if (mMyGiftInfo.getAmount() > 0) {
                mTvGiftTotal.setVisibility(VISIBLE);
                int maxNum = 999;
                // Counts above 999 show the max_value string instead of the number, e.g. 1000
                // shows max_value and 999 shows "999".
                if (mMyGiftInfo.getAmount() > maxNum) {
                    mTvGiftTotal.setText(mActivity.getString(R.string.max_value));
                } else {
                    mTvGiftTotal.setText(String.valueOf(mMyGiftInfo.getAmount()));
                }

                // Reveals every part, undoing an earlier emptyItem on a recycled cell; the expiry
                // label is then re-hidden below where it does not apply.
                unEmptyItem();

                strTemp = itemType.getTitle();
                if (!TextUtils.isEmpty(strTemp)) {
                    mTvGiftName.setText(strTemp);
                } else {
                    mTvGiftName.setText("");
                }

                // When expire-enable is 0 there is no expiry label and the title stays black.
                if (mMyGiftInfo.getExpireEnable() == 0) {
                    mTvValidTime.setVisibility(INVISIBLE);
                    mTvGiftName.setTextColor(Color.BLACK);
                } else {
                    strTemp = formatDelTime(mMyGiftInfo.getExpireTime());
                    if (!TextUtils.isEmpty(strTemp)) {
                        mTvValidTime.setVisibility(VISIBLE);
                        mTvValidTime.setText(strTemp);
                    } else {
                        mTvValidTime.setText("");
                        mTvValidTime.setVisibility(INVISIBLE);
                    }

                    // Compares against the device clock, not a server time.
                    boolean isWithIn24Hours = isWithIn24Hours(mMyGiftInfo.getExpireTime(), System.currentTimeMillis());
                    if (isWithIn24Hours) {
                        mTvGiftName.setTextColor(Color.RED);
                        mTvValidTime.setBackgroundResource(R.drawable.bp_bg_limit_time_less_than_24h);
                    } else {
                        mTvGiftName.setTextColor(Color.BLACK);
                        mTvValidTime.setBackgroundResource(R.drawable.bp_bg_limit_time_greater_than_24h);
                    }
                }

                // A bgResId of 0 keeps the shelf's current background.
                if (bgResId != 0) {
                    mIvShelf.setBackgroundResource(bgResId);
                }
            } else {
                emptyItem(bgResId);
            }
        }
    }

    /**
     * Writes each byte as two lowercase hex digits, padding with a leading 0, e.g. {0x0A, 0xFF}
     * gives "0aff"; null or empty input returns null.
     */
    public String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 清空Item中显示的内容
     */
    public void emptyItem(int bgResId) {
        // Same 0 rule as setData: the background changes only for a non-zero id.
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

    /**
     * 获取“xx/xx/xx xx：xx”格式的时间字串
     */
    public String formatDelTime(long mDelTime) {
        String result = "";
        if (mMyGiftInfo.getExpireEnable() == 0) {
            result = mActivity.getString(R.string.time_unlimited_object);
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd HH:mm");
            result = mActivity.getString(R.string.to) + df.format(mDelTime);
        }
        return result;
    }

    /**
     * 判断某个时间值mDelTime距离当前时间值mServerTime是否小于24小时
     */
    public boolean isWithIn24Hours(long mDelTime, long mServerTime) {
        boolean isWithin = false;
        if (mDelTime == 0) {
            return isWithin;
        }

        long nowInMillis = mServerTime;
        long deadlineInMillis = mDelTime;

        if ((deadlineInMillis - nowInMillis) < _24_HOUR_IN_MILLIS) {
            isWithin = true;
        }

        return isWithin;
    }
}
