package com.nd.android.sdp.im.common.lib.exception;

public class ScaleException extends Exception {

    /**
     * <解释器取到的采样>
     */
	private final int mSampleSize;

    /**
     * @return 获取解释器取到的采样
     */
    public int getSampleSize() {
		return mSampleSize;
	}

    /**
     * 构造函数
     * @param detailMessage 异常信息提示
     */
	public ScaleException(String detailMessage) {
		super(detailMessage);
		// Zero means no sample size is known; only the OutOfMemoryError constructor records one.
		mSampleSize = 0;
	}

	/**
	 * <解释异常与采样>
	 * @param pOutOfMemoryError    内存溢出错误
	 * @param pSampleSize          解释器采样
	 */
	public ScaleException(OutOfMemoryError pOutOfMemoryError, int pSampleSize) {
		super(pOutOfMemoryError);
		mSampleSize = pSampleSize;
	}
	
}
