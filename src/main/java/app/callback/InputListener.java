/*
 * Starts work, loads codes for a session id, or deletes a card by label.
 */
package app.callback;

public interface InputListener {

    void start();

    void loadCodes(String sessionId);

    void deleteCard(String label);

}
