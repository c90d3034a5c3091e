package app.callback;

public interface TimerListener {

    void onTick(String elapsedTime);

    void onExpired();

    void onResume();

    void onPause();

    void onStart();

    void onStop();

}
