/*
 * Splits the answer on semicolons and keeps the resultStatus and result parts, each stripped of
 * its braces. memo is ignored.
 */
package com.selsaro.aoxingclient.pay;

/**
 * The billing service's answer: resultStatus={..};result={..};memo={..}.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String raw) {
        // A null answer leaves both fields null.
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = valueOf(part);
            } else if (part.startsWith("result=")) {
                result = valueOf(part);
            }
        }
    }

    private static String valueOf(String part) {
        // Cuts at the first '=', so resultStatus={42} gives 42, and a value that itself holds '='
        // stays whole.
        String value = part.substring(part.indexOf('=') + 1);
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return result;
    }
}
