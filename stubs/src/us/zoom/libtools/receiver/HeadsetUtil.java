/*
 * Stand-in for the meeting host's headset watcher (us.zoom.libtools.receiver.HeadsetUtil): it
 * answers from the system AudioManager of the running application.
 */
package us.zoom.libtools.receiver;

import android.content.Context;
import android.media.AudioManager;
import com.belrozo.videobox.VideoBoxApplication;

public class HeadsetUtil {
    private static final HeadsetUtil INSTANCE = new HeadsetUtil();

    public static HeadsetUtil getInstance() { return INSTANCE; }

    private AudioManager audio() {
        return (AudioManager) VideoBoxApplication.getNonNullInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public boolean isBluetoothHeadsetOn() { AudioManager am = audio(); return am != null && am.isBluetoothA2dpOn(); }

    @SuppressWarnings("deprecation")
    public boolean isWiredHeadsetOn() { AudioManager am = audio(); return am != null && am.isWiredHeadsetOn(); }
}
