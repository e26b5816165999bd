/*
 * Presenter contract over MvpPresenter that reports edit and review state and takes review
 * results, status codes and messages to display.
 */
package app.tutor.homework;

import app.mvp.MvpPresenter;

public interface HomeworkDetailView<V extends HomeworkDetailMvpView> extends MvpPresenter<V> {
    boolean isEditable();

    void showReviewResult(boolean scoreSubmitted, int totalScore, String ansContent, String solContent);

    boolean isReviewMode();

    void showStatus(int statusCode);

    void showMessage(int status, String msg);
}
