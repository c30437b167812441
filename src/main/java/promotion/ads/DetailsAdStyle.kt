/*
 * Details style of BaseNativeProvider. It pairs its own layout with title, description and button
 * strings from getLanguageText, each passed the caller's resId and a separate key.
 */
package promotion.ads

import android.content.Context
import idphoto.ai.portrait.passport.R

class DetailsAdStyle: BaseNativeProvider() {
    private val tagName = DetailsAdStyle::class.java.simpleName
    override val tag: String
        get() = tagName

    /**
     * nativeAdRatio is ignored, so every ad of this style uses the same layout.
     */
    override fun getLayoutResId(nativeAdRatio: Float): Int {
        return R.layout.promotion_ads_layout_native_content_details_type
    }

    override fun getTitle(context: Context, resId: Int): String = getLanguageText(
        context, resId, 6322
    )
    override fun getDescription(context: Context, resId: Int): String = getLanguageText(
        context, resId, 6323
    )
    override fun getButtonText(context: Context, resId: Int): String = getLanguageText(
        context, resId, 6321
    )
}
