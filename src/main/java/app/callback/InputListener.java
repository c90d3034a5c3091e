package app.callback;

public interface InputListener {

    void onClear();

    void onInput(String term);

    void onSubmit(String term);

}
