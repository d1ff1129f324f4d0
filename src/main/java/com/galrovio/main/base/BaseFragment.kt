/*
 * Gives a fragment a view model and a fixed setup order. The layout is inflated first. The view
 * model is created next, then observeData and then initData run. onLazyLoad runs once, on the
 * first resume while the fragment is not hidden.
 */
package com.galrovio.main.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/** A fragment with its view model; onLazyLoad runs the first time the fragment is shown. */
abstract class BaseFragment<VM : ViewModel> : Fragment() {
    lateinit var viewModel: VM
    private var loaded = false

    abstract fun createViewModel(): VM

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun observeData()

    open fun onLazyLoad() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is created before observeData and initData so both can use it; viewModel
        // is lateinit, so reading it before this line throws.
        viewModel = createViewModel()
        observeData()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // A fragment hidden by a transaction skips the load until a later resume finds it shown.
        // loaded stays true for the life of this instance, so later resumes never call onLazyLoad
        // again.
        if (!loaded && !isHidden) {
            loaded = true
            onLazyLoad()
        }
    }
}
