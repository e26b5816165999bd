/*
 * Dagger provider that builds a new TestPerformancePresenter on each get call, taking a
 * DataManager, a SchedulerProvider and a CompositeDisposable from the three providers it holds and
 * passing them to newInstance.
 */
package app.testperformance;

import javax.inject.Provider;

import data.DataManager;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;
import co.valmera.app.ui.tutor.testdetails.TestPerformancePresenter;

public final class TestPerformancePresenter_Factory<V extends TestStatsView> implements Provider<TestPerformancePresenter<V>> {
	private final Provider<DataManager> dataManagerProvider;

	private final Provider<SchedulerProvider> schedulerProvider;

	private final Provider<CompositeDisposable> disposableProvider;

	public TestPerformancePresenter_Factory(
			Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider,
			Provider<CompositeDisposable> disposableProvider) {
		this.dataManagerProvider = dataManagerProvider;
		this.schedulerProvider = schedulerProvider;
		this.disposableProvider = disposableProvider;
	}

	@Override
	public TestPerformancePresenter<V> get() {
		return newInstance(dataManagerProvider.get(), schedulerProvider.get(), disposableProvider.get());
	}

	/**
	 * Only stores the providers; nothing is built until get is called.
	 */
	public static <V extends TestStatsView> TestPerformancePresenter_Factory<V> create(
			Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider,
			Provider<CompositeDisposable> disposableProvider) {
		return new TestPerformancePresenter_Factory<>(dataManagerProvider, schedulerProvider, disposableProvider);
	}

	/**
	 * Builds a presenter from ready instances without any providers; get delegates here.
	 */
	public static <V extends TestStatsView> TestPerformancePresenter<V> newInstance(
			DataManager dataManager, SchedulerProvider schedulerProvider,
			CompositeDisposable disposables) {
		return new TestPerformancePresenter<>(dataManager, schedulerProvider, disposables);
	}
}
