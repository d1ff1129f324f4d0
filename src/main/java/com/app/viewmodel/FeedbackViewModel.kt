/*
 * Submits feedback through the page's weatherRepository in viewModelScope and reports the outcome
 * as text on submitResult.
 */
package com.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.page.PageStore
import com.weatherapp.model.ApiResult
import com.weatherapp.model.FeedbackRequest
import kotlinx.coroutines.launch

/** submitResult posts the message to show: the server's answer, or why the submission failed. */
class FeedbackViewModel(private val page: PageStore) : ViewModel() {
    val submitResult = MutableLiveData<String>()

    fun submitFeedback(request: FeedbackRequest) {
        viewModelScope.launch {
            try {
                // postValue accepts the result from any thread the call resumes on. An Error whose
                // exception has no message posts null.
                when (val result = page.instance.weatherRepository.feedback(request)) {
                    is ApiResult.Success -> submitResult.postValue(result.data)
                    is ApiResult.Error -> submitResult.postValue(result.exception.message)
                }
            } catch (e: Exception) {
                // A thrown exception still yields a reply: a fixed retry message.
                submitResult.postValue("提交失败，请稍后重试")
            }
        }
    }
}
