/*
 * Logs an analytics-style event at the moment it is constructed: one info line under Global.logTag
 * with the event's six fields joined by spaces, and a null field prints as "null".
 */
package ir.dorlevel.dorlevel.helper.service;

import android.content.Context;
import android.util.Log;

import app.otp.core.model.EventModel;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * Reports an event when constructed, by writing it to the log.
 */
public class EventReporter {

    public EventReporter(Context context, EventModel event) {
        Log.i(Global.logTag, event.category + " " + event.action + " " + event.className + " "
                + event.label + " " + event.value + " " + event.message);
    }
}
