/*
 * Packs several unrelated roles into one class: each constructor stores its own kinds of object in
 * primary and secondary, and each method casts those two fields to the types it needs. A method
 * called on an instance built by a non-matching constructor therefore throws ClassCastException.
 * newExtractor needs the ConstructorSource form, accept needs the request-and-response form, and
 * load needs a Holder in primary and a Resolver in secondary.
 */
package app.media.data

import java.lang.reflect.Constructor
import java.util.concurrent.atomic.AtomicBoolean

import engine.ConstructorSource
import engine.Dispatcher
import engine.EventTarget
import engine.Extractor
import engine.Holder
import engine.RegistryView
import engine.RequestInfo
import engine.Resolver
import engine.ResponseInfo
import engine.ResultCallback
import engine.SharedRegistry
import engine.TaskSource
import engine.ValueSource

class ExtractorLoader : ValueSource, ResultCallback {

    val primary: Any?

    val secondary: Any?

    constructor(source: ConstructorSource) {
        this.primary = source
        // Starts false and doubles as newExtractor's lock. Once a lookup throws
        // ClassNotFoundException it becomes true, and every later call returns null without
        // searching again.
        this.secondary = AtomicBoolean(false)
    }

    constructor() {
        val registry = SharedRegistry()
        this.primary = registry
        this.secondary = RegistryView(registry, 9)
    }

    constructor(dispatcher: Dispatcher) {
        primary = null
        secondary = dispatcher
    }

    constructor(request: RequestInfo, response: ResponseInfo) {
        this.primary = request
        this.secondary = response
    }

    constructor(task: TaskSource) {
        this.primary = task
        this.secondary = null
    }

    fun newExtractor(vararg args: Any?): Extractor? {
        val flag = secondary as AtomicBoolean
        val factoryClass: Constructor<*>? = synchronized(flag) {
            if ((secondary as AtomicBoolean).get()) {
                null
            } else {
                try {
                    (primary as ConstructorSource).findConstructor()
                } catch (e: ClassNotFoundException) {
                    (secondary as AtomicBoolean).set(true)
                    null
                } catch (e: Exception) {
                    // Any other lookup error is wrapped and rethrown, so only a missing class is
                    // remembered as a lasting null.
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
        }
        if (factoryClass == null) {
            return null
        }
        return try {
            // The args go to the constructor unchanged. Any failure, including a result that is
            // not an Extractor, becomes IllegalStateException.
            factoryClass.newInstance(*args) as Extractor
        } catch (e: java.lang.Exception) {
            throw java.lang.IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    override fun accept(jsonElement: Any?) {
        (jsonElement as EventTarget).onRequestResult(
            this.primary as RequestInfo,
            this.secondary as ResponseInfo,
        )
    }

    override fun load(): Any? {
        val s = this.primary as Holder
        val so = secondary as Resolver
        return so.resolve(s.value)
    }

    override fun fail(t: Throwable?) {}
}
