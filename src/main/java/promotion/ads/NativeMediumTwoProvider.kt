/*
 * Supplies the medium type 2 native layout to BaseNativeProvider. Title, description and action
 * texts go through resolveText with the default ids 6319, 6320 and 6318.
 */
package promotion.ads

import android.content.Context
import idphoto.ai.portrait.passport.R

class NativeMediumTwoProvider : BaseNativeProvider() {

    override val tag: String = NativeMediumTwoProvider::class.java.simpleName

    /**
     * mediaAspect is ignored, so every ad gets this same layout.
     */
    override fun getLayoutResId(mediaAspect: Float): Int =
        R.layout.promotion_ads_layout_native_content_medium_type_2

    override fun getTitleText(packageContext: Context, style: Int): String {
        return resolveText(packageContext, style, 6319)
    }

    override fun getDescriptionText(packageContext: Context, style: Int): String {
        return resolveText(packageContext, style, 6320)
    }

    override fun getActionText(packageContext: Context, style: Int): String {
        return resolveText(packageContext, style, 6318)
    }

    override fun getProviderTag(): String = tag
}
