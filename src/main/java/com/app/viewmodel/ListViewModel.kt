/*
 * Holds a PageList, exposed as page, and adds no state or methods.
 */
package com.app.viewmodel

import androidx.lifecycle.ViewModel
import app.data.page.PageList

class ListViewModel(val page: PageList) : ViewModel()
