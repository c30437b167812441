/*
 * Wraps a Java Class. Two references are equal, and hash alike, exactly when they wrap the same
 * Class object.
 */
package app.util.collect

class ClassReference(jClass: Class<*>) : JavaClassHolder {

    override fun equals(other: Any?): Boolean =
        other is ClassReference && jClass == other.jClass

    override fun hashCode(): Int =
        jClass.hashCode()

    override fun toString(): String =
        jClass.toString() + " (Kotlin reflection is not available)"

    override val jClass: Class<*> = jClass
}
