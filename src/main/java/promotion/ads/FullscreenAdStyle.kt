/*
 * Fullscreen style of BaseNativeProvider. It chooses between two layouts by aspect ratio,
 * overrides adChoicesPlacement and createLayoutParams, and sends all three text lookups through
 * getLanguageText.
 */
package promotion.ads

import android.content.Context
import android.view.ViewGroup
import idphoto.ai.portrait.passport.R

class FullscreenAdStyle: BaseNativeProvider() {
    private val tagName = FullscreenAdStyle::class.java.simpleName
    override val tag: String
        get() = tagName
    /**
     * Overrides the base value with a fixed 1.
     */
    override val adChoicesPlacement: Int
        get() = 1

    override fun getLayoutResId(nativeAdRatio: Float): Int {
        // A ratio of 1.5 or 0 selects type_1, while 0.5 or any negative ratio falls to type_2.
        val layoutResId = when {
            nativeAdRatio >= 1.0f || nativeAdRatio == 0f -> R.layout.promotion_ads_layout_native_content_fullscreen_type_1
            else -> R.layout.promotion_ads_layout_native_content_fullscreen_type_2
        }
        return layoutResId
    }

    /**
     * The ad view fills its parent in both width and height.
     */
    override fun createLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Title, description and button all pass the same key 6327, so they differ only by resId.
     */
    override fun getTitle(context: Context, resId: Int): String = getLanguageText(
        context, resId, 6327
    )
    override fun getDescription(context: Context, resId: Int): String = getLanguageText(
        context, resId, 6327
    )
    override fun getButtonText(context: Context, resId: Int): String = getLanguageText(
        context, resId, 6327
    )
}
