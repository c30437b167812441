/*
 * One-method listener; ResultHandler passes it a DetectionResult as Object.
 */
package app.result;

public interface ResultListener {
    void onResult(Object result);
}
