package app.callback;

import app.model.Card;

public interface ReceiptListener {

    void onReceipt(Card token);

    void onComplete();

    void onCancel();

    void onRetry();

}
