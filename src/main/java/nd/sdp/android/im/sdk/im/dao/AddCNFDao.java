/*
 * REST DAO that posts an add request for one conference. It builds its endpoint from the
 * conference service address and the id given to the constructor.
 */
package nd.sdp.android.im.sdk.im.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.sdk.CNFService;
import nd.sdp.android.im.sdk.im.bean.CNFSession;

public class AddCNFDao extends RestDao<CNFSession> {

    private String mCnfId;

    public AddCNFDao(String cnfId){
        mCnfId = cnfId;
    }

    @Override
    protected String getResourceUri() {
        String meetingAddr = CNFService.getMeetingAddr();
        // With meeting address M and id 42, the resource is M/api/conferences/42/add; the id is
        // inserted unescaped.
        return meetingAddr + "/api/conferences/" + mCnfId + "/add";
    }
}
