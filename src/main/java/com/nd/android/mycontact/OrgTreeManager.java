/*
 * Launches OrgTreeActivity in one of three modes and hands it the caller's result listener. The
 * listeners are not put in the Intent: start parks them in this singleton's fields, and the
 * activity takes them in onCreate, which clears them. Mode, limit and the user id array travel as
 * Intent extras. Each start replaces any listener that an earlier start left untaken.
 */
package com.nd.android.mycontact;

import android.app.Activity;
import android.content.Intent;

import com.nd.android.mycontact.inter.OnOrgTreeMultiResultListener;
import com.nd.android.mycontact.inter.OnOrgTreeResultListner;

/**
 * Opens the organisation tree: to browse it, or to pick one user or several.
 */
public final class OrgTreeManager {

    /**
     * Created eagerly; the parked listeners live in this static instance until taken.
     */
    private static final OrgTreeManager sInstance = new OrgTreeManager();

    private OnOrgTreeResultListner mSingleListener;
    private OnOrgTreeMultiResultListener mMultiListener;

    private OrgTreeManager() {
    }

    public static OrgTreeManager getInstance() {
        return sInstance;
    }

    /**
     * Browse: a user opens its chat.
     */
    public void openOrgTree(Activity activity) {
        start(activity, OrgTreeActivity.MODE_BROWSE, 0, null, null, null);
    }

    /**
     * Pick one user.
     */
    public void openOrgTree(Activity activity, OnOrgTreeResultListner listener) {
        start(activity, OrgTreeActivity.MODE_SINGLE, 0, null, listener, null);
    }

    /**
     * Pick one user; the given users cannot be picked.
     */
    public void openOrgTree(Activity activity, long[] excludedUsers, OnOrgTreeResultListner listener) {
        start(activity, OrgTreeActivity.MODE_SINGLE, 0, excludedUsers, listener, null);
    }

    /**
     * Pick any number of users.
     */
    public void openOrgTree(Activity activity, OnOrgTreeMultiResultListener listener) {
        start(activity, OrgTreeActivity.MODE_MULTI, 0, null, null, listener);
    }

    /**
     * Pick up to limit users (0: any number); the given users start picked.
     */
    public void openOrgTree(Activity activity, int limit, long[] selectedUsers, OnOrgTreeMultiResultListener listener) {
        start(activity, OrgTreeActivity.MODE_MULTI, limit, selectedUsers, null, listener);
    }

    private void start(Activity activity, int mode, int limit, long[] users, OnOrgTreeResultListner single,
                       OnOrgTreeMultiResultListener multi) {
        // Both fields are overwritten on every start, so the listener the mode does not use is set
        // to null.
        mSingleListener = single;
        mMultiListener = multi;
        Intent intent = new Intent(activity, OrgTreeActivity.class);
        intent.putExtra(OrgTreeActivity.KEY_MODE, mode);
        intent.putExtra(OrgTreeActivity.KEY_LIMIT, limit);
        // users may be null; the activity checks for that before reading it.
        intent.putExtra(OrgTreeActivity.KEY_USERS, users);
        activity.startActivity(intent);
    }

    /**
     * Returns the parked listener once; a second call before the next start returns null.
     */
    OnOrgTreeResultListner takeSingleListener() {
        OnOrgTreeResultListner listener = mSingleListener;
        mSingleListener = null;
        return listener;
    }

    OnOrgTreeMultiResultListener takeMultiListener() {
        OnOrgTreeMultiResultListener listener = mMultiListener;
        mMultiListener = null;
        return listener;
    }
}
