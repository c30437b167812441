package app.data;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class ReloadCallback implements Handler.Callback {
    public final MediaStoreObserver observer;

    public ReloadCallback(MediaStoreObserver observer) {
        this.observer = observer;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Only message 134 acts. Every message, handled or not, returns true.
        if (msg.what == 134) {
            // isSelfChange is static and one-shot: when set, it skips exactly one reload and is then
            // cleared.
            if (MediaStoreObserver.isSelfChange) {
                MediaStoreObserver.isSelfChange = false;
            } else {
                observer.getDataSourceContract().onPreloadFinish();
                Log.i("MediaStoreObserver", "onReloadAll");
            }
        }
        return true;
    }
}
