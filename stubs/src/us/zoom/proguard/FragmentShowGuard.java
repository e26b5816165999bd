/*
 * The meeting host's show-once check under another renamed name (us.zoom.proguard.FragmentShowGuard): it is
 * FragmentShowUtil's shouldShow.
 */
package us.zoom.proguard;

public class FragmentShowGuard extends FragmentShowUtil {
}
