/*
 * Receives the message of a request that could not run, such as detecting after the detector
 * closed.
 */
package app.error;

public interface ErrorCallback {
    void onError(String message);
}
