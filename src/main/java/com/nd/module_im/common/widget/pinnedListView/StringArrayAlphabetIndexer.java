/*
 * Groups strings into alphabetical sections for a sectioned list, with one section per header made
 * from an item's first character. Headers are sorted by GeneralListComparator, while items inside
 * a section keep their input order.
 */
package com.nd.module_im.common.widget.pinnedListView;

import android.text.TextUtils;

import com.nd.module_im.group.util.GeneralListComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class StringArrayAlphabetIndexer extends SectionedSectionIndexer {

    public static class AlphaBetSection extends SectionedSectionIndexer.SimpleSection {
        private ArrayList<String> items;

        /**
         * Keeps the list it is given, with no copy, so getItem indexes straight into the grouping
         * map's list.
         */
        private AlphaBetSection(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public String getItem(int posInSection) {
            return items.get(posInSection);
        }

    }

    /**
     * When onlyUppercaseHeader is true, the first letter is uppercased, so items differing only in
     * case share a header.
     */
    public StringArrayAlphabetIndexer(String[] items, boolean onlyUppercaseHeader) {
        super(createSectionsFromStrings(items, onlyUppercaseHeader));
    }

    private static SimpleSection[] createSectionsFromStrings(String[] items, boolean onlyUppercaseHeader) {

        Map<String, ArrayList<String>> headerToSectionItemsMap = new HashMap<String, ArrayList<String>>();

        // The TreeSet both removes duplicate headers and fixes the section order.
        Set<String> alphabetSet = new TreeSet<String>(new GeneralListComparator());

        for (String item : items) {

            // 根据类型计算头
            String header ;
            // A null or empty item goes into a section headed by a single space.
            if(TextUtils.isEmpty(item)){
            	header = " ";
            	}else if (onlyUppercaseHeader) {
                // Uppercasing uses the default locale, so the header can change with the device
                // locale. For example, "bob" and "ben" both get the header toDbc("B").
                header = GeneralListComparator.toDbc(item.substring(0, 1).toUpperCase(Locale.getDefault()));
            	}else{
            		header = GeneralListComparator.toDbc(item.substring(0,1));
            	}

            // 创建一个 AlphaBetSection 集合
            ArrayList<String> sectionItems = headerToSectionItemsMap.get(header);

            if (sectionItems == null) {

                sectionItems = new ArrayList<String>();
                headerToSectionItemsMap.put(header, sectionItems);
            }

            sectionItems.add(item);

            alphabetSet.add(header);

        }

        // The array has one slot per distinct header, filled in sorted order by the loop below.
        SimpleSection[] sections = new SimpleSection[alphabetSet.size()];

        int i = 0;

        for (String headerTitle : alphabetSet) {

            ArrayList<String> sectionItems = headerToSectionItemsMap.get(headerTitle);

            // Create the AlphaBetSection

            SimpleSection simpleSection = new StringArrayAlphabetIndexer.AlphaBetSection(sectionItems);

            // The section's name is the header text that was shown.
            simpleSection.setName(headerTitle);

            sections[i++] = simpleSection;
        }
        return sections;
    }
}
