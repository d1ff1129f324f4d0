/*
 * onCreate sets the layout and creates the view model, then calls initView, setupViews and
 * observeViewModel in that order.
 */
package com.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel

abstract class BaseVmActivity<VM : ViewModel> : AppCompatActivity() {
    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun setupViews(savedInstanceState: Bundle?)

    abstract fun createViewModel(): VM

    abstract fun observeViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Assigned before the hooks run, so all three can use viewModel. Reading it before
        // onCreate throws.
        viewModel = createViewModel()
        initView()
        setupViews(savedInstanceState)
        observeViewModel()
    }
}
