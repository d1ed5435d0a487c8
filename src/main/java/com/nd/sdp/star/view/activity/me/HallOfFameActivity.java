/*
 * Hosts the fan ranking page by adding one JayMeGoodFansPage fragment into the my_frag_content
 * container when the activity is created.
 */
package com.nd.sdp.star.view.activity.me;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.fragment.JayMeGoodFansPage;

/**
 * 名人堂
 */
public class HallOfFameActivity extends BaseActivity {

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hall_of_fame);
        setView();
    }

    private void setView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        JayMeGoodFansPage fragment = new JayMeGoodFansPage();
        transaction.add(R.id.my_frag_content, fragment);
        transaction.show(fragment);
        // onShow is invoked directly on the new fragment before the transaction is committed, so
        // it runs before the fragment is attached.
        fragment.onShow();
        transaction.commit();
    }

    /**
     * Nothing to do here; the layout and fragment are set up in onBasicCreate.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

}
