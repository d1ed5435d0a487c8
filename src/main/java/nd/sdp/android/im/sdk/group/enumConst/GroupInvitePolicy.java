/*
 * Maps the two group invite policies to the integer codes 0 and 1, and converts in both directions
 * for Android parcels and for Jackson JSON. A parcel carries only the int that writeToParcel
 * writes, and CREATOR reads it back into a constant. JSON goes through forValue and toValue, which
 * both use the static namesMap filled once when the class loads. Both readers return null for any
 * code other than 0 or 1.
 */
package nd.sdp.android.im.sdk.group.enumConst;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * 群设置-邀请策略
 *
 */
public enum GroupInvitePolicy implements Parcelable {
    ONLY_MANAGER(0),    //只有管理员拉人
    ALL_MEMBER(1);    //所有群成员拉人

    private final int value;

    GroupInvitePolicy(final int newValue) {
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

    public static final Creator<GroupInvitePolicy> CREATOR = new Creator<GroupInvitePolicy>() {
        @Override
        public GroupInvitePolicy createFromParcel(Parcel source) {
            int value = source.readInt();
            // Codes are matched through getValue, not ordinal, so a parcel holding 1 yields
            // ALL_MEMBER and a 2 yields null.
            if (value == ONLY_MANAGER.getValue()) {
                return GroupInvitePolicy.ONLY_MANAGER;
            } else if (value == ALL_MEMBER.getValue()) {
                return GroupInvitePolicy.ALL_MEMBER;
            } else {
                return null;
            }
        }

        @Override
        public GroupInvitePolicy[] newArray(int size) {
            return new GroupInvitePolicy[size];
        }
    };

    /**
     * The static block below fills this map after the constants exist, keyed by each constant's
     * own value, so it stays in step with getValue.
     */
    private static Map<Integer, GroupInvitePolicy> namesMap = new HashMap<>();

    static {
        namesMap.put(ONLY_MANAGER.getValue(), ONLY_MANAGER);
        namesMap.put(ALL_MEMBER.getValue(), ALL_MEMBER);
    }

    @JsonCreator
    public static GroupInvitePolicy forValue(int value) {
        return namesMap.get(value);
    }

    @JsonValue
    public int toValue() {
        // Every constant is in the map, so this scan always finds a match, and ALL_MEMBER, for
        // example, serializes as 1.
        for (Map.Entry<Integer, GroupInvitePolicy> entry : namesMap.entrySet()) {
            if (entry.getValue() == this)
                return entry.getKey();
        }

        return 0;
    }
}
