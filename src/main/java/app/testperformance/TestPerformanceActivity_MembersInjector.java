/*
 * Dagger members injector for TestPerformanceActivity: each injectMembers call takes a presenter
 * from the provider given at construction and assigns it to the activity's presenter field through
 * injectPresenter.
 */
package app.testperformance;

import co.valmera.app.ui.tutor.testdetails.TestPerformanceActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestPerformanceActivity_MembersInjector implements
		MembersInjector<TestPerformanceActivity> {
	@Override
	public void injectMembers(TestPerformanceActivity instance) {
		injectPresenter(instance, presenter.get());
	}

	private final Provider<TestPerformanceView<TestStatsView>> presenter;

	public TestPerformanceActivity_MembersInjector(
			Provider<TestPerformanceView<TestStatsView>> presenter) {
		this.presenter = presenter;
	}

	public static void injectPresenter(TestPerformanceActivity instance,
			TestPerformanceView<TestStatsView> presenter) {
		instance.presenter = presenter;
	}
}
