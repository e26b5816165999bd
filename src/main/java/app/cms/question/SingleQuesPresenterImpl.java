/*
 * Presenter with no behaviour of its own beyond BasePresenter: the constructor forwards its data
 * manager, scheduler provider and disposable container to the base class.
 */
package app.cms.question;

import co.valmera.app.ui.base.BasePresenter;

import javax.inject.Inject;

import data.DataManager;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public class SingleQuesPresenterImpl<V extends app.mvp.MvpView> extends BasePresenter<V> implements SingleQuesPresenter<V> {
    @Inject
    public SingleQuesPresenterImpl(DataManager dataManager, SchedulerProvider networkHelper, CompositeDisposable compositeDisposable) {
        super(dataManager, networkHelper, compositeDisposable);
    }

}
