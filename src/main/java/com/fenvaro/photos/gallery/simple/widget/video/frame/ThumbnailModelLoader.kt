/*
 * Lets Glide turn a Thumbnail model into a Bitmap by reading one frame of the video with
 * MediaMetadataRetriever. register adds the Factory to Glide's registry once; Glide then asks
 * handles, builds LoadData keyed by path and time, and runs FrameFetcher, which delivers the frame
 * or a failure to Glide's callback.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey

/** Glide loads a Thumbnail (a video file and a time in microseconds) as the frame at that time. */
class ThumbnailModelLoader : ModelLoader<Thumbnail, Bitmap> {
    /**
     * The key joins path and time, e.g. "/v.mp4_2000000", so different frames of one file cache
     * apart while the same frame is reused.
     */
    override fun buildLoadData(model: Thumbnail, width: Int, height: Int, options: Options) =
        ModelLoader.LoadData(ObjectKey(model.path + "_" + model.modified), FrameFetcher(model))

    /**
     * A model whose path is "EMPTY" is refused, so Glide does not use this loader for it.
     */
    override fun handles(model: Thumbnail) = model.path != "EMPTY"

    class FrameFetcher(private val thumbnail: Thumbnail) : DataFetcher<Bitmap> {
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(thumbnail.path)
                // OPTION_CLOSEST_SYNC returns the sync frame nearest the time, which may lie
                // before or after it, rather than the exact frame.
                val frame = retriever.getFrameAtTime(thumbnail.modified, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                if (frame != null) callback.onDataReady(frame) else callback.onLoadFailed(IllegalStateException("no frame"))
            } catch (e: RuntimeException) {
                callback.onLoadFailed(e)
            } finally {
                // Runs on every path, including after a failure.
                retriever.release()
            }
        }

        /**
         * The whole load finishes synchronously inside loadData, so there is nothing to clean up
         * or cancel.
         */
        override fun cleanup() {}
        override fun cancel() {}
        override fun getDataClass() = Bitmap::class.java
        override fun getDataSource() = DataSource.LOCAL
    }

    class Factory : ModelLoaderFactory<Thumbnail, Bitmap> {
        override fun build(multiFactory: MultiModelLoaderFactory) = ThumbnailModelLoader()
        override fun teardown() {}
    }

    companion object {
        /** Glide has no generated module here: it learns the loader when the first strip is built. */
        fun register(context: Context) {
            val registry = Glide.get(context).registry
            try {
                // Throws NoModelLoaderAvailableException while no loader handles Thumbnail; the
                // probe's path "" is not "EMPTY", so once appended the loader accepts it and later
                // calls append nothing.
                registry.getModelLoaders(Thumbnail("", 0L))
            } catch (e: Registry.NoModelLoaderAvailableException) {
                registry.append(Thumbnail::class.java, Bitmap::class.java, Factory())
            }
        }
    }
}

