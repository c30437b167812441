/*
 * Declares an abstract CoroutineScope base type with no members of its own.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

abstract class h_2 : CoroutineScope
