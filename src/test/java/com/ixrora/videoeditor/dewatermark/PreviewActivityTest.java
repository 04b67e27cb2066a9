/*
 * Checks that PreviewActivity, opened on a video picked in StartActivity, behaves as follows: it
 * shows its titled toolbar with an up arrow, starts playing the picked path, finishes with result
 * 99 on home or back, and sizes its video card to the video's aspect ratio. Every test goes
 * through openPicked, so the activity always gets the intent that StartActivityTest's helpers
 * build for a successful pick.
 */
package com.ixrora.videoeditor.dewatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrora.videoeditor.R;
import com.ixrora.videoeditor.StartActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    private ActivityController<PreviewActivity> openPicked(String path) throws Exception {
        Intent intent = StartActivityTest.pick(StartActivityTest.launch(), Activity.RESULT_OK, android.net.Uri.parse("file://" + path));
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup();
    }

    @Test
    public void opensOnThePickedVideoAndPlaysIt() throws Exception {
        PreviewActivity preview = openPicked("/sdcard/Movies/a.mp4").get();
        assertEquals("去水印", ((TextView) preview.findViewById(R.id.toolbar_title)).getText().toString());
        ActionBar actionBar = preview.getSupportActionBar();
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        ShadowVideoView video = shadowOf((VideoView) preview.findViewById(R.id.vv));
        assertEquals("/sdcard/Movies/a.mp4", video.getVideoPath());
        // START means start() was called on the view after its path was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void homeAndBackFinishWithResult99() throws Exception {
        PreviewActivity preview = openPicked("/sdcard/a.mp4").get();
        MenuItem home = new RoboMenuItem(android.R.id.home);
        assertTrue(preview.onOptionsItemSelected(home));
        assertTrue(preview.isFinishing());
        assertEquals(99, shadowOf(preview).getResultCode());

        // A fresh activity is needed here, because the first one is already finishing.
        preview = openPicked("/sdcard/a.mp4").get();
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        assertEquals(99, shadowOf(preview).getResultCode());
    }

    private String ratioFor(final int width, final int height) throws Exception {
        PreviewActivity preview = openPicked("/sdcard/a.mp4").visible().get();
        // A one-element array lets the anonymous player store the listener that the activity
        // registers, since locals captured by an inner class must be final.
        final MediaPlayer.OnVideoSizeChangedListener[] sizeListener = new MediaPlayer.OnVideoSizeChangedListener[1];
        MediaPlayer player = new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return width;
            }

            @Override
            public int getVideoHeight() {
                return height;
            }

            @Override
            public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
                sizeListener[0] = listener;
            }
        };
        // Firing the view's prepared listener with the fake player makes the activity register its
        // size listener on that player; without this call sizeListener[0] stays null.
        shadowOf((VideoView) preview.findViewById(R.id.vv)).getOnPreparedListener().onPrepared(player);
        sizeListener[0].onVideoSizeChanged(player, width, height);
        View host = (View) preview.videoContainer.getParent();
        // The card's parent must already be laid out with a real size before the ratio is read.
        assertTrue(host.getWidth() > 0 && host.getHeight() > 0);
        return ((ConstraintLayout.LayoutParams) preview.videoContainer.getLayoutParams()).dimensionRatio;
    }

    @Test
    public void cardTakesTheVideosAspectRatio() throws Exception {
        // Example: 1920x1080 is wider than tall and gives "h,1920:1080", while 480x1080 is taller
        // than wide and gives "w,480:1080". The prefix switches with the orientation, but the
        // numbers stay width:height.
        assertEquals("h,1920:1080", ratioFor(1920, 1080));
        assertEquals("w,480:1080", ratioFor(480, 1080));
    }
}
