/*
 * Callback that receives the whole list of users picked in one multi-selection.
 */
package com.nd.android.mycontact.inter;

import com.nd.smartcan.accountclient.core.User;

import java.util.List;

/**
 * Told the users picked in the organisation tree.
 */
public interface OnOrgTreeMultiResultListener {
    void OnResult(List<User> users);
}
