package app.callback;

public interface StatusListener {

    void showErrorDialog(String serialNumber);

    void navigateToOtp();

    void showInfoDialog();

    void showBlockedMessage();

}
