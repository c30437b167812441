package app.promotion;

import java.util.ArrayList;

/**
 * Hears the gift list that AppData.initAds loads, to show the gift badge.
 */
public interface ResultListener {
    void refreshGiftBadge(ArrayList<GiftData> gifts);
}
