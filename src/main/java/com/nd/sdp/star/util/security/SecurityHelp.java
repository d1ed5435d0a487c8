/*
 * Base for payloads that subclasses encrypt before sending. Subclasses supply the plaintext object
 * and a key prefix. encrypt serialises the object to JSON and builds the key from the prefix, the
 * current millisecond time and a fixed suffix. It returns a map whose "key" entry holds the Base64
 * ciphertext and whose "value" entry holds the time plus a constant. The time used in the key is
 * therefore not sent as is.
 */
package com.nd.sdp.star.util.security;

import com.nd.sdp.star.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 安全模型帮助工具
 * 在安全模型之间传递字符串内容时，通常采用形如key=value的样式；而在传递对象的实体内容时，通常采用json数据格式。
 * 因此通过该工具类，统一输出或转换后的数据信息的命名格式，即形参list<name,value>中，name一律为key，value为value
 */
public abstract class SecurityHelp {

	/**
	 * 密钥key的后缀
	 */
	private static final String SECRETKETSPLIT2 = "<SECRET_KEY_SUFFIX>";
	
	protected abstract Object onClearText();
	protected abstract String onSecretKey();
	
	public String getClearText()
	{
		return JsonUtil.toString(onClearText());
	}
	
	/**
	 * The key depends on the exact millisecond passed in, so decrypting needs that same time
	 * value.
	 */
	public String getSecretKey(long time)
	{
		return onSecretKey() + String.valueOf(time) + SECRETKETSPLIT2;
	}
	
	public Map encrypt() throws Exception
	{
		// The time is read once so that the key and the transmitted value come from the same
		// instant.
		long currentTime = System.currentTimeMillis();
		
		// 加密
		String keyValue = getSecretKey(currentTime);		
		String strEncoded = new AESService().encrypt(getClearText(), keyValue);
		
		Map<String,String> resultMap = new HashMap<String, String>();
		resultMap.put("key", strEncoded);
		// 时间戳加固定偏移后传输
		resultMap.put("value", String.valueOf(19860707L + currentTime));
		
		return resultMap;
	}
	
	/**
	 * The first argument is passed to decrypt as the Base64 ciphertext. The result is only
	 * printed, and any failure is printed and swallowed.
	 */
	public void doDecrypt(String secretKey, String keyValue)
	{
		try 
		{
			String strDecoded = new AESService().decrypt(secretKey, keyValue);
			System.out.println("decrypt:" + strDecoded);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
