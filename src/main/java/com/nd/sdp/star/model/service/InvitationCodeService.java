/*
 * Forwards invitation code actions to InvitationCodeDao. Each of the four methods returns
 * InvitationCodeInfo, whether it fetches one code, fetches the list, marks a code as used or
 * checks a code.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.InvitationCodeDao;
import com.nd.sdp.star.model.domain.InvitationCodeInfo;
import com.nd.smartcan.frame.exception.DaoException;

public class InvitationCodeService extends BaseService<InvitationCodeDao> {
    public InvitationCodeInfo getInvitationCode() throws DaoException {
        return getDao().getInvitationCode();
    }
    public InvitationCodeInfo getInvitationCodeList() throws  DaoException{
        return getDao().getInvitationCodeList();
    }
    /**
     * setUsedbyCode and checkCode both pass invitationCode and idCode to the DAO unchanged.
     */
    public InvitationCodeInfo setUsedbyCode(String invitationCode, String idCode) throws DaoException {
        return getDao().setUsedbyCode(invitationCode, idCode);
    }
    public InvitationCodeInfo checkCode(String invitationCode, String idCode) throws DaoException {
        return getDao().checkCode(invitationCode, idCode);
    }

}
