/*
 * Stand-in for the meeting host's waiting room "more" tip (renamed us.zoom.proguard.WaitingMoreTip): a small dialog
 * with the chat entry (its text gives the unread count) and the report-issue entry, listed in TipManager while it
 * shows.
 */
package us.zoom.proguard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.view.tips.TipType;

import us.zoom.videomeetings.R;

public class WaitingMoreTip extends DialogFragment {
    private static final String ARG_TAG = "tag";
    private static final String ARG_MESSAGE = "message";
    private TextView chatView;

    public static WaitingMoreTip newInstance(TipOptions options) {
        WaitingMoreTip tip = new WaitingMoreTip();
        Bundle args = new Bundle();
        args.putString(ARG_TAG, options.getTag());
        args.putString(ARG_MESSAGE, options.getMessage());
        tip.setArguments(args);
        return tip;
    }

    private static WaitingMoreTip find(FragmentManager fm) {
        if (fm == null) return null;
        Fragment f = fm.findFragmentByTag(TipType.TIP_WAITING_MORE.name());
        return f instanceof WaitingMoreTip ? (WaitingMoreTip) f : null;
    }

    public static void dismiss(FragmentManager fm) {
        WaitingMoreTip tip = find(fm);
        if (tip != null) tip.dismissAllowingStateLoss();
    }

    /** The chat entry's text (the unread count) while the tip shows. */
    public static void updateUnreadTip(FragmentManager fm, String text) {
        WaitingMoreTip tip = find(fm);
        if (tip == null) return;
        tip.requireArguments().putString(ARG_MESSAGE, text);
        if (tip.chatView != null) {
            tip.chatView.setText(text);
            tip.chatView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtil.dip2px(requireContext(), 16f);
        root.setPadding(pad, pad, pad, pad);
        chatView = new TextView(requireContext());
        chatView.setId(R.id.zm_waiting_more_chat);
        String message = requireArguments().getString(ARG_MESSAGE);
        chatView.setText(message);
        chatView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        root.addView(chatView);
        if (ConfContextHolder.getInstance().getConfContext().isReportIssueEnabled()) {
            TextView report = new TextView(requireContext());
            report.setId(R.id.zm_waiting_more_report);
            report.setText(R.string.zm_waiting_report_issue);
            report.setPadding(0, pad, 0, 0);
            root.addView(report);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        TipManager.setShown(requireArguments().getString(ARG_TAG), true);
    }

    @Override
    public void onDestroy() {
        TipManager.setShown(requireArguments().getString(ARG_TAG), false);
        super.onDestroy();
    }
}
