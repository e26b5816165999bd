package websocket

import okio.Buffer

// The WebSocket framing constants and helpers (RFC 6455) that the frame writer uses by name: the
// values of OkHttp's WebSocketProtocol, which OkHttp keeps internal.

/** Byte 0: this frame is the last of its message. */
const val B0_FLAG_FIN = 128
/** Byte 0: the message is compressed (permessage-deflate, RSV1). */
const val B0_FLAG_COMPRESSED = 64
/** Byte 1: the payload is masked. */
const val B1_FLAG_MASK = 128

const val OPCODE_TEXT = 0x1
const val OPCODE_BINARY = 0x2
const val OPCODE_CONTROL_CLOSE = 0x8
const val OPCODE_CONTROL_PING = 0x9
const val OPCODE_CONTROL_PONG = 0xa

/** The largest payload that fits in byte 1's seven bits. */
const val PAYLOAD_BYTE_MAX = 125L
/** Byte 1's length marker for a two-byte length. */
const val PAYLOAD_SHORT = 126
const val PAYLOAD_SHORT_MAX = 0xffffL
/** Byte 1's length marker for an eight-byte length. */
const val PAYLOAD_LONG = 127

/** XORs the bytes under [cursor] with [key], the key's index running on from the cursor's offset. */
fun toggleMask(cursor: Buffer.UnsafeCursor, key: ByteArray) {
    var keyIndex = 0
    val keyLength = key.size
    do {
        val buffer = cursor.data
        var i = cursor.start
        val end = cursor.end
        if (buffer != null) {
            while (i < end) {
                keyIndex %= keyLength
                buffer[i] = (buffer[i].toInt() xor key[keyIndex].toInt()).toByte()
                i++
                keyIndex++
            }
        }
    } while (cursor.next() != -1)
}

/** Refuses a close code that RFC 6455 does not let an endpoint send. */
fun validateCloseCode(code: Int) {
    val message = when {
        code < 1000 || code >= 5000 -> "Code must be in range [1000,5000): $code"
        code in 1004..1006 || code in 1015..2999 -> "Code $code is reserved and may not be used."
        else -> null
    }
    require(message == null) { message!! }
}
