/*
 * Draws a video timeline: a row of square thumbnails slides left under a fixed cursor, with the
 * current and total time written below it. An ObjectAnimator drives the progress property from 0
 * to 1 through setProgress. onDraw turns progress into the strip's x position, so the strip
 * scrolls trackHeight * 8 px over the time that is left. A touch drag moves the strip directly,
 * clamped so the cursor stays over it, and maps the cursor's offset into the strip to a time.
 * Lifting the finger reports that time to the OnRangeListener and plays the animator over the rest
 * of the video, using the duration given by setBigValue.
 */
package com.ixrora.videoeditor.dewatermark;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ixrora.videoeditor.BaseApplication;
import com.ixrora.videoeditor.R;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

public class VideoSeekBar extends View {
    /**
     * Side of each square thumbnail and the step between them. Eight steps, trackHeight * 8, make
     * the full seekable strip whatever the number of bitmaps. initAttributes sets it to
     * thumbHeight - 10, so a 60 px thumb gives 50 px squares and a 400 px strip.
     */
    public int trackHeight;// 每格刻度长度

    //滑块的高度
    public int thumbHeight;
    //滑块的宽度
    public int thumbWidth;

    //滑块绘制的X坐标
    public int startX = 150;

    //设置文本颜色
    public int textColor = Color.GRAY;

    //内边距X
    public int paddingX = 50;
    //内边距Y
    public int paddingY = 20;
    //内边距Bottom
    public int paddingBottom = 60;
    //滑块
    public Bitmap cursorBitmap;
    //画笔
    public Paint bitmapPaint;
    //文本画笔
    public Paint textPaint;
    //动画
    public ObjectAnimator animator;

    //缩略图条的起始X坐标
    public float stripX;
    //cursor位图宽
    public int cursorWidth;
    //cursor位图高
    public int cursorHeight;
    //测量得到的宽度
    public int measuredWidth;
    //拖动起始偏移
    public float dragOffset = 0;
    //Cursor运动的距离
    public float distance = 0;
    //进度
    public float progress = 0;
    //总时长
    public int duration = 0;
    //当前时长
    public long currentTime = 0;
    //是否拖动了滑块
    public boolean dragging;

    /**
     * Thumbnails in the order setBitmap added them. onDraw crops each one to a trackHeight square
     * on every frame and lays them left to right from stripX.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();

    //Range监听器
    public OnRangeListener rangeListener;
    /**
     * Only the most recent bitmap passed to setBitmap, handed back by getBitmap.
     */
    public Bitmap lastBitmap;

    public VideoSeekBar(Context context) {
        this(context, null);
    }

