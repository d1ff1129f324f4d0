package app.di.module

import app.data.page.PageCache
import app.data.page.PageList
import app.data.page.PageRepository
import app.data.page.PageStore
import app.data.page.base.PageInstance
import com.app.viewmodel.DetailViewModel
import com.app.viewmodel.FeedbackViewModel
import com.app.viewmodel.HomeViewModel
import com.app.viewmodel.ListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * View models, each built from one of the page singletons
 */
val viewModelModule =
    module {
        // get() resolves by parameter type when the view model is created, so it can use
        // singletons declared in the other module.
        viewModel { FeedbackViewModel(get()) }
        viewModel { ListViewModel(get()) }
        viewModel { DetailViewModel(get()) }
        viewModel { HomeViewModel(get()) }
    }

/**
 * Singletons sharing one PageInstance
 */
val pageModule =
    module {
        // Only one PageInstance exists per Koin container, and every page singleton below receives
        // that same instance through get().
        single { PageInstance() }
        single { PageStore(get()) }
        single { PageList(get()) }
        single { PageCache(get()) }
        single { PageRepository(get()) }
    }

/**
 * Static list of all declared Modules
 */
val appModules = listOf(
    viewModelModule,
    pageModule
)
