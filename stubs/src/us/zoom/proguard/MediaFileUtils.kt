/*
 * Stand-in for the meeting host's gallery saver (renamed us.zoom.proguard.MediaFileUtils): copies the file into the pictures or movies folder.
 */
package us.zoom.proguard

import android.os.Environment
import androidx.fragment.app.Fragment
import com.belrozo.videobox.VideoBoxApplication
import java.io.File

object MediaFileUtils {
    @JvmStatic fun saveImageToGallery(fragment: Fragment, file: File?) {
        val ctx = fragment.context ?: return
        file?.copyTo(File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.name), true)
    }
    @JvmStatic fun saveVideoToGallery(path: String) {
        val ctx = VideoBoxApplication.getNonNullInstance()
        File(path).copyTo(File(ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES), File(path).name), true)
    }
}
