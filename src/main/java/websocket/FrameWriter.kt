/*
 * Encodes WebSocket frames onto a BufferedSink: ping, pong and close use writeFrame with a
 * one-byte length, while writeMessageFrame may deflate data messages and adds a two- or eight-byte
 * extended length when needed. Client writers send a fresh random mask key in every frame. Frames
 * are built in the sink's buffer and flushed one at a time; after writeClose both paths throw.
 */
package websocket

import okhttp3.internal.ws.MessageDeflater
import okio.Buffer
import okio.BufferedSink
import okio.ByteString
import java.io.Closeable
import java.io.IOException
import java.util.Random

class FrameWriter(
        private val isClient: Boolean,
        private val sink: BufferedSink,
        private val random: Random,
        /** Whether the caller wants compressed message frames to be emitted. */
        private val compress: Boolean,
        private val noContextTakeover: Boolean,
        private val minimumDeflateSize: Long
) : Closeable {
    /**
     * Holds one message for in-place deflate and mask; the final write moves its bytes out,
     * emptying it.
     */
    private val messageBuffer: Buffer = Buffer()
    private val frameBuffer = sink.buffer
    private var closed: Boolean = false

    private val maskKey = if (isClient) ByteArray(4) else null
    private val maskCursor = if (isClient) Buffer.UnsafeCursor() else null
    private var messageDeflater: MessageDeflater? = null

    override fun close() {
        messageDeflater?.close()
    }

    @Throws(IOException::class)
    fun writePing(payload: ByteString) {
        writeFrame(OPCODE_CONTROL_PING, payload)
    }

    @Throws(IOException::class)
    fun writePong(payload: ByteString) {
        writeFrame(OPCODE_CONTROL_PONG, payload)
    }

    /**
     * Send a close frame with optional code and reason.
     *
     * @param code Status code or `0`.
     * @param reason Reason for shutting down or `null`.
     */
    @Throws(IOException::class)
    fun writeClose(code: Int, reason: ByteString?) {
        // Stays empty only when code is 0 and reason is null; e.g. code 1000 with a 3-byte reason
        // gives a 5-byte payload.
        var payload = ByteString.EMPTY
        if (code != 0 || reason != null) {
            if (code != 0) {
                validateCloseCode(code)
            }
            val buffer = Buffer().apply {
                writeShort(code)
                if (reason != null) {
                    write(reason)
                }
            }
            payload = buffer.readByteString()
        }

        try {
            writeFrame(OPCODE_CONTROL_CLOSE, payload)
        } finally {
            // Set even if the write fails, so no frame can follow an attempted close.
            closed = true
        }
    }

    @Throws(IOException::class)
    private fun writeFrame(opcode: Int, payload: ByteString) {
        if (closed) throw IOException("closed")

        val length = payload.size
        // Control frames have no extended length, so the size must fit the single length byte; a
        // larger payload throws IllegalArgumentException before anything is written.
        require(length <= PAYLOAD_BYTE_MAX) {
            "Payload size must be less than or equal to $PAYLOAD_BYTE_MAX"
        }

        frameBuffer.writeByte(B0_FLAG_FIN or opcode)
        if (isClient) {
            frameBuffer.writeByte(B1_FLAG_MASK or length)

            random.nextBytes(maskKey!!)
            frameBuffer.write(maskKey)

            if (length > 0L) {
                // Masking starts at payloadStart, leaving the header and key already in
                // frameBuffer untouched.
                val payloadStart = frameBuffer.size
                frameBuffer.write(payload)

                frameBuffer.readAndWriteUnsafe(maskCursor!!)
                maskCursor.seek(payloadStart)
                toggleMask(maskCursor, maskKey)
                maskCursor.close()
            }
        } else {
            frameBuffer.writeByte(length)
            frameBuffer.write(payload)
        }

        sink.flush()
    }

    @Throws(IOException::class)
    fun writeMessageFrame(formatOpcode: Int, data: ByteString) {
        if (closed) throw IOException("closed")

        messageBuffer.write(data)

        var b0 = B0_FLAG_FIN or formatOpcode

        // Compress messages if they're enabled and of a sufficient size.
        if (compress && data.size >= minimumDeflateSize) {
            // The size check above uses the uncompressed data; the deflater is created on first
            // use and reused for later messages.
            val deflater = messageDeflater ?: MessageDeflater(noContextTakeover).also {
                messageDeflater = it
            }

            deflater.deflate(messageBuffer)
            b0 = b0 or B0_FLAG_COMPRESSED
        }

        val messageSize = messageBuffer.size
        frameBuffer.writeByte(b0)

        var b1 = if (isClient) B1_FLAG_MASK else 0
        // A size up to PAYLOAD_BYTE_MAX fits in b1; up to PAYLOAD_SHORT_MAX it sets PAYLOAD_SHORT
        // and adds two bytes; beyond that, PAYLOAD_LONG and eight bytes.
        if (messageSize <= PAYLOAD_BYTE_MAX) {
            b1 = b1 or messageSize.toInt()
            frameBuffer.writeByte(b1)
        } else if (messageSize <= PAYLOAD_SHORT_MAX) {
            b1 = b1 or PAYLOAD_SHORT
            frameBuffer.writeByte(b1)
            frameBuffer.writeShort(messageSize.toInt())
        } else {
            b1 = b1 or PAYLOAD_LONG
            frameBuffer.writeByte(b1)
            frameBuffer.writeLong(messageSize)
        }

        if (isClient) {
            random.nextBytes(maskKey!!)
            frameBuffer.write(maskKey)

            if (messageSize > 0L) {
                messageBuffer.readAndWriteUnsafe(maskCursor!!)
                // Unlike writeFrame, the payload is masked inside messageBuffer from offset 0
                // before being copied after the key.
                maskCursor.seek(0L)
                toggleMask(maskCursor, maskKey)
                maskCursor.close()
            }
        }

        frameBuffer.write(messageBuffer, messageSize)
        // Like control frames, message frames are flushed so that the whole frame reaches the peer.
        sink.flush()
    }
}
