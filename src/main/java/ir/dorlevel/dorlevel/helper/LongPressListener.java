/*
 * Gesture callbacks for RecyclerItemClickListener. A single tap is reported as handled so the
 * detector returns true, and a long press on a row goes straight to the item listener with that
 * row's adapter position.
 */
package ir.dorlevel.dorlevel.helper;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerView recyclerView;
    final RecyclerItemClickListener.ItemClickListener listener;

    LongPressListener(RecyclerItemClickListener recyclerItemClickListener, RecyclerView recyclerView, RecyclerItemClickListener.ItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // This true makes GestureDetector.onTouchEvent return true on the tap's finger-up, which
        // RecyclerItemClickListener treats as a click.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Presses over empty space, or with no listener set, are dropped.
        if (child != null && listener != null) {
            listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
        }
    }}
