/*
 * Static entry points for the conference DAOs. Each checks its id and builds a new DAO per call.
 */
package nd.sdp.android.im.sdk.im.dao;

import android.text.TextUtils;

import nd.sdp.android.im.sdk.im.bean.CNFSession;

public class CNFDaoManager {

    /**
     * A null or empty id returns null without a request. Otherwise a GET is sent, and any DAO
     * failure reaches the caller.
     */
    public static CNFSession getCNFSession(String meetingId) throws Exception {

        if(!TextUtils.isEmpty(meetingId)){
            GetCNFSessionDao dao = new GetCNFSessionDao(meetingId);
            CNFSession cnfSession = dao.get(null);
            return cnfSession;
        }
        return null;
    }

    /**
     * Posts with no body and returns the raw response as a String; a null or empty id returns
     * null.
     */
    public static String addCNF(String cnfId) throws Exception {

        if(!TextUtils.isEmpty(cnfId)){
            AddCNFDao dao = new AddCNFDao(cnfId);

            return dao.post(null, null, String.class);
        }
        return null;
    }

}
