/*
 * Creates a writer for the target and runs the handler's processor on it. Any failure is reported
 * to the writer and rethrown, and the writer is flushed and closed either way.
 */
package channel

import io.ktor.utils.io.N_2
import io.ktor.utils.io.S_2
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.flushChannel(handler: ChannelHandler, to: N_2) {
    val writer = handler.factory.create(to, coroutineContext)
    try {
        handler.processor.process(writer)
    } catch (cause: Throwable) {
        S_2.e(writer, cause)
        throw cause
    } finally {
        S_2.i(writer::flushAndClose)
    }
}
