/*
 * Maps each gender to an integer code (1 male, 2 female, 0 unknown) and maps a code back to its
 * gender.
 */
package nd.sdp.android.im.sdk.friend.enumConst;

/**
 * 性别枚举
 */
public enum Gender {

    GenderMale(1), GenderFemale(2), GenderUnKnow(0);

    private int intValue;

    private Gender(int value) {
        this.intValue = value;
    }

    public int getIntValue() {
        return intValue;
    }

    /**
     * 通过int value 获取Gender，找不到时返回GenderUnKnow
     */
    public static Gender getGenderByValue(int intValue) {
        // Scans the three values in order; for example, 2 yields GenderFemale, while 5 matches
        // none and falls through to GenderUnKnow.
        for (Gender gender : Gender.values()) {
            if (gender.getIntValue() == intValue) {
                return gender;
            }
        }
        return GenderUnKnow;
    }
}
