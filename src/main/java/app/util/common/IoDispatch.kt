/*
 * Switches the block to Dispatchers.IO and resumes the caller with its result.
 */
package app.util.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object IoDispatch {
    suspend fun <T> runInIo(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }
}
