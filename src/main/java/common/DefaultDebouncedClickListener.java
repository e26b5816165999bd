/*
 * Click listener that stores each view's last click uptime and calls onDebouncedClick only when
 * more than intervalMillis has elapsed since that view's previous click; the no-argument
 * constructor uses 1000 ms.
 */
package common;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class DefaultDebouncedClickListener implements View.OnClickListener
{
    public final long intervalMillis;
    /**
     * Weakly keyed, so a view's entry can disappear once the view is otherwise unreachable.
     */
    public Map<View, Long> lastClickTimes;

    public DefaultDebouncedClickListener(long milliseconds) {
        this.intervalMillis = milliseconds;
        this.lastClickTimes = new WeakHashMap<>();
    }

    public DefaultDebouncedClickListener() {
        this.intervalMillis = 1000L;
        this.lastClickTimes = new WeakHashMap<>();
    }

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View clickedView) {
        Long previousClickTimestamp = lastClickTimes.get(clickedView);
        // Uptime is monotonic, so wall-clock changes cannot make a click look older or newer.
        long currentTimestamp = SystemClock.uptimeMillis();

        // Clicks on the same view within intervalMillis of the previous one are ignored
        lastClickTimes.put(clickedView, currentTimestamp);
        // A view's first click always fires because it has no stored time yet.
        if(previousClickTimestamp == null || Math.abs(currentTimestamp - previousClickTimestamp) > intervalMillis) {
            onDebouncedClick(clickedView);
        }
    }
}
