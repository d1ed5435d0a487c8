/*
 * Collects the event names declared on a ReceiveEvents annotation, reading the name element
 * through getElement when hackSuccess() holds and through ann.name() otherwise.
 */
package com.nd.android.commons.bus.inner.bus;

import com.nd.android.commons.bus.ann.ReceiveEvents;
import com.nd.android.commons.bus.inner.base.Ann;

public final class ReceiveEventsAnn extends Ann<ReceiveEvents> {
    public final String[] names;

    public ReceiveEventsAnn(ReceiveEvents ann) {
        super(ann);
        final String[] tempNames;
        if (hackSuccess()) {
            tempNames = (String[]) getElement("name");
            cleanup();
        } else {
            tempNames = ann.name();
        }

        // A lone null or empty entry, as in {""}, becomes an empty array; {"a"} or {"", "b"} are
        // kept unchanged.
        boolean isAllEmpty = tempNames.length == 1 && isEmpty(tempNames[0]);
        if (isAllEmpty) {
            names = new String[0];
        } else {
            names = tempNames;
        }
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
