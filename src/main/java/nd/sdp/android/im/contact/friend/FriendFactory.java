/*
 * Holds the friend service base URL as mutable static state and hands out database operators for
 * friend groups, blacklist, friends and friend requests.
 */
package nd.sdp.android.im.contact.friend;

import android.content.Context;

import nd.sdp.android.im.contact.friend.db.BlackListDbOperator;
import nd.sdp.android.im.contact.friend.db.FriendDbOperator;
import nd.sdp.android.im.contact.friend.db.FriendGroupDbOperator;
import nd.sdp.android.im.contact.friend.db.FriendRequestsDbOperator;

/**
 * 好友DbOperator工厂
 */
public final class FriendFactory {
    private FriendFactory(){}

    public static String BASE_URL = "http://im-friend.example/v0.1";

    /**
     * Replaces the URL for every later reader of BASE_URL; nothing here checks the value.
     */
    public static void setBaseUrl(String url) {
        BASE_URL = url;
    }

    /**
     * Each getter builds a new operator on every call; nothing is cached or shared between
     * callers.
     */
    public static FriendGroupDbOperator getFriendGroupDbOperator(Context context) {
        return new FriendGroupDbOperator(context);
    }

    public static BlackListDbOperator getBlackListDbOperator(Context context) {
        return new BlackListDbOperator(context);
    }

    public static FriendDbOperator getFriendDbOperator(Context context) {
        return new FriendDbOperator(context);
    }
    public static FriendRequestsDbOperator getFriendRequestDbOperator(Context context) {
        return new FriendRequestsDbOperator(context);
    }
}
