package app.data;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import p3.d_2;

public final class ReloadCallback implements Handler.Callback {
    public final MediaStoreObserver observer;

    public ReloadCallback(MediaStoreObserver observer) {
        this.observer = observer;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        d_2.l(this.observer, "this$0");
        d_2.l(msg, "msg");
        // Only message 134 acts. Every message, handled or not, returns true.
        if (msg.what == 134) {
            // selfChange is static and one-shot: when set, it skips exactly one reload and is then
            // cleared.
            if (MediaStoreObserver.selfChange) {
                MediaStoreObserver.selfChange = false;
            } else {
                observer.dataSourceContract.reloadAll();
                Log.i("MediaStoreObserver", "onReloadAll");
            }
        }
        return true;
    }
}
