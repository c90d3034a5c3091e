/*
 * Edit text that shows a fixed prefix, taken from its view tag, to the left of the typed text.
 * After the first measure it widens the left padding by the prefix's width so input starts after
 * it, and onDraw paints the prefix in the space left free. The tag must be a non-null String
 * before the first measure and draw, or the cast or length call throws.
 */
package ir.dorlevel.dorlevel.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

public class PhoneNumberPrefixEditText extends androidx.appcompat.widget.AppCompatEditText {
    /**
     * -1 means the prefix has not been measured; afterwards it holds the x position where the
     * prefix is drawn.
     */
    float prefixLeft;

    public PhoneNumberPrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefixLeft = -1;
    }

    /**
     * Runs only once; later measures return here, so a changed tag or text size does not move the
     * padding again.
     */
    private void updatePadding() {
        if (prefixLeft != -1) {
            return;
        }

        String text = (String)getTag();
        int len = text.length();
        float[] widths = new float[len];
        TextPaint paint = getPaint();
        paint.getTextWidths(text, widths);
        float textWidth = 0;

        // Sums the per-character widths; widths of 7, 6 and 6 pixels give 19 pixels added to the
        // left padding.
        for (int i = 0; i < len; i++) {
            textWidth += widths[i];
        }

        // Read before setPadding, so the prefix keeps its place at the old left edge while the
        // text moves right of it.
        prefixLeft = getCompoundPaddingLeft();
        setPadding((int)(prefixLeft + textWidth), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String prefix = (String)getTag();
        TextPaint paint = getPaint();
        // getLineBounds returns the first line's baseline, so the prefix lines up with the typed
        // text.
        float baseline = getLineBounds(0, null);
        canvas.drawText(prefix, prefixLeft, baseline, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updatePadding();
    }
}
