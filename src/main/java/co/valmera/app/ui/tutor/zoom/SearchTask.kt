/*
 * Carries one search string from a Timer thread onto the fragment's handler, then stores it as the
 * course query and forces a fresh course load.
 */
package co.valmera.app.ui.tutor.zoom

import java.util.TimerTask

// Runs the debounced search back on the main thread.
class SearchTask(private val fragment: SelectZoomCoursesFragment, private val char: CharSequence?): TimerTask() {
    override fun run() {
        fragment.handler.post {
            performSearch(fragment, char)
        }
    }

    companion object {
        fun performSearch(fragment: SelectZoomCoursesFragment, char: CharSequence?) {
            fragment.viewModel.setCourseSearchQuery(char.toString())
            fragment.fetchCourses(true)
        }
    }
}
