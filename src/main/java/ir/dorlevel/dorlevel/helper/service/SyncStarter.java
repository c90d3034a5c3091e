/*
 * Thin entry point that hands the context to BackgroundExecutor.executeInBackground.
 */
package ir.dorlevel.dorlevel.helper.service;

import android.content.Context;

import ir.dorlevel.dorlevel.helper.task.BackgroundExecutor;

/**
 * Starts the background work; it returns at once.
 */
public class SyncStarter {

    public static void start(Context context) {
        BackgroundExecutor.executeInBackground(context);
    }
}
