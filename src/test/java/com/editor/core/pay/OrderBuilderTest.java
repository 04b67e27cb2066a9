/*
 * Runs under Robolectric, which supplies android.util.Base64 and TextUtils, and checks four
 * things: the order map's fixed parameters and biz_content, that the order string decodes back to
 * the map, that signOrder's signature verifies with a fresh key pair's public key, and how
 * PayResult and AuthResult read an SDK answer.
 */
package com.editor.core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderBuilderTest {

    @Test
    public void orderHoldsTheAppPaymentParameters() throws Exception {
        assertNotEquals(OrderBuilder.createOrderId(), OrderBuilder.createOrderId());
        // The subject holds a space and the body holds an &, so the loop below shows that encoding
        // keeps them from breaking the key=value&... format.
        Map<String, String> order = OrderBuilder.buildOrderMap("app1", false, "o1", "会员 一个月", "25", "a&b");
        assertEquals("app1", order.get("app_id"));
        assertEquals("alipay.trade.app.pay", order.get("method"));
        assertEquals("utf-8", order.get("charset"));
        assertEquals("RSA", order.get("sign_type"));
        assertEquals("1.0", order.get("version"));
        assertTrue(order.get("timestamp").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        JSONObject biz = new JSONObject(order.get("biz_content"));
        assertEquals("o1", biz.getString("out_trade_no"));
        assertEquals("25", biz.getString("total_amount"));
        assertEquals("QUICK_MSECURITY_PAY", biz.getString("product_code"));

        for (String pair : OrderBuilder.toOrderString(order).split("&")) {
            // A limit of 2 keeps any = inside a value, and decoding each value must give back the
            // map's own value.
            String[] keyValue = pair.split("=", 2);
            assertEquals(order.get(keyValue[0]), URLDecoder.decode(keyValue[1], "UTF-8"));
        }
    }

    @Test
    public void signatureVerifiesWithThePublicKey() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
        // The map is built with rsa2 true, so its sign_type is RSA2 in both rounds; the loop
        // changes only the digest that signOrder uses.
        Map<String, String> order = OrderBuilder.buildOrderMap("app1", true, "o1", "s", "8", "b");
        for (boolean rsa2 : new boolean[]{true, false}) {
            String sign = OrderBuilder.signOrder(order, privateKey, rsa2);
            Signature verifier = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            verifier.initVerify(keys.getPublic());
            // The expected text is the map's entries in key order with raw values. substring(5)
            // below drops "sign=" before the signature is URL-decoded and Base64-decoded.
            verifier.update(("app_id=app1&biz_content=" + order.get("biz_content") + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + order.get("timestamp")
                    + "&version=1.0").getBytes("UTF-8"));
            assertTrue(verifier.verify(Base64.decode(URLDecoder.decode(sign.substring(5), "UTF-8"), Base64.DEFAULT)));
        }
        // A key string that does not decode to a PKCS#8 RSA key leaves only "sign=".
        assertEquals("sign=", OrderBuilder.signOrder(order, "YOUR_RSA2_PRIVATE_KEY", true));
    }

    @Test
    public void resultsAreReadFromTheSdkAnswer() {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "9000");
        // result_code is wrapped in braces and auth_code in quotes, so both bracket cases are
        // exercised. Neither class reads memo.
        answer.put("result", "success=\"true\"&result_code={200}&auth_code=\"abc\"");
        answer.put("memo", "");
        PayResult pay = new PayResult(answer);
        assertEquals("9000", pay.getResultStatus());
        assertEquals(answer.get("result"), pay.getResult());

        AuthResult auth = new AuthResult(answer, true);
        assertEquals("9000", auth.getResultStatus());
        assertEquals("200", auth.getResultCode());
        assertEquals("abc", auth.getAuthCode());
        assertEquals("\"abc\"", new AuthResult(answer, false).getAuthCode());

        // With no result entry, AuthResult skips its parsing and the codes stay null.
        answer.remove("result");
        assertNull(new AuthResult(answer, true).getAuthCode());
    }
}
