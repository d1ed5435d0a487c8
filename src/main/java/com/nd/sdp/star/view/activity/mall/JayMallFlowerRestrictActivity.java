/*
 * Loads the flower-restriction description layout under a toolbar titled from a string resource,
 * with a back arrow that closes the screen.
 */
package com.nd.sdp.star.view.activity.mall;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.base.BaseActivity;

/**
 * 鲜花限制说明页
 */
public class JayMallFlowerRestrictActivity extends BaseActivity {

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.jay_mall_flower_restrict_desc);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(R.string.jay_mall_flower_restrict_desc);
        setSupportActionBar(toolbar);
        // The navigation icon only finishes this activity and sets no result for the caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Nothing is loaded after creation, since the page has no data to fetch.
     */
    @Override
    protected void afterCreate(Bundle bundle) {
    }
}
