/*
 * Searches the users of an organization by keyword through the account service, sorts them for
 * search display and wraps each one as a person result. setSearchOrganization can set the
 * organization beforehand. Otherwise the current user's organization is loaded on first use and
 * kept. When IMComConfig reports org search as unavailable, the result is an empty list.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.android.mycontact.common.OrgTreeUserSortUtil;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public class OrgSearchProvider implements SearchProvider<PersonResult> {

    /**
     * Static, so it is shared by all instances and reused until setSearchOrganization replaces it.
     */
    private static Organization sSearchOrganization;

    @Override
    public List<PersonResult> search(String keyword, int page, int pageSize) throws AccountException, DaoException {
        List<PersonResult> toReturn = new ArrayList<>();
        if (IMComConfig.isOrgSearchAvailable()) {
            if (sSearchOrganization == null) {
                sSearchOrganization = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
            }

            List<User> orgUsers;
            // The third argument is page divided by pageSize using integer division; for example,
            // page 40 with pageSize 20 gives 2. A pageSize of 0 throws ArithmeticException.
            orgUsers = sSearchOrganization.searchUsers(keyword, pageSize, page / pageSize);
            OrgTreeUserSortUtil.sortOrgTreeUserInSearch(orgUsers);
            for (User u : orgUsers) {
                toReturn.add(PersonResult.fromUser(u));
            }
        }
        return toReturn;
    }

    public static void setSearchOrganization(Organization searchOrganization) {
        sSearchOrganization = searchOrganization;
    }

    @Override
    public boolean supportPage() {
        return true;
    }
}
