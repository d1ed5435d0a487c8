/*
 * Supplies the REST path for creating friend requests. The path can carry a policy query
 * parameter, which is built from the policy array given to the constructor.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * 添加好友
 */
public class AddFriendDao extends RestDao<FriendRequest> {
    private String[] mPolicies;

    public AddFriendDao(String[] policies) {
        mPolicies = policies;
    }

    @Override
    protected String getResourceUri() {
        String url = FriendFactory.BASE_URL + "/requests";
        // With policies {"a","b"} the loop builds /requests?policy=a,b, putting commas only
        // between entries. A null or empty array leaves the plain /requests path.
        if (mPolicies != null && mPolicies.length > 0) {
            url += "?policy=";
            for (int i = 0, size = mPolicies.length; i < size; i++) {
                url += mPolicies[i];
                if (i != size - 1) {
                    url += ",";
                }
            }
        }
        return url;
    }
}
