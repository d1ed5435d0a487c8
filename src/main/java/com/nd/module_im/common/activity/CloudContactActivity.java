/*
 * Variant of ContactActivity that only changes the display type to CLOUD, so
 * ContactDisplayItemFactory supplies that set of rows instead of the normal one.
 */
package com.nd.module_im.common.activity;

import com.nd.module_im.viewInterface.contact.ContactDisplayType;

/**
 * The contacts hub as the cloud office shows it (page cloud_contact).
 */
public class CloudContactActivity extends ContactActivity {

    @Override
    protected ContactDisplayType getDisplayType() {
        return ContactDisplayType.CLOUD;
    }
}
