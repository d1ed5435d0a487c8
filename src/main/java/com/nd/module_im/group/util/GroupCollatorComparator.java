/*
 * Orders groups by their sequencer strings, using a collator for the default locale. A new
 * collation key is built for each side on every call.
 */
package com.nd.module_im.group.util;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import nd.sdp.android.im.sdk.group.Group;

public class GroupCollatorComparator implements Comparator<Group> {

	private final Collator mCollator;

	public GroupCollatorComparator() {
		mCollator = Collator.getInstance(Locale.getDefault());
		// Primary strength makes the collator ignore differences of case and accent.
		mCollator.setStrength(Collator.PRIMARY);
	}

	@Override
	public int compare(Group lhs, Group rhs) {
		CollationKey key1 = mCollator.getCollationKey(lhs.getSequencer());
		CollationKey key2 = mCollator.getCollationKey(rhs.getSequencer());
		return key1.compareTo(key2);
	}
}
