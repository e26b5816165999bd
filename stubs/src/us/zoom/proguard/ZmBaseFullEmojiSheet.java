/*
 * Stand-in for the meeting host's full emoji sheet (renamed us.zoom.proguard.ZmBaseFullEmojiSheet): a bottom sheet
 * with every emoji the meeting offers (ZmEmojiReactionMgr.ALL_EMOJIS); a tapped emoji is sent through the reaction
 * manager, the host's "More" sheet is closed (hideMoreActionSheet) and so is this sheet.
 */
package us.zoom.proguard;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.belrozo.videobox.confapp.meeting.reaction.ZmEmojiReactionMgr;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import us.zoom.videomeetings.R;

public abstract class ZmBaseFullEmojiSheet extends BottomSheetDialogFragment {
    private static final int COLUMNS = 6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(requireContext());
        grid.setId(R.id.zm_full_emoji_grid);
        grid.setColumnCount(COLUMNS);
        int pad = DensityUtil.dip2px(requireContext(), 8f);
        grid.setPadding(pad, pad, pad, pad);
        int cell = DensityUtil.dip2px(requireContext(), 56f);
        for (String emoji : ZmEmojiReactionMgr.ALL_EMOJIS) {
            TextView view = new TextView(requireContext());
            view.setText(emoji);
            view.setTextSize(28f);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> onEmojiClick(emoji));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = cell;
            lp.height = cell;
            grid.addView(view, lp);
        }
        return grid;
    }

    private void onEmojiClick(String emoji) {
        ZmEmojiReactionMgr.getInstance().sendEmoji(emoji);
        hideMoreActionSheet();
        dismissAllowingStateLoss();
    }

    /** Closes the host's "More" sheet the full sheet was opened from. */
    public abstract void hideMoreActionSheet();
}
