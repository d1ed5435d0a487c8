/*
 * Helpers for showing post text in TextViews: a budget for how many characters fit, a
 * keyword-centred excerpt with "..." markers, case-insensitive colouring of the first keyword
 * match, and rendering of @ mentions as bitmap spans. Text lengths come from
 * PostUtils.getWordLength, whose element [0] is used as a measured length and element [1] as a cut
 * index into the string. resolveSearchPostContent chains the other steps in order: strip @ markup,
 * decode emotions, colour the keyword, then add @ and URL spans. insertAtName draws its tag image
 * with drawMTagBitmapDrawable and inserts it at the EditText cursor.
 */
package com.nd.schoollife.ui.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.nd.schoollife.R;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.schoollife.common.utils.ui.DisplayUtil;

import java.util.Locale;

import utils.ContentUtils;
import utils.mention.AtInputHelper;
import utils.text.MTagImageSpan;

public final class TextViewUtils {

    private TextViewUtils() {

    }

    /**
     * (屏幕宽度 - 外边距) / 文字大小 * 行数
     *
     * @param mCtx     上下文
     * @param spaceDip 外边距
     * @param textSize 文字大小
     * @param rows     文字显示的行数
     */
    public static int getMaxTextCount(Context mCtx, int spaceDip, float textSize, int rows) {
        // Screen width in pixels minus the converted margin, divided by the text size and
        // multiplied by the row count; e.g. a 1080 px screen with a 20 dip margin at density 3
        // gives 1020 px, and 1020 / 30 px text * 2 rows = 68.
        int width = DisplayUtil.getScreenWidth(mCtx) - DisplayUtil.dip2px(mCtx, spaceDip);
        return (int) (width / textSize * rows);
    }

    /**
     * 不含关键字时额外截取的字数
     */
    private static final int MULTIPLER = 2;

    /**
     * 根据文字关键字截取一定长度的文字
     * @param content 源文本
     * @param keyWord 关键字
     */
    public static String extractString(String content, String keyWord, int size) {
        if (TextUtils.isEmpty(content)) {
            return "";
        } else if (content.contains(keyWord)) {
            // Measured length of the keyword, with size passed as the limit, so it can be compared
            // against the display budget.
            int keyCount = (int) PostUtils.getWordLength(keyWord, true, size)[0];
        	
            //获取关键字的起始位置
            int keyIndex = content.indexOf(keyWord);
            //获取关键字前的字符串
            String pre = content.substring(0, keyIndex);
            //获取关键字后的字符串
            String after = content.substring(keyWord.length() + keyIndex);
            
            // Budget left after the keyword is split with the odd unit going before it; e.g.
            // leftCount 5 gives 2 after and 3 before.
            int leftCount = size - keyCount;  //剩下的还可以显示多少
            String ellipsisPre = "";
            String ellipSisAfter = "";
            
            if (leftCount <= 0) {  //关键字已占满可显示的字数
                // The keyword alone uses up the budget, so only part of the keyword, from this cut
                // index onward, is returned, with no surrounding text or ellipsis.
                int subIndex = (int) PostUtils.getWordLength(keyWord, true, size)[1];
                return keyWord.substring(subIndex);
            } else {
                 //剩余字数为单数时，前面多显示一个
                int leftAfterCount = leftCount / 2; //关键字后可以显示的字符数
                 //关键字前可显示的字符数
                int leftPreCount = leftCount - leftAfterCount;
                int preCount = (int) PostUtils.getWordLength(pre, true, 0)[0];
                int afterCount = (int) PostUtils
                        .getWordLength(after, true, 0)[0];

                // Rebalance unused budget to the other side: with leftCount 5, if only 1 unit
                // precedes the keyword, the after side gets 4; if the text before is long but only
                // 1 unit follows, the before side gets 4.
                if (preCount > leftPreCount) {
                    if (afterCount < leftAfterCount) {
                        leftAfterCount = afterCount;
                        leftPreCount = leftCount - leftAfterCount;
                    }
                } else {
                    leftPreCount = preCount;
                    leftAfterCount = leftCount - leftPreCount;
                }

                // A side gets "..." only when it was actually shortened.
                if (leftPreCount < preCount) {
                    ellipsisPre = "...";
                }

                if (leftAfterCount < afterCount) {
                    ellipSisAfter = "...";
                }
                
                int subIndexPre = 0;
                //关键字前的字符大于可显示的字符串时开始截取
                if (preCount > leftPreCount) {
                    // Drops the excess units from the start of the text before the keyword, so the
                    // part kept sits directly against the keyword.
                    subIndexPre = (int) PostUtils.getWordLength(pre, true,
                            preCount - leftPreCount)[1];
                }
                
                int subIndexAfter = (int) PostUtils
                        .getWordLength(after, true, leftAfterCount)[1];

                pre = ellipsisPre + pre.substring(subIndexPre);
                after = after.substring(0, subIndexAfter) + ellipSisAfter;
                return pre + keyWord + after;
            }
        } else {
            // Keyword not found: returns the head of the content, cut at size plus MULTIPLER (2)
            // measured units.
            int subIndex = (int) PostUtils.getWordLength(content, true,
                    size + MULTIPLER)[1];
            return content.substring(0, subIndex);
        }
    }

