package com.nd.android.weiboui.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.PostTweetService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;

import utils.ContentUtils;
import utils.UrlUtils;

/**
 * Weibo tools
 */
public class WeiboUtil {
    public static final int TYPE_UNKNOWN_TWEET = -1;
    public static final int TYPE_ND_TWEET = 0;    
    public static final int TYPE_SINA_TWEET = 1;
    public static final int MAX_SIZE_OF_TWEET = 140;
    
    private WeiboUtil() {}
    
    /**
     * Parse the content into a clickable spannable string
     * 
     * @param context
     * @param strContent
     * @param clickTextListener
     * @return SpannableString
     */
    public static SpannableString resolveAll(final Context context,
            String strContent,ContentUtils.IClickContentListener clickTextListener){
      return ContentUtils.resolveAll(context, strContent, clickTextListener);  
    }
    
    /**
     * Parsing the main expression
     * 
     * @param context
     * @param strContent
     * @param iconSize
     * @return
     */
    public static SpannableString resolveSmiley(final Context context,
            String strContent, int iconSize) {
        return (SpannableString) EmotionManager.getInstance().decode(
                strContent, iconSize, iconSize);
    }
    
    /**
     * Common html links or expression icon
     * 
     * @param view
     * @param imagespan
     * @param buffer
     * @param press
     * @param html
     * @return
     */
    public static ContentUtils.UrlImageSpan setUrlImageSpan(TextView view,
            ContentUtils.UrlImageSpan imagespan, Spannable buffer, boolean press, String html) {      
        return ContentUtils.setUrlImageSpan(view, imagespan, buffer, press, html);
    }
   
    /**
     * according to the current timestamp, format a human readable time
     * 
     * @param timeStamp
     * @return
     */
    public static String format2HumanTime(Context ctx, long timeStamp) {
    	// A timestamp in the future gives a negative interval, which is clamped to zero so it is
    	// shown as "1 minute ago" rather than a negative count.
    	long inteval = System.currentTimeMillis() - timeStamp;
    	StringBuilder formateDate = new StringBuilder();
    	if (inteval <= 0) {
    		inteval = 0;
    	}
    	
    	// Anything under one hour is shown as whole minutes, rounded down. For example, 150000 ms
    	// becomes 2 minutes, and 30000 ms becomes 0, which is then raised to 1.
    	if (inteval < 60 * 60 * 1000) {   //1hour    "minutes ago"
    		inteval = inteval / (60 * 1000);
    		if (inteval == 0) {
    			inteval = 1;
    		}    		   			
    		
    		formateDate.append(inteval)
    			.append(ctx.getResources().getString(R.string.weibo_minutes_before));			
		} else {    		    		
			Calendar now = Calendar.getInstance();
			Calendar sendtime = Calendar.getInstance();
			sendtime.setTimeInMillis(timeStamp);
			// Different calendar years always use the full date pattern. Only then is the
			// day-of-year difference meaningful, because both days fall in the same year.
			int diff = now.get(Calendar.YEAR) - sendtime.get(Calendar.YEAR);
			String pattern = "";
			if (diff > 0) {
				pattern = "yyyy-MM-dd HH:mm";
			} else {
				// This compares calendar days, not 24-hour spans. A post from 23:50 yesterday,
				// checked at 00:30, is more than an hour old and gives a diff of 1, so it is shown
				// as "yesterday".
				diff = now.get(Calendar.DAY_OF_YEAR)
						- sendtime.get(Calendar.DAY_OF_YEAR);
				if (diff == 0) {
					pattern = ctx.getResources().getString(
							R.string.weibo_today_hm);
				} else if (diff == 1) {
					pattern = ctx.getResources().getString(
							R.string.weibo_yesterday_hm);
				} else {
					pattern = "MM-dd HH:mm";
				}
			}
			// The "today" and "yesterday" patterns come from string resources, so the literal
			// words in them must be quoted as date-format text.
			FastDateFormat df = FastDateFormat.getInstance(pattern, null, null);
			formateDate.append(df.format(timeStamp));
		}	
    	
    	return formateDate.toString();
    }
    
    /**
     * process a long tweet text, limited to the maximum tweet size
     * 
     * @param longStr
     * @return
     */
    public static String processLongTweet(String longStr) {
    	return ContentUtils.processLongTweet(longStr, MAX_SIZE_OF_TWEET);
    }    
    
