/*
 * Parses a raw result of semicolon-separated key={value} parts into resultStatus and result. memo
 * and any unknown key are skipped, and empty input leaves both fields null.
 */
package com.nd.model;

import android.text.TextUtils;

/**
 * 支付宝返回结果: resultStatus={..};memo={..};result={..}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested first, since it also starts with result.
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // The value runs to the last closing brace, e.g. result={a}b} gives a}b.
        int end = content.lastIndexOf("}");
        // Null when the part lacks key={ or has no closing brace after it.
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
