/*
 * Exercises the payment dialog that appears after saving once the trial is over. It covers the
 * service texts and four plans, each plan's price and stored monthly value, the share box that
 * reopens the dialog with halved prices, a failed and a successful payment, and the toast for an
 * authorization answer. setUp resets PreviewActivity's static choice fields, makes the DCIM
 * folder, and uses SaveTest to end the trial, open a temporary video and save it, which leaves the
 * dialog as the latest one.
 */
package com.ixrora.videoeditor.dewatermark;

import static com.ixrora.videoeditor.dewatermark.SaveTest.open;
import static com.ixrora.videoeditor.dewatermark.SaveTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.editor.core.pay.AppConfig;
import com.ixrora.videoeditor.R;
import com.ixrora.videoeditor.utils.PayHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import c.b.f.a.b_2;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {
    private PreviewActivity preview;

    @Before
    public void setUp() throws Exception {
        // These fields are static, so without this reset one test's choice would carry into the
        // next.
        PreviewActivity.checked = false;
        PreviewActivity.plan = 0;
        // PathConfig.OUTPUT_DIR lies under this DCIM folder, so the folder is made before the
        // save.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
        SaveTest.trialOver();
        File video = File.createTempFile("clip", ".mp4");
        preview = save(open(video));
    }

    @After
    public void tearDown() {
        // Puts b_2.answer back to "6001" after every test, so the "9000" that one test sets is not
        // seen by the next; the unpaid test depends on this.
        b_2.answer("6001");
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private static void choose(int plan) {
        ((ViewGroup) dialog().findViewById(R.id.choose_money)).getChildAt(plan).performClick();
    }

    private static void tickShareBox(boolean ticked) {
        ((CheckBox) dialog().findViewById(R.id.shareAPP)).setChecked(ticked);
    }

    /**
     * Clicks the pay button, then up to 500 times sleeps 10 ms and runs the main looper's pending
     * work until the expected toast shows. After about 5 s it stops, and the assert fails with the
     * last toast's text.
     */
    private static void payAndWaitFor(String toast) throws InterruptedException {
        dialog().findViewById(R.id.sure).performClick();
        for (int i = 0; i < 500 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheServicesAndPlansWithTheFirstChosen() {
        assertTrue(dialog().isShowing());
        assertEquals("视频编辑、剪裁、分割、拼接", text(R.id.hairstyle_match_service));
        assertEquals("抹除水印、慢速、旋转、镜像", text(R.id.hairstyle_check_service));
        assertEquals("音频编辑、剪切、拼接、混音", text(R.id.hairstyle_latest_service));
        assertEquals("视频转换、视频配音、照片转视频", text(R.id.virtual_hairstyle_service));
        ViewGroup plans = dialog().findViewById(R.id.choose_money);
        // The plan names are one week, one month, six months and twelve months, and only the first
        // starts selected.
        String[] names = {"1个周", "1个月", "6个月", "12个月"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) plans.getChildAt(i)).getText().toString());
            assertEquals(i == 0, plans.getChildAt(i).isSelected());
        }
        // The first plan's price, 8, shows at once, with PreviewActivity.plan set to 1 and monthly
        // stored as "7".
        assertEquals("8", text(R.id.service_num));
        assertEquals(1, PreviewActivity.plan);
        assertEquals("7", AppConfig.getInstance().get("monthly", ""));
        dialog().findViewById(R.id.service_cancel).performClick();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void plansShowTheirPriceAndShareBoxHalvesIt() {
        // By index: plan 0 costs 8 and stores monthly 7, plan 1 costs 25 and stores 1, plan 2
        // costs 108 and stores 6, and plan 3 costs 143 and stores 12. With the box ticked each
        // price is halved, so 25 becomes 12.5.
        String[] full = {"8", "25", "108", "143"};
        String[] half = {"4", "12.5", "54", "71.5"};
        String[] monthly = {"7", "1", "6", "12"};
        for (int plan = 0; plan < 4; plan++) {
            choose(plan);
            assertEquals(full[plan], text(R.id.service_num));
            assertEquals(monthly[plan], AppConfig.getInstance().get("monthly", ""));
        }
        Dialog first = dialog();
        // Ticking the box closes the dialog and opens a new one with the box ticked, so dialog()
        // must be read again afterwards.
        tickShareBox(true);
        assertFalse(first.isShowing());
        assertTrue(dialog().isShowing());
        assertTrue(((CheckBox) dialog().findViewById(R.id.shareAPP)).isChecked());
        for (int plan = 0; plan < 4; plan++) {
            choose(plan);
            assertEquals(half[plan], text(R.id.service_num));
        }
        tickShareBox(false);
        choose(1);
        assertEquals("25", text(R.id.service_num));
    }

    @Test
    public void unpaidAnswerShowsPaymentFailed() throws Exception {
        choose(1);
        // 支付失败 is the payment-failed toast. The member flag stays off, and the dialog stays open
        // for another try.
        payAndWaitFor("支付失败");
        assertFalse(PayHelper.isVIP());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void paidAnswerStoresTheMembershipAndSaveThenShares() throws Exception {
        b_2.answer("9000");
        choose(2);
        // Ticking reopens the dialog on its first plan, so the choose(2) above is lost: the price
        // is half of 8 and plan is 1.
        tickShareBox(true);
        assertEquals("4", text(R.id.service_num));
        assertEquals(1, PreviewActivity.plan);
        // The thank-you toast marks success. Afterwards the dialog is closed, and isSub, creatData
        // and isNotShare (with the box ticked here) are stored.
        payAndWaitFor("感谢您的购买，我将持续优化为您服务！");
        assertFalse(dialog().isShowing());
        AppConfig config = AppConfig.getInstance();
        assertEquals("7", config.get("monthly", ""));
        assertTrue(config.get("isSub", false));
        assertTrue(config.get("isNotShare", false));
        assertFalse(config.get("creatData", "").isEmpty());
        assertTrue(PayHelper.isXMLVipUser());
        // Saving again after paying should reach the shared picture that
        // SaveTest.assertSharedPicture checks.
        save(preview);
        SaveTest.assertSharedPicture(preview);
    }

    @Test
    public void authorizationResultShowsItsCode() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=\"A1\"");
        // handleMessage is called directly with SDK_AUTH_FLAG, so no SDK call is made.
        // resultStatus 9000 with result_code 200 gives the success toast, with the auth code's
        // quotes removed.
        preview.payHandler.handleMessage(Message.obtain(null, PayHelper.SDK_AUTH_FLAG, result));
        assertEquals("授权成功\nauthCode:A1", ShadowToast.getTextOfLatestToast());
        // resultStatus stays 9000, yet result_code 1005 gives the failure toast, which has no line
        // break.
        result.put("result", "result_code=1005&auth_code=\"A2\"");
        preview.payHandler.handleMessage(Message.obtain(null, PayHelper.SDK_AUTH_FLAG, result));
        assertEquals("授权失败authCode:A2", ShadowToast.getTextOfLatestToast());
    }
}
