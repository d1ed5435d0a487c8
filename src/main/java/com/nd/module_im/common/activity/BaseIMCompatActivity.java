/*
 * Base activity for the IM screens. It overrides the parent's initTheme hook to apply
 * IMModuleTheme and leaves everything else to CommonBaseCompatActivity.
 */
package com.nd.module_im.common.activity;

import com.nd.module_im.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * Base of the IM screens: the common compat activity in the IM theme.
 */
public class BaseIMCompatActivity extends CommonBaseCompatActivity {

    @Override
    protected void initTheme() {
        setTheme(R.style.IMModuleTheme);
    }
}
