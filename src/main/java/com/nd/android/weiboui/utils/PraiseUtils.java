/*
 * Maps a praise count to one of three tiers (silver from 20, golden from 50, diamond from 90) to
 * drive avatar decoration and congratulation toasts. setTwBgAndIconByPraiseCount shows the
 * background and tier icon for the current count, caching the icon resource in the view tag to
 * skip redundant redraws. showToastAfterPraise compares the counts before and after a praise. Only
 * when the next tier is reached does it show a randomly chosen message for the new count's tier.
 */
package com.nd.android.weiboui.utils;

import android.content.Context;
import android.view.View;

import com.nd.android.weiboui.GlobalSetting;
import com.nd.android.weiboui.R;

import java.util.Random;

/**
 * 赞工具类
 *
 */
public class PraiseUtils {
    /**
     * Lower bounds of the tiers. Each tier runs up to the next bound, exclusive.
     */
    private static final int PRAISE_SILVER_COUNT = 20;
    private static final int PRAISE_GOLDEN_COUNT = 50;
    private static final int PRAISE_DIAMOND_COUNT = 90;

    /**
     * 根据赞数设置头像背景及图标
     *
     * @param praiseCnt
     * @param bg
     * @param icon
     */
    public static void setTwBgAndIconByPraiseCount(int praiseCnt, View bg, View icon) {
        boolean needPrBg = false;
        int newiconresid = 0;

        // Counts below 20, including zero and negatives, leave the resource at 0 and hide both
        // views.
        if (praiseCnt >= PRAISE_SILVER_COUNT && praiseCnt < PRAISE_GOLDEN_COUNT) {
            newiconresid = R.drawable.weibo_xiaoyou_icon_silver;
            needPrBg = true;
        } else if (praiseCnt >= PRAISE_GOLDEN_COUNT && praiseCnt < PRAISE_DIAMOND_COUNT) {
            newiconresid = R.drawable.weibo_xiaoyou_icon_golden;
            needPrBg = true;
        } else if (praiseCnt >= PRAISE_DIAMOND_COUNT) {
            newiconresid = R.drawable.weibo_xiaoyou_icon_diamond;
            needPrBg = true;
        }

        if (needPrBg) {
            bg.setVisibility(View.VISIBLE);
        } else {
            bg.setVisibility(View.GONE);
        }

        int oldiconresid = 0;
        // The tag holds the last resource id set by this method; the cast expects an Integer.
        if (icon.getTag() != null) {
            oldiconresid = (Integer) icon.getTag();
        }

        if (newiconresid == 0) {
            icon.setVisibility(View.GONE);
        } else {
            // The background is set only on change, so the same drawable is not reloaded when
            // views are rebound. For example, a count moving from 25 to 30 stays silver and is not
            // redrawn.
            if (oldiconresid != newiconresid) {
                icon.setBackgroundResource(newiconresid);
            }
            icon.setVisibility(View.VISIBLE);
            icon.setTag(newiconresid);
        }
    }

    /**
     * 根据赞数获取提示内容
     *
     * @param praiseCnt
     * @return
     */
    private static String getPraiseToastByPraiseCount(int praiseCnt) {
        Context ctx = GlobalSetting.applicationContext;
        // Counts below 20 return this empty string.
        String str = "";

        // Seeded from the clock, each call picks one of two phrasings: the tier's own standings
        // text, or the shared rise text formatted with the tier name.
        Random rand = new Random(System.currentTimeMillis());
        boolean showrand = rand.nextBoolean();
        if (praiseCnt >= PRAISE_SILVER_COUNT && praiseCnt < PRAISE_GOLDEN_COUNT) {
            if (showrand) {
                str = ctx.getString(R.string.weibo_xiaoyou_silver_standings);
            } else {
                str = String.format(ctx.getString(R.string.weibo_xiaoyou_rise_standings), ctx.getString(R.string.weibo_xiaoyou_silver));
            }
        } else if (praiseCnt >= PRAISE_GOLDEN_COUNT && praiseCnt < PRAISE_DIAMOND_COUNT) {
            if (showrand) {
                str = ctx.getString(R.string.weibo_xiaoyou_golden_standings);
            } else {
                str = String.format(ctx.getString(R.string.weibo_xiaoyou_rise_standings), ctx.getString(R.string.weibo_xiaoyou_golden));
            }
        } else if (praiseCnt >= PRAISE_DIAMOND_COUNT) {
            if (showrand) {
                str = ctx.getString(R.string.weibo_xiaoyou_diamond_standings);
            } else {
                str = String.format(ctx.getString(R.string.weibo_xiaoyou_rise_standings), ctx.getString(R.string.weibo_xiaoyou_diamond));
            }
        }

        return str;
    }

    /**
     * 根据赞数提示升级制霸排行榜数据
     *
     * @param context
     * @param oldPraiseCnt 原赞数
     * @param newPraiseCnt 新赞数
     */
    public static void showToastAfterPraise(Context context, int oldPraiseCnt, int newPraiseCnt) {
        // Only the tier just above the old count is tested. Old 19 to new 20 toasts silver. Old 19
        // to new 60 also toasts, but with golden text, because the message is chosen from the new
        // count. Old 20 to new 49 gives nothing, and an old count of 90 or more never toasts.
        if (newPraiseCnt > oldPraiseCnt) {
            boolean needToast = false;
            if (oldPraiseCnt < PRAISE_SILVER_COUNT) {
                if (newPraiseCnt >= PRAISE_SILVER_COUNT) {
                    needToast = true;
                }
            } else if (oldPraiseCnt < PRAISE_GOLDEN_COUNT) {
                if (newPraiseCnt >= PRAISE_GOLDEN_COUNT) {
                    needToast = true;
                }
            } else if (oldPraiseCnt < PRAISE_DIAMOND_COUNT) {
                if (newPraiseCnt >= PRAISE_DIAMOND_COUNT) {
                    needToast = true;
                }
            }

            if (needToast) {
                ToastUtils.display(context, getPraiseToastByPraiseCount(newPraiseCnt));
            }
        }
    }
}
