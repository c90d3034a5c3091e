package app.callback;

/**
 * OtpRequester.checkPassword reaches this only through the DialogListener calls of a LoginWrapper.
 */
public interface LoginListener {

    void openSetPattern();

    void showVerifyError();

    void showMessageDialog();

}
