package dynamicstore;

import co.valmera.app.ui.common.dynamicStore.DynamicStoreFragment;

/** Sets the dynamic store's presenter on its fragment (AppComponent's injectDynamicStoreFragment). */
public final class DynamicStoreFragmentInjector {
    private DynamicStoreFragmentInjector() {
    }

    public static void injectPresenter(DynamicStoreFragment fragment, DynamicStorePresenter<DynamicStoreView> presenter) {
        fragment.presenter = presenter;
    }
}
