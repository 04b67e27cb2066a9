/*
 * Builds the app-payment order as an ordered map, then turns it into the two strings the payment
 * SDK takes: the URL-encoded order string and the "sign=" part. buildOrderMap fills in the fixed
 * parameters and the biz_content JSON. toOrderString and signOrder both read that map through
 * join: the first encodes values in the map's own order, and the second signs raw values in key
 * order.
 */
package com.editor.core.pay;

import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Builds and signs the app-payment order that the payment SDK takes.
 */
public class OrderBuilder {

    public static String createOrderId() {
        // Gives 32 hex digits from a random UUID with its dashes dropped, so each call yields a
        // fresh id.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static Map<String, String> buildOrderMap(String appId, boolean rsa2, String orderId,
                                                    String subject, String amount, String body) {
        JSONObject bizContent = new JSONObject();
        try {
            bizContent.put("out_trade_no", orderId);
            bizContent.put("total_amount", amount);
            bizContent.put("subject", subject);
            bizContent.put("body", body);
            bizContent.put("product_code", "QUICK_MSECURITY_PAY");
            bizContent.put("timeout_express", "30m");
        } catch (JSONException e) {
            // put with a literal key and String values does not throw here, and the checked
            // exception is rethrown unchecked so callers need no handler.
            throw new IllegalStateException(e);
        }
        // LinkedHashMap keeps this insertion order, which is already alphabetical, so
        // toOrderString lists the entries in the same order that signOrder signs them.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("app_id", appId);
        map.put("biz_content", bizContent.toString());
        map.put("charset", "utf-8");
        map.put("method", "alipay.trade.app.pay");
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Formatted with the device's default time zone and locale.
        map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        map.put("version", "1.0");
        return map;
    }

    /** "key=value&..." with each value URL-encoded in UTF-8. */
    public static String toOrderString(Map<String, String> map) {
        return join(map.keySet(), map, true);
    }

    /** "sign=" and the URL-encoded signature over the entries sorted by key; empty when the key cannot be read. */
    public static String signOrder(Map<String, String> map, String privateKey, boolean rsa2) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        // The signed text joins the raw values, not the URL-encoded ones of the order string.
        String content = join(keys, map, false);
        String sign = "";
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            // rsa2 here chooses the digest on its own; it matches the map's sign_type only when
            // the same flag was passed to buildOrderMap.
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps line breaks out of the Base64 signature before it is URL-encoded.
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any exception from decoding, parsing or signing ends here, and sign stays empty.
            Log.e("OrderBuilder", "the private key cannot be read", e);
        }
        return "sign=" + encode(sign);
    }

    private static String join(Iterable<String> keys, Map<String, String> map, boolean encodeValues) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Entries are joined with & and no leading separator: {a=1, b=x y} gives a=1&b=x+y
            // when values are encoded, because URLEncoder turns a space into +.
            sb.append(key).append('=').append(encodeValues ? encode(map.get(key)) : map.get(key));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
