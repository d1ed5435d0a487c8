/*
 * Turns an ordered array of sections into flat list positions. The constructor sums the sections'
 * row counts into start offsets once, and both lookups answer from those offsets. Row counts are
 * read only at construction, so rows added to a section later need a new indexer.
 */
package com.nd.module_im.common.widget.pinnedListView;

import android.widget.SectionIndexer;

/**
 * Index of a list made of consecutive sections: which section a row is in, where a section
 * starts.
 */
public class SectionedSectionIndexer implements SectionIndexer {

    /**
     * One section: a header name and its rows.
     */
    public abstract static class SimpleSection {
        private String mName;

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public abstract int getItemsCount();

        public abstract Object getItem(int posInSection);

        @Override
        public String toString() {
            return mName;
        }
    }

    private final SimpleSection[] mSections;
    private final int[] mStarts;
    private final int mCount;

    public SectionedSectionIndexer(SimpleSection[] sections) {
        // A null array becomes an empty one, so every lookup still works with no sections.
        mSections = sections == null ? new SimpleSection[0] : sections;
        mStarts = new int[mSections.length];
        int position = 0;
        for (int i = 0; i < mSections.length; i++) {
            // Sections of 3, 0 and 2 rows give starts 0, 3, 3 and a total of 5.
            mStarts[i] = position;
            position += mSections[i].getItemsCount();
        }
        mCount = position;
    }

    @Override
    public Object[] getSections() {
        // The array itself is returned; each section's toString gives its name.
        return mSections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (mSections.length == 0) {
            return 0;
        }
        // An index outside the array is clamped to the first or last section instead of failing,
        // and with no sections every index gives 0.
        int index = Math.max(0, Math.min(sectionIndex, mSections.length - 1));
        return mStarts[index];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions outside 0 to total minus one give -1.
        if (position < 0 || position >= mCount) {
            return -1;
        }
        // Scanning from the last section down finds the last section whose start is not past the
        // position, which skips empty sections that share a start: with starts 0, 3, 3, position 3
        // gives section 2.
        for (int i = mSections.length - 1; i >= 0; i--) {
            if (position >= mStarts[i]) {
                return i;
            }
        }
        return -1;
    }
}
