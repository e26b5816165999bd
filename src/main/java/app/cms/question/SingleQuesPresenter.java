/*
 * Presenter contract adding no methods to MvpPresenter, for any MvpView type.
 */
package app.cms.question;

import app.mvp.MvpPresenter;
import app.mvp.MvpView;

public interface SingleQuesPresenter<V extends MvpView> extends MvpPresenter<V> {
}
