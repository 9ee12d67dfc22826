/*
 * Implements a minimal MQTT 3.1.1 client over a ktor TCP socket. connect opens the socket, sends
 * CONNECT and waits for a successful CONNACK. After that, publish writes PUBLISH packets, and
 * disconnect sends DISCONNECT and closes everything. The socket, channels and selector are
 * lateinit, so connect must finish before any other call. Each packet is built whole in a byte
 * array and written in one call.
 */
package com.selrolix.mdk.sensor

import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.readFully
import io.ktor.utils.io.writeByteArray
import io.ktor.utils.io.writeFully
import kotlinx.coroutines.Dispatchers

internal class MqttConnection(
    val clientId: String,
    val port: Int,
    val address: String,
    val username: String?,
    val keepAlive: Int,
    val password: String?
) {

    companion object {
        /**
         * Writes a two-byte big-endian length of the UTF-8 bytes, then the bytes themselves, and
         * returns the count written, which is the byte length plus 2.
         */
        private fun writeUtf8String(offset: Int, s: String, out: ByteArray): Int {
            val asBytes = s.encodeToByteArray()
            val len = asBytes.size
            out[offset] = (len shr 8).toByte()
            out[offset + 1] = (len and 0xff).toByte()
            asBytes.copyInto(destination = out, destinationOffset = offset + 2)
            return asBytes.size + 2
        }
    }
    /**
     * Incremented before use, so the first id sent is 1.
     */
    private var nextPacketId = 0

    private lateinit var socket: Socket
    private lateinit var input: ByteReadChannel
    private lateinit var output: ByteWriteChannel
    private lateinit var selector: SelectorManager

    suspend fun connect() {
        selector = SelectorManager(Dispatchers.IO)
        val connAddress = InetSocketAddress(address, port)
        socket = try {
            aSocket(selector).tcp().connect(connAddress)
        } catch (e: Throwable) {
            // Only the selector exists at this point, so it alone is closed before rethrowing.
            selector.close()
            throw e
        }
        try {
        input = socket.openReadChannel()
        output = socket.openWriteChannel(autoFlush = true)

        // Counts the variable header and the length-prefixed client id, but not the fixed header.
        var remainingLength =
            (2 + 4 // protocol name
                + 1 // version
                + 1 // connect flags
                + 2 // keep alive
                + 2 + clientId.encodeToByteArray().size) // client id
        var flags = 0
        if (username != null) {
            flags = 0x80
            remainingLength += 2 + username.encodeToByteArray().size
        }
        if (password != null) {
            flags = flags or 0x40
            remainingLength += 2 + password.encodeToByteArray().size
        }
        // The five extra bytes hold the type byte and up to four remaining-length bytes.
        val buffer = ByteArray(remainingLength + 5)

        var i = 0
        buffer[i++] = 0x10.toByte()
        // remaining length, 7 bits per byte, high bit set when more bytes follow
        do {
            // For example, 200 gives 72 with the continuation bit set (0xC8) and then 1, so the
            // bytes are C8 01.
            var digit = remainingLength % 128
            remainingLength /= 128
            if (remainingLength > 0) {
                digit = digit or 0x80
            }
            buffer[i++] = digit.toByte()
        } while (remainingLength > 0)

        buffer[i++] = 0
        buffer[i++] = 4
        buffer[i++] = 'M'.code.toByte()
        buffer[i++] = 'Q'.code.toByte()
        buffer[i++] = 'T'.code.toByte()
        buffer[i++] = 'T'.code.toByte()
        // Protocol level 4; username (0x80) and password (0x40) are the only connect flags this
        // code sets.
        buffer[i++] = 4 // mqtt version
        buffer[i++] = flags.toByte()
        buffer[i++] = (keepAlive shr 8).toByte()
        buffer[i++] = (keepAlive and 0xff).toByte()

        i += writeUtf8String(i, clientId, buffer)
        if (null != username) {
            i += writeUtf8String(i, username, buffer)
        }
        if (null != password) {
            i += writeUtf8String(i, password, buffer)
        }
        // Only i bytes are sent, because the buffer can have unused bytes at its end when the
        // length field is short.
        output.writeFully(buffer, 0, i)
        readConnAck()
        } catch (e: Throwable) {
            // Any failure after the socket opens, including a rejected CONNACK, closes both the
            // socket and the selector.
            socket.close()
            selector.close()
            throw e
        }
    }

    suspend fun disconnect() {
        // 0xE0 is the DISCONNECT type, followed by a remaining length of zero.
        val disconnectMsg = byteArrayOf(0xe.shl(4).toByte(), 0)
        output.writeByteArray(disconnectMsg)
        output.flushAndClose()
        socket.close()
        selector.close()
    }

    // CONNACK: fixed header, then a return code that must be 0
    private suspend fun readConnAck() {
        val smallArray = ByteArray(4)
        // Reads the type byte, which must be 0x20 (CONNACK), and the remaining length. The rest is
        // then read over the start of the array, so index 1 holds the return code.
        readFully(smallArray, 2)
        if (2.shl(4) != smallArray[0].toInt()) throw SensorLoadException()
        val byte = smallArray[1].toUByte().toInt()
        readFully(smallArray, byte)
        if (0 != smallArray[1].toInt()) throw SensorLoadException()
    }

    suspend fun publish(topic: String, msg: ByteArray) {
        var i: Int
        var qos = 0
        qos = qos and 0x6

        val additional = if (qos != 0) 2 else 0
        var totalSize = topic.encodeToByteArray().size + 2 +
            additional + // QoS is >0
            msg.size
        val buffer = ByteArray(totalSize + 5)
        var arrIdx = 0
        // 0x30 is the PUBLISH type, with the QoS bits ORed in.
        buffer[arrIdx++] = (3.shl(4) or qos).toByte()// fixed header
        // remaining length
        do {
            var digit = totalSize % 128
            totalSize /= 128
            if (totalSize > 0) {
                digit = digit or 0x80
            }
            buffer[arrIdx++] = digit.toByte()
        } while (totalSize > 0)

        arrIdx += writeUtf8String(arrIdx, topic, buffer)
        if (qos != 0) {
            // The big-endian packet id is written only when QoS is not 0.
            nextPacketId += 1
            // Packet id
            i = nextPacketId
            buffer[arrIdx++] = (i shr 8).toByte()
            buffer[arrIdx++] = (i and 0xff).toByte()
        }
        // Payload
        msg.copyInto(buffer, arrIdx, 0, msg.size)
        arrIdx += msg.size
        output.writeFully(buffer, 0, arrIdx)
    }

    /**
     * Suspends until exactly len bytes arrive, and stores them from index 0 of dst.
     */
    suspend fun readFully(dst: ByteArray, len: Int) {
        input.readFully(dst, 0, len)
    }
}
