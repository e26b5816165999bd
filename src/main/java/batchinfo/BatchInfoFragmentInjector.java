/*
 * Sets a BatchInfoFragment's presenter field to the given BatchInfoView presenter through the
 * static injectFragment. A null argument is stored unchecked.
 */
package batchinfo;

import co.valmera.app.ui.tutor.createbatch.batchinfo.BatchInfoFragment;

import dagger.MembersInjector;

public abstract class BatchInfoFragmentInjector implements MembersInjector<BatchInfoFragment> {
    public static void injectFragment(BatchInfoFragment instance, BatchInfoView<BatchInfoBaseView> presenter) {
        instance.presenter = presenter;
    }
}
