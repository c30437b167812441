/*
 * Stand-in for the maker's shared library (net.fenvaro.android.xmlparser), which no registry
 * serves: the application base class, written from its callers.
 */
package net.fenvaro.android.xmlparser.application

import android.app.Application
import app.host.PageHost
import settings.AppSettings

/**
 * Takes the app's page hosts and settings at start: each host is attached and initialized, then
 * onInitialize runs; onRelease runs when the hosts are released.
 */
abstract class AbstractApplication : Application() {
    lateinit var settings: AppSettings
        private set
    lateinit var pageHosts: List<PageHost>
        private set

    abstract fun getModules(): List<PageHost>

    abstract fun createSettings(): AppSettings

    abstract fun onInitialize()

    abstract fun onRelease()

    override fun onCreate() {
        super.onCreate()
        settings = createSettings()
        pageHosts = getModules()
        for (module in pageHosts) {
            module.attach(this)
            module.initialize()
        }
        onInitialize()
    }

    override fun onTerminate() {
        for (module in pageHosts) {
            module.releaseAll()
        }
        onRelease()
        super.onTerminate()
    }
}
