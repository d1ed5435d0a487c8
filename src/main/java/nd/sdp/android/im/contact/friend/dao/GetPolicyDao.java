/*
 * Supplies the path for reading an organisation's policies. The org id and an optional policy name
 * are given to the constructor and joined into the URL.
 */
package nd.sdp.android.im.contact.friend.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.ResultGetOrgPolicy;

/**
 * 获取策略的Dao
 */
public class GetPolicyDao extends RestDao<ResultGetOrgPolicy> {
    private String mOrgId;
    private String mPolicy;

    public GetPolicyDao(String orgId, String policy) {
        mOrgId = orgId;
        mPolicy = policy;
    }

    @Override
    protected String getResourceUri() {
        String url = FriendFactory.BASE_URL + "/policies/org/";
        url += mOrgId;
        // With orgId "o1" and policy "p" the path is /policies/org/o1?policy=p. A null or empty
        // policy leaves the query off. The org id is appended as given.
        if (!TextUtils.isEmpty(mPolicy)) {
            url += "?policy=" + mPolicy;
        }
        return url;
    }
}
