package media

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/**
 * Records the microphone while resumed (mono 16-bit PCM at [SAMPLE_RATE] Hz) and hands each chunk
 * of about [CHUNK_MILLIS] ms to [listener] on its own thread. Without the microphone (no permission,
 * no device) nothing is recorded.
 */
class MediaPresenter(private val listener: AudioDataListener) {

    @Volatile
    private var recording: Thread? = null

    fun resume() {
        if (recording != null) return
        recording = Thread({ record() }, "mic-meter").apply { isDaemon = true; start() }
    }

    fun pause() {
        recording?.interrupt()
        recording = null
    }

    private fun record() {
        val size = maxOf(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
            SAMPLE_RATE * 2 * CHUNK_MILLIS / 1000)
        val recorder = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
                .also { try { it.startRecording() } catch (e: RuntimeException) { it.release(); throw e } }
        } catch (e: RuntimeException) {
            return
        }
        val chunk = ByteArray(SAMPLE_RATE * 2 * CHUNK_MILLIS / 1000)
        try {
            while (!Thread.currentThread().isInterrupted) {
                val started = System.currentTimeMillis()
                val read = recorder.read(chunk, 0, chunk.size)
                if (read > 0) listener.onAudioData(chunk.copyOf(read))
                // Keeps to one chunk a period where a read returns at once.
                Thread.sleep(maxOf(0L, CHUNK_MILLIS - (System.currentTimeMillis() - started)))
            }
        } catch (e: InterruptedException) {
        } finally {
            recorder.stop()
            recorder.release()
        }
    }

    companion object {
        const val SAMPLE_RATE = 8000
        const val CHUNK_MILLIS = 100
    }
}
