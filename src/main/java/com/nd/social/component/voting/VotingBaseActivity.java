package com.nd.social.component.voting;

import android.app.Activity;
import android.os.Bundle;

import utils.StackManager;

/**
 * Every activity in this component registers itself with StackManager on create and removes itself
 * on destroy.
 */
public class VotingBaseActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StackManager.putFragmentActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StackManager.pullFragmentActivity(this);
    }
}
