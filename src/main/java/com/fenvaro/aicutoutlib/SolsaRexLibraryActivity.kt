/*
 * Takes an image reference and background settings from the launching intent and shows a
 * SolsaRexDialogFragment that works on that image, linked back to this activity through a
 * CutoutActivityListener. onCreate first copies every extra into fields and packs the
 * background-related ones into backgroundData. It then resolves cutoutCallback by reflection. Only
 * after that does it either reattach to a dialog that survived recreation or show a new one. The
 * public fields declared below onCreate are set by their initializers when the activity is
 * constructed, so their defaults are already in place when onCreate passes them as fallbacks to
 * the getXExtra calls.
 */
package com.fenvaro.aicutoutlib

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import callback.CutoutCallback
import callback.CutoutCallbackProvider
import solsarex.dialog.SolsaRexDialogFragment
import solsarex.dialog.CutoutActivityListener
import idphoto.ai.portrait.passport.R
import app.model.BackgroundData

class SolsaRexLibraryActivity : AppCompatActivity() {

    private var imageUri: Uri? = null;
    private var shopFileName: String? = null
    private var backgroundTitle: String? = null
    private var stencilBackgroundPosition: Int = 0
    var defaultSetBackground: Boolean = false
    private var backgroundHideEdge: Boolean = false
    lateinit var backgroundData: BackgroundData

    private var immediatelyBackground: Boolean = false

    private var fromBackground = false
    var cutoutCallback: CutoutCallback? = null
    private lateinit var cutoutContainer: FrameLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_cutout_library)

        imageFromUri = intent.getBooleanExtra("isUri", false)
        intent.getIntExtra("SaveType", 0)
        // Used to pass to AI Cutout
        var imageUriString = intent.getStringExtra("imageUri")
        // isEmpty is true for both null and "", so in either case imageUri stays null and the
        // dialog is given a null Uri string.
        if (!TextUtils.isEmpty(imageUriString)) {
            imageUri = Uri.parse(imageUriString)
        }
        // A missing extra stays missing (null), so the dialog's own check closes it.
        imagePath = intent.getStringExtra("imagePath")
        fromBackground = intent.getBooleanExtra("isFromBackground", false)
        immediatelyBackground = intent.getBooleanExtra("isImmediatelyBackground",false)
        backgroundHideEdge =intent.getBooleanExtra("key_background_hide_edge",backgroundHideEdge)
        shopFileName = intent.getStringExtra("key_shop_fileName")
        backgroundTitle = intent.getStringExtra("key_background_title")
        stencilBackgroundPosition = intent.getIntExtra("key_stencil_background_position",0)
        // When an extra is absent its property default is kept. For example, with no extras
        // backgroundRadio stays 0.5625f, showBackgroundFragment stays true and
        // defaultSetBackground stays false.
        backgroundRadio = intent.getFloatExtra("key_background_radio",backgroundRadio)
        showBackgroundFragment =intent.getBooleanExtra("key_is_show_background_fragment",showBackgroundFragment)
        defaultSetBackground =intent.getBooleanExtra("key_background_default_set_background",defaultSetBackground)
        // Built only after every field has been read, so the object receives the values resolved
        // from the intent, not the initial defaults.
        backgroundData = BackgroundData(shopFileName,backgroundTitle,stencilBackgroundPosition,backgroundRadio,showBackgroundFragment,
            defaultSetBackground,backgroundHideEdge,immediatelyBackground,fromBackground)
        cutoutContainer = findViewById(R.id.fl_ai_cutout)

        // Loads the provider class by name and asks it for a callback. Any of the three caught
        // exceptions is logged and leaves cutoutCallback null. A class that is found but is not a
        // CutoutCallbackProvider throws ClassCastException, which is not caught here and so
        // escapes onCreate.
        val callback: CutoutCallback? = try {
            val clazz: Class<*> =
                Class.forName("com.fenvaro.aicutoutlib.puzzle.GeneratedCutoutCallbackProxyImpl")
            val provider: CutoutCallbackProvider = clazz.newInstance() as CutoutCallbackProvider
            provider.createCallback()
        } catch (e: ClassNotFoundException) {
            Log.e(
                "CutoutCallbackUtils",
                "ClassNotFoundException  " + e.message
            )
            null
        } catch (e: InstantiationException) {
            Log.e(
                "CutoutCallbackUtils",
                "InstantiationException  " + e.message
            )
            null
        } catch (e: IllegalAccessException) {
            Log.e(
                "CutoutCallbackUtils",
                "IllegalAccessException  " + e.message
            )
            null
        }
        cutoutCallback = callback
        // After the activity is recreated, the fragment manager restores the dialog under the same
        // tag. In that case only a listener bound to this new activity instance is attached, so a
        // second dialog is not shown on top of the restored one.
        val restored = supportFragmentManager.findFragmentByTag("AiCutout2DialogFragment") as? SolsaRexDialogFragment
        if (restored != null) {
            restored.listener = CutoutActivityListener(this@SolsaRexLibraryActivity)
        } else {
            launchSolsaRexDialog(imageUri, imagePath, imageFromUri)
        }
    }
    var imageFromUri = false
    var imagePath: String? = ""
    var backgroundRadio = 0.5625f
    var showBackgroundFragment = true
    /**
     * Called from onCreate with the values read from the intent. It builds the dialog's arguments,
     * shows the dialog under the tag that onCreate looks for, and then attaches the listener.
     */
    fun launchSolsaRexDialog(imageUri: Uri?, imagePath: String?, imageFromUri: Boolean) {
        val isUri = imageFromUri
        val fragmentCutout = SolsaRexDialogFragment()
        val args = Bundle()

        // SaveType is always 3 here, whatever value the intent carried.
        args.putInt("SaveType", 3)
        args.putBoolean("isUri", isUri)
        // Exactly one image source is stored: imageUri when isUri is true (as null if no Uri was
        // parsed), otherwise imagePath.
        if (isUri)
            args.putString("imageUri", imageUri?.toString())
        else
            args.putString("imagePath", imagePath)
        args.putBoolean("isImmediatelyBackground",immediatelyBackground)
        fragmentCutout.arguments = args
        fragmentCutout.show(supportFragmentManager, "AiCutout2DialogFragment")
        // show() commits its transaction asynchronously, so the listener set here is in place
        // before the fragment's lifecycle callbacks run on the main thread.
        fragmentCutout.listener = CutoutActivityListener(this@SolsaRexLibraryActivity)
    }
}
