package com.selrolix.mdk.sensor

import H5.b_2
import H5.n_2
import H5.y_2

internal class ArchiveUploader(
    private val files: MutableList<y_2>,
) {

    suspend fun upload(uploader: ApiClient) {
        files.forEach { file ->
            val compressed = b_2.c(n_2.a.D(file)).use { it.b() }

            uploader.uploadFile(file.c(), compressed)
            // The file is deleted only after uploadFile returns; a throw leaves the remaining
            // files in place.
            n_2.a.e(file)
        }
    }
}
