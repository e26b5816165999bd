/*
 * Stand-in for the meeting host's base fragment of its feature pages (renamed us.zoom.proguard.BaseFragment): a
 * fragment with the tag its logs use.
 */
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public String getLogTag() { return getClass().getSimpleName(); }
}
