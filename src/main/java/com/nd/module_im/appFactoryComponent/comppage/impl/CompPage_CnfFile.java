/*
 * Handles "cnf_file" through getPage alone, naming ChatFileListActivity_CNF by its class name
 * string; goPage keeps the base no-op, so a direct navigation request for this name opens nothing.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CompPage_CnfFile extends CompPage_Base {
    private static final String PAGE_CNF_FILE = "cnf_file";

    public CompPage_CnfFile() {

    }

    @Override
    public String getPageName() {
        return PAGE_CNF_FILE;
    }

    @Override
    public PageWrapper getPage(Context ctx, PageUri pageUri) {
        return new PageWrapper("com.nd.module_im.chatfilelist.activity.ChatFileListActivity_CNF");
    }

}
