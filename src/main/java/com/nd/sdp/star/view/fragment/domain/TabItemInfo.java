/*
 * Holds a page wrapper for a tab and turns its string parameters into a Bundle the first time one
 * is asked for. The class name is read from the wrapper, or null when there is none.
 */
package com.nd.sdp.star.view.fragment.domain;

import android.os.Bundle;

import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.HashMap;
import java.util.Iterator;

public class TabItemInfo {

    private PageWrapper mPageWrapper;
    private Bundle mBundle;

    /**
     * @return the mBundle
     */
    public Bundle getBundle() {
        // Null without a wrapper; a Bundle built once is returned again on later calls, even after
        // setPageWrapper gives a new wrapper.
        if (mPageWrapper == null)
            return null;
        if (mBundle != null)
            return mBundle;
        HashMap<String, String> params = mPageWrapper.getParam();
        // A null or empty parameter map leaves mBundle null, so each later call tries again; each
        // key is copied as a string entry.
        if (params != null && params.size() > 0) {
            mBundle = new Bundle();
            Iterator<String> keySet = params.keySet().iterator();
            while (keySet.hasNext()) {
                String key = keySet.next();
                mBundle.putString(key, params.get(key));
            }
        }
        return mBundle;
    }

    /**
     * @return the mPageWrapper
     */
    public PageWrapper getPageWrapper() {
        return mPageWrapper;
    }

    /**
     * @param pageWrapper
     *            the pageWrapper to set
     */
    public void setPageWrapper(PageWrapper pageWrapper) {
        this.mPageWrapper = pageWrapper;
    }

    public String getClassName() {
        return mPageWrapper != null ? mPageWrapper.getClassName() : null;
    }
}
