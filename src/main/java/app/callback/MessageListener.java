package app.callback;

public interface MessageListener {

    void onMessage(String message);

}
