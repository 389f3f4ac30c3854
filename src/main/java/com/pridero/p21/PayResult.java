/*
 * Parses a semicolon-separated payment result string of key={value} segments into status, result
 * and memo fields. It also extracts an order number from the result's &-separated pairs. The
 * constructor does all the parsing; the getters only return what it stored, which is null for keys
 * that were absent.
 */
package com.pridero.p21;

import android.text.TextUtils;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // An empty or null input leaves all three fields null.
        if (!TextUtils.isEmpty(rawResult)) {
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = gatValue(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = gatValue(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = gatValue(resultParam, "memo");
                }
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    /**
     * Takes the text between "key={" and the last '}' of the segment, so "memo={ok}" gives "ok".
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    /**
     * 获取订单号
     *
     * @return the out_trade_no
     */
    public String getOutTradeNo() {
        // Returns "" when result is empty. Among the & pairs that start with out_trade_no, the
        // last one wins, with the leading out_trade_no=" and every quote removed, so
        // out_trade_no="123" gives 123.
        String out_trade_no = "";
        if (TextUtils.isEmpty(result)) {
            return out_trade_no;
        }
        String resultsplit = result;
        String[] resultstrings = resultsplit.split("&");
        for (String resultstring : resultstrings) {
            if (resultstring.startsWith("out_trade_no")) {
                out_trade_no = resultstring;
                out_trade_no = out_trade_no.replace("out_trade_no=\"", "");
                out_trade_no = out_trade_no.replace("\"", "");
            }
        }
        return out_trade_no;
    }
}
