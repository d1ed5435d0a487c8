/*
 * Maps official-account type codes to enum constants and back, through the string each constant
 * holds.
 */
package nd.sdp.android.im.contact.psp.enumConst;

public enum OfficialAccountType{

	 TYPE_ENT("ENT"),
	 TYPE_SUB("SUB"),
	 OfficialAccountAll("");//相对于公众账号中的枚举（回执中不包含此项）


	 private OfficialAccountType(String value){
		 this.mValue = value;
	 }

	 public String getValue(){
		 return mValue;
	 }

	 /**
	  * Scans all constants and returns the one whose code equals value. A null or unknown value
	  * yields null, and an empty string yields OfficialAccountAll.
	  */
	 public static OfficialAccountType getType(String value){
		OfficialAccountType type = null;
		 for(OfficialAccountType tmp : OfficialAccountType.values()){
			 if(tmp.mValue.equals(value)){
				 type = tmp;
			 }
		 }
		 return type;
	 }

	 private String mValue;
}
