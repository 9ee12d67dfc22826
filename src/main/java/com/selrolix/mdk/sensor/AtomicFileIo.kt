package com.selrolix.mdk.sensor

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.utils.io.readAvailable

import okio.FileSystem
import okio.Path
import okio.buffer

/**
 * Garantisce che il file sia o tutto nuovo o tutto vecchio. Niente file corrotti o a metà.
 */
object AtomicFileIo {
    /**
     * Copia un ByteReadChannel in un file in modo atomico.
     */
    suspend fun copyFile(path: Path, input: HttpResponse) {
        // Creiamo un nome file temporaneo nella stessa cartella
        val tempPath = path.parent?.let { parent ->
            parent / "tmp_${path.name}"
        } ?: path

        // The channel is read until it is closed for reading. Reads that return 0 or less write
        // nothing.
        val channel = input.bodyAsChannel()

        // 1. Scrittura su file temporaneo
        FileSystem.SYSTEM.sink(tempPath).buffer().use { sink ->
            val buffer = ByteArray(8192)
            while (!channel.isClosedForRead) {
                val read = channel.readAvailable(buffer, 0, buffer.size)
                if (read > 0) {
                    sink.write(buffer, 0, read)
                }
            }
        }

        // 2. Rinomina atomica (il momento in cui il file diventa valido)
        FileSystem.SYSTEM.atomicMove(tempPath, path)
    }

    /**
     * Scrive dati byte-array in modo atomico.
     */
    @JvmStatic
    fun writeFileAtomically(path: Path, data: ByteArray) {
        // The temp file sits in the same directory so the move stays on one file system. With no
        // parent, the target itself is written directly.
        val tempPath = path.parent?.let { parent ->
            parent / "tmp_${path.name}"
        } ?: path

        FileSystem.SYSTEM.sink(tempPath).buffer().use { sink ->
            sink.write(data)
        }

        // Readers see either the old file or the complete new one. A leftover tmp_ file is
        // truncated by the next write.
        FileSystem.SYSTEM.atomicMove(tempPath, path)
    }
}
