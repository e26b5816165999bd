package testsupport

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts of every text view under [view], shown or not. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The texts of the text views under [view] that are shown. */
fun shownTexts(view: View): List<String> =
    if (view is ViewGroup) (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else listOfNotNull((view as? TextView)?.takeIf { it.isShown }?.text?.toString())

/** Whether [view] is on the screen with its size, as a person sees it. */
fun onScreen(view: View) = view.height > 0 && view.getGlobalVisibleRect(Rect())
