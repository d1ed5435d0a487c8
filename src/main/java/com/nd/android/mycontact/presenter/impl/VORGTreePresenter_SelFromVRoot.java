/*
 * Subclass of VOrgTreePresenter whose tree starts at the virtual organization: the root is built
 * from the id and name VORGManager reports, and the first frame lists sub-organizations fetched
 * through mVorgManager.
 */
package com.nd.android.mycontact.presenter.impl;

import com.nd.android.mycontact.presenter.IVOrgTreePresenter;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.List;

public class VORGTreePresenter_SelFromVRoot extends VOrgTreePresenter {
    public VORGTreePresenter_SelFromVRoot(IVOrgTreePresenter.IView view) {
        super(view);
    }

    /**
     * Builds a bare Organization that carries only the virtual organization's id and name.
     */
    @Override
    protected Organization getRootOrg() throws Exception {
        Organization organization = new Organization();
        organization.setOrgId(VORGManager.getInstance().getVOrganizationId());
        organization.setOrgName(VORGManager.getInstance().getVORGName());
        return organization;
    }

    /**
     * Asks for sub-organizations under parent 0 and returns the list as received.
     */
    @Override
    protected List<Organization> getFirstFrameOrgnizations(Organization rootOrg) throws Exception {
        List<Organization> organizations = mVorgManager.getSubOrganization(0L, -1, 0);
        return organizations;
    }
}
