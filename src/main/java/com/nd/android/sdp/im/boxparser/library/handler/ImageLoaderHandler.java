/*
 * Turns an img tag into an inline image in the spanned text while HTML is converted to spans. The
 * src can be rewritten through the view's configured ImageUrlGetter. The picture is then loaded
 * synchronously through the shared ImageLoader, and a placeholder drawable stands in when loading
 * yields no bitmap. Each image also gets an ImageClickSpan over the same character, registered
 * with the view's Config so that a click can report the whole image list.
 */
package com.nd.android.sdp.im.boxparser.library.handler;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ImageUrlGetter;
import com.nd.android.sdp.im.boxparser.library.span.ImageClickSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;

public class ImageLoaderHandler extends TagNodeHandler {
	/**
	 * Passed to the URL getter when rewriting src; it is not used as the decode size.
	 */
	private final int mWidth;
	private View mView;

	public ImageLoaderHandler(View view, int width) {
		this.mView = view;
		this.mWidth = width;
	}

	@Override
	public void handleTagNode(TagNode node,
			SpannableStringBuilder spannableStringBuilder, int start, int end,
			SpanStack spanStack) {

		String src = node.getAttributeByName("src");
		String widthTmp = node.getAttributeByName("width");

		int width = 0;
		if (!TextUtils.isEmpty(widthTmp)) {
			try {
			// Drops any trailing non-digit unit suffix, so "120px" gives 120; an unparsable
			// value leaves the size at 0.
			width = Integer.parseInt(widthTmp.replaceAll("\\D+$", ""));
			} catch (NumberFormatException e) {
			}
		}

		String heighthTmp = node.getAttributeByName("height");
		int height = 0;
		if (!TextUtils.isEmpty(heighthTmp)) {
			try {
				height = Integer.parseInt(heighthTmp.replaceAll("\\D+$", ""));
			} catch (NumberFormatException e) {
			}
		}

		// One object-replacement character gives both image spans a single character to cover,
		// from start to the new length.
		spannableStringBuilder.append("\ufffc"); // 特殊字符

		int defaultImg = 0;
		ImageUrlGetter imageUrlGetter = Config.getConfig(mView)
				.getImageUrlGetter();
		if (imageUrlGetter != null && !TextUtils.isEmpty(src)) {
			defaultImg = imageUrlGetter.getDefaultImg(src);
			src = imageUrlGetter.getImageUrl(src, mWidth);
		}
		// Falls back to the view's global default image when there is no getter, src is empty, or
		// the getter returns 0.
		if (0 == defaultImg) {
			defaultImg = Config.getConfig(mView).getDefaultImg();
		}

		// Blocks the calling thread until the image is decoded or fails, using the tag's width and
		// height as the target size.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(src,
				new ImageSize(width, height),
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisk(true).build());
		Drawable drawable;
		if (null != bitmap) {
			drawable = new BitmapDrawable(bitmap);
			drawable.setBounds(0, 0, bitmap.getWidth() - 1,
					bitmap.getHeight() - 1);
		} else {
			drawable = mView.getResources().getDrawable(defaultImg);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
		}

		spanStack.pushSpan(new ImageSpan(drawable), start,
				spannableStringBuilder.length());

		ImageClickSpan clickSpan = new ImageClickSpan(src);
		spanStack.pushSpan(clickSpan, start, spannableStringBuilder.length());
		Config.addImg(mView, clickSpan);
	}

}
