/*
 * Edit text drawn as a row of underlined character slots, one per expected character, with each
 * typed character centred above its slot. Slot count comes from an XML attribute and spacing and
 * line widths scale with screen density at construction. Underline colour and thickness follow
 * focus, and the slot where the next character goes gets the selected colour. The selection menu
 * is blocked and outside click listeners are chained behind one that moves the cursor to the end.
 */
package ir.dorlevel.dorlevel.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import app.util.crypto.TextLookup;

import ir.dorlevel.dorlevel.R;

@SuppressLint("AppCompatCustomView")
public class PinEntryEditText extends EditText {

    /**
     * The empty space between the character blocks
     */
    private float charSpacing = 16;

    /**
     * Number of characters in password field (4 or 5 or 6 etc). Used to calculate number of boxes
     */
    private float charCount = 4 ;
    /**
     * Distance of the text baseline above the underline, in pixels.
     */
    private float textBaselineOffset = 8 ;
    /**
     * Length of the password;
     */
    private int maxLength = 4;
    /**
     * 1dp stroke width
     */
    private float lineWidth = 1;

    /**
     * 2dp stroke width
     */
    private float lineWidthFocused = 2;

    /**
     * ColorStateList returns the colour of the first matching set, so a selected state wins over
     * focused, and unfocused matches only when not focused.
     */
    int[][] stateSets = {
            {android.R.attr.state_selected},
            {android.R.attr.state_focused},
            {-android.R.attr.state_focused}};

    int[] stateColors = {Color.GREEN, Color.BLACK, Color.GRAY};
    ColorStateList colorStateList = new ColorStateList(
            stateSets, stateColors);

    /**
     * Width of each character box
     */
    private float boxWidth;
    private Paint linePaint;
    private View.OnClickListener clickListener;

    static {
        TextLookup.lookup(-210627204812400L);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Falls back to gray when no set matches the given states.
     */
    private int getStateColor(int... states) {
        return colorStateList.getColorForState(states, Color.GRAY);
    }

    private void initAttributes(Context context, AttributeSet attrs){
        // On a density of 2.0, lineWidth becomes 2 px, lineWidthFocused 4 px, charSpacing 32 px
        // and textBaselineOffset 16 px.
        final float multiplier = context.getResources().getDisplayMetrics().density;

        lineWidth *= multiplier;
        lineWidthFocused *= multiplier;

        // Copied from the text paint so underlines share its settings while keeping their own
        // stroke width and colour.
        linePaint = new Paint(getPaint());
        linePaint.setStrokeWidth(lineWidth);

        // Theme lookups are skipped in the layout editor preview.
        if (!isInEditMode()) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorControlActivated, tv, true);
            stateColors[0] = tv.data;

            context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, tv, true);
            stateColors[1] = tv.data;

            context.getTheme().resolveAttribute(R.attr.colorControlHighlight, tv, true);
            stateColors[2] = tv.data;
        }

        // Removes the default background so only the slot underlines drawn in onDraw appear.
        setBackgroundResource(0);


        charSpacing = charSpacing*multiplier ;
        textBaselineOffset = textBaselineOffset*multiplier;

        String pvnamespace = TextLookup.lookup(-210167643311728L);
        String att = TextLookup.lookup(-210352326905456L);
        // Both values come from the same attribute, defaulting to 4 when it is absent.
        charCount = maxLength = attrs.getAttributeIntValue(pvnamespace, att, 4);

        // Disable copy paste
        super.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        // When tapped, move cursor to end of text.
        super.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setSelection(getText().length());
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Focused slots get the thicker line; the slot passed as filled switches from the focused to
     * the selected colour, and unfocused views use the thin line.
     */
    private void updateLineColor(boolean filled){
        if (isFocused()) {
            linePaint.setStrokeWidth(lineWidthFocused);
            linePaint.setColor(getStateColor(android.R.attr.state_focused));
            if (filled){
                linePaint.setColor(getStateColor(android.R.attr.state_selected));
            }
        }else{
            linePaint.setStrokeWidth(lineWidth);
            linePaint.setColor(getStateColor(-android.R.attr.state_focused));
        }
    }

    /**
     * Draws an underline for each character slot and the entered characters above them.
     *
     * @param canvas The canvas on which the background will be drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        if (charSpacing < 0) {
            // Negative spacing makes each gap as wide as a box: 300 px with 4 slots gives 300 / 7
            // ≈ 42.9 px per box.
            boxWidth = (availableWidth / ((charCount * 2) - 1)); // char + space
        } else {
            // With 300 px, spacing 32 and 4 slots: (300 − 96) / 4 = 51 px per box.
            boxWidth = (availableWidth - (charSpacing * (charCount - 1))) / charCount;
        }

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();
        Editable text = getText();
        int textLength = text.length();

        float [] textWidths = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);

        for (int i = 0; i < charCount; i++) {

            // True for the slot where the next character will go; with two characters typed, slot
            // 2 is highlighted.
            updateLineColor( i == textLength);

            canvas.drawLine(startX, bottom, startX+boxWidth, bottom, linePaint);
            if (getText().length() > i) {
                float middle = startX + boxWidth / 2 ;
                // Draws character i on the box centre, textBaselineOffset pixels above the
                // underline.
                canvas.drawText(text,i, i + 1, middle - textWidths[0] / 2, bottom - textBaselineOffset, getPaint());
            }

            if (charSpacing < 0){
                // Steps past the box and its equal-width gap.
                startX += boxWidth * 2;
            }else{
                startX += boxWidth + charSpacing;
            }
        }
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // Always throws so the copy-paste block installed in initAttributes cannot be replaced.
        throw new RuntimeException(TextLookup.lookup(-210395276578416L));
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // Stores the listener instead of registering it, leaving the cursor-moving listener in
        // place.
        this.clickListener = clickListener;
    }
}
