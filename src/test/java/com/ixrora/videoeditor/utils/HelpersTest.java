/*
 * Checks SystemHelper's package lookup, its foreground test and its task-raising, and ToastUtils'
 * short and long toasts. inFront fakes one running process for this app, as foreground or
 * background, through the Robolectric activity-manager shadow. The test that raises a task also
 * swaps in RecordingActivityManager, to see which task ids were moved to the front. Toast checks
 * idle the main looper after each call before reading ShadowToast.
 */
package com.ixrora.videoeditor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.ixrora.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records the tasks moved to the front, which Robolectric's activity manager does not. */
    @Implements(ActivityManager.class)
    public static class RecordingActivityManager extends ShadowActivityManager {
        /**
         * The list is static, so it keeps ids across tests; the test that uses it clears it first.
         */
        static final List<Integer> moved = new ArrayList<>();

        @Implementation
        protected void moveTaskToFront(int taskId, int flags) {
            moved.add(taskId);
        }
    }

    /**
     * Reports a single running process under this app's process name with foreground or background
     * importance. It returns the shadow so that a test can also set tasks.
     */
    private ShadowActivityManager inFront(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getApplicationInfo().processName;
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setProcesses(Collections.singletonList(process));
        return activityManager;
    }

    @Test
    public void appIsExistFindsInstalledPackagesOnly() {
        assertTrue(SystemHelper.appIsExist(app, app.getPackageName()));
        assertFalse(SystemHelper.appIsExist(app, "com.example.absent"));
        // A blank name counts as absent.
        assertFalse(SystemHelper.appIsExist(app, "  "));
    }

    @Test
    public void isRunningForegroundTellsWhetherTheProcessIsInFront() {
        inFront(true);
        assertTrue(SystemHelper.isRunningForeground(app));
        inFront(false);
        assertFalse(SystemHelper.isRunningForeground(app));
    }

    @Test
    @Config(shadows = RecordingActivityManager.class)
    public void setTopAppBringsTheAppsTaskForwardWhenItIsBehind() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = 7;
        task.topActivity = new ComponentName(app.getPackageName(), "com.ixrora.videoeditor.StartActivity");
        RecordingActivityManager.moved.clear();
        // Sets up task 7, whose top activity belongs to this app; while the process is in the
        // foreground, setTopApp moves nothing.
        inFront(true).setTasks(Collections.singletonList(task));
        SystemHelper.setTopApp(app);
        assertTrue(RecordingActivityManager.moved.isEmpty());
        // Only the process importance changes here, and the task list set above remains, so
        // setTopApp now moves task 7.
        inFront(false);
        SystemHelper.setTopApp(app);
        assertEquals(Collections.singletonList(7), RecordingActivityManager.moved);
    }

    @Test
    public void toastUtilsShowsTextAndStringsButNotEmptyText() {
        // Empty text shows no toast at all.
        ToastUtils.showShort("");
        // Idling after each call lets any posted toast show before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        ToastUtils.showShort("saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // A resource id resolves to its string.
        ToastUtils.showLong(R.string.app_name);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
    }
}
