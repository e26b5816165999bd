package app.cms.question;

import app.mvp.MvpPresenter;

/**
 * Adds no methods beyond the base presenter contract.
 */
public interface SingleQuesPresenter<V> extends MvpPresenter<V> {
}
