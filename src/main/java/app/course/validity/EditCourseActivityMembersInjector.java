/*
 * Assigns a presenter to an EditCourseActivity for Dagger. injectMembers leaves the instance
 * unchanged, so the presenter field is set only when the static injectPresenter is called with
 * one.
 */
package app.course.validity;

import co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity;

import dagger.MembersInjector;

public final class EditCourseActivityMembersInjector implements MembersInjector<EditCourseActivity> {
    @Override
    public void injectMembers(EditCourseActivity instance) {
        // The presenter is assigned through injectPresenter.
    }

    public static void injectPresenter(EditCourseActivity editCourseActivity, MultipleValidityView<CoursePlanView> multipleValidityView) {
        editCourseActivity.presenter = multipleValidityView;
    }
}
