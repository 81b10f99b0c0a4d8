/*
 * Parses the raw string returned by the payment SDK into its status code and result text by
 * splitting on ";" and taking each field's text between "={" and the last "}". Empty or null input
 * leaves both fields null.
 */
package com.jalletor.taxwen.jingxuan.Utils.alipay;

/**
 * 支付宝 PayTask.pay 返回结果的解析，原始串形如
 * resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus..." also starts
            // with "result".
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        // Worked example: for "resultStatus={9000}" the prefix length is 14, so start is 14 and
        // the last "}" is at 18, which gives "9000".
        int start = content.indexOf(prefix) + prefix.length();
        int end = content.lastIndexOf("}");
        return end < start ? "" : content.substring(start, end);
    }

    /**
     * 状态码：9000 成功，8000 处理中，4000 失败，6001 用户取消，6002 网络出错
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 同步返回的需要验证的信息
     */
    public String getResult() {
        return result;
    }
}
