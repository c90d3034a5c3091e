package app.callback;

public interface AuthListener {

    void onAuthSuccess();

    void onAuthFailure();

    void onCancel();
}
