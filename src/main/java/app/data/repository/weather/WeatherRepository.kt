/*
 * Calls the remote service for weather data or feedback, turning each response into Success when
 * its code is 200 and Error otherwise. getWeatherInfo and feedback wrap getWeather and
 * requestFeedback in IoDispatch.runInIo.
 */
package app.data.repository.weather

import android.util.Log
import com.weatherapp.model.ApiResult
import com.weatherapp.model.FeedbackRequest
import com.weatherapp.model.data.WeatherData
import app.network.api.ApiClient
import app.util.common.IoDispatch
import app.util.common.ToastUtils
import java.io.IOException

class WeatherRepository {

    /**
     * A non-200 code shows the server message as a toast and also returns an Error.
     */
    suspend fun getWeather(headers: Map<String, Any>, bodyMap: Map<String, Any>): ApiResult<WeatherData> {
        val stateData = ApiClient(2).service.getWeather(headers, bodyMap)
        Log.e("天气数据","获取数据${stateData.code}")
        return if (stateData.code == 200) {
            ApiResult.Success(stateData.data)
        } else {
            ToastUtils.show(stateData.message)
            ApiResult.Error(IOException("Failed to get weather${stateData.message}"))
        }
    }

    suspend fun feedback(bean: FeedbackRequest): ApiResult<String> {
        return IoDispatch.runInIo { requestFeedback(bean) }

    }

    suspend fun getWeatherInfo(headers: Map<String, Any>, bodyMap: Map<String, Any>):ApiResult<WeatherData>{
        return IoDispatch.runInIo {
            getWeather(headers, bodyMap)
        }
    }

    /**
     * Unlike getWeather, a failure here shows no toast; the message appears only in the Error.
     */
    suspend fun requestFeedback(bean: FeedbackRequest): ApiResult<String> {
        val stateData = ApiClient(2).service.feedback(bean)
        return if (stateData.code == 200) {
            ApiResult.Success(stateData.data)
        } else {
            ApiResult.Error(IOException("Failed to get feedback${stateData.message}"))
        }
    }
}
