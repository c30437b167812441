/*
 * A one-method callback that hands on an untyped result object.
 */
package app.result;

public interface ResultCallback {
    void onResult(Object result);
}
