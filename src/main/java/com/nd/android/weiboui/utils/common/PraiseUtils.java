/*
 * Maps a post's praise count onto hot levels read from WeiboComponent: below level one nothing is
 * shown, then three bands each have their own icon, background and toast text.
 * setTwBgAndIconByPraiseCount updates two views and keeps resource ids in their tags to skip
 * redundant background changes; showToastAfterPraise shows a toast only when a new count crosses
 * into the next band. When the PROPERTY_HOT_LEVEL_SHOW flag is off, the view method only hides the
 * icon and the toast method returns at once.
 */
package com.nd.android.weiboui.utils.common;

import android.content.Context;
import android.view.View;

import com.nd.android.weiboui.R;
import com.nd.weibo.GlobalSetting;
import com.nd.weibo.WeiboComponent;

import java.util.Random;

public class PraiseUtils {
	public static final int PRAISE_SILVER_COUNT   = 20;
	public static final int PRAISE_GOLDEN_COUNT   = 50;
	public static final int PRAISE_DIAMOND_COUNT  = 90;
	
	public static void setTwBgAndIconByPraiseCount(final int praiseCnt, View llPariseBg, View ivPariseIcon) {
		if (! WeiboComponent.PROPERTY_HOT_LEVEL_SHOW) { // 功能关闭
			ivPariseIcon.setVisibility(View.INVISIBLE);
			return;
		}
		
		// Bands are half-open: ONE up to TWO is silver, TWO up to THREE is golden, THREE and above
		// is diamond; below ONE iconId stays 0, the icon is hidden and the default tweet
		// background applies. If the levels were 20, 50 and 90, a count of 60 would fall in the
		// golden band.
		int bgRsId = R.drawable.weibo_tweet_bg;
		int iconId = 0;

		if (praiseCnt >= WeiboComponent.PROPERTY_HOT_LEVEL_ONE && praiseCnt < WeiboComponent.PROPERTY_HOT_LEVEL_TWO) {
			iconId = R.drawable.weibo_xiaoyou_icon_silver;
			bgRsId = R.drawable.weibo_xiaoyou_praisebg_t;
		} else if (praiseCnt >= WeiboComponent.PROPERTY_HOT_LEVEL_TWO && praiseCnt < WeiboComponent.PROPERTY_HOT_LEVEL_THREE) {
			iconId = R.drawable.weibo_xiaoyou_icon_golden;
			bgRsId = R.drawable.weibo_xiaoyou_praisebg_y;
		} else if (praiseCnt >= WeiboComponent.PROPERTY_HOT_LEVEL_THREE) {
			iconId = R.drawable.weibo_xiaoyou_icon_diamond;
			bgRsId = R.drawable.weibo_xiaoyou_praisebg_j;
		}
		
		int tagIconId = 0;
		// The tag holds the icon id applied last, so setBackgroundResource runs only when it
		// changes; a tag that is not an Integer throws ClassCastException.
		if (ivPariseIcon.getTag() != null) {
			tagIconId = (Integer) ivPariseIcon.getTag();
		}
		if (iconId == 0) {
			ivPariseIcon.setVisibility(View.INVISIBLE);
		} else {
			if (tagIconId != iconId) {
				ivPariseIcon.setBackgroundResource(iconId);
			}
			ivPariseIcon.setVisibility(View.VISIBLE);
			ivPariseIcon.setTag(Integer.valueOf(iconId));
		}
		
		int orgBgId = 0;
		if (llPariseBg.getTag() != null) {
			orgBgId = (Integer)(llPariseBg.getTag());
		}
		// The background is reset only when this view's tag differs from the chosen background id.
		if (orgBgId != bgRsId) {
			llPariseBg.setBackgroundResource(bgRsId);
		}
		llPariseBg.setTag(Integer.valueOf(iconId));
	}
	
	private static String getPraiseToastByPraiseCount(final int praiseCnt) {
		Context ctx = GlobalSetting.applicationContext;
		String tip = "";

		// A time-seeded coin flip picks either the level-specific message or the generic rise
		// message formatted with the level name; a count below level one leaves tip empty.
		Random random = new Random(System.currentTimeMillis());
		boolean showRandomMsg = random.nextBoolean();
		if (praiseCnt >= WeiboComponent.PROPERTY_HOT_LEVEL_ONE && praiseCnt < WeiboComponent.PROPERTY_HOT_LEVEL_TWO) {
			if(showRandomMsg){
				tip = String.format(ctx.getString(R.string.weibo_xiaoyou_bronze_standings), WeiboComponent.PROPERTY_HOT_LEVEL_ONE);					
			}else{
				tip = String.format(ctx.getString(R.string.weibo_xiaoyou_rise_standings), ctx.getString(R.string.weibo_xiaoyou_bronze));
			}
		} else if (praiseCnt >= WeiboComponent.PROPERTY_HOT_LEVEL_TWO && praiseCnt < WeiboComponent.PROPERTY_HOT_LEVEL_THREE) {
			if(showRandomMsg){
				tip = ctx.getString(R.string.weibo_xiaoyou_silver_standings);
			}else{
				tip = String.format(ctx.getString(R.string.weibo_xiaoyou_rise_standings), ctx.getString(R.string.weibo_xiaoyou_silver));
			}
		} else if (praiseCnt >= WeiboComponent.PROPERTY_HOT_LEVEL_THREE) {
			if(showRandomMsg){
				tip = ctx.getString(R.string.weibo_xiaoyou_golden_standings);
			}else{
				tip = String.format(ctx.getString(R.string.weibo_xiaoyou_rise_standings), ctx.getString(R.string.weibo_xiaoyou_golden));
			}
		}
		return tip;
	}
	
	public static void showToastAfterPraise(final Context ctx, final int orgPraiseCount, final int newPraiseCount) {
		if (!WeiboComponent.PROPERTY_HOT_LEVEL_SHOW) { // 功能关闭
			return;
		}

		// Only increases count; an equal or lower new count never shows a toast.
		if (newPraiseCount <= orgPraiseCount) {
			return;
		}
			
		boolean showToast = false;
		// Only the band boundary right above the original count is tested, so a jump from below
		// ONE past TWO toasts once, with text for the new count's band, and an original count
		// already at THREE or above never toasts. With levels 20, 50 and 90, going from 19 to 20
		// toasts, but going from 20 to 49 does not.
		if (orgPraiseCount < WeiboComponent.PROPERTY_HOT_LEVEL_ONE) {
			if (newPraiseCount >= WeiboComponent.PROPERTY_HOT_LEVEL_ONE) {
				showToast = true;
			}
		} else if (orgPraiseCount < WeiboComponent.PROPERTY_HOT_LEVEL_TWO) {
			if (newPraiseCount >= WeiboComponent.PROPERTY_HOT_LEVEL_TWO) {
				showToast = true;
			}
		} else if (orgPraiseCount < WeiboComponent.PROPERTY_HOT_LEVEL_THREE) {
			if (newPraiseCount >= WeiboComponent.PROPERTY_HOT_LEVEL_THREE) {
				showToast = true;
			}
		}

		if(showToast){
			ToastUtils.display(ctx, PraiseUtils.getPraiseToastByPraiseCount(newPraiseCount));
		}
	}
}
