package com.mimevio.app.wxapi;

/**
 * Parses the string PayTask.pay returns, "resultStatus={9000};memo={...};result={...}": each part
 * is key={value}, parts joined by ';'. A value may itself contain ';', so a part ends only at the
 * '}' that is followed by ';' or the end.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        int start = 0;
        while (start < rawResult.length()) {
            int open = rawResult.indexOf("={", start);
            if (open < 0) {
                break;
            }
            int close = rawResult.indexOf("};", open);
            int next = close + 2;
            if (close < 0) {
                close = rawResult.lastIndexOf('}');
                next = rawResult.length();
                if (close < open) {
                    break;
                }
            }
            String key = rawResult.substring(start, open);
            String value = rawResult.substring(open + 2, close);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
            start = next;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