    public VideoSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads the thumb size from XML attributes (defaults 20 dp high, 10 dp wide), scales the
     * cursor drawable to that size and builds the animator and paints. It runs from the
     * constructor, so everything onDraw and onTouchEvent read is ready before the first layout.
     */
    @SuppressLint("ObjectAnimatorBinding")
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable
                .VideoSeekBar);
        thumbHeight = (int) a.getDimension(R.styleable
                        .VideoSeekBar_thumbHeight,
                dpToPx(getContext(), 20));

        thumbWidth = (int) a.getDimension(R.styleable.VideoSeekBar_thumbWidth,
                dpToPx(getContext(), 10));
        a.recycle();
        if (cursorBitmap == null) {
            cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cursor);
        }
        // Animates the progress property from 0 to 1 by calling setProgress on each frame. Its
        // duration is set later by setBigValue, restart or the end of a drag.
        animator = ObjectAnimator.ofFloat(this, "progress", 0, 1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());

        // These keep the decoded drawable's own size, read before the bitmap is replaced by its
        // scaled copy below, so measureWidth and measureHeight work from the unscaled size.
        cursorHeight = cursorBitmap.getHeight();
        cursorWidth = cursorBitmap.getWidth();
        // Scale factors that bring the cursor to exactly thumbWidth by thumbHeight; a 40 by 80
        // drawable and a 30 by 60 thumb give 0.75 on both axes.
        float scaleWidth = (float) thumbWidth / cursorWidth;
        float scaleHeight = (float) thumbHeight / cursorHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        trackHeight = thumbHeight - 10;
        // The strip starts with its left edge under the cursor's centre, which stands for time
        // zero.
        stripX = startX + thumbWidth / 2;
        cursorBitmap = Bitmap.createBitmap(cursorBitmap, 0, 0, cursorWidth, cursorHeight, matrix,
                true);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(spToPx(context, 12));
        textPaint.setAntiAlias(true);

    }

    /**
     * Under an EXACTLY spec the width is at least two cursor widths plus paddingX. Under any other
     * mode that same size is an upper bound, and the smaller of it and the spec's size is used.
     */
    public final int measureWidth(int widthMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY)// 表示设置了精确的值
        {
            return Math.max(specSize, cursorWidth * 2 + paddingX);
        } else {
            return Math.min(specSize, cursorWidth * 2 + paddingX);
        }
    }

    /**
     * Same rule for height, where the bound is the cursor height plus paddingY, paddingBottom and
     * a further 40 px.
     */
    public final int measureHeight(int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY)// 表示设置了精确的值
        {
            return Math.max(specSize, paddingY + cursorHeight + paddingBottom + 40);
        } else {
            return Math.min(specSize, paddingY + cursorHeight + paddingBottom + 40);
        }
    }

    /**
     * Resumes a paused animation where it stopped. In every other state, running or stopped, it
     * resets the strip to time zero and plays from the start.
     */
    public void toggle() {
        if (animator != null) {
            if (animator.isPaused()) {
                animator.resume();
            } else {
                restart();
            }
        }
    }

    public long getBigValue() {
        return duration;
    }


    public Bitmap getBitmap() {
        return lastBitmap;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator.isRunning()) {// 表示正在运行
            // While the animator runs, the strip slides left from where the last drag left it
            // (distance past the cursor's centre) until it is fully past the cursor, trackHeight *
            // 8 px in all. For example, startX 150, a 20 px thumb, distance 100, a 400 px strip and
            // progress 0.5 give 160 - 100 - 150 = -90.
            stripX = (int) (startX + thumbWidth / 2 - distance - (trackHeight * 8 - distance) * (progress));
        }
        if (bitmaps.size() > 0) {
            // Each square sits (cursor height - trackHeight) / 2 below the cursor's top, so the
            // row is vertically centred on the scaled cursor.
            for (int i = 0; i < bitmaps.size(); i++) {
                canvas.drawBitmap(cropCenter(bitmaps.get(i), trackHeight), stripX + trackHeight * i,
                        (cursorBitmap.getHeight() - trackHeight) / 2 + paddingY, bitmapPaint);
            }
        }
        // The cursor is drawn after the thumbnails, so it stays on top of them.
        if (cursorBitmap != null) {
            canvas.drawBitmap(cursorBitmap, startX, paddingY, bitmapPaint);
        }

        //绘制右下角大值文本
        canvas.drawText(formatTime(duration),
                measuredWidth - textPaint.measureText(formatTime(duration)) - 20,
                paddingY + thumbHeight + dpToPx(14), textPaint);

        //绘制左下角的当前时间文本
        if ((duration - currentTime) * (progress) + currentTime <= 0) {
            // A shown time of zero or below prints as all zeros. Both bottom texts use the width
            // of the duration's text, and this one is centred on startX.
            canvas.drawText("00:00:00", (startX) - textPaint.measureText(formatTime(duration)) / 2,
                    paddingY + thumbHeight + dpToPx(14), textPaint);

        } else {
            // The shown time is currentTime plus progress times the time left. Duration 60000,
            // currentTime 20000 and progress 0.5 give 40000 ms, drawn as 00:00:40.
            canvas.drawText(formatTime(((long) ((duration - currentTime) * (progress) + currentTime))), (startX) - textPaint.measureText(formatTime(duration)) / 2,
                    paddingY + thumbHeight + dpToPx(14), textPaint);


        }

    }


    /**
     * Converts scale-independent pixels using the display's font scale, rounded to nearest; 12 sp
     * at a scaledDensity of 3 gives 36 px.
     */
    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        // Kept so onDraw can right-align the duration text against the measured width.
        measuredWidth = width;
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // A press counts only if it lands within the strip's full length horizontally and
                // within the thumbnail row vertically. A press elsewhere leaves dragging false, so
                // the later MOVE and UP events do nothing.
                if (x <= stripX + trackHeight * 8 && x >= stripX
                        && (Math.abs(y) >= paddingY + (cursorBitmap.getHeight() - trackHeight) / 2) && (Math.abs(y)
                        <= paddingY + (cursorBitmap.getHeight() - trackHeight) / 2 + trackHeight)) {
                    // Stops playback so onDraw no longer overrides stripX while the finger moves
                    // it.
                    animator.cancel();
                    rangeListener.onSeekStart();

                    // Where on the strip the finger landed, so the strip keeps that point under
                    // the finger while dragging.
                    dragOffset = x - stripX;
                    dragging = true;
                    // Until the strip moves, the seek is to where it stands now.
                    distance = startX + thumbWidth / 2 - stripX;
                    currentTime = (long) (distance / (trackHeight * 8) * duration);
                    progress = 0;

                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {


                    stripX = (int) (x - dragOffset);
                    // Clamps so the cursor's centre stays within the strip. This holds distance to
                    // 0..trackHeight*8 and currentTime to 0..duration.
                    if (stripX > startX + thumbWidth / 2) {
                        stripX = startX + thumbWidth / 2;
                    }
                    if (stripX + trackHeight * 8 < startX + thumbWidth / 2) {
                        stripX = startX + thumbWidth / 2 - trackHeight * 8;
                    }
                    distance = startX + thumbWidth / 2 - stripX;
                    // Maps the cursor's offset into the strip to a time; a 400 px strip, distance
                    // 100 and duration 60000 give 15000 ms.
                    currentTime = (long) (distance / (trackHeight * 8) * duration);
                    // progress runs over the rest of the video from currentTime, as the animator does.
                    progress = 0;

                    invalidate();

                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if (dragging) {
                    animator.cancel();
                    // The animator plays only the time left after the seek, and onDraw carries the
                    // strip from distance to its end over that time; duration 60000 and
                    // currentTime 15000 give a 45000 ms run.
                    animator.setDuration(duration - currentTime);

                    // The listener hears the seek time before playback starts again.
                    rangeListener.onSeekEnd(currentTime);
                    animator.start();
                    dragging = false;
                }
                break;
        }

        // Returning true for every event keeps the MOVE and UP events of a gesture coming to this
        // view, even when the press missed the strip.
        return true;
    }

    /**
     * 设置总时长
     *
     * @param bigValue 总时长(毫秒)
     */
    public void setBigValue(int bigValue) {
        // Also gives the animator the full length but does not start it. restart and the end of a
        // drag set the animator's duration again.
        this.duration = bigValue;
        animator.setDuration(bigValue);
        invalidate();
    }


    public void setBitmap(Bitmap bitmap) {

        lastBitmap = bitmap;

        // Each call appends one more thumbnail, drawn trackHeight px after the previous one
        // starting at stripX.
        bitmaps.add(bitmap);
        invalidate();
    }


    public void setOnRangeListener(OnRangeListener rangeListener) {
        this.rangeListener = rangeListener;
    }

    /**
     * The animator's setter receives each frame's value here, and invalidate makes onDraw move the
     * strip and update the time text.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Puts all the seek state back to time zero, then plays the animator over the full duration.
     */
    public void restart() {
        if (animator != null) {
            animator.cancel();
            stripX = startX + thumbWidth / 2;
            distance = 0;
            currentTime = 0;
            progress = 0;
            animator.setDuration(duration);

            animator.start();
            invalidate();
        }
    }

    /**
     * Pausing keeps the animator's place, so toggle can resume from it.
     */
    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    /**
     * onSeekStart fires when a press lands on the strip. onSeekEnd fires with the chosen time in
     * milliseconds when the finger lifts or the gesture is cancelled.
     */
    public interface OnRangeListener {
        void onSeekStart();

        void onSeekEnd(long currentTime);
    }

    /**
     * Converts dp to px with the display density, rounded to nearest; 14 dp at density 2.5 gives
     * 35 px.
     */
    public static int dpToPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Splits milliseconds into HH:MM:SS, dropping whole days and leftover milliseconds; 3723500
     * gives 01:02:03.
     */
    public static String formatTime(long time) {
        long days = (time / (1000 * 60 * 60 * 24));
        final long hours = (time - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        final long minutes = (time - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (60 * 1000);
        final long seconds = (time - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (60 * 1000)) / 1000;
        return new Formatter().format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }


    /**
     * Same conversion as the two-argument form, but it reads the density through
     * BaseApplication.getContext(), so it can be called without a context.
     */
    public static int dpToPx(final float dp) {
        return (int) (dp * BaseApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * 以正方形中心裁剪bitmap
     *
     * @param src    源bitmap
     * @param length 正方形边长
     * @return 裁剪后的bitmap
     */
    public static Bitmap cropCenter(Bitmap src, int length) {
        // Returns null for a missing bitmap or a side that is not positive.
        if (src == null) {
            return null;
        }
        if (length <= 0) {
            return null;
        }
        int sourceWidth, sourceHeight;
        sourceWidth = src.getWidth();
        sourceHeight = src.getHeight();
        // Only images larger than the square on both sides are scaled and cropped. Any other image
        // comes back as it is, whatever its shape.
        if (sourceWidth > length && sourceHeight > length) {
            int zoomWidth = length, zoomHeight = length;
            //按照固定大小对图片进行缩放
            zoomWidth = sourceWidth > sourceHeight ? Math.max(sourceWidth, sourceHeight) * length /
                    Math.min(sourceWidth, sourceHeight) : length;
            zoomHeight = sourceWidth > sourceHeight ? length : Math.max(sourceWidth, sourceHeight) * length /
                    Math.min(sourceWidth, sourceHeight);
            Bitmap zoomBitmap = null;
            try {
                zoomBitmap = Bitmap.createScaledBitmap(src, zoomWidth, zoomHeight, true);//先按短边等于边长缩放
            } catch (Exception e) {
                return null;
            }
            //以中心为基准裁剪
            int offsetX = (zoomWidth - length) / 2;
            int offsetY = (zoomHeight - length) / 2;
            try {
                Bitmap bitmap = Bitmap.createBitmap(zoomBitmap, offsetX, offsetY, length, length);
                // The scaled copy is only an intermediate step, so it is recycled once the square
                // has been cut from it.
                zoomBitmap.recycle();
                return bitmap;
            } catch (Exception e) {
                return null;
            }
        } else {
            return src;
        }
    }

}