    /**
     * 将指定的关键字变色显示
     * @param content 源文本
     * @param keyWord 关键字
     * @param color 关键字的颜色
     */
    public static CharSequence colorText(String content, String keyWord, int color) {
        if(content == null){
            content = "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (!TextUtils.isEmpty(keyWord)) {
            //全部转换为小写对比
            String lowerKeyWord = keyWord.toLowerCase(Locale.getDefault());
            String lowerContent = content.toLowerCase(Locale.getDefault());
            // Matching is done on lower-cased copies, but the span indices are applied to the
            // builder holding the original text, and only the first match is coloured.
            if (lowerContent.contains(lowerKeyWord)) {
                int index = lowerContent.indexOf(lowerKeyWord);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(
                        color);
                builder.setSpan(redSpan, index, index + lowerKeyWord.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
    
    /**
     * 将指定的关键字变色显示
     * @param content 源文本
     * @param keyWord 关键字
     * @param color 关键字的颜色
     * @param ss 文本
     */
    public static SpannableString colorText(String content, String keyWord, int color, SpannableString ss) {
        
        // Unlike the other overload, null or empty content leaves ss unchanged; content must equal
        // the text of ss so the found indices land on the same characters.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(keyWord)) {
            //全部转换为小写对比
            String lowerKeyWord = keyWord.toLowerCase(Locale.getDefault());
            String lowerContent = content.toLowerCase(Locale.getDefault());
            if (lowerContent.contains(lowerKeyWord)) {
                int index = lowerContent.indexOf(lowerKeyWord);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(
                        color);
                ss.setSpan(redSpan, index, index + lowerKeyWord.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

	/**
     * 解析帖子内容
     */
    public static CharSequence resolveSearchPostContent(Context context, String sourceContent, String keyWord, int color) {
        if (TextUtils.isEmpty(sourceContent)) {
            return "";
        }
        
        String onlyAtContent = AtInputHelper.getOnlyAtContent(sourceContent);
        // Emotion codes are decoded to 30x30 images and the result is cast to SpannableString, so
        // the later span steps can add to it.
        SpannableString ss = (SpannableString) EmotionManager.getInstance().decode(onlyAtContent, 30, 30);
        
        ss = colorText(onlyAtContent, keyWord, color, ss);
        
        // The @ spans are located by comparing the displayed text with the original sourceContent,
        // which still holds the @ markup that was stripped above.
        ss = ContentUtils.applyAtSpans(ss.toString(), sourceContent, ss, null);
        return ContentUtils.applyUrlSpans(context, ss.toString(), ss);
    }
    /**
     * 插入@标签到文本框中
     */
    public static void insertAtName(Context context, String strMTag, EditText editText)
    {
    	if (TextUtils.isEmpty(strMTag))
    	{
    		return;
    	}
    	
        float textSize = editText.getTextSize();
        
    	//去除@
    	String strAt = AtInputHelper.getOnlyAtContent(strMTag);
    	if (TextUtils.isEmpty(strAt)) 
    	{
    		return;
		}
    	
        // The image span covers the whole tag string, so the field shows the drawn name while its
        // text still holds the full tag.
        SpannableString spanAtName = new SpannableString(strMTag);
        MTagImageSpan at = new MTagImageSpan(TextViewUtils.drawMTagBitmapDrawable(context, textSize, strAt), strMTag, 0);
        spanAtName.setSpan(at, 0, spanAtName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // Inserts at the current cursor position; focus is requested so typing continues after the
        // tag.
        editText.getText().insert(editText.getSelectionStart(), spanAtName);
        editText.requestFocus();
    }
    
    /**
     * 绘制@标签Bitmap
     */
    public static BitmapDrawable drawMTagBitmapDrawable(Context context, float textSize, String text) {
    	if (TextUtils.isEmpty(text)) {
    		return null;
    	}
    	
		final int MAX_CHARACTOR_NUM = 11;
    	// Names longer than 11 measured units are cut at the index returned in result[1] and given
    	// "...".
    	float[] result = PostUtils.getWordLength(text, false, MAX_CHARACTOR_NUM);
		if (result[0] > MAX_CHARACTOR_NUM) {
			text = text.substring(0, (int)result[1]) + "...";
		} 
		
		Resources resources = context.getResources();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTextSize(textSize);
		
		paint.setColor(resources.getColor(R.color.forum_cor_square_message_item_from_tv));
		
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		// The bitmap is the measured text bounds plus 4 px on each axis, and the text baseline is
		// placed 4 px above the bound height, drawn with the field's own text size.
		Bitmap bitmap = Bitmap.createBitmap(rect.width()+ 4, rect.height()+4, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		canvas.drawText(text, 0, rect.height() - 4, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		BitmapDrawable bd = new BitmapDrawable(resources, bitmap);
		bd.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		
		return bd;
	}
}
