/*
 * Uses HomeFragment's adLayout directly and acts only when the animation starts, setting the
 * bg_home background and making the layout visible; the end and repeat callbacks leave it
 * unchanged.
 */
package app.home.listener

import android.view.View
import android.view.animation.Animation
import com.fenvaro.photos.id.activity.HomeFragment
import idphoto.ai.portrait.passport.R

// 广告栏位 Animation 监听器：动画开始时切换背景并显示广告容器
class AdLayoutAnimationListener(private val homeFragment: HomeFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        homeFragment.adLayout.setBackgroundResource(R.drawable.bg_home)
        homeFragment.adLayout.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
