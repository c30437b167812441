/*
 * Sets up an activity window's system bars in one pass: pan-on-keyboard input mode, no fullscreen
 * or translucent navigation, layout and icon-appearance flags merged into the decor view's current
 * systemUiVisibility, bar colours from the arguments or the theme, and short-edge cutout layout on
 * API 28+.
 */
package ui

import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import idphoto.ai.portrait.passport.R

/**
 * 通用 Activity 系统栏配置工具
 *
 * 功能：
 * 1. 设置状态栏 / 导航栏颜色
 * 2. 沉浸式适配全面屏
 * 3. 支持刘海屏显示
 * 4. 可选布局是否延伸到导航栏下面
 * 5. 设置状态栏 / 导航栏图标的浅色或深色
 *
 * @param isLight 为 true 时状态栏使用浅色图标，否则使用深色图标
 * @param statusColor 状态栏颜色，默认从样式取值
 * @param isDecorFitsSystemWindows 为 false（默认）时布局延伸到导航栏下面
 * @param isLightNavigationBar 为 true 时导航栏使用浅色图标，默认与 isLight 相同
 * @param navColor 导航栏颜色，默认从样式取值
 */
fun AppCompatActivity.setupSystemBars(
    isLight: Boolean,
    statusColor: Int = Int.MAX_VALUE,
    isDecorFitsSystemWindows: Boolean = false,
    isLightNavigationBar: Boolean = isLight,
    navColor: Int = Int.MAX_VALUE
) {
    window.apply {
        // 调整输入法模式：弹出输入法时平移窗口内容
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // 取消全屏
        clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // 取消半透明导航栏，后续自己控制透明
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        decorView.apply {
            // 基础沉浸式 flags
            var flags = systemUiVisibility or
                    // OR-ing onto the existing value keeps unrelated bits already set; the version
                    // branches below then set or clear only their own light-icon bit.
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            // 不拦截系统栏时，布局延伸到导航栏下面
            if (!isDecorFitsSystemWindows) {
                flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }

            // 状态栏图标亮色 / 暗色适配 (Android 6.0+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = if (isLight) {
                    // isLight true clears LIGHT_STATUS_BAR, giving light icons; false sets it,
                    // which draws dark icons.
                    flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                } else {
                    flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }

            // 导航栏图标亮色 / 暗色适配 (Android 8.0+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags = if (isLightNavigationBar) {
                    flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                } else {
                    flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }

            systemUiVisibility = flags
        }

        // 允许绘制系统栏背景（关键点）
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // 获取主题属性 systemBarBg 的颜色
        val typedArray = obtainStyledAttributes(intArrayOf(R.attr.systemBarBg))
        // If the theme lacks systemBarBg, the fixed fallback 0xFFFF00FF is used; the array is
        // recycled right after reading.
        val defaultColor = typedArray.getColor(0, 0xFFFF00FF.toInt())
        typedArray.recycle()

        // Int.MAX_VALUE is the "use the theme colour" sentinel: a default call gets defaultColor
        // for both bars, so that exact colour value cannot be requested explicitly.
        val finalStatusColor = if (statusColor == Int.MAX_VALUE) defaultColor else statusColor
        val finalNavColor = if (navColor == Int.MAX_VALUE) defaultColor else navColor

        // 设置导航栏和状态栏颜色
        navigationBarColor = finalNavColor
        statusBarColor = finalStatusColor

        // Android 9.0+ 支持刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = attributes
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            attributes = layoutParams
        }
    }
}
