/*
 * An attachView call plus a load call that takes a device URL and a request key.
 */
package app.callback;

public interface LoadListener {

    void attachView();

    void load(String deviceUrl, String requestKey);
}
