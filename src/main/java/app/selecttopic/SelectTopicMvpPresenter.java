/*
 * Presenter contract for topic selection; it adds a call that reports the selected count and the
 * number of remaining questions.
 */
package app.selecttopic;

import app.mvp.MvpPresenter;

public interface SelectTopicMvpPresenter<V extends TopicsCallback> extends MvpPresenter<V> {
    void updateTopicCount(int selectedCount, int remainingQuestions);
}
