/*
 * Holds a PageCache, exposed as page, and adds no state or methods.
 */
package com.app.viewmodel

import androidx.lifecycle.ViewModel
import app.data.page.PageCache

class DetailViewModel(val page: PageCache) : ViewModel()
