/*
 * Holds a User together with a departOrg string as one plain value holder.
 */
package com.nd.android.mycontact.bean;

import com.nd.smartcan.accountclient.core.User;

public class SearchBean
{
    public User user;
    public String departOrg;
}