    /**
     * Returns the string with all web urls removed
     * 
     * @param str
     */
    private static String getNotUrlString(String str) {
        String strNew = "";        
        StringBuilder sb = new StringBuilder();
        int nEnd = 0, nStart = 0;
        Matcher m = UrlUtils.WEB_URL.matcher(str);
        // The first match is handled separately so the text before it can be copied from index 0.
        // The loop below copies only the gap between the end of the previous match and the start
        // of the next one.
        if (m.find()) {
            nStart = m.start();
            nEnd = m.end();
            if (nStart > 0) {
                strNew = str.substring(0, nStart);
                sb.append(strNew);
            }
        }
        
        while (m.find()) {
            nStart = m.start();
            strNew = str.substring(nEnd, nStart);
            nEnd = m.end();
            sb.append(strNew);
        }

        // The tail after the last url is appended. When there is no url at all, nEnd stays 0 and
        // the whole string is returned unchanged.
        if (nEnd < str.length()) {
            strNew = str.substring(nEnd);
            sb.append(strNew);
        }

        return sb.toString();
    }
    
    /**
     * Word count
     * 
     * @param sourceStr
     * @param bLongMblog 
     * @return word count
     */
    public static float[] getWordCount(String sourceStr, boolean bLongMblog) {       
        return ContentUtils.getWordCount(sourceStr, bLongMblog, MAX_SIZE_OF_TWEET);    
    }    
    
    /**
     * Character count: characters in the range 0-255 count 1, all others count 2
     * 
     * @param str
     * @return
     */
    public static int getMsgContentCount(String str) {     
        int nLength = 0;
        for (int i = 0; i < str.length(); i++) {
            // This steps by char, not by code point. A surrogate pair therefore adds 2 for its
            // high half plus 2 for its low half. The check c < 0x00 can never be true, so only
            // values above 0xFF count double.
            int c = Character.codePointAt(str, i);
            if (c < 0x00 || c > 0xFF)
                nLength += 2;
            else
                nLength++;
        }
        return nLength;
    }
        
    /**     
     * Show the glance count, formatted by its magnitude
     * 
     * @param ctx
     * @param tvView
     * @param glanceNum
     */   
    public static void setGlanceView(Context ctx, TextView tvView, int glanceNum) {
    	DecimalFormat df = new DecimalFormat();    	
    	// Counts below 1000 and below 10000 are formatted whole with resource patterns. From 10000
    	// on, the count is shown in units of ten thousand.
    	if (glanceNum < 1000) {   //<1000
    		df.applyPattern(ctx.getResources().getString(R.string.weibo_glances_num_less_thousand));
    		tvView.setText(df.format(glanceNum));
		} else if (glanceNum >= 1000 && glanceNum < 10000) {  //1k<  <10000
			df.applyPattern(ctx.getResources().getString(R.string.weibo_glances_num_thousand));
			tvView.setText(df.format(glanceNum));
		} else {                       //>10000  
			// The choice of pattern depends on whether there is a remainder, and the value passed
			// keeps the fraction. For example, 25000 gives 2.5, and 20000 gives 2.
			if (glanceNum%10000 == 0) {
				df.applyPattern(ctx.getResources().getString(R.string.weibo_glances_num_more_ten_thousand_2));
			} else {
				df.applyPattern(ctx.getResources().getString(R.string.weibo_glances_num_more_ten_thousand_1));
			}			
			tvView.setText(df.format(glanceNum/10000.0));
		}
    	
    	
        
    }  
    
    /** start uploading Weibo service */
    public static void startPostTweetService(Context applicationCtx, MicroblogInfoExt tiExt, 
            boolean IsComposeMore, ArrayList<String> imgPaths, boolean isNeedForwardBroadcast) {
        int postType = 0;   //post new weibo
        Intent intent = new Intent(applicationCtx, PostTweetService.class);            
        
        // A non-empty id means the post forwards an existing weibo. Only then are the owner id and
        // the broadcast flag sent, and the action type becomes 1.
        if(!TextUtils.isEmpty(tiExt.getId())){
        	intent.putExtra("retweet_id", tiExt.getId());
            postType = 1;  //relay status
            intent.putExtra("ownerid", tiExt.getUid());
            intent.putExtra("isNeedForwardBroadcast", isNeedForwardBroadcast);
        }
                
        intent.putExtra("weiboActionType", postType);
        intent.putExtra("content", tiExt.getArticle());      
        intent.putExtra("img_paths", imgPaths);
        intent.putExtra("compose_more", IsComposeMore);
        intent.putExtra("localCreateAt", tiExt.getLocalCreateAt());   //Local creation time        
        
        applicationCtx.startService(intent);
    }    
    
