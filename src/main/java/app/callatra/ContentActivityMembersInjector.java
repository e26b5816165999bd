/*
 * Static helper that writes a CoursePurchasePresenter into a ContentActivity's presenter field;
 * the class is abstract and keeps no state.
 */
package app.callatra;

import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity;

import dagger.MembersInjector;

public abstract class ContentActivityMembersInjector implements MembersInjector<ContentActivity> {
    public static void injectPresenter(ContentActivity instance, CoursePurchasePresenter<CourseOverviewView> presenter) {
        instance.presenter = presenter;
    }
}
