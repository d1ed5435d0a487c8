/*
 * Shows mention tags of the form <M uid>@name</M> as single drawn boxes in an EditText while the
 * editable text keeps the full tag. getMTagString builds a tag; getAtString and getOnlyAtContent
 * cut tags down to their "@name" text; insertAtName adds one spanned tag at the cursor;
 * setSpanAtName spans every tag already in a text. Each box is a bitmap of a TextView rendered by
 * ContentUtils.renderTextView. An instance only keeps the EditText so onDestroy can recycle those
 * bitmaps at teardown.
 */
package utils.wbAtUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Matcher;

import utils.ContentUtils;

public class WbAtView {

    private EditText mEditText;

    public WbAtView(Context context, EditText editText) {
        this.mEditText = editText;
    }

    /**
     * 生成MTag字符串
     * 
     * @param name
     *            @的名字
     * @param fid
     *            at用户的id
     * @return 要在微博文本中添加的@的Tag值
     */
    public static String getMTagString(String name, long fid) {
        StringBuilder strMTag = new StringBuilder();
        // Example: name "Tom" and fid 12345 give "<M 12345>@Tom</M>"; Locale.US keeps the digits
        // ASCII so the tag regex matches them.
        strMTag.append(String.format(Locale.US, "<M %d>@", fid)).append(name).append(WbRegexUtils.M_TAG_STRING_END);
        return strMTag.toString();
    }

    /**
     * 获取MTag标签中的@的内容
     * 
     * @param strMTag
     * @return
     */
    public static String getAtString(String strMTag) {

        // Cuts from the first "@" up to "</M>", e.g. "<M 1>@Tom</M>" gives "@Tom"; a missing "@"
        // or end tag makes substring throw, which is logged and "" is returned.
        int atStart = strMTag.indexOf("@");
        int atEnd = strMTag.indexOf(WbRegexUtils.M_TAG_STRING_END);
        String s = "";
        try {
            s = strMTag.substring(atStart, atEnd);
        } catch (StringIndexOutOfBoundsException e) {
            Log.e("WbAtView", "getAtString index out of bounds");
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 获取@的内容，不要标签
     * 
     * @param body
     * @return
     */
    public static String getOnlyAtContent(String body) {

        if (TextUtils.isEmpty(body)) {
            return "";
        }
        Matcher mcMTag = WbRegexUtils.AT_M_TAG_PATTERN.matcher(body);
        int lastEnd = 0;
        StringBuffer replace = new StringBuffer();
        while (mcMTag.find()) {
            int begin = mcMTag.start();
            int end = mcMTag.end();
            // Copies any plain text lying between the previous tag and this one.
            if (begin != lastEnd) {
                replace.append(body.substring(lastEnd, begin));
            }
            String strMTag = mcMTag.group();
            replace.append(getAtString(strMTag));
            lastEnd = end;
        }
        // lastEnd stays 0 only when nothing matched, because every match is non-empty; e.g. "hi <M
        // 1>@Tom</M>!" becomes "hi @Tom!", and text without tags comes back unchanged.
        if (lastEnd == 0) {
            replace.append(body);
        } else if (lastEnd != body.length()) {
            replace.append(body.substring(lastEnd, body.length()));
        }
        return replace.toString();
    }

    /**
     * 在editText中插入相应的@信息；
     * 
     * @param context
     * @param strMTag
     * @param editText
     */
    public static void insertAtName(Context context, String strMTag, EditText editText) {
        if (TextUtils.isEmpty(strMTag))
            return;
        int textSize = (int) editText.getTextSize();
        String strAt = getOnlyAtContent(strMTag);
        if (TextUtils.isEmpty(strAt)) {
            return;
        }
        // The span covers the whole tag text, so the editable keeps uid and markup while showing
        // only the box; EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
        SpannableString spanAtName = new SpannableString(strMTag);
        AtImageSpan isAtName = new AtImageSpan(WbAtView.drawMTagBitmapDrawable(context, textSize,
                getAtString(strMTag)), strMTag, ImageSpan.ALIGN_BOTTOM);
        spanAtName.setSpan(isAtName, 0, spanAtName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inserts at the selection start without replacing a selected range.
        editText.getText().insert(editText.getSelectionStart(), spanAtName);
        editText.requestFocus();
    }

    /**
     * 把微博中的@信息转换成框，比如：<M 12345>@某用户</M>，转换成一个框  。
     *
     * @param context
     * @param editAble
     * @param textSize
     */
    public static void setSpanAtName(Context context, Editable editAble, int textSize) {
        // Matches on a String copy; offsets stay valid because setting spans does not change the
        // text.
        Matcher mcMTag = WbRegexUtils.AT_M_TAG_PATTERN.matcher(editAble.toString());
        while (mcMTag.find()) {
            String strMTag = mcMTag.group();
            AtImageSpan isAtName = new AtImageSpan(WbAtView.drawMTagBitmapDrawable(context, textSize,
                    getAtString(strMTag)), strMTag, ImageSpan.ALIGN_BOTTOM);
            editAble.setSpan(isAtName, mcMTag.start(), mcMTag.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 利用TextView把@文本画成框
     * 
     * @param context
     * @param textSize
     * @param text
     */
    private static BitmapDrawable drawMTagBitmapDrawable(Context context, int textSize, String text) {
        // Uses the platform's primary light text color for the box.
        return drawMTagBitmapDrawable(context, textSize, context.getResources().getColor(
                android.R.color.primary_text_light), text);
    }

    private static BitmapDrawable drawMTagBitmapDrawable(Context context, int textSize, int textColor, String text) {
        TextView tv = new TextView(context);
        // textSize is taken in pixels, matching the getTextSize value insertAtName passes.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(textColor);
        tv.setText(text);
        // The cast requires renderTextView to return a BitmapDrawable, which onDestroy also relies
        // on to reach the bitmap.
        return (BitmapDrawable) ContentUtils.renderTextView(context, tv);
    }

    /**
     * 利用Paint把@的文本画成框<br/>
     * 
     * @param textSize
     * @param text
     * @return
     */
    @Deprecated
    private static BitmapDrawable drawMTagBitmapDrawable(int textSize, String text) {
        // 画@的Drawable
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setTextSize(textSize);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The bitmap is 4 px larger than the text bounds each way, e.g. bounds 40x20 give 44x24
        // with the baseline at y=16.
        final Bitmap bitmap = Bitmap.createBitmap(textBounds.width() + 4, textBounds.height() + 4,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0, textBounds.height() - 4, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        BitmapDrawable bdSpan = new BitmapDrawable(bitmap);
        bdSpan.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

        return bdSpan;
    }

    /**
     * 释放@的Bitmap对象,在onDestory()方法中执行回收<br/>
     */
    public void onDestroy() {
        // Recycles the bitmap of every AtImageSpan in the text; after this those spans can no
        // longer be drawn.
        if (!TextUtils.isEmpty(mEditText.getText())) {
            AtImageSpan[] mImageSpan = mEditText.getEditableText().getSpans(0, mEditText.getText().length(),
                    AtImageSpan.class);
            if (mImageSpan == null || mImageSpan.length == 0) {
                return;
            }
            for (AtImageSpan span : mImageSpan) {
                if (span.getDrawable() instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) span.getDrawable()).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }
}
