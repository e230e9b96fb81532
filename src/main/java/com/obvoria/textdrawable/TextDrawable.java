/*
 * Draws a letter avatar. Builder keeps the chosen shape (a rectangle unless round() is called) and
 * build() creates a TextDrawable that fills the shape with the given colour. draw() paints the
 * shape, then the upper-cased text in bold white at the centre, sized to the bounds at each draw.
 */
package com.obvoria.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * A letter avatar: a shape in one colour with a short text in white at its centre.
 */
public class TextDrawable extends ShapeDrawable {

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder implements IBuilder {
        /**
         * The shape stays in the builder, so after round() every later build from the same builder
         * is oval too.
         */
        private Shape shape = new RectShape();

        /**
         * Returns IBuilder, so the only call that can follow is build().
         */
        public IBuilder round() {
            shape = new OvalShape();
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(shape, text, color);
        }
    }

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(Shape shape, String text, int color) {
        super(shape);
        // A null text throws here. Upper-casing follows the device's default locale.
        this.text = text.toUpperCase();
        // The shape's own paint sets the fill; the separate textPaint sets the letters.
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** No size of its own: it fills the view that shows it. */
    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    @Override
    public void draw(Canvas canvas) {
        // The shape is painted first, so the text is drawn on top of it.
        super.draw(canvas);
        Rect r = getBounds();
        // The font size is half of the shorter side; for bounds of 96 by 64 that gives 32.
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        // Ascent is negative and descent positive. Subtracting their half-sum from centerY moves
        // the baseline so the glyphs sit centred vertically, not resting on the centre line.
        canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
