/*
 * Shows a number from 0 to 9999 as up to four digit images. The digit views are looked up in
 * onFinishInflate, so displayNumber needs that array filled before it is called.
 */
package com.nd.android.u.tast.lottery.internal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.lottery.R;

/**
 * 自定义动态中间Button控件
 * 
 * @see View
 */
public class LotteryButtonView extends LinearLayout {

	// 千、百、十、个位数字的图片控件
	private ImageView[] numImageViewArr;
	// 与0-9对应图片资源
	private int[] numResArr = { R.drawable.lot_num0, R.drawable.lot_num1, R.drawable.lot_num2,
			R.drawable.lot_num3, R.drawable.lot_num4, R.drawable.lot_num5, R.drawable.lot_num6,
			R.drawable.lot_num7, R.drawable.lot_num8, R.drawable.lot_num9 };

	public LotteryButtonView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		numImageViewArr = new ImageView[] { (ImageView) findViewById(R.id.iv_thousands_digit),
		        (ImageView) findViewById(R.id.iv_hundreds_digit),
		        (ImageView) findViewById(R.id.iv_tens_digit),
		        (ImageView) findViewById(R.id.iv_units_digit), };

	}

	/**
	 * 展示数字
	 * @param num 参数数字[0-9999]
	 */
	public void displayNumber(int num) {

		// Clamping keeps the string at four characters or fewer, e.g. -5 shows 0 and 12345 shows
		// 9999.
		if (num < 0) {
			num = 0;
		} else if (num >= 10000) {
			num = 9999;
		}

		char[] numCharArr = Integer.toString(num).toCharArray();

		// Right-aligns the digits. For 42 the offset is 2, so the thousands and hundreds views are
		// hidden and 4 and 2 go to the tens and units views.
		int offset = numImageViewArr.length - numCharArr.length;

		for (int i = 0; i < offset; i++) {
			numImageViewArr[i].setVisibility(View.GONE);
		}
		
		for (int i = 0; i < numCharArr.length; i++) {
			int value = Integer.parseInt(Character.toString(numCharArr[i]));
			numImageViewArr[offset + i].setBackgroundResource(numResArr[value]);
			numImageViewArr[offset + i].setVisibility(View.VISIBLE);
		}

	}
}
