/*
 * Shows the settings screen and routes each row's tap to its action: the shooting guide, feedback,
 * store rating, sharing the store link, the in-app update check, the privacy page, and the
 * resolution and format pickers. onViewCreated makes the fragment itself the click listener of
 * every row and shows the app's version name in the update row. onClick then dispatches on the
 * tapped view's id. Actions that need a Context or Activity are skipped silently when the fragment
 * has none.
 */
package com.fenvaro.photos.id.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.SettingDialog

import idphoto.ai.portrait.passport.R

import net.fenvaro.android.xmlparser.PrivacyActivity
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity
import net.fenvaro.android.xmlparser.update.UpdateManager

import store.StoreUtils

import ui.BaseFragment

class SettingFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each id registered here needs a matching branch in onClick; an id without one gets
        // nothing beyond super.onClick.
        view.findViewById<View>(R.id.setting_shooting_guide_layout)
            .setOnClickListener(this)
        view.findViewById<View>(R.id.setting_feedback_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.setting_rating_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.setting_share_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.setting_check_update_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.setting_privacy_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.setting_resolution_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.setting_format_layout).setOnClickListener(this)
        // Shows the installed version name of this app's own package in the update row; nothing is
        // set when there is no Context.
        val updateText = view.findViewById<TextView>(R.id.setting_check_update_text)
        val context: Context? = getContext()
        context?.let {
            val pm = it.packageManager
            val packageInfo = pm.getPackageInfo(it.packageName, 0)
            val versionName = packageInfo.versionName
            updateText.text = versionName
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.setting_shooting_guide_layout -> {
                navigate(R.id.action_setting_to_shooting_guide, null)
            }
            R.id.setting_feedback_layout -> {
                val context: Context? = getContext()
                context?.let {
                    val intent = Intent(it, FeedbackActivity::class.java)
                    intent.putExtra("ui_mode", 1)
                    it.startActivity(intent)
                }
            }
            R.id.setting_rating_layout -> {
                val activity = getActivity()
                activity?.let {
                    StoreUtils.rate(it)
                }
            }
            R.id.setting_share_layout -> {
                // Sends the app's store listing link as plain text through a chooser, so the user
                // picks the receiving app on each share.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                val sAppMarketURI =
                    "https://play.google.com/store/apps/details?id=idphoto.ai.portrait.passport"
                intent.putExtra(Intent.EXTRA_TEXT, sAppMarketURI)
                startActivity(Intent.createChooser(intent, getString(R.string.fenvaro_whichShare)), null)
            }
            R.id.setting_check_update_layout -> {
                val activity = getActivity()
                activity?.let {
                    UpdateManager().checkInAppUpdate(it)
                }
            }
            // The resolution (SettingDialog type 1) and format (type 0) choices are stored as the
            // indexes that the application reads into StorageConfig at the next start.
            R.id.setting_resolution_layout -> choose(1, "key-photo-resolution")
            R.id.setting_format_layout -> choose(0, "key-photo-format")
            R.id.setting_privacy_layout -> {
                val context: Context? = getContext()
                context?.let {
                    PrivacyActivity.start(it, true)
                }
            }
        }
    }

    /**
     * Saves the dialog's choice as an int under the given key, in private preferences named after
     * the package. For example, if the resolution dialog reports 2, key-photo-resolution becomes
     * 2. The stored value, 0 when nothing was saved, is passed to the dialog, and apply writes to
     * disk asynchronously. Returns without showing anything when there is no Context.
     */
    private fun choose(type: Int, key: String) {
        val context: Context = getContext() ?: return
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        SettingDialog(context, { prefs.edit().putInt(key, it).apply() }, type, prefs.getInt(key, 0)).show()
    }
}
