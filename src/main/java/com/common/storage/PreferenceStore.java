/*
 * The same static store as PrefsStore under another name, and it cannot be instantiated.
 */
package com.common.storage;

import com.common.prefs.PrefsStore;

/**
 * 应用的键值存储，即 {@link PrefsStore}
 */
public final class PreferenceStore extends PrefsStore {

    private PreferenceStore() {
    }
}
