/*
 * Turns fixed keywords in a message into clickable links. The singleton's constructor fills a
 * keyword-to-URI map, adding each group of entries only when IMComConfig reports that feature as
 * available. decode builds one alternation regex from the map keys and attaches a ClickSpan
 * carrying the matched key's URI to each match in the given Spannable. The map is public and
 * mutable, so entries added later take part in later decode calls.
 */
package com.nd.module_im.common.helper.msgSpan;

import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComConfig;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息链接管理
 */
public enum MsgSpanManager {
    INSTANCE;

    public HashMap<String, String> sStringObjectHashMap = new HashMap<String, String>();
    MsgSpanManager() {
        if (IMComConfig.isActAvailable()) {
            sStringObjectHashMap.put("无聊", "cmp://com.nd.social.activity/actList");
        }

        if (IMComConfig.isERPAvaiable()) {
            sStringObjectHashMap.put("请假", "cmp://com.nd.social.ERP/fillAttendanceOrder?OrderType=2");
            sStringObjectHashMap.put("加班", "cmp://com.nd.social.ERP/fillAttendanceOrder?OrderType=3");
            sStringObjectHashMap.put("异常", "cmp://com.nd.social.ERP/fillAttendanceOrder?OrderType=0");
        }
    }

    /**
     * 解析消息，返回带链接的Span
     * @param colorId
     * @param sourceSpan
     * @return
     */
    public Spannable decode(int colorId, Spannable sourceSpan) {
        StringBuilder matchString = new StringBuilder();
        for (String key : sStringObjectHashMap.keySet()) {
            // Keys go into the pattern as regex text, unescaped: with keys 请假 and 加班 the builder
            // holds "(请假)|(加班)|", and the trailing bar is removed below.
            matchString.append("(").append(key).append(")|");
        }
        // With an empty map no pattern is built and the source is returned without spans.
        if (!TextUtils.isEmpty(matchString)) {
            matchString.delete(matchString.length() - 1, matchString.length());
            Pattern pattern = Pattern.compile(matchString.toString());
            Matcher matcher = pattern.matcher(sourceSpan);

            while(matcher.find()) {
                int startIndex = matcher.start();
                int endIndex = matcher.end();

                // The matched text equals one key exactly, so the lookup returns that key's URI.
                String keyString = sourceSpan.subSequence(startIndex, endIndex).toString();
                String dataValue = sStringObjectHashMap.get(keyString); //值
                ClickSpan span = new ClickSpan(dataValue, colorId);
                // The span is set on the passed Spannable itself, so the caller's object is
                // changed in place, and the same object is returned.
                sourceSpan.setSpan(span, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return sourceSpan;
    }
}
