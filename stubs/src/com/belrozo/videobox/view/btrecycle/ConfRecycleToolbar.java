/*
 * Stand-in for the meeting screen's new (recycling) toolbar (com.belrozo.videobox.view.btrecycle.ConfRecycleToolbar):
 * the same share button as the classic toolbar, used when the new toolbar is on.
 */
package com.belrozo.videobox.view.btrecycle;

import android.content.Context;
import com.belrozo.videobox.view.ConfToolbar;

public class ConfRecycleToolbar extends ConfToolbar {
    public ConfRecycleToolbar(Context context) { super(context); }
}
