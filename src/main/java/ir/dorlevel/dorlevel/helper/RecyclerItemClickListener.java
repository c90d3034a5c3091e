/*
 * Turns touches on RecyclerView rows into click and long-click callbacks without consuming them.
 * Events go to a GestureDetector whose LongPressListener reports long presses itself. A true
 * result from the detector marks a tap, which onInterceptTouchEvent reports as a click on the row
 * under the touch.
 */
package ir.dorlevel.dorlevel.helper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private ItemClickListener listener;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new LongPressListener(this, recyclerView, listener));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Because && stops early, the detector only sees events that land on a row while a
        // listener is set.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        // Always false, so the RecyclerView keeps scrolling and children keep their touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Positions come from getChildAdapterPosition and can be RecyclerView.NO_POSITION for a row
     * being removed.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);


        void onItemLongClick(View view, int position);
    }
}
