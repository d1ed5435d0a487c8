/*
 * Footer for the flower-sending ranking list that shows the viewer's photo, rank, rank change, a
 * gap-to-next-place line and one action button. init inflates the layout into this LinearLayout
 * and caches its children. The public update, init and hide methods then rewrite their texts,
 * colors and visibility. initUserInfo and initUnUserInfo combine the photo and button setup with
 * updateMyRank. A press on the button is passed on to the callback stored by
 * setBtnClickedCallBack.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.view.userInterface.ICommonCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 送鲜花排行榜底部View
 */
public class SendFlowerRankingFoot extends LinearLayout {
    /**
     * Container for the rank row; the update and init methods make it VISIBLE and hideMyInfo makes
     * it INVISIBLE.
     */
    private LinearLayout mlayoutMyRank;
    private TextView mtvMyRank;
    private TextView mtvMyRankChange;
    private TextView mtvCompareToForward;
    private ImageView mivChangeSymbol;
    private Button mbtnAction;
    private TextView mTvMeRank;
    private Context mContext;

    /**
     * Receives button presses; it stays null until setBtnClickedCallBack is called, and until then
     * presses do nothing.
     */
    private ICommonCallBack mActionCallBack;

    public SendFlowerRankingFoot(Context context) {
        super(context);
        init(context);
    }

