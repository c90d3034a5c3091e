/*
 * Draws a square ring progress indicator: a faint full circle as the track, with an arc over it
 * whose sweep is progress out of max. Styled attributes set stroke width, progress, colour, start
 * offset and max once at construction. onMeasure sizes the ring rectangle that onDraw uses, so
 * drawing relies on measurement having run first. setProgress is the only runtime change and
 * triggers a redraw.
 */
package ir.dorlevel.dorlevel.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.res.IconIds;

public class CircularProgressBar extends View {

    private Paint backgroundPaint, progressPaint;
    private RectF strokeRect;

    /**
     * Used as pixels, because getDimension returns a resolved pixel value when the attribute is
     * set.
     */
    private float strokeWidth = 8;
    private float progress = 0;
    private int startAngleOffset = 0;
    /**
     * With the default max 120, progress 60 sweeps 180 degrees, half the ring.
     */
    private int max = 120;
    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts the arc at twelve o'clock
     * before the offset is added.
     */
    private int startAngle = -90;
    private int color = Color.WHITE;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Scales only the alpha channel: opaque white, 255 × 0.3 = 76.5, rounds to alpha 77.
     */
    private int withAlpha(int color, float alpha) {
        return Color.argb(
                Math.round(Color.alpha(color) * alpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        );
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        strokeRect = new RectF();

        // The indexes passed to the getters below are positions within IconIds.progressBarAttrs,
        // so reordering that array changes which attribute each field reads.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, IconIds.progressBarAttrs, 0, 0);
        try {
            strokeWidth = a.getDimension(3, strokeWidth);

            progress = a.getFloat(2, progress);
            color = a.getInt(4, color);
            startAngleOffset = a.getInt(1, startAngleOffset);
            max = a.getInt(0, max);
        } finally {
            // Recycled in finally so the TypedArray goes back even if a getter throws.
            a.recycle();
        }

        // Both paints are built after attributes are read so they pick up the final colour and
        // stroke width; the track uses 30% of the colour's alpha.
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(withAlpha(color,0.3f));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(strokeRect, backgroundPaint);

        // Float arithmetic: progress 30 with max 120 gives 360 × 30 / 120 = 90 degrees; drawArc
        // draws the full oval once the sweep reaches 360.
        float angle = 360 * progress / max;

        canvas.drawArc(strokeRect, startAngle + startAngleOffset, angle, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int minimalHeight = getSuggestedMinimumHeight();
        final int height = getDefaultSize(minimalHeight, heightMeasureSpec);

        final int minimalWidth = getSuggestedMinimumWidth();
        final int width = getDefaultSize(minimalWidth, widthMeasureSpec);

        // The smaller side wins, so a 200 × 120 allowance yields a 120 × 120 view.
        final int size = Math.min(width, height);
        setMeasuredDimension(size, size);
        // Insets by half the stroke so the stroke stays inside the view: size 100 with stroke 8
        // gives a rectangle from 4 to 96.
        strokeRect.set(
                strokeWidth / 2,
                strokeWidth / 2,
                size - strokeWidth / 2,
                size - strokeWidth / 2);
    }

    /**
     * No clamping; invalidate schedules onDraw with the new value.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
