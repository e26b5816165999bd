/*
 * The static injectPresenter writes a CMSWebPresenter into a CMSWebviewActivity. injectMembers
 * changes nothing, so on its own it sets no presenter.
 */
package app.ui.web;

import co.valmera.app.ui.student.cms.web.CMSWebviewActivity;

import dagger.MembersInjector;

public final class CMSWebviewActivityMembersInjector implements MembersInjector<CMSWebviewActivity> {
    @Override
    public void injectMembers(CMSWebviewActivity instance) {
        // The presenter is assigned through injectPresenter.
    }

    public static void injectPresenter(CMSWebviewActivity instance, CMSWebPresenter<Object> presenter) {
        instance.presenter = presenter;
    }
}
