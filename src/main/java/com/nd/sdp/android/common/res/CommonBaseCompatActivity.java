/*
 * A base AppCompat activity that sets the common theme, prepares PrefsStore, and lays the saved
 * font-size style over the theme.
 */
package com.nd.sdp.android.common.res;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.common.prefs.PrefsStore;

public class CommonBaseCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // PrefsStore is set up before FontPref reads it, and all of this runs before
        // super.onCreate. Subclasses may override initTheme.
        initTheme();
        PrefsStore.init(getApplicationContext(), getApplicationContext().getPackageName());
        getTheme().applyStyle(FontPref.getFontStyle(), true);
        super.onCreate(savedInstanceState);
    }

    protected void initTheme() {
        setTheme(R.style.CommonBase_Theme);
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
