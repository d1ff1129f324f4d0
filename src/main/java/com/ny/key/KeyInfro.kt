/*
 * Fetches account configuration for an app source on a new background thread. It POSTs a JSON body
 * to a URL built from the domain and test flag, decrypts the response's data field with
 * ResponseDecoder, and walks the resulting JSON array, handing each entry to the callback method
 * chosen by its atype. Callbacks run on that background thread, once per matching entry, so a
 * repeated atype gives repeated calls. Any exception, including one thrown inside a callback, ends
 * the loop and reports error().
 */
package com.ny.key

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import crypto.data.decode.ResponseDecoder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

object KeyInfro {

    /**
     * 通过appSource请求账号配置，按atype分发给callback
     */
    @JvmStatic
    fun getAcccount(
        appSource: String,
        isTest: Boolean,
        domain: String = "examplesvc",
        callback: AccountCallBack? = null
    ) {
        // execute() blocks until the response arrives, so the whole exchange runs on this raw
        // thread; nothing joins or cancels it.
        Thread {
            try {
                // 拼接URL
                val baseUrl = if (isTest) "https://t-api.$domain" else "https://api.$domain"
                // The path starts with a dot and is appended with no slash, so it extends the host
                // name built from domain before its own slashes begin.
                val path = ".example/account/acc/as"
                val mUrl = "$baseUrl$path"

                // 构建请求体
                val jsonObject = JSONObject()
                jsonObject.put("appSource", appSource)

                // 构建OkHttpClient和Request
                val okHttpClient = OkHttpClient()
                val requestBuilder = Request.Builder()
                requestBuilder.header("Content-Type", "application/json")
                requestBuilder.url(mUrl)
                val mediaType = "application/json; charset=utf-8".toMediaType()
                val requestBody = RequestBody.create(mediaType, jsonObject.toString())
                requestBuilder.post(requestBody)

                // 发送请求并获取响应
                val response: Response = okHttpClient.newCall(requestBuilder.build()).execute()
                // Any status other than 200 ends silently, so neither a key callback nor error()
                // is called. The response is closed first so its connection is released.
                if (response.code != 200) { response.close(); return@Thread }

                val responseBody = response.body!!.string()
                val jsonObjectRes = JSONObject(responseBody)
                val data = ResponseDecoder.decrypt(jsonObjectRes.getString("data"))
                val jsonArray = JSONArray(data)
                val jsonArrayLength = jsonArray.length()
                for (i in 0 until jsonArrayLength) {
                    val item = jsonArray.getJSONObject(i)
                    // Unknown atype values are skipped without a call; a missing ak, sk or appKey
                    // field throws, so later entries are never delivered and error() fires after
                    // earlier callbacks already ran.
                    when (item.getString("atype")) {
                        "1" -> {
                            callback?.zijieInfro(item.getString("ak"), item.getString("sk"))
                        }

                        "2" -> {
                            callback?.baiduInfro(item.getString("ak"), item.getString("sk"))
                        }

                        "3" -> {
                            callback?.callshowInfro(item.getString("appKey"))
                        }

                        "4" -> {
                            callback?.jishuInfro(item.getString("appKey"))
                        }

                    }
                }
            } catch (e: Exception) {
                Log.e("dst:", "request error ${e.message}")
                callback?.error()
            }

        }.start()
    }
}
