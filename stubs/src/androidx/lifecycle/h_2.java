/*
 * Stand-in for AndroidX lifecycle's HasDefaultViewModelProviderFactory default members under their renamed
 * name (androidx.lifecycle.h_2): a(owner) is the interface's default creation extras, which are empty.
 */
package androidx.lifecycle;

import x1.a_2;

public final class h_2 {
    private h_2() {}

    public static a_2 a(HasDefaultViewModelProviderFactory owner) { return a_2.EMPTY; }
}
