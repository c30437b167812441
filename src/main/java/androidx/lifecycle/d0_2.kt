/*
 * A Lazy ViewModel holder. The first read of value calls both producers, gets the ViewModel from a
 * ViewModelProvider and caches it. Later reads return the cached instance without calling the
 * producers again.
 */
package androidx.lifecycle

import kotlin.reflect.KClass

class d0_2<VM : ViewModel>(
    val viewModelClass: KClass<VM>,
    val storeProducer: () -> ViewModelStore,
    val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {
    var viewModel: VM? = null

    override val value: VM
        get() {
            // Copying the var property into a local lets the null check smart-cast it.
            var viewModel = viewModel
            if (viewModel == null) {
                val factory = factoryProducer()
                val store = storeProducer()
                viewModel = ViewModelProvider(store, factory).get(viewModelClass.java).also {
                    this.viewModel = it
                }
            }
            return viewModel
        }

    override fun isInitialized() = viewModel != null
}
