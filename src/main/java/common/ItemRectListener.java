/*
 * Receives an item position together with a Rect for that item.
 */
package common;

import android.graphics.Rect;

public interface ItemRectListener {
    void onItemRect(int pos, Rect rect);
}
