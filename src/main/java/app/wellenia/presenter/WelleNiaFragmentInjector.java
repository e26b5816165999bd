/*
 * Writes the supplied WelleNiaContract presenter into a WelleNiaFragment's presenter field through
 * the static injectFragment, without checks.
 */
package app.wellenia.presenter;

import co.valmera.app.ui.common.dynamiccard.WelleNiaFragment;

import dagger.MembersInjector;

public abstract class WelleNiaFragmentInjector implements MembersInjector<WelleNiaFragment> {
    public static void injectFragment(WelleNiaFragment instance, WelleNiaContract<WelleNiaView> presenter) {
        instance.presenter = presenter;
    }
}
