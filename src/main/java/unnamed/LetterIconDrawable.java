/*
 * Draws a placeholder icon into its bounds, with the same 22% corner radius that
 * IconCache.prepareIcon gives real icons.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The placeholder icon: the letter in white on a rounded square of the colour.
 */
public final class LetterIconDrawable extends Drawable {
    public final String letter;
    public final int colour;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterIconDrawable(String letter, int colour) {
        this.letter = letter;
        this.colour = colour;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = bounds.width() * 0.22f;
        // One paint serves both shapes, so its colour is reset on every draw and setAlpha or a
        // colour filter applies to square and letter alike.
        paint.setColor(colour);
        canvas.drawRoundRect(new RectF(bounds), radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(bounds.height() * 0.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of ascent plus descent centres the glyph: ascent
        // -40 and descent 10 move the baseline 15 pixels below the centre.
        canvas.drawText(letter, bounds.exactCenterX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
