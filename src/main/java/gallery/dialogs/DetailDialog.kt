/*
 * Dialog fragment that shows the details of one media item passed under the "media_item" argument.
 * onCreateView inflates the layout and caches every value view and row, onStart centres and sizes
 * the window, and onViewCreated fills the rows from the item and, for JPEG files only, from its
 * EXIF data. Rows with no data are hidden; a missing item or null path leaves the layout unfilled,
 * and a missing file shows an error toast and dismisses.
 */
package gallery.dialogs

import android.media.ExifInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import app.util.TimeFormatter
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import idphoto.ai.portrait.passport.R
import java.io.File
import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * All view fields are lateinit and set in onCreateView, so they can only be used after the
 * framework has called it.
 */
class DetailDialog : DialogFragment() {
    
    private lateinit var nameView: AppCompatTextView
    private lateinit var timeView: AppCompatTextView
    private lateinit var locationView: AppCompatTextView
    private lateinit var resolutionView: AppCompatTextView
    private lateinit var durationView: AppCompatTextView
    private lateinit var sizeView: AppCompatTextView
    private lateinit var pathView: AppCompatTextView
    private lateinit var deviceView: AppCompatTextView
    private lateinit var focalLengthView: AppCompatTextView
    private lateinit var apertureView: AppCompatTextView
    private lateinit var resolutionLayout: LinearLayout
    private lateinit var deviceLayout: LinearLayout
    private lateinit var locationLayout: LinearLayout
    private lateinit var focalLengthLayout: LinearLayout
    private lateinit var apertureLayout: LinearLayout
    private lateinit var durationLayout: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = View.inflate(context, R.layout.dialog_media_detail, container)
        nameView = rootView.findViewById(R.id.name)
        timeView = rootView.findViewById(R.id.time)
        locationView = rootView.findViewById(R.id.location)
        resolutionView = rootView.findViewById(R.id.resolution)
        durationView = rootView.findViewById(R.id.duration)
        sizeView = rootView.findViewById(R.id.size)
        pathView = rootView.findViewById(R.id.path)
        deviceView = rootView.findViewById(R.id.device)
        focalLengthView = rootView.findViewById(R.id.focal_length)
        apertureView = rootView.findViewById(R.id.aperture)
        resolutionLayout = rootView.findViewById(R.id.resolution_layout)
        deviceLayout = rootView.findViewById(R.id.device_layout)
        locationLayout = rootView.findViewById(R.id.location_layout)
        focalLengthLayout = rootView.findViewById(R.id.focal_length_layout)
        apertureLayout = rootView.findViewById(R.id.aperture_layout)
        durationLayout = rootView.findViewById(R.id.duration_layout)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Window width comes from the dialog_detail_width dimension and height wraps the content;
        // clearing the decor background leaves only the layout's own background visible.
        dialog?.let {
            it.window?.setGravity(Gravity.CENTER)
        }
        context?.let {
            dialog?.window?.setLayout(
                it.resources.getDimensionPixelSize(R.dimen.dialog_detail_width),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        dialog?.window?.decorView?.setBackgroundResource(0)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        arguments?.let { bundle ->
            val mediaItem: MediaItem? = bundle.getParcelable("media_item")
            mediaItem?.let { mediaItem ->
                val path = when {
                    mediaItem.hasExpiry -> mediaItem.legacyPath
                    mediaItem.hasCachedFile -> mediaItem.cachedPath
                    else -> mediaItem.filePath
                } ?: return
                val file = File(path)
                if (!file.exists()) {
                    // The toast and dismiss run only while the fragment still has a context; the
                    // method returns either way.
                    context?.let {
                        Toast.makeText(it, R.string.disk_io_error, Toast.LENGTH_SHORT).show()
                        dismiss()
                    }
                    return
                }
                nameView.setText(file.name)
                // The shared Date instance is guarded while it is formatted
                val date = TimeFormatter.startupDate
                val time = synchronized(date) {
                    date.time = mediaItem.timeMillis
                    TimeFormatter.dateTimeFormat.format(date)
                }
                timeView.setText(time)
                var exifInterface: ExifInterface? = null
                // EXIF is read only when mimeType is exactly "image/jpeg"; a failed read is logged
                // and leaves exifInterface null, so every later EXIF-based row is hidden.
                if (TextUtils.equals(mediaItem.mimeType, "image/jpeg")) {
                    try {
                        exifInterface = ExifInterface(path)
                    } catch (e: Exception) {
                        Log.e("DetailDialog", "Exception  " + e.message)
                    }
                }
                when (mediaItem) {
                    is ImageItem -> {
                        // Images use the stored size only when both width and height are non-zero,
                        // then fall back to the EXIF width and length, else hide the row; the
                        // duration row is always hidden for images.
                        when {
                            mediaItem.width != 0 && mediaItem.height != 0 -> {
                                resolutionView.setText("${mediaItem.width} x ${mediaItem.height}")
                            }
                            exifInterface != null -> {
                                resolutionView.setText("${exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)} x ${exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)}")
                            }
                            else -> {
                                resolutionView.visibility = View.GONE
                                resolutionLayout.visibility = View.GONE
                            }
                        }
                        durationLayout.visibility = View.GONE
                    }
                    is VideoItem -> {
                        val resolution = mediaItem.resolution
                        // Videos prefer the stored resolution text, then the stored width and
                        // height if either is non-zero, else hide the row; the duration row is
                        // always shown.
                        when {
                            resolution != null -> {
                                resolutionView.setText(resolution)
                                resolutionLayout.visibility = View.VISIBLE
                            }
                            mediaItem.width != 0 || mediaItem.height != 0 -> {
                                resolutionView.setText("${mediaItem.width} x ${mediaItem.height}")
                                resolutionLayout.visibility = View.VISIBLE
                            }
                            else -> {
                                resolutionLayout.visibility = View.GONE
                            }
                        }
                        durationLayout.visibility = View.VISIBLE
                        durationView.setText(
                            TimeFormatter.formatDuration(mediaItem.duration)
                        )
                    }
                    else -> {}
                }
                var size = mediaItem.fileSize.toLong()
                val filePath = mediaItem.filePath
                // A negative stored size is replaced by the length of the file at filePath, which
                // can differ from the path chosen above.
                if (size < 0 && filePath != null) {
                    size = File(filePath).length()
                }
                // Size is shown in K, or in M / G with two decimals
                val fileSizeK = size / 1024
                val stringBuilder = StringBuilder()
                if (fileSizeK < 1024) {
                    stringBuilder.append(fileSizeK)
                    stringBuilder.append(" K")
                } else {
                    val fileSizeM = (fileSizeK / 1024).toFloat()
                    val decimalFormat = DecimalFormat("0.00")
                    if (fileSizeM > 1024) {
                        stringBuilder.append(decimalFormat.format(fileSizeM.toInt() / 1024 + ((fileSizeM % 1024) / 1024 * 100).roundToInt() * 1.0f / 100))
                        stringBuilder.append(" G")
                    } else {
                        stringBuilder.append(decimalFormat.format(fileSizeM + ((fileSizeK % 1024) / 1024f * 100).roundToInt() * 1.0f / 100))
                        stringBuilder.append(" M")
                    }
                }
                val fileSize = stringBuilder.toString()
                sizeView.setText(fileSize)
                // Items with a cached copy show a fixed encrypted label instead of their file
                // path.
                if (mediaItem.hasCachedFile) {
                    pathView.setText(R.string.cgallery_encrypted)
                } else {
                    pathView.text = mediaItem.filePath
                }
                val make = exifInterface?.getAttribute(ExifInterface.TAG_MAKE)
                val model = exifInterface?.getAttribute(ExifInterface.TAG_MODEL)
                // The device row needs both make and model from EXIF, joined with a space.
                if (make != null && model != null) {
                    deviceLayout.visibility = View.VISIBLE
                    deviceView.setText("$make $model")
                } else {
                    deviceLayout.visibility = View.GONE
                    deviceView.text = getString(R.string.cgallery_unknown)
                }
                // The location row depends only on thumbnailPath being non-null and joins
                // whichever of albumName, previewPath, editedPath and sourceUriText are set,
                // separated by ", ".
                if (mediaItem.thumbnailPath != null) {
                    val stringBuilder = StringBuilder().apply {
                        mediaItem.albumName?.let {
                            append(it)
                        }
                        mediaItem.previewPath?.let {
                            append(", ")
                            append(it)
                        }
                        mediaItem.editedPath?.let {
                            append(", ")
                            append(it)
                        }
                        mediaItem.sourceUriText?.let {
                            append(", ")
                            append(it)
                        }
                    }
                    locationLayout.visibility = View.VISIBLE
                    locationView.setText(stringBuilder.toString())
                } else {
                    locationLayout.visibility = View.GONE
                    locationView.text = getString(R.string.cgallery_unknown)
                }

                // A focal length of 0.0 counts as missing; a value of 4.2 is shown as "4.2mm".
                if (exifInterface != null && exifInterface.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0) != 0.0) {
                    val focaLength = "${exifInterface.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0)}mm"
                    focalLengthLayout.visibility = View.VISIBLE
                    focalLengthView.setText(focaLength)
                } else {
                    focalLengthLayout.visibility = View.GONE
                }

                if (exifInterface != null) {
                    // The F-number text is shown as read, prefixed with "f/".
                    val aperture = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER)
                    if (aperture != null) {
                        apertureLayout.visibility = View.VISIBLE
                        apertureView.setText("f/$aperture")
                    } else {
                        apertureLayout.visibility = View.GONE
                        apertureView.text = getString(R.string.cgallery_unknown)
                    }
                } else {
                    apertureLayout.visibility = View.GONE
                }
            }
        }
    }
}
