package event

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** The gallery index was reloaded or changed. */
class ReloadEvent

/** The in-memory media lists changed. */
class MemoryEvent

/** A detail screen was paused. */
class PauseEvent

/** A detail screen was restarted. */
class RestartEvent

/** A detail screen opened from [from] was destroyed. */
class DestroyEvent(val from: String?)

/** State 0 selects [model], any other state deselects it. */
class SelectEvent(val state: Int, val model: MediaItem)

/** The item a picker detail screen showed last, back in the fragment [from]. */
class SelectedMediaEvent(val media: MediaItem, val from: String?)

/** The item an album detail screen showed last, back in the fragment [from]. */
class ResultEvent(val media: MediaItem, val from: String?)
