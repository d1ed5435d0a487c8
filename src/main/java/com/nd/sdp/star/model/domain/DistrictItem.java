/*
 * A district entry read from JSON (name, code, can_fetch), plus pinyin fields that callers set,
 * with a fuzzy matcher for search input. matches first checks the input's first character against
 * getSet. For longer input it then runs the regex from getPattern. Both the set and the regex are
 * built lazily from name and pinyinN on first use and then cached, so name and pinyinN must be set
 * before the first match; later changes to either are not seen.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class DistrictItem {

    @JsonProperty("name")
    private String name;
    private String pinyin;
    private String firstLetter;
    @JsonProperty("code")
    private int code;
    private String pinyinN;
    @JsonProperty("can_fetch")
    private boolean canFetch;

    /**
     * Cached regex and character set; they stay null until first requested and are never reset by
     * setName or setPinyinN.
     */
    private Pattern pattern;
    private Set<Character> set;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPinyinN() {
        return pinyinN;
    }

    public void setPinyinN(String pinyinN) {
        this.pinyinN = pinyinN;
    }

    public boolean isCanFetch() {
        return canFetch;
    }

    public void setCanFetch(boolean canFetch) {
        this.canFetch = canFetch;
    }

    public Pattern getPattern() {
        if (pattern == null) {
            StringBuilder builder = new StringBuilder();
			/* 每个字可由汉字本身或其拼音（以数字结尾的音节）的任意前缀匹配 */
            String[] ps = (pinyinN==null)? null : pinyinN.replaceAll("\\d","$0#").split("#");
            // Syllables and characters must match one to one; if the counts differ or pinyinN is
            // null, the fallback pattern below is used. A null name throws here.
            if (ps != null && ps.length == name.length()) {
                for (int i = 0; i < name.length(); i++) {
                    builder.append('(').append(name.charAt(i));
                    for (int j = 1; j <= ps[i].length(); j++) {
                        // For "bei3" this appends b, be, bei and bei3, so 北京 yields
                        // "(北|b|be|bei|bei3)?(京|j|ji|jin|jing|jing1)?". Inputs such as "bj",
                        // "beijing" or "北j" match the whole pattern.
                        builder.append('|').append(ps[i], 0, j);// 拼音前部匹配
                    }
                    builder.append(')').append('?');
                }
            } else {
                // The message goes to standard error without a line break. The fallback pattern
                // only accepts the characters themselves, in order, each optional, e.g. "北?京?".
                System.err.print("DistrictItem:城市拼音错误:" + name);
                for (int i = 0; i < name.length(); i++) {
                    builder.append(name.charAt(i)).append('?');
                }
            }
            pattern = Pattern.compile(builder.toString());
        }
        return pattern;
    }

    /**
     * Builds the set of characters accepted as the first input character: every character of name
     * plus the first letter of each pinyin syllable.
     */
    public Set<Character> getSet() {
        if (set == null) {
            Set<Character> charSet = new HashSet<>();
            for (int i = 0; i < name.length(); i++) {
                charSet.add(name.charAt(i));
            }
            if (pinyinN != null) {
                // flag is true when the next character starts a syllable. For "bei3jing1", 'b' is
                // added first and 'j' is added after '3'. After the final '1' the loop ends, so
                // the set is {北, 京, b, j}.
                boolean flag = true;
                for (int i = 0; i < pinyinN.length(); i++) {
                    char c = pinyinN.charAt(i);
                    if (flag) {
                        charSet.add(c);
                        flag = false;
                    } else if ('0' <= c && c <= '9') {
                        flag = true;
                    }
                }
            }
            set = charSet;
        }
        return set;
    }

    public boolean matches(String ms) {
        // Empty input throws from charAt(0). A single character passes on set membership alone.
        // Because every regex group is optional, a match may skip leading characters: "ji" matches
        // 北京 through the second group.
        return getSet().contains(ms.charAt(0)) && (ms.length() == 1 || getPattern().matcher(ms).matches());
    }
}
