package gallery.listener

/**
 * Told when a control dialog's confirm button is pressed, with the dialog's extra state when it
 * has one.
 */
interface ConfirmListener {
    fun onConfirm()

    fun onConfirm(state: Boolean)
}
