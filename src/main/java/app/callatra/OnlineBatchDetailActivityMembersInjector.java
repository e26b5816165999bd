/*
 * Assigns a VideoStorePresenter to an OnlineBatchDetailActivity through the static
 * injectPresenter. injectMembers leaves the instance untouched, so calling it alone sets no
 * presenter.
 */
package app.callatra;

import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity;

import dagger.MembersInjector;

public final class OnlineBatchDetailActivityMembersInjector implements MembersInjector<OnlineBatchDetailActivity> {
    @Override
    public void injectMembers(OnlineBatchDetailActivity instance) {
        // The presenter is assigned through injectPresenter.
    }

    public static void injectPresenter(OnlineBatchDetailActivity instance, VideoStorePresenter<BundleCartView> presenter) {
        instance.presenter = presenter;
    }
}
