/*
 * Base for ID-photo fragments that let the user pick a print density of 300, 350, 450 or 600 dpi.
 * showDpiPicker opens SettingDialog with the current value's index preselected. onSelect maps the
 * chosen position back to a dpi, calls setDpi only if it changed, then either runs updateDpi or
 * asks for storage permission. applyDpi recomputes a spec's dimensions for a dpi.
 */
package app.base

import android.content.Context
import app.dialog.SettingDialog
import app.idphoto.StorageConfig
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto
import java.math.BigDecimal
import java.math.RoundingMode

abstract class BaseIdPhotoFragment: PhotoBaseFragment(), SettingDialog.SettingListener {
    /**
     * The order must match the indexes in showDpiPicker, because onSelect reads a dpi from here by
     * position.
     */
    val pixelSizes = intArrayOf(300, 350, 450, 600)

    fun applyDpi(spec: SpecificIDPhoto, dpi: Int) {
        var newW = spec.pixelWidth
        var newH = spec.pixelHeight
        val sizeType = spec.requiredSizeType

        // The flags are checked in the order 4, 2, 8, and the first match wins; with none set only
        // dpi changes. Example: 600 px at 300 dpi gives 50.8 mm, cut to one decimal by
        // RoundingMode.DOWN. A 2-inch side at 300 dpi gives 600 px, and 35 mm at 300 dpi gives
        // 413.38, truncated to 413 px.
        if ((sizeType and 4) == 4) {
            // Pixel size is fixed: derive the millimetre size for this dpi.
            spec.mmWidth = BigDecimal((spec.pixelWidth * 1.0f / dpi * 25.4f).toString())
                .setScale(1, RoundingMode.DOWN).toString().toFloat()
            spec.mmHeight = BigDecimal((spec.pixelHeight * 1.0f / dpi * 25.4f).toString())
                .setScale(1, RoundingMode.DOWN).toString().toFloat()
        } else if ((sizeType and 2) == 2) {
            newW = (spec.inchWidth * dpi).toInt()
            newH = (spec.inchHeight * dpi).toInt()
        } else if ((sizeType and 8) == 8) {
            newW = (spec.mmWidth / 25.4f * dpi).toInt()
            newH = (spec.mmHeight / 25.4f * dpi).toInt()
        }

        spec.pixelWidth = newW
        spec.pixelHeight = newH
        spec.dpi = dpi
    }

    abstract fun setDpi(dpi: Int)
    abstract fun updateDpi(context: Context)

    open fun getDpi(): Int {
        return StorageConfig.getInstance().size
    }

    open fun showDpiPicker() {
        val context = context
        if (context != null) {
            val dpi = getDpi()
            // A dpi outside the list preselects index 0.
            val defaultIndex = when (dpi) {
                300 -> 0
                350 -> 1
                450 -> 2
                600 -> 3
                else -> 0
            }

            SettingDialog(context, this, 1, defaultIndex).show()
        }
    }

    final override fun onSelect(position: Int) {
        val dpi = pixelSizes[position]
        if (dpi != getDpi()) {
            setDpi(dpi)
        }
        val context = context
        if (context != null) {
            when {
                hasStoragePermission() -> updateDpi(context)
                else -> requestStoragePermission()
            }
        }
    }
}
