/*
 * Gives fragment subclasses an activity-style view lookup, which works only once the fragment's
 * view has been created.
 */
package com.nd.module_im.common.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseIMFragment extends Fragment{

    protected View findViewById(int id) {
        return getView().findViewById(id);
    }
}
