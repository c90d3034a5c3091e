/*
 * Returns the id written in decimal, so lookup(42) gives 42 as text; any long, including a
 * negative one, maps to its digits.
 */
package app.util.crypto;

/**
 * The string-hiding tool's generated lookup. Its data is not part of the project, so each id
 * stands for itself: the result is an opaque placeholder, never the hidden text.
 */
public abstract class TextLookup {
    public static String lookup(long id) {
        return String.valueOf(id);
    }
}
