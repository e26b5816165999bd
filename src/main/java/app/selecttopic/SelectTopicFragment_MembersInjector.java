/*
 * Fills the presenter field of a SelectTopicFragment by taking one presenter from the provider in
 * injectMembers and assigning it through injectPresenter. The fragment is in another package, so
 * its presenter field has to be public for the assignment to compile.
 */
package app.selecttopic;

import co.valmera.app.ui.tutor.createtest.selecttopic.SelectTopicFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectTopicFragment_MembersInjector implements MembersInjector<SelectTopicFragment> {

    private final Provider<SelectTopicMvpPresenter<TopicsCallback>> selectTopicMvpPresenterProvider;

    public SelectTopicFragment_MembersInjector(Provider<SelectTopicMvpPresenter<TopicsCallback>> selectTopicMvpPresenterProvider) {
        this.selectTopicMvpPresenterProvider = selectTopicMvpPresenterProvider;
    }

    @Override
    public void injectMembers(SelectTopicFragment instance) {
        injectPresenter(instance, selectTopicMvpPresenterProvider.get());
    }

    /**
     * Can be used on its own to place a given presenter without a provider.
     */
    public static void injectPresenter(SelectTopicFragment instance, SelectTopicMvpPresenter<TopicsCallback> presenter) {
        instance.presenter = presenter;
    }
}
