package idphoto.ai.portrait.passport

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric

/**
 * The host's part of a process start, for tests and the start example: the singletons of
 * androidx.startup and WorkManager outlive a Robolectric test, so they are cleared as a new process
 * would have them, then the system creates the manifest's InitializationProvider.
 */
object AppStart {
    fun start() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }
}
