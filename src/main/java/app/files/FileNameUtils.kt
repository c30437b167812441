package app.files

import java.io.File

object FileNameUtils {
    /** The last segment of a path, "a.jpg" for "/x/a.jpg". */
    @JvmStatic
    fun getDisplayName(path: String): String = File(path).name

    /** The last segment of a path without its extension, "a" for "/x/a.jpg". */
    @JvmStatic
    fun getTitle(path: String): String = getDisplayName(path).substringBeforeLast('.')

    /** The text after the name's last dot, "" without a dot, null for a null name. */
    @JvmStatic
    fun getExtension(name: String?): String? = name?.substringAfterLast('.', "")
}
