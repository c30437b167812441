/*
 * Banner style of BaseNativeProvider. It returns one fixed layout whatever nativeAdRatio is, and
 * resolves title, description and button text through getLanguageText, each with its own numeric
 * key.
 */
package promotion.ads

import android.content.Context
import idphoto.ai.portrait.passport.R

class BannerAdStyle: BaseNativeProvider() {
    /**
     * Read once per instance and returned unchanged by the tag getter.
     */
    private val tagName = BannerAdStyle::class.java.simpleName
    override val tag: String
        get() = tagName

    override fun getLayoutResId(nativeAdRatio: Float): Int =
        R.layout.promotion_ads_layout_native_content_banner_type

    override fun getTitle(context: Context, resId: Int): String = getLanguageText(
        context, resId, 6325
    )
    override fun getDescription(context: Context, resId: Int): String = getLanguageText(
        context, resId, 6326
    )
    override fun getButtonText(context: Context, resId: Int): String = getLanguageText(
        context, resId, 6324
    )
}
