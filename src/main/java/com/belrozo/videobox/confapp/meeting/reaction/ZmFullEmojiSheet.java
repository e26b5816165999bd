/*
 * Bottom sheet subclass that shows the full emoji picker through a guarded static show helper,
 * dismisses the more-action sheet when hosted in ConfActivity, and supplies empty view-model
 * creation extras.
 */
package com.belrozo.videobox.confapp.meeting.reaction;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.meeting.actionsheet.MoreActionSheet;

import us.zoom.proguard.FragmentShowGuard;
import us.zoom.proguard.ZmBaseFullEmojiSheet;

public class ZmFullEmojiSheet extends ZmBaseFullEmojiSheet {
    public static void show(FragmentManager fm) {
        // The guard and showNow use the same tag string.
        if (FragmentShowGuard.shouldShow(fm, "ZmBaseFullEmojiSheet", null)) {
            ZmFullEmojiSheet fullEmojiSheet = new ZmFullEmojiSheet();
            fullEmojiSheet.showNow(fm, "ZmBaseFullEmojiSheet");
        }
    }

    @Override
    public void hideMoreActionSheet() {
        // Does nothing when hosted by any other activity or when not attached, since instanceof is
        // false for null.
        if (getActivity() instanceof ConfActivity) {
            MoreActionSheet.dismiss(((ConfActivity) getActivity()).getSupportFragmentManager());
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // View models created for this sheet receive no default creation extras.
        return CreationExtras.Empty.INSTANCE;
    }
}
