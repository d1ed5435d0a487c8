/*
 * Maps network kinds to integer codes 0 to 4 and to short labels such as "WIFI" or "2G", and
 * getType turns a code back into its value by scanning all constants.
 */
package com.nd.sdp.im.transportlayer.enumConst;

public enum IMNetwokType {
	UNKNOWN(0),
	WIFI(1),
	SECOND_GENERATION(2),
	THIRD_GENERATION(3),
	FOURTH_GENERATION(4);
	
	private int mValue;
	IMNetwokType(int nValue){
		mValue = nValue;
	}
	
	public int getValue(){
		return mValue;
	}

	/**
	 * An unmatched code gives null rather than UNKNOWN; for example, getType(5) returns null.
	 */
	static public IMNetwokType getType(int nValue){
		for(IMNetwokType type : IMNetwokType.values()){
			if(type.mValue == nValue){
				return type;
			}
		}
		
		return null;
	}
	
	public String getDesc(){
		if(WIFI == this)
			return "WIFI";
		else if(SECOND_GENERATION == this)
			return "2G";
		else if(THIRD_GENERATION == this)
			return "3G";
		else if(FOURTH_GENERATION == this)
			return "4G";
		else if(UNKNOWN == this)
			return "UNKOWN";
		else
			return "";
	}
}
