package androidx.lifecycle

import kotlin.reflect.KClass

class d0_2<VM : c0_2>(
    val viewModelClass: KClass<VM>,
    val storeProducer: () -> f0_2,
    val factoryProducer: () -> e0_2.b_2
) : Lazy<VM> {
    var viewModel: VM? = null

    /**
     * Built on first read from the current store and factory, then cached for every later read.
     */
    override val value: VM
        get() {
            var viewModel = viewModel
            if (viewModel == null) {
                // Both producers run only on that first read; later reads call neither.
                val factory = factoryProducer()
                val store = storeProducer()
                viewModel = e0_2(store, factory).a(viewModelClass.java).also {
                    this.viewModel = it
                }
            }
            return viewModel
        }

    /**
     * False until value has been read once.
     */
    override fun isInitialized() = viewModel != null
}
