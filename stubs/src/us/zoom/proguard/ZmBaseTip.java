/*
 * Stand-in for the meeting host's tip base (renamed us.zoom.proguard.ZmBaseTip): a dialog fragment whose
 * content is the ZMTip that onCreateTip builds; a tip that builds none closes itself.
 */
package us.zoom.proguard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import us.zoom.uicommon.widget.view.ZMTip;

public abstract class ZmBaseTip extends DialogFragment {
    public abstract ZMTip onCreateTip(@NonNull Context context, @NonNull LayoutInflater inflater, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ZMTip tip = onCreateTip(requireContext(), inflater, savedInstanceState);
        if (tip == null) dismissAllowingStateLoss();
        return tip;
    }
}
