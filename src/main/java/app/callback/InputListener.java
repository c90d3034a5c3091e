package app.callback;

public interface InputListener {

    void start();

    void loadCodes(String term);

    void deleteCard(String label);

}
