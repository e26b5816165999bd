/*
 * Stand-in for the meeting host's base fragment with its show-once check (renamed us.zoom.proguard.FragmentShowUtil): a dialog fragment that closes itself and is told when it becomes visible.
 */
package us.zoom.proguard;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class FragmentShowUtil extends DialogFragment {
    /** A fragment is shown when none under its tag is showing. */
    public static boolean shouldShow(FragmentManager manager, String tag, Bundle args) {
        return manager != null && !manager.isStateSaved() && manager.findFragmentByTag(tag) == null;
    }

    /**
     * Closes this fragment with a result code for its caller: a dialog is dismissed, a screen's only
     * fragment finishes the screen with that result.
     */
    public void finishFragment(int resultCode) {
        FragmentActivity activity = getActivity();
        if (getShowsDialog()) super.dismiss();
        else if (activity != null) {
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    /** Type 1 is the host screen's own fragment manager. */
    /** Closes this screen with a result and its data for the caller. */
    public void finishFragment(int resultCode, android.content.Intent data) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }

    /** Hands a result to the fragment this one was opened for (tablet panels). */
    public void onFragmentResult(Bundle result) {
        getParentFragmentManager().setFragmentResult(getClass().getName(), result);
    }

    public void finishFragment(boolean animate) {
        FragmentActivity activity = getActivity();
        if (getShowsDialog()) super.dismiss();
        else if (activity != null) activity.finish();
    }

    /** The view this fragment shows. */
    public android.view.View getContentView() { return getView(); }

    public FragmentManager getFragmentManagerByType(int type) {
        FragmentActivity activity = getActivity();
        return type == 1 ? (activity == null ? null : activity.getSupportFragmentManager()) : getChildFragmentManager();
    }

    public void onFragmentVisible() {}

    @Override
    public void onResume() {
        super.onResume();
        onFragmentVisible();
    }

    /** A plain dialog, for when there is nothing to show. */
    public android.app.Dialog createEmptyDialog() { return super.onCreateDialog(null); }
}
