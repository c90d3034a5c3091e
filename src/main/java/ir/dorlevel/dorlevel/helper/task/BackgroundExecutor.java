/*
 * Runs a ContextTask off the calling thread.
 */
package ir.dorlevel.dorlevel.helper.task;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BackgroundExecutor {

    public static void executeInBackground(Context context) {
        // Passes it to AsyncTask's shared serial background executor.
        AsyncTask.execute(new ContextTask(context));
    }

}
