/*
 * Builds one Retrofit ApiService for the selected host, with Gson turning every reply into a
 * BaseResponse. The service methods are suspend functions, called from coroutines.
 */
package app.network.api

import com.app.config.SdkManager
import com.th.bus.today.R
import com.weatherapp.model.FeedbackRequest
import com.weatherapp.model.data.WeatherData
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The app server's API; host 2 is its base URL, the setting app_server_url.
 */
class ApiClient(private val host: Int) {

    /**
     * The host is checked only on first access: any host but 2 throws IllegalArgumentException
     * then, not at construction. Calling create() directly builds a new service each time.
     */
    val service: ApiService by lazy { create() }

    fun create(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    private fun baseUrl(): String = when (host) {
        // Retrofit requires this base URL to end with a slash.
        2 -> SdkManager.getContext().getString(R.string.app_server_url)
        else -> throw IllegalArgumentException("unknown host $host")
    }
}

interface ApiService {
    @FormUrlEncoded
    @POST("weather")
    suspend fun getWeather(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @FieldMap bodyMap: Map<String, @JvmSuppressWildcards Any>
    ): BaseResponse<WeatherData>

    @POST("feedback")
    suspend fun feedback(@Body bean: FeedbackRequest): BaseResponse<String>

    @GET("protocols")
    suspend fun getProtocols(): BaseResponse<List<ProtocolBean?>?>
}

/**
 * The envelope of every reply: a status code, a message, and a payload whose type each call sets.
 */
class BaseResponse<T>(val code: Int, val message: String, val data: T)

class ProtocolBean(val protocolType: Int, val protocolUrl: String)
