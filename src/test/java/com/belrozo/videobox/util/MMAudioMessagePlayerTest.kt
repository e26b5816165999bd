/*
 * End-to-end test of MMAudioMessagePlayer. A voice message with three bytes of file content is
 * seeded in the messenger core, and a proximity sensor with maximum range 5 is added to the shadow
 * sensor manager. ShadowMediaPlayer is told the file's duration before playback starts. Playing
 * the item writes the file through AudioFileDownloader to the message's local path. A near reading
 * then switches the audio mode to in-call, and pausing the activity stops playback and reports
 * onPlayStopped for the message.
 */
package com.belrozo.videobox.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import com.belrozo.videobox.ptapp.mm.ZoomMessage
import com.belrozo.videobox.view.mm.MMMessageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.util.DataSource
import testsupport.StandIn
import us.zoom.proguard.AudioFileDownloader
import us.zoom.proguard.ChatMessengerInst
import us.zoom.proguard.MessengerInst
import us.zoom.uicommon.activity.ZMActivity

/** A voice message is downloaded from the messenger core, played, moved to the earpiece when the phone is near, and stopped when the screen pauses. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MMAudioMessagePlayerTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun playsVoiceMessageOnEarpieceWhenNearAndStopsOnPause() {
        // Fresh core. Message m1 has type 2 and three bytes of content, which become the local
        // file when played.
        MessengerInst.core = com.belrozo.videobox.ptapp.mm.ZoomMessenger()
        MessengerInst.core.session("s1").messages.add(ZoomMessage("m1", "s1", 1000L, messageType = 2, fileContent = byteArrayOf(1, 2, 3)))
        val controller = Robolectric.buildActivity(ZMActivity::class.java).setup()
        val activity = controller.get()
        val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY)
        (Shadow.extract(proximity) as ShadowSensor).setMaximumRange(5f)
        shadowOf(sensorManager).addSensor(proximity)
        // The local path is known before playing. ShadowMediaPlayer needs media info for this data
        // source, here 3000 ms long with no preparation delay, or the player could not prepare it.
        val path = MessengerInst.core.getSessionById("s1")!!.getMessageById("m1")!!.getLocalFilePath(0)!!
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(3000, 0))

        val stopped = mutableListOf<String>()
        val player = MMAudioMessagePlayer(activity, activity, "s1", AudioFileDownloader(ChatMessengerInst.getInstance()))
        // Only onPlayStopped records anything; the other callbacks are left empty because the test
        // checks nothing through them.
        player.listener = object : MMAudioMessagePlayer.PlaybackListener {
            override fun onAudioReady(item: MMMessageItem) {}
            override fun onAudioModeChanged(item: MMMessageItem) {}
            override fun onPlayRequested(item: MMMessageItem?) {}
            override fun onPlayInterrupted(item: MMMessageItem) {}
            override fun onPlayStopped(item: MMMessageItem) { stopped.add(item.messageId) }
            override fun onPlayProgress(item: MMMessageItem, position: Int, duration: Int) {}
            override fun onPlayerCreated(item: MMMessageItem, name: String) {}
        }
        // The item matches the seeded message: the same session, the same id and type 2.
        val item = MMMessageItem().apply { sessionId = "s1"; messageId = "m1"; messageType = 2; messageState = 2 }
        player.play(item)

        assertTrue(player.isPlaying)
        // Playing has written the file to the path the media info was registered for.
        assertTrue(java.io.File(path).exists())
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // A value of 1 is below the range of 5, so the phone reads as near and audio moves to the
        // earpiece, seen as MODE_IN_CALL.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(floatArrayOf(1f)).build())
        assertEquals(AudioManager.MODE_IN_CALL, audio.mode)

        // Pausing the host stops playback, and onPlayStopped fires exactly once, for m1.
        controller.pause()
        assertFalse(player.isPlaying)
        assertEquals(listOf("m1"), stopped)
    }
}
