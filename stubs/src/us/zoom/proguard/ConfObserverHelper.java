/*
 * Stand-in for the meeting host's observer registry of a meeting screen part (renamed us.zoom.proguard.ConfObserverHelper):
 * the meeting's notices are live data (UI commands and commands by number, live data by kind) that the meeting core's
 * stand-in posts (postConfUICmd, postConfCmd, postConfLiveData); a part observes them for its screen's lifetime and
 * removeAllObservers stops them.
 */
package us.zoom.proguard;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfObserverHelper {
    private static final Map<String, MutableLiveData<Object>> channels = new HashMap<>();
    private final List<Object[]> observed = new ArrayList<>();

    private static synchronized MutableLiveData<Object> channel(String key) {
        MutableLiveData<Object> data = channels.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            channels.put(key, data);
        }
        return data;
    }

    public static void postConfUICmd(int type, Object value) { channel("ui:" + type).setValue(value); }

    public static void postConfCmd(int type, Object value) { channel("cmd:" + type).setValue(value); }

    public static void postConfLiveData(ZmConfLiveDataType type, Object value) { channel("live:" + type).setValue(value); }

    public void addConfUICmdObservers(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> observers) {
        for (int i = 0; i < observers.size(); i++) observe("ui:" + observers.keyAt(i), owner, observers.valueAt(i));
    }

    public void addConfCmdObservers(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> observers) {
        for (int i = 0; i < observers.size(); i++) observe("cmd:" + observers.keyAt(i), owner, observers.valueAt(i));
    }

    public void addConfLiveDataObservers(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfLiveDataType, Observer> observers) {
        for (Map.Entry<ZmConfLiveDataType, Observer> e : observers.entrySet()) observe("live:" + e.getKey(), owner, e.getValue());
    }

    @SuppressWarnings("unchecked")
    private void observe(String key, LifecycleOwner owner, Observer observer) {
        MutableLiveData<Object> data = channel(key);
        // Only what is posted from now on reaches the observer (a notice, not a state).
        Object[] entry = {data, null};
        Observer<Object> wrapper = new Observer<Object>() {
            private boolean first = data.getValue() != null;

            @Override
            public void onChanged(Object value) {
                if (first) {
                    first = false;
                    return;
                }
                observer.onChanged(value);
            }
        };
        entry[1] = wrapper;
        data.observe(owner, wrapper);
        observed.add(entry);
    }

    @SuppressWarnings("unchecked")
    public void removeAllObservers() {
        for (Object[] entry : observed) ((MutableLiveData<Object>) entry[0]).removeObserver((Observer<Object>) entry[1]);
        observed.clear();
    }
}
