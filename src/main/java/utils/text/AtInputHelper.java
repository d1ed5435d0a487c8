/*
 * Converts between mention markup of the form <M id>@name</M> and the @name a user sees.
 * buildAtTag produces the markup, and extractAtName and replaceAtTags strip it back to @name.
 * insertAtSpan and applyAtSpans leave the markup in the editable text but cover each tag with an
 * MTagImageSpan whose bitmap draws only @name. The text keeps the ids while the screen shows the
 * names. recycleAtImages frees those bitmaps for the EditText given to the constructor, and every
 * other method is static.
 */
package utils.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Matcher;

import utils.ContentUtils;

public class AtInputHelper {
  
  private EditText editText;
  
  public AtInputHelper(Context context, EditText editText){
    this.editText = editText;
  }
  
  /**
   * 构造@标签
   * @param name
   * @param fid
   * @return String 返回的是<M fid>@name</M>这样的字符串
   */
  public static String buildAtTag(String name, long fid){
    StringBuilder strMTag = new StringBuilder();
    // buildAtTag("Ann", 7) gives "<M 7>@Ann</M>"; Locale.US keeps the id in ASCII digits, which
    // mTagPattern requires.
    strMTag.append(String.format(Locale.US, "<M %d>@", fid)).append(name).append(MentionPatterns.mTagCloseTag);
    return strMTag.toString();
  }
  
  /**
   * 由mtag的格式字符串找到@显示的内容。即由<M 0>@Androider</M>取出来的@Androider
   * @param strMTag
   * @return
   */
  public static String extractAtName(String strMTag) {
    int atStart = strMTag.indexOf("@");
    int atEnd = strMTag.indexOf(MentionPatterns.mTagCloseTag);
    String s;
    try {
      // Takes the text from the first @ up to the first close tag, so "<M 7>@Ann</M>" yields
      // "@Ann"; a missing @ or close tag makes substring throw, and the result becomes empty.
      s = strMTag.substring(atStart, atEnd);
    } catch (StringIndexOutOfBoundsException e) {
      Log.e("WbAtView", "getAtString index out of bounds");
      e.printStackTrace();
      s = "";
    }
    return s;
  }
  
  /**
   * 替换文本中存在的<M>@</M>字符串，将其替换为@名字
   * @param content
   * @return
   */
  public static String replaceAtTags(String content) {
    String s;
    if (TextUtils.isEmpty(content)) {
      s = "";
    } else {
      Matcher mcMTag = MentionPatterns.mTagPattern.matcher(content);
      int lastEnd = 0;
      StringBuffer replace = new StringBuffer();
      // Copies the gap before each tag and then the tag's @name, so "hi <M 7>@Ann</M>!" becomes
      // "hi @Ann!".
      while (mcMTag.find()) {
        int begin = mcMTag.start(); // begin
        int end = mcMTag.end(); // end
        if (begin != lastEnd) {
          replace.append(content.substring(lastEnd, begin)); // 把非过滤字符也放入内容中
        }
        replace.append(AtInputHelper.extractAtName(mcMTag.group()));
        lastEnd = end;
      }
      // Matches are never empty, so lastEnd stays 0 only when no tag was found, and then the whole
      // content is kept.
      if (lastEnd == 0) {
        replace.append(content);
      } else if (lastEnd != content.length()) {
        replace.append(content.substring(lastEnd, content.length()));
      }
      s = replace.toString();
    }
    return s;
  }
  
  /**
   * 在EditText中设置一个@标识。
   * @param context
   * @param strMTag
   * @param editText
   */
  public static void insertAtSpan(Context context, String strMTag, EditText editText) {
    if (!TextUtils.isEmpty(strMTag)) {
      // A pixel size, applied with COMPLEX_UNIT_PX when the bitmap is drawn, so the image matches
      // the surrounding text.
      int textSize = (int) editText.getTextSize();
      
      String strAt = replaceAtTags(strMTag);
      if(!TextUtils.isEmpty(strAt)) {
        // 加上ImageSpan
        SpannableString spanAtName = new SpannableString(strMTag);
        MTagImageSpan isAtName = new MTagImageSpan(createAtDrawable(context,textSize, extractAtName(strMTag)), strMTag, ImageSpan.ALIGN_BOTTOM);
        // The span covers the whole raw tag, and its exclusive bounds keep characters typed at its
        // edges out of it.
        spanAtName.setSpan(isAtName, 0, spanAtName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.getText().insert(editText.getSelectionStart(), spanAtName);
        editText.requestFocus();
      }
      
    } // end if
  }
  
  /**
   * 设置标识
   * @param context
   * @param editAble
   * @param textSize
   */
  public static void applyAtSpans(Context context, Editable editAble, int textSize) {
    // The offsets come from a snapshot string and stay valid because setSpan changes no
    // characters.
    Matcher mcMTag = MentionPatterns.mTagPattern.matcher(editAble.toString());
    while(mcMTag.find()) {
      String strMTag = mcMTag.group();
      MTagImageSpan isAtName = new MTagImageSpan(createAtDrawable(context,textSize, extractAtName(strMTag)), strMTag, ImageSpan.ALIGN_BOTTOM);
      editAble.setSpan(isAtName, mcMTag.start(), mcMTag.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }
  
  private static BitmapDrawable createAtDrawable(Context context, int textSize, String text){
    return renderAtDrawable(context,textSize, context.getResources().getColor(android.R.color.primary_text_light), text);
  }
  
  private static BitmapDrawable renderAtDrawable(Context context, int textSize, int textColor, String text) {
    TextView tv = new TextView(context);
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    tv.setTextColor(textColor);
    tv.setText(text);
    // The label is drawn into a bitmap by ContentUtils.renderTextView.
    BitmapDrawable drawableText = (BitmapDrawable) ContentUtils.renderTextView(context, tv);
    return drawableText;
  }
  
  /**
   * Recycles the bitmaps of the @ span images in the EditText.
   */
  public void recycleAtImages() {
    if (TextUtils.isEmpty(editText.getText())) {
      return;
    }
    // Only MTagImageSpan spans are collected. Recycled bitmaps can no longer be drawn, and the
    // isRecycled check lets repeated calls skip them.
    MTagImageSpan[] mImageSpan = editText.getEditableText().getSpans(0, editText.getText().length(),
        MTagImageSpan.class);
    if (mImageSpan == null || mImageSpan.length == 0) {
      return;
    }
    for (MTagImageSpan span : mImageSpan) {
      if (span.getDrawable() instanceof BitmapDrawable) {
        Bitmap bitmap = ((BitmapDrawable) span.getDrawable()).getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
          bitmap.recycle();
        }
      }

    }
  }
}
