/*
 * Drives the save button of PreviewActivity and checks what follows under each payment state. On a
 * running trial or membership, the clip is copied to the album, announced to the media scanner,
 * and followed by a confirm dialog. After the trial without membership, a pay dialog shows
 * instead, and with isNotShare set a picture is shared. The static helpers ago, member, trialOver,
 * open and save set that state through AppConfig and PayHelper, and other tests reuse them. setUp
 * clears PreviewActivity's statics and writes a fresh clip before each test.
 */
package com.ixrora.videoeditor.dewatermark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.editor.core.pay.AppConfig;
import com.editor.core.util.file.PathConfig;
import com.ixrora.videoeditor.R;
import com.ixrora.videoeditor.StartActivity;
import com.ixrora.videoeditor.utils.PayHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    /**
     * Content of the clip handed to the activity; copied() and the first test compare the saved
     * file to it byte for byte.
     */
    static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3};
    private File video;

    /** The time that lies amount units of field before now, moved on by minutes. */
    public static String ago(int field, int amount, int minutes) {
        Calendar calendar = Calendar.getInstance();
        // Example: ago(Calendar.DATE, 7, 1) gives seven days ago plus one minute, written in the
        // default time zone as yyyy-MM-dd HH:mm:ss.
        calendar.add(field, -amount);
        calendar.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
    }

    /**
     * Puts a subscription into AppConfig under the keys that PayHelper.isVIP reads: monthly holds
     * the term and creatData its start. PayHelperTest shows "7" as a seven-day term and "6" as six
     * months.
     */
    public static void member(String monthly, String creatData) {
        AppConfig.getInstance().put("isSub", true);
        AppConfig.getInstance().put("monthly", monthly);
        AppConfig.getInstance().put("creatData", creatData);
    }

    /**
     * Sets the first-start time four days back; PayHelperTest shows the trial lasts three days, so
     * it has run out.
     */
    public static void trialOver() {
        AppConfig.getInstance().put("isAppStoreCheck", ago(Calendar.DATE, 4, 0));
    }

    @Before
    public void setUp() throws Exception {
        // These statics outlive any one activity, so each test starts from cleared values.
        PreviewActivity.checked = false;
        PreviewActivity.plan = 0;
        // every device has a DCIM folder, where PayHelper keeps its membership record
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
        video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), VIDEO);
    }

    /**
     * Skips StartActivity and hands the path straight in the "path" extra.
     */
    public static PreviewActivity open(File video) {
        return Robolectric.buildActivity(PreviewActivity.class, new Intent().putExtra("path", video.getPath())).setup().get();
    }

    public static PreviewActivity save(PreviewActivity preview) {
        preview.findViewById(R.id.save).performClick();
        // Idling the main looper runs whatever the click posted before the test checks the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    private boolean copied() throws Exception {
        // Reads the static outputPath left by the last save that chose a target; the check passes
        // only if that file exists and matches VIDEO.
        File out = new File(PreviewActivity.outputPath);
        return out.exists() && java.util.Arrays.equals(VIDEO, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void freshInstallSavesToTheAlbumAndAsksToGoHome() throws Exception {
        // No first-start time is stored, and PayHelperTest shows the trial still runs then, so a
        // fresh install saves without paying.
        PreviewActivity preview = save(open(video));
        // The expected name is OUTPUT_DIR followed by qsy_, digits and .mp4.
        assertTrue(PreviewActivity.outputPath.matches(java.util.regex.Pattern.quote(PathConfig.OUTPUT_DIR) + "qsy_\\d+\\.mp4"));
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(PreviewActivity.outputPath).toPath()));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The first broadcast asks the media scanner to index the new file so it appears in the
        // album.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
        assertEquals(Uri.fromFile(new File(PreviewActivity.outputPath)), broadcasts.get(0).getData());

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("视频已保存到相册中,是否确定返回首页", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertTrue(preview.isFinishing());
        // Confirming finishes the activity with result 100 and opens StartActivity.
        assertEquals(100, shadowOf(preview).getResultCode());
        assertEquals(StartActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelKeepsThePreview() {
        PreviewActivity preview = save(open(video));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses the dialog.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertFalse(preview.isFinishing());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void trialOverWithoutMembershipAsksToPayAndCopiesNothing() throws Exception {
        trialOver();
        save(open(video));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        // The choose_money view marks the pay dialog's layout.
        assertNotNull(pay.findViewById(R.id.choose_money));
        assertFalse(copied());
    }

    @Test
    public void membershipSavesWhileItsTermRuns() throws Exception {
        trialOver();
        // A week term begun six days ago is still running.
        member("7", ago(Calendar.DATE, 6, 0));
        save(open(video));
        assertTrue(copied());
        // Deleting the first copy keeps the second check from passing on the old file if the next
        // save does not set outputPath again.
        new File(PreviewActivity.outputPath).delete();

        // Moving the start eight days back ends the week term, so the next save asks to pay.
        AppConfig.getInstance().put("creatData", ago(Calendar.DATE, 8, 0));
        save(open(video));
        assertFalse(copied());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void membershipRecordFileCounts() throws Exception {
        trialOver();
        // A membership record written now with "1" lets the save go ahead without any AppConfig
        // subscription keys; PayHelperTest shows that form lasting one month.
        PayHelper.savedXMLVipUser(PayHelper.getDateNow("yyyy-MM-dd HH:mm:ss"), "1");
        save(open(video));
        assertTrue(copied());
    }

    @Test
    public void memberWhoPaidLessSharesThePictureInstead() throws Exception {
        trialOver();
        member("12", PayHelper.getDateNow("yyyy-MM-dd HH:mm:ss"));
        // With isNotShare set, saving under a running "12" subscription opens a share chooser
        // instead of copying.
        AppConfig.getInstance().put("isNotShare", true);
        PreviewActivity preview = save(open(video));
        assertSharedPicture(preview);
        assertFalse(copied());
    }

    public static void assertSharedPicture(PreviewActivity preview) {
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
