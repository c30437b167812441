package app.device

import gallery.listener.StateListener

class StateCallback(
    private val action: () -> Unit
) : StateListener {

    /**
     * Runs the supplied action; state changes are ignored.
     */
    override fun run() {
        action()
    }

    override fun onStateChanged(state: Boolean) {
    }
}
