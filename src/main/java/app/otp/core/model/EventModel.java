/*
 * Unchanging carrier of one event's six strings, each set once in the constructor without checks,
 * so any of them may be null or empty.
 */
package app.otp.core.model;

/**
 * One app event: where it happened (className) and what it says (message), with four more
 * values of the caller's choosing.
 */
public class EventModel {

    public final String category;
    public final String action;
    public final String className;
    public final String label;
    public final String value;
    public final String message;

    /**
     * All six parameters are Strings in field order, so swapped arguments still compile.
     */
    public EventModel(String category, String action, String className, String label, String value, String message) {
        this.category = category;
        this.action = action;
        this.className = className;
        this.label = label;
        this.value = value;
        this.message = message;
    }
}
