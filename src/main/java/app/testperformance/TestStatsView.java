/*
 * View callbacks for the test statistics screen: loading and progress state, batch statistics, and
 * whether data arrived or came back empty.
 */
package app.testperformance;

import co.valmera.app.data.model.tests.stats.BatchStats;

import app.mvp.MvpView;

public interface TestStatsView extends MvpView {
	void setLoading(boolean loading);

	void showBatchStats(BatchStats stats);

	void hideStatsProgress();

	void showProgress();

	void onDataLoaded();

	void onDataEmpty();
}
