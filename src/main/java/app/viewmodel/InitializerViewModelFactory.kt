/*
 * Creates view models from a list of initializers matched by class, and does so only through the
 * creation-extras form of create.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class InitializerViewModelFactory(
    vararg val initializers: ModelInitializer

) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The plain form always throws, because the initializers need extras.
        throw UnsupportedOperationException(
            "Factory.create(String) is unsupported.  This Factory requires " +
                    "`CreationExtras` to be passed into `create` method."
        )
    }

    public override fun <T : ViewModel> create(modelClass: Class<T>, extras: BaseCreationExtras): T {
        var viewModel: T? = null
        // The loop does not stop at a match, so when classes are duplicated the last matching
        // initializer wins.
        for (initializer in initializers) {
            if (initializer.viewModelClass == modelClass) {
                @Suppress("UNCHECKED_CAST")
                viewModel = initializer.initializer(extras) as T?
            }
        }
        requireNotNull(viewModel) {
            "No initializer set for given class ${modelClass.name}"
        }
        return viewModel
    }


}
