/*
 * Maps the compression names "identity" and "gzip" to constants and back.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 压缩类型
 */
public enum ContentEncoding {
	/**
	 * 不压缩
	 */
	IDENTITY("identity"),
	/**
	 * GZIP，GZIP压缩
	 */
	GZIP("gzip");

	/**
	 * 枚举值
	 */
	private String mValue;

	private ContentEncoding(String value) {
		mValue = value;
	}

	public String getValue() {
		return mValue;
	}

	/**
	 * Matches exactly and is case-sensitive, so "GZIP" or null returns null.
	 */
	public static ContentEncoding getType(String value) {
		if(value == null) {
			return null;
		}
		for (ContentEncoding eum : ContentEncoding.values()) {
			if (value.equals(eum.mValue)) {
				return eum;
			}
		}
		return null;
	}
}
