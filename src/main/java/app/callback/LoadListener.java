package app.callback;

public interface LoadListener {

    void onStart();

    void onLoaded(String titleEnc, String userEnc);
}
