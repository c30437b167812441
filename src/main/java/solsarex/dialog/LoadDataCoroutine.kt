/*
 * Prepares the cutout dialog's data in two phases. On the IO dispatcher it builds the shape groups
 * and a flattened path list, resolves and decodes the source image if none is loaded yet, and
 * segments it when GLES3 is supported; run suspends until that work is done. It then launches a
 * main-thread job that fills the title adapter and picks the AI or non-AI path. Clicks on the
 * fragment stay disabled from the start of the load until that main-thread job runs.
 */
package solsarex.dialog

import android.content.ContentUris
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import app.cutout.PathItem
import app.cutout.ShapeFrame
import java.io.IOException
import java.util.Objects
import kotlin.math.max
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import utils.FileUtils

class LoadDataCoroutine(private val fragment: SolsaRexDialogFragment) {
    /**
     * Returns Unit as soon as the main-thread job is launched, without waiting for it; an
     * exception thrown in the IO block is rethrown by await.
     */
    suspend fun run(coroutineScope: CoroutineScope): Any? {
        val async = coroutineScope.async(Dispatchers.IO) {
            fragment.canClick = false
            val shapeBase = fragment.resources.getStringArray(idphoto.ai.portrait.passport.R.array.cutout_shape_base)
            val shapeAnimal = fragment.resources.getStringArray(idphoto.ai.portrait.passport.R.array.cutout_shape_animal)
            val shapePlant = fragment.resources.getStringArray(idphoto.ai.portrait.passport.R.array.cutout_shape_plant)
            val shapeLetter = fragment.resources.getStringArray(idphoto.ai.portrait.passport.R.array.cutout_shape_letter)
            val shapeVehicle = fragment.resources.getStringArray(idphoto.ai.portrait.passport.R.array.cutout_shape_vehicle)
            val shapeFruit = fragment.resources.getStringArray(idphoto.ai.portrait.passport.R.array.cutout_shape_fruit)
            // Group i takes its path data from fromTitle[i], so shapeDrawableIds may hold at most
            // six groups, and each of these arrays needs at least as many entries as its group has
            // drawable ids.
            val fromTitle = arrayOf(shapeBase, shapeAnimal, shapePlant, shapeLetter, shapeVehicle, shapeFruit)
            fragment.shapeTitles.clear()
            var index = 0
            val size = fragment.shapeDrawableIds.size
            for (i in 0 until size) {
                val ids = fragment.shapeDrawableIds[i]
                val shapeFrame = ShapeFrame()
                shapeFrame.pathIndex = fragment.titleResIds[i]
                val paths = mutableListOf<PathItem>()
                val titles = fromTitle[i]
                for (j in ids.indices) {
                    val pathItem = PathItem()
                    // Each path item pairs a parsed path with the drawable id at the same
                    // position.
                    pathItem.path = androidx.core.graphics.PathParser.createPathFromPathData(titles[j])
                    pathItem.index = ids[j]
                    paths.add(pathItem)
                }
                // pathCount is the group's start offset in the flattened list. With group sizes 8
                // and 12, the starts are 0 and 8, which the scroll listener compares against the
                // first visible position.
                shapeFrame.pathCount = index
                index += ids.size
                shapeFrame.paths = paths
                fragment.shapeTitles.add(shapeFrame)
            }
            // shapePaths is rebuilt in group order, so its indices match those pathCount offsets.
            fragment.shapePaths.clear()
            val size2 = fragment.shapeTitles.size
            for (i in 0 until size2) {
                val shapeFrame = fragment.shapeTitles[i]
                val paths = fragment.shapePaths
                val framePaths = shapeFrame.paths
                paths.addAll(framePaths)
            }
            if (fragment.sourceBitmap == null) {
                val uri = fragment.imageUri
                var path: String? = null
                if (uri != null) {
                    val activity = fragment.activity
                    if (DocumentsContract.isDocumentUri(activity, uri)) {
                        val docId = DocumentsContract.getDocumentId(uri)
                        if ("com.android.providers.media.documents" == uri.authority) {
                            // The media document id has a type prefix and a colon; the part after
                            // the colon is the row id queried through the _id selection.
                            val id = docId.split(":").toTypedArray()[1]
                            val selection = "_id=?"
                            path = FileUtils.getDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, arrayOf(id))
                        } else if ("com.android.providers.downloads.documents" == uri.authority) {
                            // The downloads document id is used as a row id only when it is numeric.
                            val rowId = docId.toLongOrNull()
                            if (rowId != null) {
                                val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), rowId)
                                path = FileUtils.getDataColumn(activity, contentUri, null, null)
                            }
                            // Otherwise the document uri itself is loaded.
                            if (path == null) path = uri.toString()
                        }
                    } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                        path = FileUtils.getDataColumn(activity, uri, null, null)
                    } else if ("file" == uri.scheme) {
                        path = uri.path
                    }
                }
                // An explicit imagePath, when set, overrides any path resolved from the uri.
                if (!TextUtils.isEmpty(fragment.imagePath)) {
                    path = fragment.imagePath
                }
                if (!path.isNullOrEmpty()) {
                    try {
                        // Width and height come from EXIF. When reading fails or a tag is missing,
                        // the error is printed and the fragment keeps its previous dimensions.
                        val exifInterface = ExifInterface(path)
                        fragment.imageWidth = Integer.valueOf(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH))
                        fragment.imageHeight = Integer.valueOf(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH))
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                    val screenWidth = fragment.imageWidth
                    val height = fragment.imageHeight
                    val level = fragment.threadLevel
                    var maxSize = fragment.screenWidth
                    // decode size bucket from the larger side of the image
                    var desiredSize = if (screenWidth > 0 && height > 0) {
                        when (max(screenWidth, height)) {
                            in 0..719 -> 720
                            in 720..1079 -> 1080
                            in 1080..1919 -> 1440
                            in 1920..2999 -> 1920
                            else -> 3000
                        }
                    } else {
                        1080
                    }
                    // threadLevel 1 caps the size at 1080. Level 0 keeps the bucket only when it
                    // fits fragment.screenWidth and otherwise uses screenWidth. Any other level
                    // uses the bucket as is. Example: bucket 3000 with screenWidth 1080 gives 1080
                    // at level 0 and 3000 at level 2.
                    if (level == 1 && desiredSize > 1080) {
                        maxSize = 1080
                    } else if (level != 0 || desiredSize <= maxSize) {
                        maxSize = desiredSize
                    }
                    // The final box never exceeds 1920, so the level 2 example above decodes at
                    // 1920.
                    val scalePixel = if (maxSize > 1920) {
                        1920
                    } else {
                        maxSize
                    }
                    val factory = RequestOptions()
                    val activity = fragment.requireActivity()
                    val baseRequest = Glide.with(activity).asBitmap().apply(factory)
                    // Glide scales the image to fit a square box of scalePixel on each side,
                    // keeping its aspect ratio.
                    val options = RequestOptions().override(scalePixel, scalePixel).centerInside()
                    val requestBuilder = baseRequest.load(path).apply(options)
                    Objects.requireNonNull(requestBuilder)
                    // load the bitmap synchronously on this thread
                    val bitmapTarget = requestBuilder.submit()
                    // get blocks this IO thread until Glide delivers the bitmap and throws if
                    // loading fails, which surfaces through await.
                    fragment.sourceBitmap = bitmapTarget.get()
                }
            }
            // Segmentation runs only on GLES3 devices; a missing bitmapProcessor leaves aiBitmap
            // null.
            if (fragment.supportsGlEs3) {
                val repairDialogFragment = fragment.bitmapProcessor
                val bitmap = fragment.sourceBitmap
                fragment.aiBitmap = repairDialogFragment?.segment(bitmap!!)
            }
        }
        async.await()
        coroutineScope.launch(Dispatchers.Main) {
            val adapter = fragment.titleAdapter!!
            val bitmapLevel = fragment.shapeTitles
            if (bitmapLevel != null) {
                adapter.items.clear()
                adapter.items.addAll(bitmapLevel)
                adapter.notifyDataSetChanged()
            }
            fragment.canClick = true
            // Without GLES3, the AI bitmap is cleared and the cutout runs on the source bitmap
            // with AI turned off.
            if (!fragment.supportsGlEs3) {
                fragment.canClick = true
                fragment.aiBitmap = null
                fragment.cutoutView.setAiBitmap(null)
                fragment.applyCutoutParameter(fragment.sourceBitmap)
                fragment.cutoutView.setUseAi(false)
            } else {
                // On GLES3, a missing segmentation result falls back to loadBitmap; otherwise
                // message 1 is posted to hostHandler after 100 ms, and nothing is posted when
                // hostHandler is null.
                if (fragment.aiBitmap == null) {
                    fragment.loadBitmap()
                } else {
                    fragment.hostHandler?.apply {
                        fragment.canClick = true
                        this.sendEmptyMessageDelayed(1, 100)
                    }
                }
            }
        }
        return Unit
    }
}
