package com.nd.android.cmtirt.bean.base;

/**
 * No JSON annotations, so property names come from the getters (orgId, VOrgId) under Jackson's
 * default naming.
 */
@SuppressWarnings("serial")
public class CmtIrtVirtualOrg extends CmtIrtBaseType {
    /**
     * Both ids are primitive longs and default to 0 when unset.
     */
    private long mOrgId;
    private long mVOrgId;

    /**
     * @return the mOrgId
     */

    public long getOrgId() {
        return mOrgId;
    }

    /**
     * @param orgId
     *            the mOrgId to set
     */
    public void setOrgId(long orgId) {
        this.mOrgId = orgId;
    }

    /**
     * @return the mVOrgId
     */
    public long getVOrgId() {
        return mVOrgId;
    }

    /**
     * @param VOrgId
     *            the mVOrgId to set
     */
    public void setVOrgId(long VOrgId) {
        this.mVOrgId = VOrgId;
    }
    
}
