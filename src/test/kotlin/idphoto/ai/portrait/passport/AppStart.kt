package idphoto.ai.portrait.passport

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.photo.db.PhotoDao
import com.fenvaro.photos.id.common.IDPhotoDatabaseInitializer
import com.fenvaro.photos.id.common.ui.startup.SpecificParserWorker
import java.util.concurrent.Executors
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The host's part of a process start, for tests and the start example: the singletons of
 * androidx.startup and WorkManager outlive a Robolectric test, so they are cleared as a new process
 * would have them, then the system creates the manifest's InitializationProvider. It returns once
 * the start's specification load has finished.
 */
object AppStart {
    fun start() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        repeat(500) {
            ShadowLooper.idleMainLooper()
            val infos = work.getWorkInfosByTag(SpecificParserWorker::class.java.name).get()
            if (infos.isNotEmpty() && infos.all { it.state.isFinished }) return
            Thread.sleep(20)
        }
        throw AssertionError("the specifications did not load")
    }
}

/** Runs [block] on the app's ID-photo DAO off the main thread, as Room wants. */
fun <T> dao(block: (PhotoDao) -> T): T = Executors.newSingleThreadExecutor().submit<T> {
    block(AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(IDPhotoDatabaseInitializer::class.java).photoDao())
}.get()
