/*
 * Stand-in for the ads SDK's internal value source (obfuscated name) that
 * app/bootstrap/Bootstrapper reads; the ads service is not rebuilt.
 */
package p2

/** A value source. */
open class b_2(val value: Float = 0f)
