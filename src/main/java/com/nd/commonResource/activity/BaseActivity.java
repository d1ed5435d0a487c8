package com.nd.commonResource.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the modules' screens: a support FragmentActivity, so that screens holding
 * fragments can use getSupportFragmentManager().
 */
public class BaseActivity extends FragmentActivity {
}
