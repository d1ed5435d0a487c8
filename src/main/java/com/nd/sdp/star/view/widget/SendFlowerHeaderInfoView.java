/*
 * Header block for the flower-sending screen that inflates its layout into itself in either
 * constructor. setData reveals the hidden info section and fills three counters. Each counter line
 * reads "prefix amount unit", and only the number gets its own colour and a larger size.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;

import java.text.DecimalFormat;

public class SendFlowerHeaderInfoView extends LinearLayout {
    private Context mContext;

    public SendFlowerHeaderInfoView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.send_flower_header_info_view, this, true);
    }

    public SendFlowerHeaderInfoView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.send_flower_header_info_view, this, true);
    }

    /**
     * 为header设置数据
     *
     * @param allReceiveNum   累计收花
     * @param todayReceiveNum 今日收花
     * @param mySendNum       我已送花
     */
    public void setData(int allReceiveNum, int todayReceiveNum, int mySendNum, String picture) {
        // 使送花粉丝榜出现
        findViewById(R.id.layout_info).setVisibility(View.VISIBLE);

        setTextWithSpan(R.string.receive_flowers_total,allReceiveNum,(TextView)findViewById(R.id.tv_receieve_total), R.color.common_color_text_red);//累计收花
        setTextWithSpan(R.string.receive_flowers_today,todayReceiveNum,(TextView)findViewById(R.id.tv_receieve_today), R.color.common_color_text_red);//今日收花
        // The two received counts use the red colour, while the sent count uses black_100.
        setTextWithSpan(R.string.send_to_jay_already,mySendNum,(TextView)findViewById(R.id.tv_send_to_jay_already), R.color.black_100);//我已送花
    }

    private void setTextWithSpan(int iPrefixTextResID, int iAmount,TextView textView , int iColorID){
        String strPrefixText =  this.mContext.getString(iPrefixTextResID);
        // Digits are grouped with commas, so 1200 becomes "1,200".
        DecimalFormat df = new DecimalFormat("#,###");
        String strAmout = df.format(iAmount);
        String strText = new StringBuilder(strPrefixText).append(" ").append(strAmout).append(" ").append(mContext.getString(R.string.send_flower_unit)).toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strText);

        ForegroundColorSpan fcs = new ForegroundColorSpan(this.getResources().getColor(iColorID));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(17,true);
        // The span runs from just past the prefix and its space to the end of the number, so it
        // covers only the digits. For example, a 5-char prefix with "1,200" spans [6, 11).
        ssb.setSpan(fcs, strPrefixText.length()+1, strPrefixText.length() + strAmout.length()+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The true flag makes 17 a dip size, so it scales with screen density.
        ssb.setSpan(ass, strPrefixText.length()+1,  strPrefixText.length() + strAmout.length()+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        textView.setText(ssb);
    }
}
