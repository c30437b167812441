/*
 * An IOException for failed loads; the three-argument form appends ", status code: " and the code
 * to the message and keeps a cause.
 */
package app.cache.option;

import androidx.annotation.NonNull;

import java.io.IOException;

public final class StatusCodeException extends IOException {
    public StatusCodeException(@NonNull String message) {
        super(message);
    }

    public StatusCodeException(@NonNull String str, int i, Throwable cause) {
        super(str + ", status code: " + i, cause);
    }
}
