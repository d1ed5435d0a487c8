/*
 * Models the transport connection state as three numbered values, each with a text label, and can
 * map a number back to its value; getBroadcastName supplies a fixed action string for
 * status-change broadcasts.
 */
package com.nd.sdp.im.transportlayer.enumConst;

public enum IMConnectionLayerStatus {
	Connected(1),
	Connecting(2),
	Disconnected(3);
	
	private int mValue;
	IMConnectionLayerStatus(int nValue){
		mValue = nValue;
	}
	
	public int getValue(){
		return mValue;
	}
	
	static public String getBroadcastName(){
		return "transportlayer.connectionstatus.changed";
	}

	/**
	 * Scans values() in order and returns null for any number other than 1 to 3, so callers must
	 * check the result.
	 */
	static public IMConnectionLayerStatus getType(int nValue){
		for(IMConnectionLayerStatus status : IMConnectionLayerStatus.values()){
			if(status.mValue == nValue){
				return status;
			}
		}
		
		return null;
	}
	
	public String getDesc(){
		if(mValue == Connected.getValue())
			return "Connected";
		else if(mValue == Connecting.getValue())
			return "Connecting";
		else if(mValue == Disconnected.getValue())
			return "Disconnected";
		else
			return "Disconnected";
	}
}
