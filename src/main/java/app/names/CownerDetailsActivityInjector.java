/*
 * Assigns a given presenter straight to a CownerDetailsActivity's presenter field through the
 * static injectActivity, without checks, so a null presenter leaves that field null.
 */
package app.names;

import co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails.CownerDetailsActivity;

import dagger.MembersInjector;

public abstract class CownerDetailsActivityInjector implements MembersInjector<CownerDetailsActivity> {
    public static void injectActivity(CownerDetailsActivity instance, CownerDetailsView<NameSelectionView> presenter) {
        instance.presenter = presenter;
    }
}
