/*
 * Decodes the Base64 text, decrypts it with AES and reads the resulting bytes as UTF-8 text.
 */
package crypto.data.decode

import android.util.Base64
import com.app.config.SdkManager
import com.th.bus.today.R
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The account server's data is Base64 text of AES-encrypted JSON; the key is the app's setting
 * account_aes_key.
 */
object ResponseDecoder {
    @JvmStatic
    fun decrypt(data: String): String {
        // The key is the resource string's UTF-8 bytes, so it must be 16, 24 or 32 bytes long, or
        // init throws.
        val key = SdkManager.getContext().getString(R.string.account_aes_key).toByteArray(Charsets.UTF_8)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"))
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
