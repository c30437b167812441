/*
 * Runs one of six unrelated deferred jobs, chosen by the type code given at construction, on
 * whatever thread executes it. The two object fields carry that job's inputs and are cast per
 * case, so each type must be paired with objects of the expected classes or run() throws
 * ClassCastException. Type 1 finishes a sign-in exchange and reports to the coordinator's
 * connection callback. Types 2 to 5 forward to ad playback, player error, event and queue objects.
 * Any other code flushes and releases an AudioTrack, then lowers a shared pending-release count
 * that shuts the shared executor down at zero.
 */
package app.bootstrap;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioTrack;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

import app.util.BitmapDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import je.b_2;

import ads.AdEventListener;
import ads.AdView;
import ads.AdViewContainer;
import ads.AudioOutput;
import ads.PlaybackController;
import ads.PlaybackSession;
import ads.PlayerAdapter;
import ads.PlayerEventDispatcher;
import ads.PlayerListener;
import ads.QueueItem;
import ads.Signal;

import api.ClientBuilder;

import event.ImageDecodedEvent;

import connection.ClientConnection;
import connection.SignInCallback;
import connection.SignInCoordinator;

import signin.SignInClient;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run(): 1 to 5 pick named cases, and every other value, including 0 or
     * a negative, takes the audio release branch.
     */
    public final int type;
    public Object primary;
    public Object secondary;

    public TaskRunnable(Object primary, Object secondary, int type) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void run() {

        switch (this.type) {
            //Handle the sign-in result and report it to the connection callback.
            case 1:
                zak message = (zak)this.primary;
                SignInCoordinator worker = (SignInCoordinator)this.secondary;

                ClientBuilder clientBuilder = SignInCoordinator.CLIENT_BUILDER;
                ConnectionResult primaryResult = message.l;

                // The account response is examined only when H() is true on the first result.
                // Otherwise that result goes straight to onSignInFailed and the client is
                // disconnected below.
                if (primaryResult.H()) {
                    //Resolve the obtained account then complete the connection.
                    zav accountMessage = message.m;
                    // If m is absent this throws NullPointerException with the message "null
                    // reference", so run() ends before any callback or disconnect.
                    Objects.requireNonNull(accountMessage, "null reference");
                    ConnectionResult backup = accountMessage.m;

                    // When H() is true on the outer result but false on the inner one, the inner
                    // result is logged and reported. The early return avoids a second disconnect
                    // at the end of the case.
                    if (!backup.H()) {
                        String valueOf = String.valueOf(backup);
                        Exception exception = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), exception);
                        ((ClientConnection)worker.callback).onSignInFailed(backup);

                        ((SignInClient) worker.signInClient).disconnect();
                        return;
                    }
                    SignInCallback callback = worker.callback;
                    com.google.android.gms.common.internal.b_2 accessor = accountMessage.G();
                    Set<Scope> scopes = worker.scopes;
                    ClientConnection connection = (ClientConnection) callback;
                    // Accessor and scopes are stored on the connection whether or not it is
                    // connected, but requestService runs now only if connected is already true.
                    if (accessor != null && scopes != null) {
                        connection.accountAccessor = accessor;
                        connection.scopes = scopes;
                        if (connection.connected) {
                            connection.client.requestService(accessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        // A missing accessor or scope set is reported as a new ConnectionResult
                        // built with code 4 and null extras.
                        connection.onSignInFailed(new ConnectionResult(4, null, null));
                    }
                } else {
                    ((ClientConnection)worker.callback).onSignInFailed(primaryResult);
                }

                ((SignInClient) worker.signInClient).disconnect();
                return;
        //Notify the playback controller, if one is set.
            case 2:
                // This case reads only secondary and casts it to the container; primary is
                // ignored.
                AdView adView = (AdView)((AdViewContainer) secondary).adView;

                final PlaybackController controller = adView.playbackController;
                if(controller != null)
                    controller.update();
                return;
        //Report the player exception with the given message to the listener.
            case 3:
                PlayerAdapter adapter = (PlayerAdapter)primary;
                String errorMessage = (String)secondary;

                    final PlayerListener playerListener = (adapter).listener;
                    // With no listener the error is dropped. Otherwise it is dispatched as an
                    // "exception" event with the message under "extra".
                    if (playerListener != null) {
                        ((PlayerEventDispatcher) playerListener).dispatchEvent("exception", "what", "ExoPlayerAdapter exception", "extra", errorMessage);
                    }
                return;
            case 4:
                AdEventListener eventListener = (AdEventListener)primary;
                Map map = (Map)secondary;

                final int count = AdView.instanceCount;
                eventListener.sendEvent("onGcacheInfoEvent", map);
                return;
            case 5:
                PlaybackSession session = (PlaybackSession)primary;
                QueueItem item = (QueueItem)secondary;

                // Appends the item to the queue held in the session's state; nothing is started or
                // validated here.
                session.state.queue.enqueue(item);
                return;
            default:
                AudioTrack razor = (AudioTrack)primary;
                Signal listener = (Signal)secondary;

                final Object lock = AudioOutput.releaseLock;
                // The finally block makes open() and the count update run even if flush or release
                // throws.
                try {
                    razor.flush();
                    razor.release();
                } finally {
                    listener.open();
                    releaseExecutor();
                }
        }
    }

    /**
     * Matches the three-argument constructor but takes secondary before primary; the extra
     * argument only tells this overload apart.
     */
    public TaskRunnable(Object secondary, Object primary, int type, androidx.preference.b_2 marker) {
        this.type = type;
        this.secondary = secondary;
        this.primary = primary;
    }


    //Shuts the shared release executor down once no release is pending.
    private static void releaseExecutor() {
        // Decrement and shutdown both happen under releaseLock. For example, a count of 2 drops to
        // 1 on the first call and keeps the executor; the second call reaches 0, shuts it down and
        // clears the field.
        synchronized (AudioOutput.releaseLock) {
            if (--AudioOutput.pendingReleaseCount == 0) {
                AudioOutput.releaseExecutor.shutdown();
                AudioOutput.releaseExecutor = null;
            }
        }
    }
}
