/*
 * Draws a fixed-size label: a 1 px inset stroked frame with the label text centred inside, in one
 * colour. The same paint is switched from stroke to fill inside draw. Alpha and colour filter go
 * to that paint.
 */
package com.evdanix.qbankbase.view.titleview.tiku_data_view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A title's category label ("[单选]") drawn as a framed word inside the text.
 */
public class CategoryLabelDrawable extends Drawable {

    private final int width;
    private final int height;
    private final String label;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CategoryLabelDrawable(int width, int height, int textSize, String label) {
        this.width = width;
        this.height = height;
        this.label = label;
        paint.setTextSize(textSize);
        paint.setColor(0xFF3C8CE7);
    }

    /**
     * Draws from (0,0) using its own width and height rather than getBounds. The baseline is
     * height/2 minus (descent+ascent)/2. For example, ascent -30, descent 8 and height 50 give a
     * baseline of 36, which centres the glyphs vertically.
     */
    @Override
    public void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(1, 1, width - 1, height - 1, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
