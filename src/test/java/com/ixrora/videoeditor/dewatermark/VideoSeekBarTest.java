/*
 * Exercises VideoSeekBar, a strip of thumbnails with a cursor, driven by an animator that runs for
 * the bar's big value. The tests cover its thumb size, its drawing, its play/pause/restart states,
 * and dragging or tapping to seek. Touches go straight to onTouchEvent and drawing goes to a
 * recording Canvas, so the tests can read seek events and drawn items without a window. With a
 * 10000 big value, the strip's x runs from 160 at time 0 to -80 at the end, 240px in all.
 */
package com.ixrora.videoeditor.dewatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ixrora.videoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoSeekBarTest {
    private VideoSeekBar bar;
    private final List<String> seeks = new ArrayList<>();

    @Before
    public void setUp() {
        // The thumb size is set from attributes as 20px wide and 40px high, and the cursor bitmap
        // takes that size.
        bar = new VideoSeekBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.thumbHeight, "40px")
                .addAttribute(R.attr.thumbWidth, "20px")
                .build());
        // The big value of 10000 is the total the bar spans, and it also becomes the animator's
        // duration.
        bar.setBigValue(10000);
        // The listener records "start" and "end <time>" in order, so tests compare whole
        // sequences.
        bar.setOnRangeListener(new VideoSeekBar.OnRangeListener() {
            @Override
            public void onSeekStart() {
                seeks.add("start");
            }

            @Override
            public void onSeekEnd(long currentTime) {
                seeks.add("end " + currentTime);
            }
        });
    }

    private void touch(int action, float x) {
        // Sends one event at x, with y fixed at 40, straight to onTouchEvent without view
        // dispatch.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 40, 0));
    }

    @Test
    public void cursorTakesTheThumbSizeAndThumbnailsAreDrawn() {
        assertEquals(20, bar.cursorBitmap.getWidth());
        assertEquals(40, bar.cursorBitmap.getHeight());
        assertEquals(10000, bar.getBigValue());
        assertEquals(10000, bar.animator.getDuration());
        Bitmap thumbnail = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bar.setBitmap(thumbnail);
        bar.setBitmap(thumbnail);
        assertSame(thumbnail, bar.getBitmap());
        // Each setBitmap call adds one drawn bitmap, plus one more for the cursor: two calls give
        // 3 here and one call gives 2 below. So the same bitmap set twice is drawn twice.
        assertEquals(3, Collections.frequency(drawn(bar), "bitmap"));
    }

    @Test
    public void barBuiltFromCodeTakesTheDefaultThumbSize() {
        Context context = RuntimeEnvironment.getApplication();
        VideoSeekBar fromCode = new VideoSeekBar(context);
        // Without attributes the thumb defaults to 10dp by 20dp.
        assertEquals(VideoSeekBar.dpToPx(context, 10), fromCode.cursorBitmap.getWidth());
        assertEquals(VideoSeekBar.dpToPx(context, 20), fromCode.cursorBitmap.getHeight());
        fromCode.setBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        assertEquals(2, Collections.frequency(drawn(fromCode), "bitmap"));
    }

    /** What onDraw draws, in order: "bitmap" for each bitmap, and each text. */
    private static List<String> drawn(VideoSeekBar seekBar) {
        final List<String> drawn = new ArrayList<>();
        // Only the four-argument drawBitmap and drawText(String, float, float, Paint) are
        // recorded; other draw calls pass through unrecorded.
        seekBar.onDraw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add("bitmap");
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }

    @Test
    public void toggleStartsAndResumesPausePausesRestartStartsFromZero() {
        bar.toggle();
        assertTrue(bar.animator.isStarted());
        bar.pause();
        assertTrue(bar.animator.isPaused());
        // Toggling a paused animator resumes it rather than restarting it.
        bar.toggle();
        assertFalse(bar.animator.isPaused());
        bar.currentTime = 5000;
        // restart resets both time and progress to 0 and starts again, whatever the current time.
        bar.restart();
        assertEquals(0, bar.currentTime);
        assertEquals(0f, bar.getProgress(), 0f);
        assertTrue(bar.animator.isStarted());
    }

    @Test
    public void dragSeeksAndPlaysTheRest() {
        touch(MotionEvent.ACTION_DOWN, 200);
        assertEquals("[start]", seeks.toString());
        // Worked number: the strip spans 240px for 10000, so dragging from 200 to 80 moves it
        // 120px, half the span, and the time becomes 5000.
        touch(MotionEvent.ACTION_MOVE, 80);
        assertEquals(5000, bar.currentTime);
        // onDraw draws the cursor bitmap, then the total and the current time as HH:mm:ss.
        assertEquals("[bitmap, 00:00:10, 00:00:05]", drawn(bar).toString());
        touch(MotionEvent.ACTION_UP, 80);
        assertEquals("[start, end 5000]", seeks.toString());
        // On release the animator is set to the rest of the time, 10000 - 5000 = 5000, and
        // started.
        assertEquals(5000, bar.animator.getDuration());
        assertTrue(bar.animator.isStarted());
    }

    @Test
    public void tapOnThePlayingStripSeeksWhereItStands() {
        bar.toggle();
        // Half progress puts the strip at 160 - 120 = 40, so x 100 is on it. The seek time then
        // comes from the progress, 5000, not from the tap's x; a draw runs before the touch.
        bar.setProgress(0.5f);
        drawn(bar);
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_UP, 100);
        assertEquals("[start, end 5000]", seeks.toString());
    }

    @Test
    public void dragStopsAtTheStripsStartAndEnd() {
        touch(MotionEvent.ACTION_DOWN, 200);
        touch(MotionEvent.ACTION_MOVE, -1000);
        // stripX stops at 160 - 240 = -80, where the time reaches the full 10000; dragging further
        // left changes nothing.
        assertEquals(160 - 30 * 8, bar.stripX, 0f);
        assertEquals(10000, bar.currentTime);
        touch(MotionEvent.ACTION_MOVE, 1000);
        // At the right end the strip stops at 160, where the time is 0.
        assertEquals(160, bar.stripX, 0f);
        touch(MotionEvent.ACTION_UP, 1000);
        assertEquals("[start, end 0]", seeks.toString());
    }

    @Test
    public void touchOutsideTheStripStartsNoSeek() {
        // At time 0 the strip starts at x 160, so 100 lies left of it and no seek starts, unlike
        // the touch at 200.
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_UP, 100);
        assertTrue(seeks.isEmpty());
    }

    @Test
    public void formatsTimeAndCropsCentredSquares() {
        // 90061000 ms is 25 h 1 min 1 s and shows as 01:01:01, so hours wrap at 24.
        assertEquals("01:01:01", VideoSeekBar.formatTime(90061000));
        assertEquals("00:02:03", VideoSeekBar.formatTime(123000));
        // A 200x100 bitmap cropped to 50 gives a 50x50 square.
        Bitmap square = VideoSeekBar.cropCenter(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 50);
        assertEquals(50, square.getWidth());
        assertEquals(50, square.getHeight());
        Bitmap small = Bitmap.createBitmap(40, 100, Bitmap.Config.ARGB_8888);
        // A bitmap narrower than the size comes back as the same object, and size 0 gives null.
        assertSame(small, VideoSeekBar.cropCenter(small, 50));
        assertNull(VideoSeekBar.cropCenter(small, 0));
    }
}
