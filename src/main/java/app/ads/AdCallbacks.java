/*
 * Deprecated container that only nests two empty callback interfaces.
 */
package app.ads;

@Deprecated
public interface AdCallbacks {
    interface AdEventCallback {
    }

    interface AdCallback {
    }
}
