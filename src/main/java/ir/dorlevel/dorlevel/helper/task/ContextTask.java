/*
 * Runnable that creates a Preloader on whichever thread runs it; the context is kept but run does
 * not pass it on.
 */
package ir.dorlevel.dorlevel.helper.task;

import android.content.Context;

/**
 * Preloads the shared settings in the background (see Preloader).
 */
public class ContextTask implements Runnable {

    final Context context;

    public ContextTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        new Preloader();
    }
}
