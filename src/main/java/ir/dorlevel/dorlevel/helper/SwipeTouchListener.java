/*
 * First touch listener of the swipe state machine. On a release or cancel, it uses the captured dX
 * to decide whether the row stays open. If it does, it installs DownTouchListener and makes rows
 * unclickable.
 */
package ir.dorlevel.dorlevel.helper;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SwipeTouchListener implements View.OnTouchListener {
    final SwipeToDeleteCallback owner;
    /**
     * Offset of the frame that created this listener; each later frame replaces the listener, so
     * this is the latest drawn offset.
     */
    final float dX;
    final Canvas canvas;
    final RecyclerView recyclerView;
    final RecyclerView.ViewHolder viewHolder;
    final float dY;
    final int actionState;
    final boolean isCurrentlyActive;

    SwipeTouchListener(SwipeToDeleteCallback swipeToDeleteCallback, float dX, Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dY, int actionState, boolean isCurrentlyActive) {
        this.owner = swipeToDeleteCallback;
        this.dX = dX;
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dY = dY;
        this.actionState = actionState;
        this.isCurrentlyActive = isCurrentlyActive;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Written on every event, so swipeBack is true only on the finishing UP or CANCEL and
        // false again on any other event.
        owner.swipeBack = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;
        if (owner.swipeBack) {
            // Only a release beyond 200 px opens a button: dX -250 gives RIGHT_VISIBLE, while dX
            // -150 leaves the state GONE.
            if (dX < -200f) {
                owner.swipeState = SwipeState.RIGHT_VISIBLE;
            } else if (dX > 200f) {
                owner.swipeState = SwipeState.LEFT_VISIBLE;
            }

            // A short drag only sets swipeBack, so the row springs back and this listener stays
            // attached.
            if (owner.swipeState != SwipeState.GONE) {
                owner.attachDownListener(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                owner.setItemsClickable(recyclerView, false);
            }
        }
        return false;
    }
}
