package gallery.viewmodel

/**
 * Marks a load as running while its block runs, so callers can skip starting a second one.
 */
class LoadState {
    @Volatile
    private var loading = false

    fun isLoading() = loading

    suspend fun <T> run(block: suspend () -> T): T {
        loading = true
        try {
            return block()
        } finally {
            loading = false
        }
    }
}
