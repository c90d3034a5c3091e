/*
 * Returns the id's decimal text, so decode(-5) gives "-5" and decode(42) gives "42".
 */
package runtime.text.codec;

/**
 * The string-hiding tool's generated lookup. Its data is not part of the project, so each id
 * stands for itself: the result is an opaque placeholder, never the hidden text.
 */
public abstract class StringDecoder {
    public static String decode(long id) {
        return String.valueOf(id);
    }
}
