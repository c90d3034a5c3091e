/*
 * Touch listener that ignores every event and returns false; it is left on the RecyclerView once a
 * swipe button closes.
 */
package ir.dorlevel.dorlevel.helper;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    NoOpTouchListener(UpTouchListener upTouchListener) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
