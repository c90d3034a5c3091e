package app.callback;

public interface SyncListener {
    void onStart();
    void onFinish();
}
