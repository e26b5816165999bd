package viewext

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/**
 * Sequence that yields this view and then, when it is a [ViewGroup], the views of its [children] sequence.
 */
inline val View.allViews: Sequence<View>
    get() = sequence {
        // The receiver comes first, so a view that is not a group yields only itself.
        yield(this@allViews)
        if (this@allViews is ViewGroup) yieldAll(children)
    }