    public SendFlowerRankingFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // attachToRoot true puts the inflated children inside this view, which is why the
        // findViewById calls below can find them at once.
        LayoutInflater.from(context).inflate(R.layout.send_flower_ranking_foot, this, true);
        mlayoutMyRank = (LinearLayout) findViewById(R.id.layout_my_rank);
        mtvMyRank = (TextView) findViewById(R.id.tv_my_rank);
        mivChangeSymbol = (ImageView) findViewById(R.id.iv_my_change);
        mtvMyRankChange = (TextView) findViewById(R.id.tv_my_change);
        mtvCompareToForward = (TextView) findViewById(R.id.tv_compare_to_forward);
        mbtnAction = (Button) findViewById(R.id.btn_action);
        mTvMeRank = (TextView) findViewById(R.id.tv_me_rank);
        // mClickListener is already set here because field initializers run after super() and
        // before the rest of the constructor.
        mbtnAction.setOnClickListener(mClickListener);
    }

    public void updateMyRank(int my_ranking, int my_change) {
        mlayoutMyRank.setVisibility(View.VISIBLE);

        // A rank of zero or less counts as no data: the no-data string is shown in the lighter
        // black_20 color instead of a number.
        if (my_ranking > 0) {
            mtvMyRank.setText(Integer.toString(my_ranking));
            mtvMyRank.setTextColor(getContext().getResources().getColor(R.color.black_87));
        } else {
            mtvMyRank.setText(mContext.getString(R.string.my_ranking_no_data));
            mtvMyRank.setTextColor(getContext().getResources().getColor(R.color.black_20));
        }

        // INVISIBLE, not GONE, keeps the space of the arrow and number, so the row does not shift
        // when a change appears.
        if (my_change == 0) {
            mivChangeSymbol.setVisibility(View.INVISIBLE);
            mtvMyRankChange.setVisibility(View.INVISIBLE);
        } else {
            mivChangeSymbol.setVisibility(View.VISIBLE);
            mtvMyRankChange.setVisibility(View.VISIBLE);
            if (my_change > 0) {
                mtvMyRankChange.setText(Integer.toString(my_change));
                mtvMyRankChange.setTextColor(getContext().getResources().getColor(R.color.pink_100));
                mivChangeSymbol.setImageResource(R.drawable.my_level_up);
            } else {
                // The icon and color carry the sign, so only the size is printed: a change of -3
                // shows 3 in green with the down icon. For Integer.MIN_VALUE the negation
                // overflows and the text stays negative.
                mtvMyRankChange.setText(Integer.toString(-my_change));
                mtvMyRankChange.setTextColor(getContext().getResources().getColor(R.color.green_100));
                mivChangeSymbol.setImageResource(R.drawable.my_level_down);
            }
        }
    }

    /**
     * Labels the rank row with the given name plus a fixed suffix, or with a fixed first-person
     * label when showName is null.
     */
    public void updateShowName(String showName) {
        if (showName != null) {
            mTvMeRank.setText(showName + "的排名：");
        } else {
            mTvMeRank.setText("我的排名：");
        }
    }

    /**
     * 刷新对比信息
     */
    public void updateComparing(String showName, int iExp) {
        // With no positive gap there is nothing to compare, so the line leaves the layout through
        // GONE and keeps its old text.
        if (iExp <= 0) {
            mtvCompareToForward.setVisibility(GONE);
            return;
        }

        String strExp = Integer.toString(iExp);
        String strCompareToForwardTip = showName + mContext.getString(R.string.fans_rank_compare_to_forward);
        String strExpTip = mContext.getString(R.string.fans_rank_exp);
        // The text is prefix, then number, then suffix, and the span offsets below depend on that
        // order. With a 10-character prefix and iExp 250, the spans cover 0–10, 10–13 and 13 to
        // the end.
        String strText = new StringBuffer()
                .append(strCompareToForwardTip)
                .append(strExp)
                .append(strExpTip)
                .toString();

        SpannableString styledText = new SpannableString(strText);
        // The three spans apply the same style to the prefix, the number and the suffix. Giving
        // one of them another style changes only that part.
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.Style_Wrap_14SP_B50_Text), 0,
                strCompareToForwardTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.Style_Wrap_14SP_B50_Text),
                strCompareToForwardTip.length(), strCompareToForwardTip.length() + strExp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.Style_Wrap_14SP_B50_Text),
                strCompareToForwardTip.length() + strExp.length(),
                strText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mtvCompareToForward.setText(styledText, TextView.BufferType.SPANNABLE);
        mtvCompareToForward.setVisibility(View.VISIBLE);
    }

    public void initBaseInfo(String photo, String strBtnText) {
        // The photo goes into iv_me with the circle display options. That view is looked up on
        // each call rather than cached in a field.
        ImageLoader.getInstance().displayImage(photo, (ImageView) findViewById(R.id.iv_me), ImageLoaderUtils.getCircleDisplayOptions());
        mbtnAction.setVisibility(View.VISIBLE);
        // The text is only replaced while the button is enabled, so a label set by
        // setBtnUnclickAble survives later calls.
        if (mbtnAction.isEnabled()) {
            mbtnAction.setText(strBtnText);
        }
    }

    public void initUnBaseInfo(String photo, String strBtnText, boolean show) {
        ImageLoader.getInstance().displayImage(photo, (ImageView) findViewById(R.id.iv_me), ImageLoaderUtils.getCircleDisplayOptions());
        // Unlike initBaseInfo, a true show re-enables the button and always replaces its text,
        // which undoes setBtnUnclickAble. A false show removes the button with GONE.
        if (show) {
            mbtnAction.setVisibility(View.VISIBLE);
            mbtnAction.setEnabled(show);
            mbtnAction.setText(strBtnText);
        } else {
            mbtnAction.setVisibility(View.GONE);
        }
    }

    public void initUserInfo(int my_ranking, int my_change, String picture, String strBtnText) {
        mlayoutMyRank.setVisibility(View.VISIBLE);

        // Photo and button come first, then updateMyRank, which also makes the rank row visible.
        initBaseInfo(picture, strBtnText);
        updateMyRank(my_ranking, my_change);
    }

    public void initUnUserInfo(int my_ranking, int my_change, String picture, String strBtnText, boolean show) {
        mlayoutMyRank.setVisibility(View.VISIBLE);

        initUnBaseInfo(picture, strBtnText, show);
        updateMyRank(my_ranking, my_change);
    }

    public void hideMyInfo() {
        // INVISIBLE keeps the footer's height, while hideBtnAction uses GONE.
        mlayoutMyRank.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置按钮不可点击
     */
    public void setBtnUnclickAble(int iTextResid) {
        mbtnAction.setEnabled(false);

        // A resource id of 0 keeps the current label, so only the enabled state changes.
        if (iTextResid != 0) {
            mbtnAction.setText(iTextResid);
        }
    }

    public void hideBtnAction() {
        mbtnAction.setVisibility(GONE);
    }

    public void setBtnClickedCallBack(ICommonCallBack callBack) {
        this.mActionCallBack = callBack;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only btn_action is handled, and the callback receives null as its argument.
            switch (v.getId()) {
                case R.id.btn_action:
                    if (mActionCallBack != null) {
                        mActionCallBack.callBack(null);
                    }
                    break;
            }
        }
    };
}
