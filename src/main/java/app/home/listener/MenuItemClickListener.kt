package app.home.listener

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.base.PhotoBaseFragment
import idphoto.ai.portrait.passport.R

/**
 * The home toolbar's menu (kind 0): settings and about open their screens.
 */
class MenuItemClickListener(private val fragment: PhotoBaseFragment, private val kind: Int) :
    Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_setting -> fragment.navigateSafely(R.id.action_home_to_setting, null)
            R.id.menu_about -> fragment.navigateSafely(R.id.action_home_to_about, null)
            else -> return false
        }
        return true
    }
}
