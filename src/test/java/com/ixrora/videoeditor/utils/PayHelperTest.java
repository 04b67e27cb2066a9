/*
 * Checks PayHelper's term arithmetic for subscriptions, membership records and the trial. Each
 * check sets state through SaveTest's helpers or AppConfig, then asks PayHelper; the pairs of
 * times one minute either side of a limit pin down where that limit falls.
 */
package com.ixrora.videoeditor.utils;

import static com.ixrora.videoeditor.dewatermark.SaveTest.ago;
import static com.ixrora.videoeditor.dewatermark.SaveTest.member;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.editor.core.pay.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    /**
     * Stores the subscription through SaveTest.member, then asks PayHelper.isVIP.
     */
    private static boolean memberSince(String monthly, String creatData) {
        member(monthly, creatData);
        return PayHelper.isVIP();
    }

    @Test
    public void weekTermEndsAfterSevenDays() {
        // A "7" term begun seven days less a minute ago still runs, and a minute past seven days
        // it has ended.
        assertTrue(memberSince("7", ago(Calendar.DATE, 7, 1)));
        assertFalse(memberSince("7", ago(Calendar.DATE, 7, -1)));
    }

    @Test
    public void monthTermEndsAfterItsMonths() {
        // The same holds for "6", counted in calendar months.
        assertTrue(memberSince("6", ago(Calendar.MONTH, 6, 1)));
        assertFalse(memberSince("6", ago(Calendar.MONTH, 6, -1)));
    }

    @Test
    public void noMembershipWithoutSubscriptionOrRecord() {
        assertFalse(PayHelper.isVIP());
    }

    @Test
    public void membershipRecordIsWrittenThenRead() {
        // savedXMLVipUser keeps its record under DCIM, which must exist.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
        // A "1" record whose start was a month less a minute ago is valid; a minute past a month
        // it is not.
        PayHelper.savedXMLVipUser(ago(Calendar.MONTH, 1, 1), "1");
        assertTrue(PayHelper.isXMLVipUser());
        assertTrue(PayHelper.isVIP());
        PayHelper.savedXMLVipUser(ago(Calendar.MONTH, 1, -1), "1");
        assertFalse(PayHelper.isXMLVipUser());
    }

    @Test
    public void trialRunsForItsDaysFromFirstStart() {
        // With no first-start time stored, the trial counts as running; it then lasts three days.
        assertTrue(PayHelper.isAppstoreCheck());
        AppConfig.getInstance().put("isAppStoreCheck", ago(Calendar.DATE, 3, 1));
        assertTrue(PayHelper.isAppstoreCheck());
        AppConfig.getInstance().put("isAppStoreCheck", ago(Calendar.DATE, 3, -1));
        assertFalse(PayHelper.isAppstoreCheck());
    }

    @Test
    public void unparsableTimeGivesNoTrialAndNoExpiry() {
        // A time that does not parse as yyyy-MM-dd HH:mm:ss gives false everywhere: the trial
        // counts as ended, and neither expiry check reports a timeout.
        AppConfig.getInstance().put("isAppStoreCheck", "2020/01/01");
        assertFalse(PayHelper.isAppstoreCheck());
        assertFalse(PayHelper.getTimeIsOutWeekly("2020-13-45 00:00:00", 7));
        assertFalse(PayHelper.getTimeIsOutMonthly("", 1));
    }
}
