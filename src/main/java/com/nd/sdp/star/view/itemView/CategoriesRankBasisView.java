/*
 * Shows the value a ranking row is sorted by, in a text view chosen by the ranking category.
 * setData matches the category without regard to case. "exp" and "NewPerson" show a level after a
 * prefix string, "flower" shows a count followed by a measure word, and "rushup" shows the text
 * unchanged.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;

public class CategoriesRankBasisView extends RelativeLayout {
    private Context mContext;
    private TextView mtvUpCount;
    private TextView mtvFlowerCount;
    private TextView mtvLevel;
    private TextView mtvRushUp;

    public CategoriesRankBasisView(Context context) {
        super(context);
        initView(context);
    }

    public CategoriesRankBasisView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    /**
     * mContext is set before inflation; the show methods use it later to read string resources.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.categories_rank_basis_view, this, true);

        mtvUpCount = (TextView) findViewById(R.id.tv_up_count);
        mtvFlowerCount = (TextView) findViewById(R.id.tv_flower);
        mtvLevel = (TextView) findViewById(R.id.tv_level);
        mtvRushUp = (TextView) findViewById(R.id.tv_rush_up);
    }

    /**
     * Makes only the matching view visible and never hides the others, so which views stay visible
     * depends on the layout and on earlier calls. An empty, null or unknown category changes
     * nothing.
     */
    public void setData(String strCategory, String strText) {
        if (TextUtils.isEmpty(strCategory)) {
            return;
        }
        if (strCategory.equalsIgnoreCase("exp") || strCategory.equalsIgnoreCase("NewPerson")) {
            showLevel(strText);
        } else if (strCategory.equalsIgnoreCase("flower")) {
            showFlowerView(strText);
        } else if (strCategory.equalsIgnoreCase("rushup")) {
            showRushUpView(strText);
        }
    }

    private void showLevel(String strText) {
        mtvLevel.setVisibility(VISIBLE);
        // The prefix comes first: a value of "12" is shown as the level string followed by 12.
        mtvLevel.setText(mContext.getString(R.string.fans_rank_list_level_1) + strText);
    }

    private void showFlowerView(String strText) {
        mtvFlowerCount.setVisibility(VISIBLE);
        // The count comes first and the measure string after it, the reverse order of showLevel.
        mtvFlowerCount.setText(strText + mContext.getString(R.string.categories_flower_measure));
    }

    private void showUpView(String strText) {
        mtvUpCount.setVisibility(VISIBLE);
        mtvUpCount.setText(strText);
    }

    /**
     * The text is shown with no prefix or suffix.
     */
    private void showRushUpView(String strText) {
        mtvRushUp.setVisibility(VISIBLE);
        mtvRushUp.setText(strText);
    }
}
