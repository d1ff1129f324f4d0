/*
 * Resolves a view model through Koin's root scope, in the owner's ViewModelStore.
 */
package lib.inject.androidx.viewmodel.ext.android

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/** Gets the owner's view model of the given class from Koin. */
object ViewModelUtils {
    /**
     * Owners that supply default creation extras pass them on; other owners get
     * CreationExtras.Empty. resolveViewModel is marked internal in Koin, hence the opt-in.
     */
    @OptIn(KoinInternalApi::class)
    fun <T : ViewModel> getViewModel(
        owner: ViewModelStoreOwner,
        clazz: KClass<T>,
        qualifier: Qualifier?,
        parameters: ParametersDefinition?
    ): T = resolveViewModel(
        clazz,
        owner.viewModelStore,
        extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty,
        qualifier = qualifier,
        scope = GlobalContext.get().scopeRegistry.rootScope,
        parameters = parameters
    )
}
