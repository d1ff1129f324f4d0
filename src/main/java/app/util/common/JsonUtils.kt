/*
 * One shared Gson for serializing; a null argument gives the text null.
 */
package app.util.common

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)
}
