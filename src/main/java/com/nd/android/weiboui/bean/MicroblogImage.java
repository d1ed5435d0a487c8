/*
 * Describes one attached image. ORMLite stores it in table weibo_image, and the getters turn its
 * id into download URLs through CsManager. Each URL getter returns a URL that was set on the
 * object, and otherwise builds one from mId at a fixed size. This way an image loaded from the
 * table, where the URLs are not stored, still gives usable links.
 */
package com.nd.android.weiboui.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.smartcan.content.CsManager;

import java.io.Serializable;

@DatabaseTable(tableName = MicroblogImage.TABLE_NAME)
public class MicroblogImage extends MicroblogBaseType implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String TABLE_NAME = "weibo_image";
	public static final String WIDTH = "width";	
	public static final String HEIGHT = "height";

	/**
	 * The primary key of the table, and also the key the URL getters pass to CsManager. If it is
	 * null, the fallback URLs are built from null.
	 */
	@DatabaseField(columnName = "id", id = true)
	private String mId;

	@DatabaseField(columnName = "imageWidth")
	private int mImageWidth;

	@DatabaseField(columnName = "imageHeight")
	private int mImageHeight;

	private String mImageOriginal;

	private String mImageMiddle;

	private String mImageThumb;

	@DatabaseField(columnName = "imageSize")
	private long mImageSize;

	@DatabaseField(columnName = "imageExt")
	private String mImageExt;
	
	/**
	 * Stays false unless set; it is not a column, so rows read back from the table have it false.
	 */
	private boolean mIsFullData = false;


	public boolean isFullData() {
		return mIsFullData;
	}

	public void setIsFullData(boolean isFullData) {
		this.mIsFullData = isFullData;
	}

	public String getId() {
		return mId;
	}

	public void setId(final String id) {
		this.mId = id;
	}

	public int getImageWidth() {
		return mImageWidth;
	}

	public void setImageWidth(final int image_width) {
		this.mImageWidth = image_width;
	}

	public int getImageHeight() {
		return mImageHeight;
	}

	public void setImageHeight(final int image_height) {
		this.mImageHeight = image_height;
	}

	/**
	 * A null or empty stored URL triggers the fallback. An extension equal to ".gif", in any case
	 * so ".GIF" also matches, uses the overload without a size. Any other extension, including
	 * null or "gif" without the dot, requests SIZE_960.
	 */
	public String getImageOriginal() {
		if (TextUtils.isEmpty(mImageOriginal)) {
			if (getImageExt() != null && getImageExt().equalsIgnoreCase(".gif")) { // 是gif图片
				return CsManager.getDownCsUrlByRangeDen(mId);
			} else {
				return CsManager.getDownCsUrlByRangeDen(mId, CsManager.CS_FILE_SIZE.SIZE_960);
			}
		} 
		return mImageOriginal;
	}

	public void setImageOriginal(final String url) {
		this.mImageOriginal = url;
	}

	/**
	 * Uses the same rule as getImageOriginal with no gif case: an unset middle URL falls back to
	 * SIZE_480.
	 */
	public String getImageMiddle() {
		if (TextUtils.isEmpty(mImageMiddle)) {
			return CsManager.getDownCsUrlByRangeDen(mId, CsManager.CS_FILE_SIZE.SIZE_480);
		}
		return mImageMiddle;
	}

	public void setImageMiddle(final String imageMiddle) {
		this.mImageMiddle = imageMiddle;
	}

	public void setImageThumb(final String imageThumb) {
		mImageThumb = imageThumb;
	}

	/**
	 * With no thumb URL set, returns a SIZE_160 URL built from mId.
	 */
	public String getImageThumb() {
		if (TextUtils.isEmpty(mImageThumb)) {
			return CsManager.getDownCsUrlByRangeDen(mId, CsManager.CS_FILE_SIZE.SIZE_160);
		}
		return mImageThumb;
	}

	public long getImageSize() {
		return this.mImageSize;
	}

	public void setImageSize(final long image_size) {
		this.mImageSize = image_size;
	}

	public String getImageExt() {
		return mImageExt;
	}

	public void setImageExt(String image_ext) {
		mImageExt = image_ext;
	}


}
