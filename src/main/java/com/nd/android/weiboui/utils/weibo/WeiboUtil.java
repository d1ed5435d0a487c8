/*
 * Static helpers for the microblog screens. They turn post text into clickable or emoticon spans,
 * format timestamps and view counts for display, and measure or truncate text against the shared
 * MAX_SIZE_OF_TWEET limit. They also insert an @mention tag into an emotion edit box from an
 * intent and classify posts as long or local. Text parsing is delegated to ContentUtils and
 * EmotionManager, and the methods keep no state between calls. The nested touch listener opens the
 * soft keyboard when a touch on an edit box ends close to where it started.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionEditText;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.common.FastDateFormat;
import com.nd.android.weiboui.utils.common.InputMethodUtils;
import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogLinkHolder;
import com.nd.smartcan.accountclient.core.User;

import java.text.DecimalFormat;
import java.util.Calendar;

import utils.ContentUtils;
import utils.text.AtInputHelper;

public class WeiboUtil {
	
    /**
     * Private constructor: every member is static, so the class is never instantiated.
     */
    private WeiboUtil(){};
    
	/**
	 * 通用处理文字内容的方法，包括url、@人、#话题# 的处理
	 * @param context
	 * @param sourceContent 要要解析的文本内容
	 * @param listener  调用者需要对不同点击做额外处理操作
	 * @return
	 */
	public static SpannableString resolveAll(Context context, String sourceContent, ContentUtils.OnSpanClickListener listener){
       // Parsing of URLs, @mentions and #topics# is done entirely by ContentUtils; the listener is
       // passed through unchanged.
       return ContentUtils.buildSpannableContent(context, sourceContent, listener);
	}
	
	/**
	 * 处理表情
	 * @param sourceContent 要要解析的文本内容
	 * @param iconSize 表情宽高
	 * @return
	 */
	public static SpannableString resolveSmiley(String sourceContent, int iconSize) {
	    return (SpannableString) EmotionManager.getInstance().decode(sourceContent, iconSize, iconSize);
	}
	
	/**
	 * 格式化时间输入：当时间差小于60分钟时显示相差的分钟数，否则当天和昨天按对应格式显示时分，
	 * 今年的显示月日时分，往年的显示完整日期
	 * @param ctx
	 * @param timestamp
	 * @return
	 */
	public static String format2HumanTime(Context ctx,long timestamp){
        // A timestamp in the future gives a negative difference, which is clamped to 0 so it
        // displays as one minute ago.
        long time = System.currentTimeMillis() - timestamp;
        if(time <=0)
            time = 0;
        // Under one hour the minutes are rounded down, and 0 is raised to 1. For example, 150000
        // ms gives 2 and 30000 ms gives 1.
        if(time<60*60*1000l){
            long m = time / (1000 * 60);
            if (m == 0){
                m = 1;
            }
            return  m+ctx.getResources().getString(R.string.weibo_minutes_before);
        }
        else{
            StringBuilder formateDate = new StringBuilder();
            String pattern = null;

            Calendar cd = Calendar.getInstance();
            Calendar cdOld = Calendar.getInstance();
            cdOld.setTimeInMillis(timestamp);

            // The year check comes before the day check. A post from December 31 viewed on January
            // 1 therefore gets the full date, not the "yesterday" pattern.
            int y = cd.get(Calendar.YEAR)-cdOld.get(Calendar.YEAR);
            if( y > 0 ){
                pattern = "yyyy-MM-dd HH:mm";
            }
            else{
                // Within the same year, the day-of-year difference picks the pattern: 0 uses the
                // today resource, 1 the yesterday resource, anything else month-day.
                int d = cd.get(Calendar.DAY_OF_YEAR) - cdOld.get(Calendar.DAY_OF_YEAR);
                if(d == 0){
                    pattern = ctx.getResources().getString(R.string.weibo_today_hm);
                }
                else if(d == 1){
                    pattern = ctx.getResources().getString(R.string.weibo_yesterday_hm);
                }
                else{
                    pattern = "MM-dd HH:mm";
                }
            }

            // The today and yesterday resource strings are used directly as date patterns here,
            // just like the literal patterns.
            FastDateFormat df = FastDateFormat.getInstance(pattern,null,null);
            formateDate.append(df.format(timestamp));
            return formateDate.toString();
        }
    }
	
	/**
	 * 截断字数超过140的内容
	 * @param str  需要处理的字符串
	 * @return
	 */
	public static String processLongTweet(String str){
		// Cuts the text at MAX_SIZE_OF_TWEET as measured by ContentUtils.
		return ContentUtils.truncateText(str, MAX_SIZE_OF_TWEET);
	}
	
	/**
	 * 计算字符串的字数，结果数组的第一个元素为字数
	 * @param str 需要计算的字符串
	 * @param runCNLength
	 * @return
	 */
	public static float[] getWordCount(String str,boolean runCNLength){		
		// Measurement is done by ContentUtils; judgeLengthIsOutOfRang reads only element 0 of the
		// result.
		return ContentUtils.measureTextLength(str,runCNLength,MAX_SIZE_OF_TWEET);
	}
	
	/**
	 * Shared limit used by truncation and word counting.
	 */
	public final static int MAX_SIZE_OF_TWEET = 140;
	
	/**
     * 收到@用户事件的处理
     *
     * @param context
     * @param intent
     */
    public static void receiveAtUser(Context context, Intent intent, EmotionEditText mEtContent) {
        // Missing arguments make the call a silent no-op.
        if (context == null || intent == null || mEtContent == null){
            return;
        }
        // The "uid" extra must be a decimal number. Any other value throws in Long.valueOf, which
        // the catch below logs, and nothing is inserted.
        String uid = intent.getStringExtra("uid");
        if(!TextUtils.isEmpty(uid)){
            try{
            	long id = Long.valueOf(uid).longValue();
                User user = User.getUserInfoFromCache(Long.valueOf(uid));
                // A user not in the cache still gets a tag: a placeholder user whose nickname is
                // the numeric id.
                if (user==null){
                	user = new User();
                	user.setUid(id);
                	user.setNickName(id+"");
                }
                // The tag text is built from nickname and uid, then inserted as a span into the
                // edit box.
                String replaceString = AtInputHelper.buildAtTag(user.getNickName(), user.getUid());
                AtInputHelper.insertAtSpan(context, replaceString, mEtContent);
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
    
    
    /**
	 * 格式化浏览数
	 * @param m
	 * @param text
	 */
    public static void setGlanceView(Context m,TextView text,int count){
        // Three ranges pick the pattern: below 1000 (negatives included), 1000 to 9999, and 10000
        // and up.
        DecimalFormat fmt = new DecimalFormat();
        if(count < 1000){
            fmt.applyPattern(m.getResources().getString(R.string.weibo_glances_num_less_thousand));
            text.setText(fmt.format((count)));
        }else if(count >=1000 && count <10000){
            fmt.applyPattern(m.getResources().getString(R.string.weibo_glances_num_thousand));
            text.setText(fmt.format(count));
        }else{
            // From 10000 up, the count is shown in units of ten thousand keeping the fraction, so
            // 25000 shows 2.5. Exact multiples use the second pattern.
            if( count % 10000 == 0 ){
                fmt.applyPattern(m.getResources().getString(R.string.weibo_glances_num_more_ten_thousand_2));
            }else{
                fmt.applyPattern(m.getResources().getString(R.string.weibo_glances_num_more_ten_thousand_1));
            }
            text.setText(fmt.format(count/10000.0));
        }
    }
    
    /**
     * 判断微博是否为长微博
     * 
     * @param microblogInfo
     * @return
     */
    public static boolean isLongWeibo(MicroblogInfoExt microblogInfo) {
    	// A post is long only when it is non-null, is not a share link, and carries non-empty
    	// article text.
    	return microblogInfo != null 
    			&& (!MicroblogLinkHolder.isShareLink(microblogInfo))
    			&& !TextUtils.isEmpty(microblogInfo.getArticle());
    }
    
    /**
     * 判断微博是否为本地微博
     * 
     * @param microblogInfo
     * @return
     */
    public static boolean isLocalMicroblog(MicroblogInfoExt microblogInfo){
    	// A null post, or one whose mid is zero or negative, counts as local.
    	return microblogInfo == null || microblogInfo.getMid() <= 0;
    }
    
    /**
     * 判断评论时发送的文字数目是否超过了规定的范围
     * 
     * @param context 当前的context
     * @param content 需要进行比较的字符串
     * @param maxSize 最多允许的长度
     * @param normalTextColor 字数未溢出时的字体颜色
     * @param outTextColor 溢出时的字体颜色
     * @param outToastId 溢出时显示的文字格式
     * @param tvWord 显示剩余字数的tv实例
     */
    public static void judgeLengthIsOutOfRang(Context context, String content, int maxSize,
    		int normalTextColor, int outTextColor, int outToastId, TextView tvWord) {
        // Counts with runCNLength false; only the first element, the count, is used.
        float[] strLength = getWordCount(content, false);
        float leftLength = maxSize - strLength[0];
        if (leftLength >= 0) {
            tvWord.setTextColor(normalTextColor);
            // The remaining count uses the rounded length. With maxSize 140 and a count of 139.5,
            // leftLength is 0.5 and the view shows 140 - 140 = 0.
            tvWord.setText(String.valueOf(maxSize - Math.round(strLength[0])));
        } else {
            tvWord.setTextColor(outTextColor);
            // The overflow rounds up to whole units. A count of 141.5 gives leftLength -1.5, floor
            // -2, so 2 is shown.
            int lengthOver = -(int)(Math.floor(leftLength));
            // The outToastId string must hold one integer format specifier for lengthOver.
            tvWord.setText(String.format(context.getResources().getString(outToastId), lengthOver));
        }
    }
    
    /**
     * Tracks the point farthest from ACTION_DOWN on each axis. On ACTION_UP it shows the soft
     * keyboard for editText and hides a visible mSmileyLayout when the gesture counts as a tap.
     */
    public static class ShowInputTouchListener implements View.OnTouchListener {
        private Context context;
        private EditText editText;
        private LinearLayout mSmileyLayout;
        
        /**
         * Tap threshold, in the pixel units of MotionEvent coordinates.
         */
        private final static int LIMIT = 20;
        
        private float down_x = 0f;
        private float down_y = 0f;
        
        private float up_x = 0f;
        private float up_y = 0f;
        public ShowInputTouchListener(Context context , EditText editText,LinearLayout mSmileyLayout) {
            this.editText = editText;
            this.context = context;
            this.mSmileyLayout = mSmileyLayout;
        }

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            switch (arg1.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down_x = arg1.getX();
                down_y = arg1.getY();
                // Starting the up point at the down point makes a touch with no ACTION_MOVE count
                // as zero displacement.
                up_x = down_x;
                up_y = down_y;
                break;
            case MotionEvent.ACTION_MOVE:
                // 记录离按下位置最远的坐标
                float x = arg1.getX();
                if(Math.abs(x - down_x) > Math.abs(up_x - down_x)){
                    up_x = x;
                }
                float y = arg1.getY();
                if(Math.abs(y - down_y) > Math.abs(up_y - down_y)){
                    up_y = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Either axis under LIMIT is enough. A 100 px horizontal swipe with under 20 px
                // vertical drift still opens the keyboard.
                if(Math.abs(up_x - down_x) < LIMIT
                    || 
                    Math.abs(up_y - down_y) < LIMIT){
                InputMethodUtils.showSoftInputMethod(context, editText);
                if(mSmileyLayout != null && mSmileyLayout.isShown()){
                    mSmileyLayout.setVisibility(View.GONE);
                }
                  
                }
                
                break;
            default:
                break;
            }
            // Returning false leaves the touch to the view's own handling as well.
            return false;
        }

    }
}
