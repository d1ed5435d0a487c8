/*
 * Converts dip and sp values to pixels, rounding to the nearest pixel, and computes the display
 * height left below the status bar.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

	/**
	 * dip转px
	 * 
	 * @param dipValue
	 * @return
	 */
	public static int dipToPx(Context context,float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return dipToPxWithScale(dipValue, scale);
	}

	public static int dipToPxWithScale(float dipValue, float density) {
		// Adding 0.5 before the int cast rounds positive values to nearest, e.g. 3 dip at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dipValue * density + 0.5f);
	}

	/**
	 * sp转px
	 * 
	 * @param spValue
	 * @return
	 */
	public static int spToPx(float spValue, float scaledDensity) {
		return (int) (spValue * scaledDensity + 0.5f);
	}

	/**
	 * 获取可用高度
	 * 
	 * @return
	 */
	public static int getAvailableHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int statusBarHeight = 0;
		// Reads the internal status_bar_height dimension id by reflection. Any failure leaves the
		// height at 0, so the full display height is returned.
		try {
			// 获得状态栏高度
			statusBarHeight = activity.getResources().getDimensionPixelSize(
					Integer.parseInt(Class.forName("com.android.internal.R$dimen")
							.getField("status_bar_height").get(null).toString()));
		} catch (Exception e) {
			e.printStackTrace();
			statusBarHeight = 0;
		}

		return dm.heightPixels - statusBarHeight;
	}

}
