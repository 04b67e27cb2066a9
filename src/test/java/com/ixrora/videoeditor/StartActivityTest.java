/*
 * Drives the home screen as a user would, under Robolectric. launch starts whatever activity the
 * manifest names as launcher. pick clicks its button, checks the picker request, feeds back a
 * result and returns the intent of whatever was started next. The tests cover a file URI, a
 * content URI resolved through a faked media store cursor, and a cancelled pick.
 */
package com.ixrora.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixrora.videoeditor.dewatermark.PreviewActivity;
import com.ixrora.videoeditor.utils.SystemHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Starts the manifest's launcher activity, as the device's launcher does. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's application class must be BaseApplication, whose onCreate sets the
        // context that AppConfig needs.
        assertTrue(app instanceof BaseApplication);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the picker button's listener is already set.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Picks a video in the launcher's picker; returns the preview's intent, or null. */
    public static Intent pick(Activity start, int resultCode, Uri picked) {
        start.findViewById(R.id.pick_video).performClick();
        ShadowActivity shadow = shadowOf(start);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("video/*", picker.intent.getType());
        assertEquals(SystemHelper.REQUEST_CODE_MOVE_WATER_MARK, picker.requestCode);
        // A null picked URI sends the result with no data intent.
        shadow.receiveResult(picker.intent, resultCode, picked == null ? null : new Intent().setData(picked));
        // Null when onActivityResult started nothing.
        ShadowActivity.IntentForResult preview = shadow.getNextStartedActivityForResult();
        return preview == null ? null : preview.intent;
    }

    @Test
    public void launcherStartsTheHomeScreen() throws Exception {
        assertTrue(launch() instanceof StartActivity);
    }

    @Test
    public void pickedFileOpensThePreviewOnItsPath() throws Exception {
        Intent preview = pick(launch(), Activity.RESULT_OK, Uri.parse("file:///sdcard/Movies/a.mp4"));
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The path and type extras are how the preview receives the file path and the request
        // code.
        assertEquals("/sdcard/Movies/a.mp4", preview.getStringExtra("path"));
        assertEquals(SystemHelper.REQUEST_CODE_MOVE_WATER_MARK, preview.getIntExtra("type", -1));
    }

    @Test
    public void pickedContentUriIsLookedUpInTheMediaStore() throws Exception {
        Activity start = launch();
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/video%3A7");
        // The cursor overrides exactly the calls getPath makes: moveToFirst, getString for the one
        // DATA column, and close.
        shadowOf(start.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return "/storage/emulated/0/DCIM/b.mp4";
            }

            @Override
            public void close() {
            }
        });
        assertEquals("/storage/emulated/0/DCIM/b.mp4", pick(start, Activity.RESULT_OK, uri).getStringExtra("path"));
    }

    @Test
    public void cancelledPickerStaysHome() throws Exception {
        Activity start = launch();
        // RESULT_CANCELED with no data must start nothing and leave the activity running.
        assertNull(pick(start, Activity.RESULT_CANCELED, null));
        assertTrue(!start.isFinishing());
    }
}
