/*
 * Exit style of BaseNativeProvider. It gives one layout for every nativeAdRatio and three
 * getLanguageText lookups for title, description and button, each with a distinct key.
 */
package promotion.ads

import android.content.Context
import idphoto.ai.portrait.passport.R

class ExitAdStyle : BaseNativeProvider() {
    /**
     * Simple class name, read once per instance.
     */
    private val tagName = ExitAdStyle::class.java.simpleName
    override val tag: String
        get() = tagName

    override fun getLayoutResId(nativeAdRatio: Float): Int = R.layout.promotion_ads_layout_native_content_exit_type

    override fun getTitle(context: Context, resId: Int): String = getLanguageText(
        context, resId, 6319
    )
    override fun getDescription(context: Context, resId: Int): String = getLanguageText(
        context, resId, 6320
    )
    override fun getButtonText(context: Context, resId: Int): String = getLanguageText(
        context, resId, 6318
    )
}
