/*
 * View operations a presenter can call to toggle progress, empty and retry states, and whether
 * buttons are enabled.
 */
package batchinfo;

import app.mvp.MvpView;

public interface BatchInfoBaseView extends MvpView {
    void showProgress();

    void hideProgress4();

    void showEmptyState();

    void hideEmptyState();

    void showRetry2();

    void setButtonsEnabled(boolean val, boolean isPending);
}
