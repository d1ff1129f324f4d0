// Stand-in for the account server, which can't be reached from here: HTTPS on port 443 of this
// machine, answering each appSource's keys from a small data file (stubs/data/server/accounts.json),
// AES-encrypted and Base64-encoded as the app expects. Runs by itself (main) or in the tests' JVM.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object AccountServer {
    /** The accounts data file; null reads stubs/data/server/accounts.json. */
    @Volatile
    var accountsFile: File? = null
    private var server: HttpsServer? = null

    @Synchronized
    fun start(port: Int = 443, key: String = "jrgjAccountKey16") {
        if (server != null) return
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            AccountServer::class.java.classLoader!!.getResourceAsStream("server/account-server.p12")!!
                .use { load(it, "changeit".toCharArray()) }
        }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, "changeit".toCharArray()) }
        server = HttpsServer.create(InetSocketAddress(port), 0).apply {
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
            createContext("/account/acc/as") {
                val source = JsonParser.parseString(AppServer.body(it)).asJsonObject["appSource"].asString
                val accounts = JsonParser.parseString(accountsFile?.readText() ?: AppServer.data("accounts.json"))
                val items = accounts.asJsonObject[source]?.toString() ?: "[]"
                val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
                AppServer.answer(it, JsonObject().apply {
                    addProperty("code", 200)
                    addProperty("data", Base64.getEncoder().encodeToString(cipher.doFinal(items.toByteArray())))
                })
            }
            start()
        }
    }
}

fun main(args: Array<String>) {
    args.getOrNull(0)?.let { AccountServer.accountsFile = File(it) }
    AccountServer.start()
    println("account server stand-in on https://localhost:443/account/acc/as")
}
