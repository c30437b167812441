/*
 * Produces the store's file and claims its absolute path in the shared active-files set, throwing
 * IllegalStateException when another registration already holds that path.
 */
package datastore

import java.io.File

internal class ActiveFileRegistrar<T>(
    private val store: SingleProcessDataStore<T>
) : () -> File {
    override fun invoke(): File {
        val file = store.produceFile()

        val absolutePath = file.absolutePath
        // Check and add happen under one lock, so two concurrent callers cannot both find the path
        // free.
        synchronized(SingleProcessDataStore.lock) {
            val activeFiles = SingleProcessDataStore.activeFiles

            if (activeFiles.contains(absolutePath)) {
                throw IllegalStateException(
                    "There are multiple DataStores active for the same file: $file. You " +
                        "should either maintain your DataStore as a singleton or confirm that " +
                        "there is no two DataStore's active on the same file (by confirming " +
                        "that the scope is cancelled)."
                )
            }
            activeFiles.add(absolutePath)
        }

        return file
    }
}
