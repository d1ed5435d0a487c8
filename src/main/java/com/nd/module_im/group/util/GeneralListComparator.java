/*
 * Orders strings by their first character only, then by the whole string as a tie-break.
 * Full-width characters are first folded to half-width and case is ignored. Any other character
 * sorts before digits, and digits sort before letters. When the first characters match ignoring
 * case, the original strings are compared with plain String order.
 */
package com.nd.module_im.group.util;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * The comparator implementation for alphabet comparison
 */
public class GeneralListComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        // Null or empty input counts as a space, which ranks -1 like any other non-digit,
        // non-letter.
        char lhsFirstLetter = TextUtils.isEmpty(lhs) ? ' ' : toDbc(lhs).charAt(0);
        char rhsFirstLetter = TextUtils.isEmpty(rhs) ? ' ' : toDbc(rhs).charAt(0);
        // Example: "apple" vs "Banana" gives 'A' - 'B' = -1; both are letters with rank 1, so -1
        // is kept.
        int lhsComparable = Character.toUpperCase(lhsFirstLetter) - Character.toUpperCase(rhsFirstLetter);
        if (lhsComparable != 0) {
            int lhsSortRank = getSortRank(lhsFirstLetter);
            int rhsSortRank = getSortRank(rhsFirstLetter);
            int sortRankDiff = lhsSortRank - rhsSortRank;
            if (sortRankDiff != 0) {
                lhsComparable = sortRankDiff;
            }
        } else {
            // This compares the original, unfolded text case-sensitively, so "abc" vs "Abd" gives
            // 'a' - 'A' = 32. Nulls are compared as "".
            return (lhs == null ? "" : lhs).compareTo(rhs == null ? "" : rhs);
        }
        return lhsComparable;
    }

    /**
     * Maps the ideographic space 12288 to an ASCII space and shifts 65281..65374 down by 65248.
     * For example, full-width 'Ａ' (65313) becomes 65, 'A'.
     */
    public static String toDbc(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    public static int getSortRank(char s) {
        if (Character.isDigit(s))
            return 0;
        if (Character.isLetter(s))
            return 1;
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }
}
