/*
 * Maps the three join-request review policies to the codes 1, 2 and 3, and converts them for
 * Android parcels and Jackson JSON. writeToParcel writes only the int, and CREATOR turns it back
 * by comparing it against each constant. forValue reads the JSON code from the static namesMap,
 * and toValue writes it back out. Neither path knows the code 0, so reading it gives null rather
 * than a default policy.
 */
package nd.sdp.android.im.sdk.group.enumConst;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * 群设置-申请入群审核策略
 *
 */
public enum GroupJoinRequestPolicy implements Parcelable {
    AUTOMATIC_GRANT(1),   //自动同意
    MANUAL_GRANT(2),   //手动同意
    AUTOMATIC_REJECT(3);   //自动拒绝

    private final int value;

    GroupJoinRequestPolicy(final int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
    }

    public static final Creator<GroupJoinRequestPolicy> CREATOR = new Creator<GroupJoinRequestPolicy>() {
        @Override
        public GroupJoinRequestPolicy createFromParcel(Parcel source) {
            // For example, a parcel holding 2 returns MANUAL_GRANT, while 0 or 4 falls through to
            // null, which callers must handle.
            int value = source.readInt();
            if (value == AUTOMATIC_GRANT.getValue()) {
                return GroupJoinRequestPolicy.AUTOMATIC_GRANT;
            } else if (value == MANUAL_GRANT.getValue()) {
                return GroupJoinRequestPolicy.MANUAL_GRANT;
            } else if (value == AUTOMATIC_REJECT.getValue()) {
                return GroupJoinRequestPolicy.AUTOMATIC_REJECT;
            } else {
                return null;
            }
        }

        @Override
        public GroupJoinRequestPolicy[] newArray(int size) {
            return new GroupJoinRequestPolicy[size];
        }
    };

    /**
     * The static block fills this once after the constants are built, with one entry per constant
     * keyed by its value.
     */
    private static Map<Integer, GroupJoinRequestPolicy> namesMap = new HashMap<>();

    static {
        namesMap.put(AUTOMATIC_GRANT.getValue(), AUTOMATIC_GRANT);
        namesMap.put(MANUAL_GRANT.getValue(), MANUAL_GRANT);
        namesMap.put(AUTOMATIC_REJECT.getValue(), AUTOMATIC_REJECT);
    }

    /**
     * A JSON code missing from the map, such as 5, becomes a null field instead of raising an
     * error.
     */
    @JsonCreator
    public static GroupJoinRequestPolicy forValue(int value) {
        return namesMap.get(value);
    }

    @JsonValue
    public int toValue() {
        // The result always equals getValue, because each constant's map key is its own value.
        for (Map.Entry<Integer, GroupJoinRequestPolicy> entry : namesMap.entrySet()) {
            if (entry.getValue() == this)
                return entry.getKey();
        }

        return 0;
    }
}
