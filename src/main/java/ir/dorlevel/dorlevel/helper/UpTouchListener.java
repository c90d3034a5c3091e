/*
 * Last touch listener of the swipe state machine. On the finger-up after a button was opened, it
 * closes the row and restores clicks. If the finger lifted inside the button, it passes the row's
 * position to the SwipeActionListener before resetting the shared state.
 */
package ir.dorlevel.dorlevel.helper;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class UpTouchListener implements View.OnTouchListener {
    final SwipeToDeleteCallback owner;
    final Canvas canvas;
    final RecyclerView recyclerView;
    final RecyclerView.ViewHolder viewHolder;
    /**
     * dX is not kept because the row is always redrawn at offset 0.
     */
    final float dY;
    final int actionState;
    final boolean isCurrentlyActive;

    UpTouchListener(SwipeToDeleteCallback swipeToDeleteCallback, Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dY, int actionState, boolean isCurrentlyActive) {
        this.owner = swipeToDeleteCallback;
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dY = dY;
        this.actionState = actionState;
        this.isCurrentlyActive = isCurrentlyActive;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Draws through the base class at dX 0 so the pinning in onChildDraw does not hold the
            // row open; it uses the canvas captured when this listener was built.
            owner.superOnChildDraw(canvas, recyclerView, viewHolder, 0f, dY, actionState, isCurrentlyActive);
            // Ends the chain; after the state becomes GONE below, the next swipe frame attaches a
            // new SwipeTouchListener.
            recyclerView.setOnTouchListener(new NoOpTouchListener(this));
            owner.setItemsClickable(recyclerView, true);
            owner.swipeBack = false;

            // Hit test against swipeRect from the last paint; with a button spanning 880 to 1080,
            // an up at x 950 within the row's height triggers the action.
            if (owner.listener != null && owner.swipeRect != null && owner.swipeRect.contains(event.getX(), event.getY())) {
                if (owner.swipeState == SwipeState.LEFT_VISIBLE) {
                    // getAdapterPosition can be NO_POSITION if the row is being removed.
                    owner.listener.onLeftAction(viewHolder.getAdapterPosition());
                } else if (owner.swipeState == SwipeState.RIGHT_VISIBLE) {
                    owner.listener.onRightAction(viewHolder.getAdapterPosition());
                }
            }
            // Cleared after the callback, so the action above still sees which side was open.
            owner.swipeState = SwipeState.GONE;
            owner.currentViewHolder = null;

        }
        // The event is not consumed.
        return false;
    }
}
