/*
 * Exposes get, set and remove of string values, called from JavaScript in a WebView. All of them
 * work on one private preferences file that every instance shares, so values persist across pages
 * and app restarts.
 */
package utils.localsave;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

/**
 * Lets a web page keep small values on the device, by key, like its localStorage but kept in the
 * app's preferences (window.AndroidLocalSave).
 */
public class LocalSaveBridge {

    private static final String PREFS_NAME = "web_local_save";

    private final SharedPreferences mPrefs;

    public LocalSaveBridge(Context pContext) {
        // Uses the application context so that the bridge holds no reference to an Activity.
        mPrefs = pContext.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @JavascriptInterface
    public void setItem(String key, String value) {
        // apply() writes to disk in the background, but the new value is visible in memory at
        // once, so an immediate getItem sees it.
        mPrefs.edit().putString(key, value).apply();
    }

    @JavascriptInterface
    public String getItem(String key) {
        // Returns null for a missing key, which the page receives as null.
        return mPrefs.getString(key, null);
    }

    @JavascriptInterface
    public void removeItem(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
