/*
 * Holds one list row that shows a native ad. The constructor looks up the ad container views and
 * the headline, body and call-to-action text views once, so binding code can fill them without
 * repeated lookups.
 */
package app.gallery.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import idphoto.ai.portrait.passport.R.id as ResourceIds

class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nativeView: ViewGroup = view.findViewById(ResourceIds.native_view)
    val nativeContainer: ConstraintLayout = view.findViewById(ResourceIds.native_container)
    val headlineView: TextView = view.findViewById(ResourceIds.ads_headline_text_view)
    val bodyView: TextView = view.findViewById(ResourceIds.ads_body_text_view)
    val ctaButton: TextView = view.findViewById(ResourceIds.ads_call_to_action_button)
}
