package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.List;

/**
 * The gallery index queries of "cgallery-db"; {@link MediaDao_Impl} runs them. The rows of one
 * media item share its MediaStore id (`_id`) across the plain, Featured and Cache tables.
 */
public interface MediaDao {
    /** All rows, the highest id first. */
    List<ImageItem> queryImages();

    List<VideoItem> queryVideos();

    ImageItem getImageById(int id);

    VideoItem getVideoById(int id);

    FeaturedImageItem getFeaturedImage(int id);

    FeaturedVideoItem getFeaturedVideo(int id);

    /** Rows in the recycle bin since before the given time. */
    List<ImageItem> getImagesBefore(long time);

    List<VideoItem> getVideosBefore(long time);

    List<CacheImageItem> getCacheImagesByBucketId(int bucketId);

    List<CacheVideoItem> getCacheVideosByBucketId(int bucketId);

    /** Images without a latitude and longitude. */
    List<ImageItem> getImagesMissingLocation();

    /** Located images that have no address yet. */
    List<ImageItem> getImagesWithoutAddress();

    List<ImageItem> getAllLocatedImages();

    List<VideoItem> getVideosWithoutAddress();

    List<VideoItem> getAllLocatedVideos();

    void insertImages(List<? extends ImageItem> items);

    void insertVideos(List<? extends VideoItem> items);

    void insertCacheImages(List<? extends CacheImageItem> items);

    void insertCacheVideos(List<? extends CacheVideoItem> items);

    void updateImages(List<? extends ImageItem> items);

    void updateVideos(List<? extends VideoItem> items);

    void updateFeaturedImages(List<? extends FeaturedImageItem> items);

    void updateFeaturedVideos(List<? extends FeaturedVideoItem> items);

    void deleteImages(List<? extends ImageItem> items);

    void deleteVideos(List<? extends VideoItem> items);

    void deleteFeaturedImages(List<? extends FeaturedImageItem> items);

    void deleteFeaturedVideos(List<? extends FeaturedVideoItem> items);

    void deleteCacheImages(List<? extends CacheImageItem> items);

    void deleteCacheVideos(List<? extends CacheVideoItem> items);
}
