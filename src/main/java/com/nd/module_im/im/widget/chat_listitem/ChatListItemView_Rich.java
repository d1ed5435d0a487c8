/*
 * Shows a rich chat message whose raw markup may hold img tags, drawing each image inline in both
 * the send and receive text views. setMessageText first sets the text with a placeholder for every
 * image, then rebuilds it on an IO thread with images loaded through ImageLoader and swaps it in
 * on the main thread. getRichSpan does the parsing for both passes, and only the image source
 * differs between them. Each loaded image gets an ImageClickSpan that opens a photo viewer over
 * all images in the message, and small GIFs animate through GifDrawableCallback. mSubscription
 * holds the pending load so a newer message or detaching from the window can cancel it.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPagerActivity;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.viewInterface.chat.picture.OnPictureLongClickListener;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifDrawableBuilder;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatListItemView_Rich extends ChatListItemView_Text {

    /**
     * Static, so one lock is shared by every instance: image loads run one at a time across all
     * rich items, not just within this view.
     */
    private static final byte[] lockSync = new byte[0];
    /**
     * The running background image load, or null before the first message; replaced on each
     * setMessageText and cancelled on detach.
     */
    private Subscription mSubscription;

    public ChatListItemView_Rich(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Extra line spacing of dip2px(5) pixels with multiplier 1, so lines keep their normal
        // height plus that gap, which leaves room for inline images.
        final int dip2px = Utils.dip2px(context, 5f);
        tv_receive.setLineSpacing(dip2px, 1f);
        tv_send.setLineSpacing(dip2px, 1f);
    }

    @Override
    protected void setMessageText(ISDPMessage message) {
        if (message != null) {
            // The first pass runs on the calling thread and uses the placeholder picture for every
            // img tag, so text shows at once while the real images load.
            SpannableStringBuilder spannedText = getRichSpan(message, new Html.ImageGetter() {
                public Drawable getDrawable (String src) {
                    Drawable drawable = getResources().getDrawable(R.drawable.general_picture_normal);
                    return drawable;
                }
            });
            tv_receive.setText(spannedText);
            tv_send.setText(spannedText);

            // Cancels a load still running for an earlier message; otherwise its result could
            // arrive later and overwrite this message's text.
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }

            mSubscription = Observable.create(new Observable.OnSubscribe<Spanned>() {
                @Override
                public void call(Subscriber<? super Spanned> subscriber) {
                    Spanned spanned = getRichSpan(message, new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String src) {
                            // loadImageSync blocks this IO thread; the static lock keeps
                            // concurrent items from loading at the same moment.
                            synchronized (lockSync) {
                                Drawable drawable = null;
                                DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                                        .cacheOnDisk(true)
                                        .cacheInMemory(true).build();
                                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(src, displayImageOptions);
                                if (bitmap != null) {
                                    // The disk cache file decides the type: a GIF under 1024 * 50
                                    // = 51200 bytes becomes an animated drawable, and anything
                                    // else uses the decoded bitmap. If the cache has no file,
                                    // drawable stays null and getRichSpan shows the error picture.
                                    File cachedFile = ImageLoader.getInstance().getDiskCache().get(src);
                                    if (cachedFile != null && cachedFile.exists()) {
                                        if (Utils.isGifFile(cachedFile.getAbsolutePath()) && cachedFile.length() < 1024 * 50) {
                                            try {
                                                drawable = new GifDrawableBuilder().from(cachedFile).build();
                                                // Without a callback the GIF would never redraw, so
                                                // it would show only its first frame.
                                                drawable.setCallback(new GifDrawableCallback());
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            drawable = new BitmapDrawable(getResources(), bitmap);
                                        }
                                    }
                                } else {
                                    Logger.w(ChatListItemView_Rich.class, String.format("drawable:null src:%s", src));
                                }
                                return drawable;
                            }
                        }
                    });

                    subscriber.onNext(spanned);
                    subscriber.onCompleted();
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Spanned>() {
                        @Override
                        public void call(Spanned spanned) {
                            tv_receive.setText(spanned);
                            tv_send.setText(spanned);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @NonNull
    private SpannableStringBuilder getRichSpan(ISDPMessage message, Html.ImageGetter imageGetter) {
        // Removes div and span tags, then puts every other tag on its own line. For example,
        // "a<img src=x>b" becomes "a\n<img src=x>\nb". One trailing newline after a final tag is
        // cut, but a newline added before a leading tag stays.
        String formatText = message.getRawMessage();
        formatText = formatText.replaceAll("<div.*?>", "");
        formatText = formatText.replaceAll("<span.*?>", "");
        formatText = formatText.replaceAll("</div>", "");
        formatText = formatText.replaceAll("</span>", "");
        formatText = formatText.replaceAll(">", ">\n");
        formatText = formatText.replaceAll("<", "\n<");
        if (formatText.endsWith(">\n")) {
            formatText = formatText.substring(0, formatText.length() - 1);
        }

        String regex = "<img.*?>";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(formatText);
        SpannableStringBuilder spannedText = new SpannableStringBuilder(formatText);
        // Each img tag keeps its text in the builder; the spans laid over that exact range draw
        // the image in place of the tag.
        while (m.find()) {
            Document document = Jsoup.parse(m.group());
            Elements elements = document.select("img");
            String imageSrc = elements.attr("src");
            // The src is expanded with IMConst.DEFAULT_THUMB_SIZE before loading, and this
            // expanded string is also the one passed to the photo viewer.
            imageSrc = IMStringUtils.getFullImageUrl(imageSrc, IMConst.DEFAULT_THUMB_SIZE);
            Drawable drawable = imageGetter.getDrawable(imageSrc);
            if (drawable != null) {
                int sizeHeight = 0;
                try { //IMG标签中的高宽参数可能包含字母,会抛出异常。
                    // An absent or non-numeric height leaves sizeHeight at 0, and the check below
                    // then turns it into 160.
                    sizeHeight = Integer.parseInt(elements.attr("height"));
                } catch (NumberFormatException e) {
                    Log.w(getClass().getName(), "wrong height");
                }

                if (sizeHeight == 0 || sizeHeight > 160)
                    sizeHeight = 160;

                // The width keeps the drawable's aspect ratio at the chosen height. For example,
                // with an intrinsic size of 200x100 and a height of 160, the width is 320.
                int sizeWidth = (int) (((float)drawable.getIntrinsicWidth())/drawable.getIntrinsicHeight() * sizeHeight);
                drawable.setBounds(0, 0, sizeWidth , sizeHeight);

                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannedText.setSpan(imageSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Only loaded images become clickable; error placeholders get no click span.
                spannedText.setSpan(new ImageClickSpan(imageSrc), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                Drawable errorDrawable = getResources().getDrawable(R.drawable.general_picture_error);
                if (errorDrawable != null) {
                    // The error picture always uses height 160, with its width scaled by its own
                    // aspect ratio.
                    errorDrawable.setBounds(0, 0, (int) (((float)errorDrawable.getIntrinsicWidth())/errorDrawable.getIntrinsicHeight() * 160), 160);
                    ImageSpan imageSpan = new ImageSpan(errorDrawable, ImageSpan.ALIGN_BASELINE);
                    spannedText.setSpan(imageSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Called after the image spans are in place, with the receive view's text size and the
        // send link colour resource.
        CommonUtils.appendSpan(getContext(), spannedText, (int) tv_receive.getTextSize(), R.color.chat_chat_activity_link_text_send);
        return spannedText;
    }

    /**
     * Remembers an image's expanded src so a click can find its position among the message's
     * images.
     */
    private class ImageClickSpan extends ClickableSpan {
        private String src;

        public ImageClickSpan(String src) {
            this.src = src;
        }

        @Override
        public void onClick(View widget) {
            // 点击图片展示大图
            if (widget.getTag() != null) {
                widget.setTag(null);
            } else {
                ArrayList<String> imageSrcs = new ArrayList<>();
                // Reads the spans from tv_receive, since both views are given the same text. For
                // duplicate srcs, index ends at the last match; for example, with srcs [a, b, a],
                // a click on a opens at index 2.
                Spannable spannableString = (Spannable) tv_receive.getText();
                ImageClickSpan[] allSpans = spannableString.getSpans(0, spannableString.length(), ImageClickSpan.class);
                int index = 0;
                for (int i = 0; i < allSpans.length; i++) {
                    ImageClickSpan imageClickSpan = allSpans[i];
                    imageSrcs.add(imageClickSpan.src);
                    if (src.equals(imageClickSpan.src)) {
                        index = i;
                    }
                }
                PhotoViewPagerActivity.startPhotoViewer(getContext(), imageSrcs, index, true, OnPictureLongClickListener.class);
            }
        }
    }

    /**
     * Forwards GIF frame invalidation and scheduling to both text views, since the same drawable
     * sits in the text of each.
     */
    private class GifDrawableCallback implements Drawable.Callback {

        @Override
        public void invalidateDrawable(Drawable who) {
            tv_receive.invalidate();
            tv_send.invalidate();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            tv_receive.postDelayed(what, when);
            tv_send.postDelayed(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            tv_receive.removeCallbacks(what);
            tv_send.removeCallbacks(what);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending load so its result is not delivered into the views of a detached item.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
