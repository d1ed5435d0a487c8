/*
 * Base activity that applies the BaseStarAppTheme style to each screen extending it.
 */
package com.nd.sdp.star.view.base.bases;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nd.sdp.star.R;

public class CommonBaseCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The theme must be set before super.onCreate, because the compat activity builds its
        // window and decor from the theme active at that point.
        setTheme(R.style.BaseStarAppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
