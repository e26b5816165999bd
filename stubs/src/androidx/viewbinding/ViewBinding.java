/* Stand-in for androidx.viewbinding.ViewBinding (AndroidX ViewBinding library), which no registry
 * reached here serves: the one member the tree calls, getRoot(). */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class that holds the views of one layout. */
public interface ViewBinding {
    /** The outermost view of the layout. */
    @NonNull
    View getRoot();
}
