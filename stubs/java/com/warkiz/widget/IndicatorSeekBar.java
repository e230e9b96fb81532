package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the IndicatorSeekBar widget library (not served): a track from 0 to 100 with the
 * thumb drawable at the progress; the screens here use it as a step indicator, not for input.
 */
public class IndicatorSeekBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable thumb;
    private float progress;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        // Ignores XML attributes such as min, max and thumb, which the library reads. The range is
        // fixed at 0 to 100.
        super(context, attrs);
        track.setColor(0xFF90A4AE);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setThumbDrawable(Drawable thumb) {
        this.thumb = thumb;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getHeight();
        track.setStrokeWidth(size / 6f);
        canvas.drawLine(size / 2f, size / 2f, getWidth() - size / 2f, size / 2f, track);
        if (thumb != null) {
            int left = (int) ((getWidth() - size) * progress / 100);
            thumb.setBounds(left, 0, left + size, size);
            thumb.draw(canvas);
        }
    }
}
