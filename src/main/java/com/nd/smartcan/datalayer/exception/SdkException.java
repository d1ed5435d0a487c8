/*
 * Checked exception that carries an integer error code with its message and, optionally, another
 * exception; the two-argument constructor passes a null exception to the three-argument one.
 */
package com.nd.smartcan.datalayer.exception;

/**
 * SDK的公共错误
 */
public class SdkException extends Exception{
	private static final long serialVersionUID = 1L;
	public static final int SYSTEM_CODE_SEGMENT = 100;
	//调用获取缓存数据但对应请求却没做缓存 20
	public static final int CACHE_NOT_RESULT = 20;
    public static final int SERVER_ERROR = 21;
    
    private Exception mException;
    public Exception getException() {
        return mException;
    }

	public int code;
	
	public SdkException(int code, String string) {
		this(code, string, null);
	}

    public SdkException(int code, String string, Exception e) {
        super(string);
        this.code = code;
        // The wrapped exception is kept only in this field and is not passed to super, so
        // getCause() does not return it; callers must use getException().
        mException = e;
    }
	
	/**
	 * 得到存储的错误码
	 * @return 错误码
	 */
	public int getCode(){
		return this.code;
	}
	

}
