package functions

/**
 * The single object the gallery's startup initializer hands back.
 */
class PhotoTransformer private constructor() {
    companion object {
        private val instance = PhotoTransformer()

        @JvmStatic
        fun getInstance(): PhotoTransformer = instance
    }
}
