/*
 * Stand-in for the meeting host's annotation view model (com.belrozo.annotate.viewmodel.ZmAnnoViewModel):
 * one live value per ZmAnnoLiveDataType, set by the annotation core's stand-in (AnnoUIControllerMgr).
 */
package com.belrozo.annotate.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import java.util.EnumMap;
import us.zoom.proguard.NoteEditFinishLiveData;

public class ZmAnnoViewModel extends ViewModel {
    private final EnumMap<ZmAnnoLiveDataType, MutableLiveData> values = new EnumMap<>(ZmAnnoLiveDataType.class);

    public ZmAnnoViewModel() {
        for (ZmAnnoLiveDataType type : ZmAnnoLiveDataType.values()) {
            values.put(type, type == ZmAnnoLiveDataType.AnnoNewRefreshPageInfo
                    || type == ZmAnnoLiveDataType.AnnoNewFinishTextNoteEdit
                    ? new NoteEditFinishLiveData() : new MutableLiveData<>());
        }
    }

    public MutableLiveData getLiveData(ZmAnnoLiveDataType type) { return values.get(type); }

    /** The core's event: sets the kind's value on the main thread's caller. */
    @SuppressWarnings("unchecked")
    public void set(ZmAnnoLiveDataType type, Object value) { values.get(type).setValue(value); }

    public NoteEditFinishLiveData getAnnoNewFinishTextNoteEdit() {
        return (NoteEditFinishLiveData) values.get(ZmAnnoLiveDataType.AnnoNewFinishTextNoteEdit);
    }

    public NoteEditFinishLiveData getAnnoNewRefreshPageInfo() {
        return (NoteEditFinishLiveData) values.get(ZmAnnoLiveDataType.AnnoNewRefreshPageInfo);
    }

    @SuppressWarnings("unchecked")
    public LiveData<Integer> getAnnoNewUpdateColor() { return values.get(ZmAnnoLiveDataType.AnnoNewUpdateColor); }

    @SuppressWarnings("unchecked")
    public LiveData<Long> getAnnoNewUpdateCurrentPage() { return values.get(ZmAnnoLiveDataType.AnnoNewUpdateCurrentPage); }

    @SuppressWarnings("unchecked")
    public LiveData<String> getAnnoNewOnDocTitleUpdated() { return values.get(ZmAnnoLiveDataType.AnnoNewOnDocTitleUpdated); }
}
