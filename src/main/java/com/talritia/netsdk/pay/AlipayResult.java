/*
 * Parses an answer string of the form key={value};key={value} into its resultStatus, memo and
 * result values and formats them back the same way; keys other than these three are ignored.
 */
package com.talritia.netsdk.pay;

/**
 * Alipay's answer string: resultStatus={9000};memo={...};result={...}
 */
public class AlipayResult {
    /**
     * Each value stays empty when the input is null or lacks that key.
     */
    private String resultStatus = "";
    private String memo = "";
    private String result = "";

    public AlipayResult(String rawResult) {
        if (rawResult == null) return;
        // split at "};" so a ';' inside a value stays in it
        for (String part : rawResult.split("\\};")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = getValue(part, "resultStatus={");
            } else if (part.startsWith("memo={")) {
                memo = getValue(part, "memo={");
            } else if (part.startsWith("result={")) {
                result = getValue(part, "result={");
            }
        }
    }

    private static String getValue(String part, String prefix) {
        String value = part.substring(prefix.length());
        // Only the last part still ends in its brace, since the split removed the others' "};";
        // e.g. "result={ok}" gives "ok".
        return value.endsWith("}") ? value.substring(0, value.length() - 1) : value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
