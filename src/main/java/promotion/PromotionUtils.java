package promotion;

import android.app.Activity;
import android.graphics.BitmapFactory;

import java.io.File;

import app.promotion.AppData;
import app.promotion.GiftData;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

/**
 * The gift icon on the About screen: promotion is off while no gift is on offer, and showGift
 * hands the gifts to the view and shows the first kept icon.
 */
public final class PromotionUtils {
    public static final String defaultTag = "PromotionUtils";

    public static boolean isPromotionDisabled() {
        return AppData.giftCount() == 0;
    }

    public static void showGift(Activity activity, GiftSwitchView view) {
        view.gifts.clear();
        view.gifts.addAll(AppData.items);
        view.currentIndex = 0;
        for (int i = 0; i < view.gifts.size(); i++) {
            GiftData gift = view.gifts.get(i);
            if (gift.localPath != null && new File(gift.localPath).exists()) {
                view.currentIndex = i;
                view.setImageBitmap(BitmapFactory.decodeFile(gift.localPath));
                break;
            }
        }
    }
}
