/*
 * Maps three text actions (skip, enter, text) to fixed integer codes 0 to 2 and back.
 */
package nd.com.handwrite;

public enum ChatWriteTextType {

    SKIP(0),
    ENTER(1),
    TEXT(2);

    private int mValue = 0;

    ChatWriteTextType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static ChatWriteTextType getType(int typeValue) {
        for (ChatWriteTextType type : ChatWriteTextType.values()) {
            if (type.mValue == typeValue) {
                return type;
            }
        }

        // Codes other than 0, 1 and 2 give null, so callers must check.
        return null;
    }
}
