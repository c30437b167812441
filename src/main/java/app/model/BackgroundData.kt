/*
 * Mutable data class holding background choice state: file name, title, list position, radio and
 * display flags.
 */
package app.model

data class BackgroundData(
    var backgroundFileName: String?,
    var backgroundTitle: String?,
    var backgroundPosition: Int,
    var radio: Float,
    var isShowBackgroundFragment: Boolean,
    var isDefaultSetBackground: Boolean,
    var isHideEdge: Boolean,
    var isImmediatelyBackground: Boolean,
    var isFromBackground: Boolean,
)
