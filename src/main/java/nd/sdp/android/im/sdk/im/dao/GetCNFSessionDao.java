/*
 * REST DAO that fetches a conference's session record. The request goes to the conference service
 * address plus a path built from the meeting id.
 */
package nd.sdp.android.im.sdk.im.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.sdk.CNFService;
import nd.sdp.android.im.sdk.im.bean.CNFSession;

public class GetCNFSessionDao extends RestDao<CNFSession> {

    private String mMeetingId;

    public GetCNFSessionDao(String meetingId){
        mMeetingId = meetingId;
    }

    @Override
    protected String getResourceUri() {
        String meetingAddr = CNFService.getMeetingAddr();
        // For meeting id 7 the path is meetingAddr/api/conferences/7/cs_sessions.
        return meetingAddr + "/api/conferences/" + mMeetingId + "/cs_sessions";
    }
}
