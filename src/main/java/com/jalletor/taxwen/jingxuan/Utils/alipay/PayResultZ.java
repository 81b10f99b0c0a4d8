/*
 * Wraps the map form of a payment SDK result, copying its resultStatus, result and memo entries. A
 * null map leaves all three null, and toString writes them back in the braced text form.
 */
package com.jalletor.taxwen.jingxuan.Utils.alipay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果（Map 形式）的解析
 */
public class PayResultZ {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResultZ(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as "null" inside the braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
