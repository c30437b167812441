/*
 * Adds a suppressed exception to a throwable through a Throwable.addSuppressed method found by
 * reflection, and does nothing when no such method is found. The lookup runs once, when the holder
 * object is first initialized, and every call shares its result.
 */
package util.throwable

import java.lang.reflect.Method

open class SuppressedExceptionHelper {
    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        AddSuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): dd.c_2 {
        return dd.b_2()
    }

    /**
     * Holder for the Throwable.addSuppressed(Throwable) method.
     */
    object AddSuppressedMethodHolder {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            var addSuppressedMethod: Method? = null
            for (cargo in methods) {
                val parameterTypes: Class<*>? = cargo.parameterTypes.getOrNull(0)
                // Matches by name and by a single Throwable parameter, so only the one-argument
                // addSuppressed overload is taken.
                if (cargo.name == "addSuppressed" && cargo.parameterTypes.size == 1 && parameterTypes == Throwable::class.java) {
                    addSuppressedMethod = cargo
                    break
                }
            }
            this.addSuppressedMethod = addSuppressedMethod

            // getSuppressed is looked up, but the result is not kept
            methods.find { it.name == "getSuppressed" }
        }
    }
}
