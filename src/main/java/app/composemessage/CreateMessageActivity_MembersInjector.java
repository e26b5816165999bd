/*
 * Fills the presenter field of a CreateMessageActivity. injectMembers takes one presenter from the
 * provider and assigns it through injectPresenter. Because the activity is in another package, its
 * presenter field has to be public for the assignment to compile.
 */
package app.composemessage;

import co.valmera.app.ui.tutor.composemessage.CreateMessageActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateMessageActivity_MembersInjector implements MembersInjector<CreateMessageActivity> {

    private final Provider<ComposeMessageMvpPresenter<ComposeMessageView>> composeMessagePresenterProvider;

    public CreateMessageActivity_MembersInjector(Provider<ComposeMessageMvpPresenter<ComposeMessageView>> composeMessagePresenterProvider) {
        this.composeMessagePresenterProvider = composeMessagePresenterProvider;
    }

    @Override
    public void injectMembers(CreateMessageActivity instance) {
        injectPresenter(instance, composeMessagePresenterProvider.get());
    }

    /**
     * Can be used on its own to place a given presenter, for example a test double, without a
     * provider.
     */
    public static void injectPresenter(CreateMessageActivity instance, ComposeMessageMvpPresenter<ComposeMessageView> presenter) {
        instance.presenter = presenter;
    }
}
