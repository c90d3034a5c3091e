/*
 * A single callback that receives a pattern string to save.
 */
package app.callback;

public interface MessageListener {

    void savePattern(String pattern);

}
