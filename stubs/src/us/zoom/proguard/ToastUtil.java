/*
 * Stand-in for the meeting host's toast helper (renamed us.zoom.proguard.ToastUtil): a toast on
 * the running application.
 */
package us.zoom.proguard;

import android.widget.Toast;
import com.belrozo.videobox.VideoBoxApplication;

public final class ToastUtil {
    private ToastUtil() {}

    public static void show(CharSequence text, int duration) {
        Toast.makeText(VideoBoxApplication.getNonNullInstance(), text, duration).show();
    }

    public static void show(int resId, int duration) {
        show(VideoBoxApplication.getNonNullInstance().getString(resId), duration);
    }

    public static void showToast(CharSequence text, int duration) { show(text, duration); }

    public static void showToast(int resId, int duration) { show(resId, duration); }

    /** Canvas: the host's toast with its renamed name; a duration of 1 is a long toast. */
    public static void a(CharSequence text, int duration, Object icon, int gravity, int yOffset) {
        show(text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /** Files browser: a toast at a place on the screen (gravity). */
    public static void show(CharSequence text, int duration, int gravity) { show(text, duration); }
}
