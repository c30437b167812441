/*
 * Provides the Preferences DataStore named portrait, through which the segmenter setup functions
 * share their init flag.
 */
package portrait

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "portrait"
)
