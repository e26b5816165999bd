/*
 * An empty ViewModel with no state or behaviour of its own.
 */
package app.livesession

import androidx.lifecycle.ViewModel

class MeetingViewModel: ViewModel() {
}
