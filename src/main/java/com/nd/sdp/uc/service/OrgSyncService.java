/*
 * Background job that runs on the IntentService worker thread, one intent at a time. If someone is
 * logged in, it marks their organisation as local and then triggers its synchronisation.
 */
package com.nd.sdp.uc.service;

import android.app.IntentService;
import android.content.Intent;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Started by the polling alarm (use_increment_organization): brings the logged-in user's
 * organisation tree and members into the local incremental cache.
 */
public class OrgSyncService extends IntentService {

    private static final String TAG = "OrgSyncService";

    public OrgSyncService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // With nobody logged in there is nothing to sync, so the run ends quietly.
        if (user == null) {
            return;
        }
        try {
            Organization organization = user.getUserInfo().getOrganization();
            if (organization != null) {
                organization.setLocal(true);
                organization.triggerSynchronize();
            }
        } catch (Exception e) {
            // Any exception from reading the user info or from syncing is only logged, so a failed
            // run does not take the service down.
            Logger.w(TAG, "org sync failed: " + e.getMessage());
        }
    }
}
