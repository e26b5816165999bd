package co.valmera.app.ui.tutor.batchdetails.students

import androidx.fragment.app.Fragment

/**
 * Shell of the students tab of the batch detail screen; the batch list names the tab by [TAG].
 * Its own content comes with the job that fills it.
 */
class StudentsFragment : Fragment() {
    companion object {
        const val TAG = "StudentsFragment"
    }

    /** What the batch detail screen does for its tabs (the attendance tab checks its host is one). */
    interface OnFragmentInteractionListener
}
