/*
 * Checks, through a ContentResolver, whether something is present.
 */
package app.model3

import android.content.ContentResolver

interface ContentChecker {
    fun isPresent(resolver: ContentResolver): Boolean
}
