/*
 * Keeps one process-wide package name override in an enum singleton; getPackageName returns it,
 * falling back to the Context's own package name while the override is null or empty.
 */
package com.common.android.utils;

import android.content.Context;
import android.text.TextUtils;

public enum AllComPkgNameUtils {
    INSTANCE;
    
    private String mPackageName = null;
    
    public void setPackageName(String pkgName) {
        this.mPackageName = pkgName;
    }
    
    public String getPackageName(Context con) {
        if (TextUtils.isEmpty(mPackageName)) {
            return con.getPackageName();
        }
        return mPackageName;
    }
    
}
