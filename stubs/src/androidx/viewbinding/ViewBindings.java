/* Stand-in for androidx.viewbinding.ViewBindings (AndroidX ViewBinding library), which no registry
 * reached here serves: the one member the tree calls, findChildViewById. */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** Lookups for view bindings. */
public final class ViewBindings {
    private ViewBindings() {}

    /**
     * Finds the first descendant of rootView (not rootView itself) whose id is id, searching each
     * direct child's subtree in order; null when rootView is no ViewGroup or nothing matches.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0, n = group.getChildCount(); i < n; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
