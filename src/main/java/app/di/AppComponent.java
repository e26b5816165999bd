package app.di;

import android.app.Application;

import app.mvp.BaseActivityMembersInjector;
import app.mvp.ViewModelFactory;

import co.valmera.app.ui.base.BaseView;
import co.valmera.app.ui.common.splash.KSplashActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import di.modules.AppModule2;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

import javax.inject.Provider;

import scheduler.SchedulerProvider;

public final class AppComponent {

    /**
     * Injects activities and fragments with their presenters and base dependencies.
     */
    public static final class ComponentImpl implements InjectionComponent {
        public Provider<Application> applicationProvider;
        public Provider<data.DataManager> dataManagerProvider;
        public Provider<SchedulerProvider> schedulerProvider;
        public Provider<BaseView> baseViewProvider;
        public Provider<splash.SplashViewModel> feeProvider;

        /**
         * Source of the resources provider. Every inject method that sets a resource provider
         * wraps it through LazyFactory, so it is read from the parent once per injection.
         */
        public final ComponentProvider parentComponent;
        /**
         * Passed to DataManagerFactory on every activity injection. The data manager is requested
         * again for each screen, not held in a field here.
         */
        public final AppModule2 appModule;

        /**
         * Builds the component around one module and one parent. The two final fields are assigned
         * before the initialize calls. Every provider field stays null until one of the
         * initialize calls assigns it. Every inject method below calls get() on one of these
         * fields, so none of them may run before this constructor returns.
         */
        public ComponentImpl(AppModule2 appModule, ComponentProvider parentComponent) {
            this.parentComponent = parentComponent;
            this.appModule = appModule;
            // The provider graph is set up in several calls, not one. Keep the calls in this order
            // and keep them all here: a field left unassigned makes the matching inject method
            // throw a NullPointerException on get().
            initialize(appModule, parentComponent);
            initialize2(appModule, parentComponent);
            initializeBatchdetail();
            initializeHome();
            initializeBatchlist();
            initializeAppwide();
        }

        /** The application-wide providers: the application, the data manager, the schedulers. */
        private void initialize(AppModule2 appModule, ComponentProvider parentComponent) {
            applicationProvider = new ApplicationProvider(parentComponent);
            dataManagerProvider = new ActivityProvider(parentComponent);
            schedulerProvider = DoubleCheck.provider(appModule::provideNetworkHelper);
            baseViewProvider = () -> new BaseView(dataManagerProvider.get(), schedulerProvider.get(), applicationProvider.get(), new CompositeDisposable());
        }

        /** The view models of the start. */
        private void initialize2(AppModule2 appModule, ComponentProvider parentComponent) {
            feeProvider = () -> new splash.SplashViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get(), applicationProvider.get());
        }

        // Maps every ViewModel class to the provider that creates it.
        @SuppressWarnings({"unchecked", "rawtypes"})
        public final Map<Class<? extends androidx.lifecycle.ViewModel>, Provider<androidx.lifecycle.ViewModel>> buildViewModelFactoryMap() {
            return MapBuilder.<Class<? extends androidx.lifecycle.ViewModel>, Provider<androidx.lifecycle.ViewModel>>newMapBuilder(2)
                    .put(BaseView.class, (Provider) baseViewProvider).put(splash.SplashViewModel.class, (Provider) feeProvider)
                    .put(app.batch.detail.BatchDetailViewModel.class, (Provider) batchDetailViewModelProvider).put(app.batch.ui.BatchDetailViewModel.class, (Provider) batchDetailViewModelUiProvider)
                    .put(tutor.home.HomeScreensViewModel.class, (Provider) homeScreensViewModelProvider)
                    .put(app.batchlist.BatchListViewModel.class, (Provider) batchListViewModelProvider).put(batch.BatchListViewModel.class, (Provider) batchListProvider)
                    .put(auth.AuthViewModel.class, (Provider) pushProvider)
                    .build();
        }

