/*
 * Builds one AppComponent on first use and returns it afterwards; synchronized stops two
 * concurrent first callers from each creating one.
 */
package com.nd.module_im.group.dagger;

public final class DaggerUtil {
    private static AppComponent pAppComponent;

    synchronized static AppComponent getAppComponent() {
        if (null == pAppComponent) {
            pAppComponent = DaggerAppComponent.create();
        }

        return pAppComponent;
    }
}
