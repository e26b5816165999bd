/*
 * Stand-in for the meeting host's annotation view-model lookup (renamed us.zoom.proguard.AnnoViewModelProvider):
 * the screen's one ZmAnnoViewModel.
 */
package us.zoom.proguard;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

public final class AnnoViewModelProvider {
    private AnnoViewModelProvider() {}

    public static ZmAnnoViewModel getViewModel(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(ZmAnnoViewModel.class);
    }
}
