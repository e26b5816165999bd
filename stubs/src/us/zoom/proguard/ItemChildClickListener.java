/*
 * Stand-in for the meeting host's list child-click callback (renamed us.zoom.proguard.ItemChildClickListener).
 */
package us.zoom.proguard;

import android.view.View;

public interface ItemChildClickListener {
    void onItemChildClick(BaseItemAdapter<?, ?> adapter, View view, int position);
}
