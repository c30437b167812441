/*
 * Adapts a no-argument lambda to ConfirmListener, and only the parameterless onConfirm runs it.
 */
package app.device

import gallery.listener.ConfirmListener

class StateCallback(
    private val action: () -> Unit
) : ConfirmListener {

    override fun onConfirm() {
        action()
    }

    override fun onConfirm(state: Boolean) {
    }
}
