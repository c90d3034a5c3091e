package app.callback;

public interface CloseListener {

    void onClose();

    void onCancel();

}
