/* Stand-in for AndroidX core's ResourcesCompat under its short name: getFont (h) hands on to the real one. */
package z0;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public final class h_2 {
    private h_2() {
    }

    public static Typeface h(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }
}
