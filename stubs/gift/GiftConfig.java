package gift;

/**
 * STAND-IN for the maker's gift library's settings (served by no registry): the promotion host
 * that gift icons are fetched from (GiftData.iconPath is relative to it). Nothing here reaches the
 * host: no promotion list is fetched, so no gift names an icon to fetch.
 */
public final class GiftConfig {
    public static String baseUrl = "https://promotion.appmaker.example/";
}
