/*
 * Stand-in for the meeting host's application holder (us.zoom.libtools.ZmBaseApplication): the running application.
 */
package us.zoom.libtools

import android.content.Context
import com.belrozo.videobox.VideoBoxApplication

object ZmBaseApplication {
    @JvmStatic fun getAppContext(): Context = VideoBoxApplication.getNonNullInstance()
    /** Share dialog: getAppContext under its renamed name. */
    @JvmStatic fun a(): Context = getAppContext()
}
