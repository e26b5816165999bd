package courses;

import co.valmera.app.ui.common.userprofile.coursesfragment.CoursesFragment;

import dagger.MembersInjector;

/** Sets the courses tab's presenter (named by the DI code, AppComponent.2 injectCoursesFragment). */
public final class CoursesFragmentInjector implements MembersInjector<CoursesFragment> {
    @Override
    public void injectMembers(CoursesFragment instance) {
        // Members are only set through the static injection method.
        throw new UnsupportedOperationException();
    }

    public static void injectPresenter(CoursesFragment instance, CoursesPresenter<CoursesView> presenter) {
        instance.presenter = presenter;
    }
}
