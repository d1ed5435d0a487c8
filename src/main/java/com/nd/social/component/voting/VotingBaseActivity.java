package com.nd.social.component.voting;

import android.app.Activity;
import android.os.Bundle;

import utils.ActivityStack2;

/**
 * Every activity in this component registers itself with ActivityStack2 on create and removes itself
 * on destroy.
 */
public class VotingBaseActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack2.push(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack2.remove(this);
    }
}