    /**
     * get last mid from list set before requesting more data
     * 
     * @param ti_List
     * @param mibInfo
     * @return
     */
    public static long getLastNdTweetId(MicroblogDetailList ti_List, MicroblogInfo mibInfo) {
    	long last_id = 0;
    	// The mid is taken from mibInfo only when the list is also non-null. Otherwise it is 0.
    	if (null != mibInfo && null != ti_List) {
    		last_id = mibInfo.getMid();
		}
    	
    	return last_id;
    }  
    
    /**
     * whether long Weibo
     * @param ti
     * @return
     */
    public static boolean isLongWeibo(MicroblogInfo ti){
        // A microblog is treated as long whenever it has a non-empty article, whatever that
        // article's length.
        if (ti != null && !TextUtils.isEmpty(ti.getArticle())) {   //Long Weibo
           return true;
        }
        return false;
    }
    
    /**
     * is a local microblog: null or mid<=0
     * 
     * @return
     */
    public static boolean isLocalTopic(MicroblogInfo ti) {
        // A null microblog also counts as local, along with any mid that is 0 or negative.
        if (ti != null && ti.getMid() > 0) {
            return false;
        }
        return true;
    }
       
    /**
     * judge whether the content length out of range, and for the display of appropriate interaction
     * @param mContext
     * @param content
     * @param maxLength
     * @param normalColor
     * @param outerColor
     * @param outToastResId
     * @param tvWord
     */
	public static void judgeLengthIsOutOfRang(Context mContext, String content, int maxLength, int normalColor,
			int outerColor, int outToastResId, TextView tvWord) {
    	float[] strLength = getWordCount(content, false);
    	// The remaining count is computed from the raw float count. When it is negative, its floor
    	// is negated for the over-limit message. For example, a word count of 141.5 against 140
    	// gives -1.5, which floors to -2 and is shown as 2.
    	float length = maxLength - strLength[0]; 
    	if (length >= 0) {
    		tvWord.setTextColor(normalColor);
    		// When within the limit, the count is rounded before subtracting. For example, 139.5
    		// rounds to 140, which leaves 0.
    		int leftWordsCount = maxLength - Math.round(strLength[0]);
    		tvWord.setText(String.valueOf(leftWordsCount));
    	} else {
    		tvWord.setTextColor(outerColor);
    		tvWord.setText(String.format(mContext.getResources().getString(outToastResId), -(int)Math.floor(length)));
    	}
    }
    
    
    /**
     * Popup Input
     *
     */
    public static class ShowInputTouchListener implements View.OnTouchListener{
        
        private static final int LIMIT = 20;
        private float down_x = 0;
        private float down_y = 0;
        private float up_x = 0;
        private float up_y = 0;
        private LinearLayout mSmileyLayout;
        private EditText editText;
        private Context context;

        public ShowInputTouchListener(Context ctx, EditText edit, LinearLayout smileyLayout) {
            editText = edit;
            context = ctx;
            mSmileyLayout = smileyLayout;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down_x = event.getX();
                down_y = event.getY();
                // The up values start at the down point, so a touch with no move is measured as
                // zero movement.
                up_x = down_x;
                up_y = down_y;
                break;

            case MotionEvent.ACTION_MOVE:
                // Each axis keeps the position that is farthest from the down point, not the last
                // position. A swipe that returns to where it started still counts as movement.
                if(Math.abs(event.getX() - down_x) > Math.abs(up_x - down_x)){
                    up_x = event.getX();
                }
                
                if(Math.abs(event.getY() - down_y) > Math.abs(up_y - down_y)){
                    up_y = event.getY();
                }
                break;

            case MotionEvent.ACTION_UP:

                // Any axis moving less than LIMIT is enough to open the input. Only a gesture that
                // moves past LIMIT on both axes is ignored.
                if (Math.abs(up_x - down_x) < LIMIT || Math.abs(up_y - down_y) < LIMIT) {
                    
                    InputMethodUtils.showSoftInputMethod(context, editText);
                
                    //Input method, if the panel display is open, you need to hide
                    if (mSmileyLayout!=null && mSmileyLayout.isShown()) {
                        mSmileyLayout.setVisibility(View.GONE);
                    }
                }
                break;

             default:
                 break;
            }
            // Returning false lets the view still handle the event itself, including cursor
            // placement.
            return false;
        }
         
    }
        
}
