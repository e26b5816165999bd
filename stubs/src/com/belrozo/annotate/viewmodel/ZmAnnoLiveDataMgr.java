/*
 * Stand-in for the meeting host's annotation observer book-keeping (com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr):
 * it observes the view model's values for a view and removes those observers again.
 */
package com.belrozo.annotate.viewmodel;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import java.util.ArrayList;
import java.util.Map;

public class ZmAnnoLiveDataMgr {
    private final ArrayList<LiveData> observed = new ArrayList<>();
    private final ArrayList<Observer> observers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void addObservers(LifecycleOwner owner, Context context, ZmAnnoViewModel viewModel, boolean isMainThread,
                             Map<ZmAnnoLiveDataType, Observer> map) {
        for (Map.Entry<ZmAnnoLiveDataType, Observer> entry : map.entrySet()) {
            LiveData liveData = viewModel.getLiveData(entry.getKey());
            liveData.observe(owner, entry.getValue());
            observed.add(liveData);
            observers.add(entry.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    public void unInitLiveDatas() {
        for (int i = 0; i < observed.size(); i++) observed.get(i).removeObserver(observers.get(i));
        observed.clear();
        observers.clear();
    }
}
