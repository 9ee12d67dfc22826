/*
 * Reads each listed file fully into memory, hands its name and bytes to the ApiClient and deletes
 * the file only after that upload call returns.
 */
package com.selrolix.mdk.sensor

import okio.FileSystem
import okio.Path
import okio.buffer

internal class ArchiveUploader(
    private val files: MutableList<Path>,
) {

    suspend fun upload(uploader: ApiClient) {
        files.forEach { file ->
            val compressed = FileSystem.SYSTEM.source(file).buffer().use { it.readByteArray() }

            uploader.uploadFile(file.name, compressed)
            FileSystem.SYSTEM.delete(file)
        }
    }
}
