/*
 * Provides a single SecurePrefs whose prefs field is the application's default SharedPreferences.
 * getInstance creates it on the first call and returns the same object afterwards, so the context
 * passed in later calls is not used.
 */
package secure.prefs

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import android.security.keystore.KeyGenParameterSpec
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

class SecurePrefs private constructor(context: Context) {
    val prefs: SharedPreferences

    init {
        // The encrypted preferences are created, but the default preferences are the ones kept
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // getOrCreate makes an AES-256-GCM master key in the Android Keystore if none
                // exists and returns its alias.
                val spec: KeyGenParameterSpec = MasterKeys.AES256_GCM_SPEC
                val keyString = MasterKeys.getOrCreate(spec)
                val sharedPrefs = EncryptedSharedPreferences.create(
                    "secure_prefs", keyString, context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
                sharedPrefs
            } catch (ex : Exception) {
                PreferenceManager.getDefaultSharedPreferences(context)
            }
        } else {
            PreferenceManager.getDefaultSharedPreferences(context)
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
    }

    companion object {
        private var instance: SecurePrefs? = null

        /**
         * Synchronized on the companion, so two threads calling at once cannot create two
         * instances.
         */
        @Synchronized
        fun getInstance(context: Context): SecurePrefs {
            if (instance == null) {
                instance = SecurePrefs(context)
            }
            return instance!!
        }
    }

}
