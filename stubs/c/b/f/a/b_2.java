/*
 * Stand-in for the outside payment SDK's pay task (its obfuscated name kept), which a billing
 * service is not rebuilt for: it takes no payment and answers unpaid ("6001") unless a test's own
 * call to answer(...) sets another status.
 */
package c.b.f.a;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    private static String resultStatus = "6001";

    public b_2(Activity activity) {
    }

    /** For tests only: the status that the next payments answer with. */
    public static void answer(String status) {
        resultStatus = status;
    }

    public Map<String, String> b(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "支付未完成");
        return result;
    }
}
