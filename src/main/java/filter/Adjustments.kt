package filter

import android.content.res.AssetManager
import android.util.Range
import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import idphoto.ai.portrait.passport.R

/**
 * One tune adjustment: a native filter algorithm, its parameters, the value the user set (0 leaves
 * the image unchanged) and the upper end of its range, which full progress reaches.
 */
abstract class Adjustment(key: Int, @JvmField val titleRes: Int, private val upper: Float) : Algorithm(key) {
    @JvmField val gpuFilter = Parameter(handle)
    @JvmField var value = 0f

    fun getRange(): Range<Float> = Range(-upper, upper)

    /** The filter is ready once created; nothing is computed before its range is read. */
    fun prepare() {}
}

class ContrastAdjustment : Adjustment(0, R.string.fenvaro_contrast, 1f)
class SharpnessAdjustment : Adjustment(1, R.string.fenvaro_sharpness, 1f)
class BrightnessAdjustment : Adjustment(2, R.string.fenvaro_brightness, 1f)
class SaturationAdjustment : Adjustment(3, R.string.fenvaro_saturation, 1f)
class HighlightShadowAdjustment : Adjustment(4, R.string.fenvaro_highlight_shadow, 2f)
class ExposureAdjustment : Adjustment(5, R.string.fenvaro_exposure, 1f)
class HueAdjustment : Adjustment(6, R.string.fenvaro_hue, 1f) {
    @JvmField val hueFilter = gpuFilter
}
class TemperatureAdjustment : Adjustment(7, R.string.fenvaro_temperature, 1f)
class IntensityAdjustment : Adjustment(8, R.string.fenvaro_intensity, 1f)

/** The beauty algorithm (skin smoothing, eyes, face, skin colour); its levels set params. */
class BeautyItem(assets: AssetManager) : Algorithm(9) {
    @JvmField val params = Parameter(handle)
}
