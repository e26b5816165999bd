package audio

import kotlin.math.sqrt

/**
 * The loudness of the last chunk of 16-bit little-endian PCM sound fed to it: its RMS amplitude on a
 * 0 to 10000 scale (0 silence, 10000 full scale).
 */
class AudioMeter {

    @Volatile
    var level: Int = 0
        private set

    fun feed(bytes: ByteArray) {
        val samples = bytes.size / 2
        if (samples == 0) return
        var sum = 0.0
        for (i in 0 until samples) {
            val sample = (bytes[2 * i].toInt() and 0xFF) or (bytes[2 * i + 1].toInt() shl 8)
            sum += sample.toDouble() * sample
        }
        level = (sqrt(sum / samples) / 32768 * 10000).toInt().coerceIn(0, 10000)
    }
}
