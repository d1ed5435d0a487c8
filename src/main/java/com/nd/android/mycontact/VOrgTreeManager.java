/*
 * Starts the virtual organisation picker from a fragment and keeps the caller's listener in the
 * one shared instance, where takeListener hands it out once. The chosen id and name come back both
 * through the fragment's activity result and through that listener.
 */
package com.nd.android.mycontact;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nd.android.mycontact.inter.OnVOrgSelListener;

/**
 * Chooses one organisation of the virtual organisation.
 */
public final class VOrgTreeManager {

    private static final VOrgTreeManager sInstance = new VOrgTreeManager();
    /**
     * Holds only the listener of the latest start; a second start before it is taken replaces the
     * first.
     */
    private OnVOrgSelListener mListener;

    private VOrgTreeManager() {
    }

    public static VOrgTreeManager getInstance() {
        return sInstance;
    }

    /**
     * Opens the choice; the result comes to the fragment (SEL_VORG_RESULT_KEY_ORG_ID and _NAME)
     * and to the listener.
     *
     * @param parentOrgId the organisation whose sub-organisations are offered (0: the top)
     */
    public void startSelVOrg(Fragment fragment, int requestCode, long parentOrgId, OnVOrgSelListener listener) {
        mListener = listener;
        Intent intent = new Intent(fragment.getActivity(), VOrgSelectActivity.class);
        intent.putExtra(VOrgSelectActivity.KEY_PARENT_ORG_ID, parentOrgId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Returning the listener and clearing the field delivers it at most once, and the manager
     * holds no reference to it afterwards.
     */
    OnVOrgSelListener takeListener() {
        OnVOrgSelListener listener = mListener;
        mListener = null;
        return listener;
    }
}
