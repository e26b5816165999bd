/*
 * Writes a supplied presenter into a RecommendBundleCourseActivity: the static injectPresenter
 * does the assignment, while injectMembers leaves the instance unchanged.
 */
package app.bundle.di;

import co.valmera.app.ui.common.zalnoria.RecommendBundleCourseActivity;

import dagger.MembersInjector;

public final class RecommendBundleCourseMembersInjector implements MembersInjector<RecommendBundleCourseActivity> {
  @Override
  public void injectMembers(RecommendBundleCourseActivity instance) {
    // The presenter is assigned through injectPresenter.
  }

  public static void injectPresenter(RecommendBundleCourseActivity instance,
      CourseOverviewPresenter<CourseOverviewView> presenter) {
    // Replaces whatever presenter the activity held before.
    instance.presenter = presenter;
  }
}
