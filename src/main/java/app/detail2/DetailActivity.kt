package app.detail2

import android.content.Intent
import android.os.Bundle
import app.device.ThemeHelper
import app.permission.PermissionActivity
import callback.ImageLoadCallback
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.promotion.ads.helper.AdsHelper
import event.DestroyEvent
import event.PauseEvent
import event.RestartEvent
import idphoto.ai.portrait.passport.R
import secure.prefs.SecurePrefs
import ui.WindowStyler
import java.lang.ref.WeakReference

/**
 * Shared base for detail screens. Subclasses supply the detail fragment and apply the theme.
 */
abstract class DetailActivity : PermissionActivity() {
    private var fromFragment: String? = null
    private var restored = false

    /**
     * 创建详情Fragment
     */
    protected abstract fun createDetailFragment(args: Bundle?): DetailFragmentBase
    protected abstract fun applyTheme(isNightMode: Boolean)
    lateinit var detailFragment: DetailFragmentBase


    /**
     * 读取保存的主题设置，返回当前是否为夜间模式
     */
    open fun resolveTheme(): Boolean {
        // Only the first detail screen builds the helper and reads the stored theme (-1 when
        // unset). Later screens just swap in a weak reference to themselves.
        if (ThemeHelper.instance == null) {
            ThemeHelper.instance = ThemeHelper().apply {
                nightModeSetting = SecurePrefs.getInstance(this@DetailActivity).prefs.getInt("key_theme", -1)
                activityRef = WeakReference(this@DetailActivity)
            }
        } else {
            ThemeHelper.instance?.contextRef = WeakReference(this)
        }
        return ThemeHelper.instance!!.isNightMode
    }

    val currentDetailFragment: DetailFragmentBase
        get() = detailFragment

    /**
     * 将详情Fragment放入详情容器
     */
    protected fun addDetailFragment() {
        supportFragmentManager.beginTransaction().i(R.id.select_detail_container, currentDetailFragment).n()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is resolved and applied before super.onCreate and setContentView so the layout
        // inflates with it.
        val isNightMode = resolveTheme()
        applyTheme(isNightMode)
        super.onCreate(savedInstanceState)

        // 绑定播放控制器
        val controller = PlayerController.factory.get(this.applicationContext)
        m.a(controller)

        // 加载视图
        setContentView(R.layout.activity_detail)
        val arguments: Bundle? = intent.extras
        arguments?.let {
            fromFragment = it.getString("args-from-fragment")
        }
        detailFragment = createDetailFragment(arguments)
        detailFragment.Y0(intent.extras)
        // After recreation the fragment manager restores its own fragment. Use that one instead of
        // the new instance; the last match wins.
        if (savedInstanceState != null) {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is DetailFragmentBase) {
                    detailFragment = fragment
                }
            }
        }

        WindowStyler.setupSystemBars(this, isNightMode, Int.MAX_VALUE, barStyle, 24)
        // A restored screen finishes without the shared-element return transition.
        restored = savedInstanceState != null
    }

    final override fun onBackPressed() {
        // When an interstitial is shown, back is finished in its onFinish callback; otherwise back
        // runs at once.
        if (!AdsHelper.getInstance(this.application).showInterstitialAd(this, "", object : ImageLoadCallback {
                override fun onStart() {}
                override fun onFinish() {
                    callSuperBackPressed()
                }
            })) {
            super.onBackPressed()
        }
    }

    private fun callSuperBackPressed() {
        super.onBackPressed()
    }

    final override fun finishAfterTransition() {
        val current = currentDetailFragment.getCurrentItem()
        val intent = Intent()
        // RESULT_OK only when both the current item and the opening fragment are known.
        if (current != null && fromFragment != null) {
            intent.putExtra("key-result-shared", current)
            fromFragment?.let {
                intent.putExtra("args-from-fragment", it)
            }
            setResult(RESULT_OK, intent)
        } else {
            setResult(RESULT_CANCELED, intent)
        }
        // With no opening fragment, or after restore, finish plainly with no animation.
        if (fromFragment == null || restored) {
            overridePendingTransition(0, 0)
            finish()
        } else {
            super.finishAfterTransition()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        je.b_2.b().f(DestroyEvent(fromFragment))
    }

    final override fun onRestart() {
        super.onRestart()
        je.b_2.b().f(RestartEvent())
    }

    final override fun onPause() {
        super.onPause()
        je.b_2.b().f(PauseEvent())
    }
}
