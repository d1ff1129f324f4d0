/*
 * Loads weather through the page's weatherRepository in viewModelScope and posts either the data
 * or an exception on weatherData.
 */
package com.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.page.PageRepository
import com.weatherapp.model.ApiResult
import kotlinx.coroutines.launch

/** weatherData posts the WeatherResult, or the Exception when the weather can't be had. */
class HomeViewModel(private val page: PageRepository) : ViewModel() {
    /**
     * Typed Any because it carries two kinds of value, so observers must check the type. A
     * returned Error and a thrown exception look the same.
     */
    val weatherData = MutableLiveData<Any>()

    fun getWeather(headers: Map<String, Any>, bodyMap: Map<String, Any>) {
        viewModelScope.launch {
            try {
                when (val result = page.instance.weatherRepository.getWeatherInfo(headers, bodyMap)) {
                    is ApiResult.Success -> weatherData.postValue(result.data)
                    is ApiResult.Error -> weatherData.postValue(result.exception)
                }
            } catch (e: Exception) {
                weatherData.postValue(e)
            }
        }
    }
}