        /**
         * Returns a new factory backed by a freshly built map on every call. Factories
         * obtained by different screens are independent objects even though their providers are
         * shared fields.
         */
        public final ViewModelFactory getUserSession() {
            return new ViewModelFactory(buildViewModelFactoryMap());
        }

        /** Base activity members; the splash uses the data manager of its base class. */
        public final KSplashActivity injectKSplashActivity2(KSplashActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, dataManagerProvider.get());
            BaseActivityMembersInjector.injectNetworkHelper(activity, schedulerProvider.get());
            BaseActivityMembersInjector.injectNavigator(activity, getUserSession());
            return activity;
        }

        @Override
        public void injectBaseActivity(co.valmera.app.ui.base.BaseActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, dataManagerProvider.get());
            BaseActivityMembersInjector.injectNetworkHelper(activity, schedulerProvider.get());
            BaseActivityMembersInjector.injectNavigator(activity, getUserSession());
        }

        @Override
        public void injectKSplashActivity(KSplashActivity activity) {
            injectKSplashActivity2(activity);
        }

        // batchdetail
        public Provider<app.batch.detail.BatchDetailViewModel> batchDetailViewModelProvider;
        public Provider<app.batch.ui.BatchDetailViewModel> batchDetailViewModelUiProvider;
        public Provider<app.batchcode.BatchCodeMvpPresenter<app.batchcode.BatchCodeMvpView>> batchCodePresenter;

        /** The batch detail view models and the batch-code presenter. */
        private void initializeBatchdetail() {
            batchDetailViewModelProvider = app.batch.detail.ApplicationPresenterFactory.create(dataManagerProvider, () -> new mu.a_2(), schedulerProvider, baseViewProvider, applicationProvider);
            batchDetailViewModelUiProvider = () -> new app.batch.ui.BatchDetailViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
            batchCodePresenter = () -> new app.batchcode.BatchCodePresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        /** Base members; the screen makes both of its view models with the factory. */
        @Override
        public void injectBatchDetailsActivity(co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base members, then the batch-code presenter. */
        @Override
        public void injectOnlineBatchSettingsActivity(co.valmera.app.ui.common.videostore.batchdetail.settings.OnlineBatchSettingsActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = batchCodePresenter.get();
        }

        // appwide
        public Provider<auth.AuthViewModel> pushProvider;

        /** The token refresh and test link view model (AppComponent.3 pushProvider). */
        private void initializeAppwide() {
            pushProvider = () -> new auth.AuthViewModel(dataManagerProvider.get(), new mu.a_2(), schedulerProvider.get(), baseViewProvider.get());
        }

        /** The settings screen: base members and DeviceSettingsPresenter (AppComponent.3 injectSettingsActivity2). */
        @Override
        @SuppressWarnings("unchecked")
        public void injectSettingsActivity(co.valmera.app.ui.common.settings.SettingsActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, dataManagerProvider.get());
            BaseActivityMembersInjector.injectNetworkHelper(activity, schedulerProvider.get());
            BaseActivityMembersInjector.injectNavigator(activity, getUserSession());
            app.ui.settings.SettingsActivityMembersInjector.injectPresenter(activity,
                    app.ui.settings.SettingsPresenterFactory.newInstance(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable()));
        }

        /** A tapped notification lands here: base members and the tracking presenter (AppComponent.4). */
        @Override
        public void injectDeepLinkActivity(co.valmera.app.ui.common.deeplink.DeepLinkActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, dataManagerProvider.get());
            BaseActivityMembersInjector.injectNetworkHelper(activity, schedulerProvider.get());
            BaseActivityMembersInjector.injectNavigator(activity, getUserSession());
            activity.presenter = new app.ui.tracking.NotificationTrackingPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        // home
        public Provider<tutor.home.HomeScreensViewModel> homeScreensViewModelProvider;

        /** The tutor home's view model. */
        private void initializeHome() {
            homeScreensViewModelProvider = () -> new tutor.home.HomeScreensViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get(), applicationProvider.get());
        }

        /** The home activity gets base members only (AppComponent.8 injectHome2). */
        public final co.valmera.app.ui.tutor.home.HomeActivity injectHome2(co.valmera.app.ui.tutor.home.HomeActivity instance) {
            BaseActivityMembersInjector.injectDataManager(instance, dataManagerProvider.get());
            BaseActivityMembersInjector.injectNetworkHelper(instance, schedulerProvider.get());
            BaseActivityMembersInjector.injectNavigator(instance, getUserSession());
            return instance;
        }

        @Override
        public void injectHomeActivity(co.valmera.app.ui.tutor.home.HomeActivity activity) {
            injectHome2(activity);
        }

        // batchlist
        public Provider<app.batchlist.BatchListViewModel> batchListViewModelProvider;
        public Provider<batch.BatchListViewModel> batchListProvider;

        /** The view models of the tutor's batch list and of the batch listing. */
        private void initializeBatchlist() {
            batchListViewModelProvider = () -> new app.batchlist.BatchListViewModel(dataManagerProvider.get(), new mu.a_2(), schedulerProvider.get(), baseViewProvider.get());
            batchListProvider = () -> new batch.BatchListViewModel(dataManagerProvider.get(), new mu.a_2(), schedulerProvider.get(), baseViewProvider.get());
        }

        /** Navigator only; no presenter is set for this fragment here. */
        public final co.valmera.app.ui.tutor.home.batcheslist.BatchesFragment injectBatchesFragmentMembers(co.valmera.app.ui.tutor.home.batcheslist.BatchesFragment batchesFragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(batchesFragment, getUserSession());
            return batchesFragment;
        }

        @Override
        public void injectTutorBatchesFragment(co.valmera.app.ui.tutor.home.batcheslist.BatchesFragment batchesFragment) {
            injectBatchesFragmentMembers(batchesFragment);
        }

        @Override
        public void inject(co.valmera.app.ui.tutor.home.batcheslist.BatchesFragment batchesFragment) {
            injectBatchesFragmentMembers(batchesFragment);
        }

        /**
         * Adapts the parent's getApplication() to a Provider. The result is null-checked on every
         * get(), and nothing is cached.
         */
        public static final class ApplicationProvider implements Provider<Application> {
            public final ComponentProvider activityModuleRef;

            public ApplicationProvider(ComponentProvider activityModuleRef) {
                this.activityModuleRef = activityModuleRef;
            }

            @Override
            public Application get() {
                return Preconditions.checkNotNullFromComponent(this.activityModuleRef.getApplication());
            }
        }

        /**
         * Adapts the parent's getDataManager() to a Provider; the result is null-checked on every
         * call. This is a fitting source for activityProvider.
         */
        public static final class ActivityProvider implements Provider<data.DataManager> {
            public final ComponentProvider activityModuleRef2;

            public ActivityProvider(ComponentProvider activityModuleRef) {
                this.activityModuleRef2 = activityModuleRef;
            }

            @Override
            public data.DataManager get() {
                return Preconditions.checkNotNullFromComponent(this.activityModuleRef2.getDataManager());
            }
        }
    }

    /** Starts building a component. */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the two required modules. Setters reject null right away, and build() rejects any
     * module left unset, so ComponentImpl always receives non-null arguments.
     */
    public static final class Builder {
        public AppModule2 appModuleField;
        public ComponentProvider activityModuleField;

        private Builder() {
        }

        /**
         * A null module throws NullPointerException here rather than at build time.
         */
        public Builder setAppModule(AppModule2 appModule) {
            this.appModuleField = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder setActivityModule(ComponentProvider activityModule) {
            this.activityModuleField = Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException naming the missing class when a
         * setter was never called. A new component is created on every call to build().
         */
        public InjectionComponent build() {
            Preconditions.checkBuilderRequirement(this.appModuleField, AppModule2.class);
            Preconditions.checkBuilderRequirement(this.activityModuleField, ComponentProvider.class);
            return new ComponentImpl(this.appModuleField, this.activityModuleField);
        }
    }
}
