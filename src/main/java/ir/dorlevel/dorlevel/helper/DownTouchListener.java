/*
 * Touch listener set on the RecyclerView while a swipe button stays open. On the first
 * finger-down, it hands over to the listener that waits for the finger to lift, passing on the
 * draw arguments it captured.
 */
package ir.dorlevel.dorlevel.helper;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class DownTouchListener implements View.OnTouchListener {
    /**
     * The callback whose single OnTouchListener slot on the RecyclerView this object is replaced
     * from.
     */
    final SwipeToDeleteCallback owner;
    final Canvas canvas;
    final RecyclerView recyclerView;
    final RecyclerView.ViewHolder viewHolder;
    final float dX;
    final float dY;
    final int actionState;
    final boolean isCurrentlyActive;

    DownTouchListener(SwipeToDeleteCallback swipeToDeleteCallback, Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        this.owner = swipeToDeleteCallback;
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dX = dX;
        this.dY = dY;
        this.actionState = actionState;
        this.isCurrentlyActive = isCurrentlyActive;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN moves the state on; moves and other events pass through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.attachUpListener(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
        // Returning false leaves the event unconsumed, so the RecyclerView and ItemTouchHelper
        // still receive it.
        return false;
    }
}
