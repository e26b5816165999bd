/*
 * Stand-in for the meeting host's board popup book-keeping (com.belrozo.annotate.popup.CloudDocPopManager): the
 * popups shown on the board; the board closes them all, or only the tool rail's (IToolbarPopup) ones.
 */
package com.belrozo.annotate.popup;

import android.widget.PopupWindow;
import com.belrozo.annotate.popup.toolbarpopup.IToolbarPopup;
import java.util.ArrayList;
import java.util.List;

public class CloudDocPopManager {
    private final List<PopupWindow> shown = new ArrayList<>();

    public void add(PopupWindow popup) { if (!shown.contains(popup)) shown.add(popup); }

    public void remove(PopupWindow popup) { shown.remove(popup); }

    public List<PopupWindow> getShownPopups() { return new ArrayList<>(shown); }

    public void dismissAndRemoveAllPopup() {
        for (PopupWindow popup : new ArrayList<>(shown)) popup.dismiss();
        shown.clear();
    }

    public void dismissAndRemoveToolbarPopup() {
        for (PopupWindow popup : new ArrayList<>(shown)) {
            if (popup instanceof IToolbarPopup) {
                popup.dismiss();
                shown.remove(popup);
            }
        }
    }
}
