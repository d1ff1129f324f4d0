// Stand-in for the app's server, which can't be reached from here: weather by city and the protocol
// list from small data files (stubs/data/server), feedback kept as it comes. Runs by itself (main) or
// in the tests' JVM; its address is the app's setting app_server_url.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

object AppServer {
    /** Each feedback received, as sent. */
    val feedbacks = mutableListOf<JsonObject>()
    private var server: HttpServer? = null

    @Synchronized
    fun start(port: Int = 18080) {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/weather") { answer(it, weather(form(body(it))["city"])) }
            createContext("/feedback") {
                synchronized(feedbacks) { feedbacks.add(JsonParser.parseString(body(it)).asJsonObject) }
                answer(it, reply(200, "ok", "反馈提交成功"))
            }
            createContext("/protocols") { answer(it, reply(200, "ok", JsonParser.parseString(data("protocols.json")))) }
            start()
        }
    }

    private fun weather(city: String?): JsonObject {
        val found = JsonParser.parseString(data("weather.json")).asJsonObject[city ?: ""]
            ?: return reply(404, "暂无该城市的天气", null)
        return reply(200, "ok", JsonObject().apply {
            addProperty("weatherProvider", "moji")
            add("mojiData", found)
        })
    }

    private fun reply(code: Int, message: String, data: Any?) = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
        add("data", Gson().toJsonTree(data))
    }

    internal fun data(name: String): String =
        AppServer::class.java.classLoader!!.getResourceAsStream("server/$name")!!.reader().use { it.readText() }

    internal fun body(exchange: HttpExchange) = exchange.requestBody.reader().use { it.readText() }

    private fun form(text: String): Map<String, String> = text.split("&").filter { "=" in it }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
    }

    internal fun answer(exchange: HttpExchange, json: JsonObject) {
        val bytes = json.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

fun main(args: Array<String>) {
    AppServer.start(args.getOrNull(0)?.toInt() ?: 18080)
    println("app server stand-in on http://localhost:${args.getOrNull(0) ?: 18080}/")
}
