/*
 * Null and zero-length text both count as empty; spaces count as content.
 */
package common.utils.ext

object StringUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()
}
