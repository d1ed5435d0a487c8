/*
 * Holds one petal effect entry as mapped by Jackson from JSON: its trigger keywords, image asset
 * paths, maxCount, zoom and an optional begin/end date window. The setters flatten the nested
 * keyword and image objects into plain string lists. A caller uses isTrigger and isExpire to
 * decide whether a message text should start this effect.
 */
package com.nd.module_im.im.widget.lift;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PetalInfo {

    @JsonProperty("maxCount")
    private int mMaxCount;

    @JsonProperty("zoom")
    private int mZoom;

    private List<String> mTriggerTexts;

    private List<String> mLiftResPaths;

    private Date mBegin;

    private Date mEnd;

    @JsonProperty("keywords")
    @JsonDeserialize(contentAs = Keyword.class)
    public void setTriggerTexts(List<Keyword> triggerTexts) {
        // A null list from JSON leaves the field null rather than empty.
        if (triggerTexts != null) {
            mTriggerTexts = new ArrayList<String>();
            for (Keyword keyword : triggerTexts) {
                mTriggerTexts.add(keyword.keyWord);
            }
        }
    }

    @JsonProperty("images")
    @JsonDeserialize(contentAs = Image.class)
    public void setLiftResPaths(
            List<Image> liftResPaths) {
        if (liftResPaths != null) {
            mLiftResPaths = new ArrayList<String>();
            for (Image image : liftResPaths) {
                mLiftResPaths.add(image.image);
            }
        }
    }

    @JsonProperty("begin")
    public void setBegin(String begin) {
        if (begin != null) {
            try {
                // The date is parsed as local midnight of the given day. A malformed string is
                // printed and leaves mBegin null, which makes isExpire report false.
                DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                mBegin = fmt.parse(begin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JsonProperty("end")
    public void setEnd(String end) {
        if (end != null) {
            try {
                DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                mEnd = fmt.parse(end);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<String> getTriggerTexts() {
        return mTriggerTexts;
    }

    public List<String> getLiftResIds() {
        return mLiftResPaths;
    }

    /**
     * This is a case-insensitive substring match against each keyword. For example, the text
     * "Happy New Year" matches the keyword "new year", and one hit is enough to return true.
     */
    public boolean isTrigger(String text) {
        text = text.toLowerCase();
        for (String keyword : mTriggerTexts) {
            keyword = keyword.toLowerCase();
            if (text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public static class Keyword {
        @JsonProperty("keyword")
        public String keyWord;
    }

    public static class Image {
        @JsonProperty("image")
        public String image;
    }

    /**
     * 判断是否飘落是否已经超过有效期
     */
    public boolean isExpire() {
        boolean result = false;
        // If either bound is missing, the entry never expires. Otherwise the current time must lie
        // strictly between begin and end, so a time equal to either bound counts as expired.
        if (mBegin != null && mEnd != null) {
            // 如果时间不是在允许的范围则是过期状态
            long now = System.currentTimeMillis();
            if (now <= mBegin.getTime() || now >= mEnd.getTime()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取需要缩放的比例
     */
    public int getZoom() {
        // This is a percentage. PetalSet multiplies its scale by zoom / 100, so a value of 100
        // keeps the screen-based size.
        return mZoom;
    }
}
