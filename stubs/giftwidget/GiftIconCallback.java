package giftwidget;

import android.graphics.BitmapFactory;

import app.promotion.GiftData;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

/**
 * STAND-IN for the maker's gift widget's icon callback (served by no registry): once a gift's icon
 * is kept on the device, the gift view shows it.
 */
public final class GiftIconCallback implements Runnable {
    public final GiftSwitchView view;
    public final GiftData entry;

    public GiftIconCallback(GiftSwitchView view, GiftData entry) {
        this.view = view;
        this.entry = entry;
    }

    @Override
    public void run() {
        view.setImageBitmap(BitmapFactory.decodeFile(entry.localPath));
    }
}
