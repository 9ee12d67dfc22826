package com.selrolix.mdk.util

import com.selrolix.mdk.SelroLixException
import okio.FileSystem
import okio.Path.Companion.toPath

/**
 * Unpacks zip archives (stored and deflated entries) read through the central directory.
 */
object ZipFile {

    /**
     * Extracts every entry of the archive [zipFile] below the directory [destination].
     *
     * @throws SelroLixException.DecompressionFailed when the archive cannot be read.
     */
    @Throws(SelroLixException.DecompressionFailed::class)
    fun unzip(zipFile: String, destination: String) {
        val fileSystem = FileSystem.SYSTEM
        val data = try {
            fileSystem.read(zipFile.toPath()) { readByteArray() }
        } catch (e: Exception) {
            throw SelroLixException.DecompressionFailed("Cannot read $zipFile", e)
        }
        try {
            // The end of central directory record is at least 22 bytes from the end, before an
            // optional comment.
            var end = data.size - 22
            while (end >= 0 && readInt(data, end) != 0x06054b50) end--
            if (end < 0) throw IllegalStateException("End of central directory not found")
            val count = readShort(data, end + 10)
            var offset = readInt(data, end + 16)
            for (i in 0 until count) {
                if (readInt(data, offset) != 0x02014b50) throw IllegalStateException("Bad central directory entry $i")
                val method = readShort(data, offset + 10)
                val compressedSize = readInt(data, offset + 20)
                val size = readInt(data, offset + 24)
                val nameLength = readShort(data, offset + 28)
                val extraLength = readShort(data, offset + 30)
                val commentLength = readShort(data, offset + 32)
                val localOffset = readInt(data, offset + 42)
                val name = String(data, offset + 46, nameLength, Charsets.UTF_8)
                offset += 46 + nameLength + extraLength + commentLength

                if (name.split('/').any { it == ".." }) throw IllegalStateException("Bad entry name $name")
                val target = "$destination/$name".toPath()
                if (name.endsWith("/")) {
                    fileSystem.createDirectories(target)
                    continue
                }
                // The local header repeats name and extra field, with its own lengths.
                val dataStart = localOffset + 30 + readShort(data, localOffset + 26) + readShort(data, localOffset + 28)
                val compressed = data.copyOfRange(dataStart, dataStart + compressedSize)
                val content = when (method) {
                    0 -> compressed
                    8 -> ZipFile_androidKt.inflateRaw(compressed, size)
                    else -> throw IllegalStateException("Unsupported compression method $method in $name")
                }
                target.parent?.let { fileSystem.createDirectories(it) }
                fileSystem.write(target) { write(content) }
            }
        } catch (e: SelroLixException) {
            throw e
        } catch (e: Exception) {
            throw SelroLixException.DecompressionFailed("Cannot unzip $zipFile", e)
        }
    }

    private fun readShort(data: ByteArray, offset: Int): Int =
        (data[offset].toInt() and 0xff) or ((data[offset + 1].toInt() and 0xff) shl 8)

    private fun readInt(data: ByteArray, offset: Int): Int =
        readShort(data, offset) or (readShort(data, offset + 2) shl 16)
}
