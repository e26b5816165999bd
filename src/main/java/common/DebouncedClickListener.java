/*
 * Suppresses repeated clicks: each click's uptime is stored per view, and onDebouncedClick runs
 * only when more than intervalMillis has passed since that view's previous click.
 */
package common;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class DebouncedClickListener implements View.OnClickListener
{
    public final long intervalMillis;
    /**
     * Weakly keyed, so a view's entry can be dropped once nothing else references the view.
     */
    public Map<View, Long> lastClickTimes;

    public DebouncedClickListener(long milliseconds) {
        this.intervalMillis = milliseconds;
        this.lastClickTimes = new WeakHashMap<>();
    }

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View clickedView) {
        Long previousClickTimestamp = lastClickTimes.get(clickedView);
        long currentTimestamp = SystemClock.uptimeMillis();

        // Clicks on the same view within intervalMillis of the previous one are ignored
        lastClickTimes.put(clickedView, currentTimestamp);
        // The stored time is updated even for ignored clicks, so with 500 ms, clicks at 1000, 1400
        // and 1950 fire only at 1000 and 1950.
        if(previousClickTimestamp == null || Math.abs(currentTimestamp - previousClickTimestamp) > intervalMillis) {
            onDebouncedClick(clickedView);
        }
    }
}
