/*
 * Single-selection counterpart of the multi-result callback, getting one User per call.
 */
package com.nd.android.mycontact.inter;

import com.nd.smartcan.accountclient.core.User;

/**
 * Told the user picked in the organisation tree.
 */
public interface OnOrgTreeResultListner {
    void OnResult(User user);
}
