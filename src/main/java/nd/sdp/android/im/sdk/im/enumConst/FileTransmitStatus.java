/*
 * File transfer states with numeric codes 100 to 102 and a text label for each.
 */
package nd.sdp.android.im.sdk.im.enumConst;

public enum FileTransmitStatus {
	TRANSMITTING(100),
	TRANSMIT_FAIL(101),
	TRANSMIT_SUCCESS(102);
	private int mValue;

	private FileTransmitStatus(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Codes outside 100 to 102 return null.
	 */
	public static FileTransmitStatus getType(int value) {
		for (FileTransmitStatus type : FileTransmitStatus.values()) {
			if (type.mValue == value) {
				return type;
			}
		}
		return null;
	}
	
	/**
	 * Returns each constant's name as its label; the "unknown" fallback is reached only if a
	 * constant has no case.
	 */
	public String getDesc(){
		switch (this) {
		case TRANSMIT_FAIL:
			return "TRANSMIT_FAIL";
		case TRANSMIT_SUCCESS:
			return "TRANSMIT_SUCCESS";
		case TRANSMITTING:
			return "TRANSMITTING";
		}
		return "unknown";
	}
}
