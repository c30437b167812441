/*
 * Orders media items by mediaId, largest first: for ids 5 and 9, compare(5, 9) is positive, so 9
 * sorts before 5. A null on either side returns -1.
 */
package app.data;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.Comparator;

public final class MediaItemComparator implements Comparator {

    public static final MediaItemComparator INSTANCE = new MediaItemComparator();

    public int compare(Object obj, Object obj2) {
        MediaItem mediaItem = (MediaItem) obj;
        MediaItem mediaItem2 = (MediaItem) obj2;
        if (mediaItem2 == null || mediaItem == null) {
            return -1;
        }
        return Integer.compare(mediaItem2.mediaId, mediaItem.mediaId);
    }
}
