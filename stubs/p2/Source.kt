/*
 * Stand-in for Lottie's JSON reader (obfuscated name) that the value parser in
 * app/bootstrap/Bootstrapper reads; the served Lottie cannot lend it to outside code, as its
 * parser is package-private. It holds one number.
 */
package p2

/** A value source. */
open class b_2(val value: Float = 0f)
