/*
 * Stand-in for the meeting host's pair-valued annotation live value (renamed us.zoom.proguard.NoteEditFinishLiveData):
 * a MutableLiveData of a pair (finish / save of a note edit, or page number / page count).
 */
package us.zoom.proguard;

import androidx.lifecycle.MutableLiveData;

public class NoteEditFinishLiveData<T> extends MutableLiveData<T> {
}
