package app.promotion;

/**
 * One gift: another app that the home screen, the exit dialog and the gift views promote. id is
 * its package name, iconPath its icon on the promotion host (GiftConfig.baseUrl + iconPath) and
 * localPath where that icon is kept on the device.
 */
public class GiftData {
    public String id;
    public String iconPath;
    public String localPath;
}
