package settings

/**
 * The settings an application hands its base class through createSettings.
 */
interface AppSettings

open class DefaultAppSettings : AppSettings
