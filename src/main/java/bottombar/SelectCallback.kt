package bottombar

/**
 * The select-mode top bar's buttons: leave select mode, select every item, deselect them all.
 */
interface SelectCallback {
    fun onCancel()

    fun onSelectAll()

    fun onDeselectAll()
}
