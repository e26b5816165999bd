package media

/** Told each chunk of the microphone's 16-bit PCM sound that [MediaPresenter] records. */
interface AudioDataListener {
    fun onAudioData(bytes: ByteArray)
}
