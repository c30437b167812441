package app.help;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import d3.t_2;

import s3.g_2;

public final class HelpImageTarget implements g_2<Drawable> {
    public final HelpDialog dialog;

    public HelpImageTarget(HelpDialog helpDialog) {
        this.dialog = helpDialog;
    }

    @Override
    public final void a(Object obj) {
        Drawable resource = (Drawable) obj;
    }

    /**
     * On load failure this reposts message 1 after 10 ms, dropping any pending one first. It does
     * nothing once dismiss has cleared the handler.
     */
    @Override
    public final void e(t_2 error) {
        Handler handler = this.dialog.handler;
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 10);
        }
    }
}
