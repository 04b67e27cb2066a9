/*
 * Reads an authorization answer in two steps: PayResult keeps resultStatus and result, then the
 * constructor splits result on "&" and keeps the values of result_code and auth_code. When result
 * is null or empty, both codes stay null.
 */
package com.editor.core.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The payment SDK's answer to an authorization: the same resultStatus and result as a
 * payment's, and from result's "key=value&..." the result_code and auth_code.
 */
public class AuthResult extends PayResult {
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult);
        if (TextUtils.isEmpty(getResult())) {
            return;
        }
        // Pairs with any other key are skipped, and if a key appears twice the later pair wins. A
        // value that itself holds "&" is cut off at it.
        for (String pair : getResult().split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = getValue(pair, "result_code=", removeBrackets);
            } else if (pair.startsWith("auth_code=")) {
                authCode = getValue(pair, "auth_code=", removeBrackets);
            }
        }
    }

    // removeBrackets drops the quotes or braces around a value: auth_code="abc" gives abc
    private static String getValue(String pair, String header, boolean removeBrackets) {
        String value = pair.substring(header.length());
        // One leading mark and one trailing mark are stripped independently, so {200} gives 200,
        // and a value with only a closing quote loses just that quote.
        if (removeBrackets) {
            if (value.startsWith("\"") || value.startsWith("{")) {
                value = value.substring(1);
            }
            if (value.endsWith("\"") || value.endsWith("}")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
