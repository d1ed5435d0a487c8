/*
 * Callback for the virtual organisation picker, getting the chosen organisation's id and display
 * name together.
 */
package com.nd.android.mycontact.inter;

/**
 * Told the organisation chosen in the virtual organisation.
 */
public interface OnVOrgSelListener {
    void onSelect(long orgId, String orgName);
}
