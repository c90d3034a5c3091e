package app.callback;

public interface StatusListener {

    void onStatus(String serialNumber);

    void onReady();

    void onError();

    void onComplete();

}
