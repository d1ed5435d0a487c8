/*
 * Conversation target types with numeric codes and short text codes. The text form has two values,
 * "P2P" and "GRP", so GROUP and CNF both write "GRP", and parsing text never gives CNF.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 实体组类型枚举
 */
public enum EntityGroupType {
	/**
	 * P2P单个人之间聊天
	 */
	P2P(0),
	/**
	 * 群
	 */
	GROUP(1),
	/**
	 * CNF电话会议
	 */
	CNF(2);
	/**
	 * 枚举值
	 */
	private int mValue;

	private EntityGroupType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Numeric lookup covers all three types; other codes such as 3 return null.
	 */
	public static EntityGroupType getType(int value) {
		for (EntityGroupType type : EntityGroupType.values()) {
			if (type.mValue == value) {
				return type;
			}
		}
		return null;
	}
	
	public String getTypeString(){
		// Any type other than P2P, including CNF, becomes "GRP".
		return mValue==P2P.getValue()?"P2P":"GRP";
	}
	
	public static EntityGroupType getType(String type){
		if(type==null){
			return null;
		}
		// Only the exact string "P2P" gives P2P; any other non-null string, even "CNF" or "p2p",
		// gives GROUP.
		return type.equals("P2P")? EntityGroupType.P2P: EntityGroupType.GROUP;
	}
}
