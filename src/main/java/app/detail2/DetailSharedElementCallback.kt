/*
 * Maps the activity's shared-element transition onto the current page's image, so the animation
 * follows whichever item the user swiped to.
 */
package app.detail2

import android.view.View
import android.widget.ImageView
import androidx.core.app.SharedElementCallback
import idphoto.ai.portrait.passport.R

class DetailSharedElementCallback(val detailFragment: DetailFragmentBase) : SharedElementCallback() {
    override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
        if (detailFragment.items.isNotEmpty() && detailFragment.currentIndex < detailFragment.items.size) {
            val currentItem = detailFragment.items[detailFragment.currentIndex]
            // The page view is found by a tag equal to the item's mediaId. If it or its
            // transitionName is missing, the framework's own mapping is left unchanged.
            val holder = detailFragment.viewPager.findViewWithTag<View>(currentItem.mediaId)
            val sharedView = holder?.findViewById<ImageView>(R.id.iv_image)
            if (sharedView != null && sharedView.transitionName != null) {
                sharedElements.clear(); names.clear()
                names.add(sharedView.transitionName); sharedElements[sharedView.transitionName] = sharedView
            }
            return
        }

        // An empty or out-of-range list clears the mapping, so no shared element animates.
        sharedElements.clear(); names.clear()
    }
}
