/*
 * An ItemTouchHelper callback that allows leftward drags but never completes a swipe. State shared
 * with the three touch listeners sits in package-private fields: swipeState selects the pinned
 * offset, and swipeBack makes convertToAbsoluteDirection report no direction so the row animates
 * back. swipeRect is the button's hit area, and currentViewHolder is the row the button is painted
 * under. The button is painted only when drawOverlay is called.
 */
package ir.dorlevel.dorlevel.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Swipe-to-reveal state machine. onChildDraw attaches SwipeTouchListener, which on release may
 * reveal a 200px button and attach DownTouchListener. UpTouchListener then closes the button and
 * runs the action.
 */
public class SwipeToDeleteCallback extends ItemTouchHelper.Callback {
    /**
     * Set by SwipeTouchListener on each event, and true on a finger-up or cancel; while true,
     * convertToAbsoluteDirection blocks the swipe.
     */
    boolean swipeBack = false;
    /**
     * GONE draws rows normally; the other states pin the row at least 200 px open.
     */
    SwipeState swipeState = SwipeState.GONE;
    /**
     * Hit area of the revealed button, set by drawDeleteButton; null unless RIGHT_VISIBLE.
     */
    RectF swipeRect = null;
    /**
     * The row last drawn by onChildDraw and painted under by drawOverlay; UpTouchListener clears
     * it.
     */
    RecyclerView.ViewHolder currentViewHolder = null;
    SwipeActionListener listener = null;

    public SwipeToDeleteCallback(SwipeActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Returning 0 reports no swipe direction, so ItemTouchHelper returns the row instead of
        // swiping it away. The flag survives only while a button stays open; a release at dX -120
        // leaves GONE, so swipeBack clears after this one call.
        if (swipeBack) {
            swipeBack = swipeState != SwipeState.GONE;
            return 0;
        } else {
            return super.convertToAbsoluteDirection(flags, layoutDirection);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // no drag, swipe to the left only
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Lets UpTouchListener draw the row through the base class at a chosen offset, bypassing the
     * pinning below.
     */
    void superOnChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // In other action states, an open row is not drawn here at all.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (swipeState != SwipeState.GONE) {
                // With RIGHT_VISIBLE and the release animation at dX -50, min(-50, -200) holds the
                // row at -200 so the button stays uncovered.
                if (swipeState == SwipeState.LEFT_VISIBLE) dX = Math.max(dX, 200f);
                if (swipeState == SwipeState.RIGHT_VISIBLE) dX = Math.min(dX, -200f);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            } else {
                // While no button is open, each frame installs a fresh SwipeTouchListener holding
                // this frame's dX, so the release test sees the latest offset.
                attachSwipeListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        // Runs after the branch above, so a swipe frame in GONE both attaches the listener and
        // draws the row at dX.
        if (swipeState == SwipeState.GONE) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        // Recorded on every frame, including non-swipe ones.
        currentViewHolder = viewHolder;
    }

    /**
     * Only rows currently attached as children change; rows bound later keep their own clickable
     * setting.
     */
    final void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
            recyclerView.getChildAt(i).setClickable(isClickable);
        }
    }

    /**
     * Each attach replaces the RecyclerView's single OnTouchListener, which is how the state
     * machine moves to its next step.
     */
    final void attachDownListener(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new DownTouchListener(this, canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive));
    }

    private void attachSwipeListener(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new SwipeTouchListener(this, dX, canvas, recyclerView, viewHolder, dY, actionState, isCurrentlyActive));
    }

    /**
     * dX is not passed on; UpTouchListener always redraws the row at offset 0.
     */
    final void attachUpListener(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new UpTouchListener(this, canvas, recyclerView, viewHolder, dY, actionState, isCurrentlyActive));
    }

    /**
     * Paints nothing before any onChildDraw or after UpTouchListener has cleared the row.
     */
    public void drawOverlay(Canvas c) {
        if (currentViewHolder != null) {
            drawDeleteButton(c, currentViewHolder);
        }
    }

    /**
     * The button is 200 px wide, flush with the row's right edge; a row spanning 0 to 1080 gives a
     * button from 880 to 1080.
     */
    private void drawDeleteButton(Canvas c, RecyclerView.ViewHolder viewHolder) {
        float buttonWidth = 200f;
        View itemView = viewHolder.itemView;
        Paint p = new Paint();
        RectF rightButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        p.setColor(Color.RED);
        c.drawRoundRect(rightButton, 5, 5, p);
        // The same Paint is recoloured white inside drawText for the label.
        drawText("حذف", c, rightButton, p);


        // Reset on every paint and set only for RIGHT_VISIBLE, so taps count only in that state;
        // LEFT_VISIBLE leaves no hit area.
        swipeRect = null;
        if (swipeState == SwipeState.LEFT_VISIBLE) {

        } else if (swipeState == SwipeState.RIGHT_VISIBLE) {
            swipeRect = rightButton;
        }
    }

    /**
     * Centres the label by its measured width and puts the baseline half the text size below the
     * centre. A 120 px tall button at top 0 gets its baseline at 60 + 20 = 80.
     */
    private void drawText(String text, Canvas c, RectF button, Paint p) {
        int textSize = 40;
        p.setColor(Color.WHITE);
        p.setAntiAlias(true);
        p.setTextSize(textSize);

        float textWidth = p.measureText(text);
        c.drawText(text, button.centerX() - (textWidth / 2), button.centerY() + (textSize / 2), p);
    }
}
