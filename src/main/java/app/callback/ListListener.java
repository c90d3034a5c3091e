/*
 * Receives a list of Card objects, or one of three navigation requests.
 */
package app.callback;

import app.model.Card;

import java.util.List;

public interface ListListener {

    void showCodes(List<Card> result);

    void openAddCard();

    void openRegister();

    void openPhoneNumber();
}
