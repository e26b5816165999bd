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
        public Provider<app.mvp.AttachmentViewModel> attachmentViewModelProvider;
        public Provider<app.renredor.RenreDor> renreDorProvider;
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
            initializeSignup();
            initializeBatchdetail();
            initializeHome();
            initializeBatchlist();
            initializeLogin();
            initializeAttendance();
            initializeTiming();
            initializeAppwide();
            initializeSignup2();
            initializeStudents();
            initializeRecharge();
            initializeCoupons();
            initializeProfiles();
            initializeHomes();
            initializeTests();
            initializeSurvey();
            initializeChat();
            initializeFees();
            initializeStudy();
            initializeFreeTests();
            initializeResults();
            initializeHomework(); // homework
            initializeLive();
            initializePractice(); // practice test paper
            initializeMarketing(); // marketing
        }

        /** The application-wide providers: the application, the data manager, the schedulers. */
        private void initialize(AppModule2 appModule, ComponentProvider parentComponent) {
            applicationProvider = new ApplicationProvider(parentComponent);
            dataManagerProvider = new ActivityProvider(parentComponent);
            schedulerProvider = DoubleCheck.provider(appModule::provideNetworkHelper);
            baseViewProvider = () -> new BaseView(dataManagerProvider.get(), schedulerProvider.get(), applicationProvider.get(), new CompositeDisposable());
            // contract-only screens
            attachmentViewModelProvider = () -> new app.mvp.AttachmentViewModel(dataManagerProvider.get(), baseViewProvider.get());
            renreDorProvider = () -> new app.renredor.RenreDor(dataManagerProvider.get(), baseViewProvider.get(), attachmentViewModelProvider.get());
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
                    .put(app.mvp.AttachmentViewModel.class, (Provider) attachmentViewModelProvider).put(app.renredor.RenreDor.class, (Provider) renreDorProvider)
                    .put(app.batch.detail.BatchDetailViewModel.class, (Provider) batchDetailViewModelProvider).put(app.batch.ui.BatchDetailViewModel.class, (Provider) batchDetailViewModelUiProvider)
                    .put(tutor.home.HomeScreensViewModel.class, (Provider) homeScreensViewModelProvider)
                    .put(app.batchlist.BatchListViewModel.class, (Provider) batchListViewModelProvider).put(batch.BatchListViewModel.class, (Provider) batchListProvider)
                    .put(app.mvp.ServicePresenter.class, (Provider) servicePresenterProvider).put(app.login.otp.OtpLoginViewModel.class, (Provider) otpLoginViewModelProvider).put(app.login.otp.LoginViewModel.class, (Provider) loginViewModelProvider)
                    .put(app.signup.SignupViewModel.class, (Provider) signupViewModelProvider)
                    .put(timing.ui.ClassTimingViewModel.class, (Provider) cmsProvider)
                    .put(auth.AuthViewModel.class, (Provider) pushProvider)
                    .put(contacts.ContactsViewModel.class, (Provider) contactsViewModelProvider)
                    .put(recharge.viewmodel.RechargeViewModel.class, (Provider) signupsProvider)
                    .put(notice.history.ui.AnnouncementHistoryViewModel.class, (Provider) announcementHistoryViewModelProvider) // notices
                    .put(survey.SurveyViewModel.class, (Provider) homeworkProvider)
                    .put(app.attachment.HomeworkViewModel.class, (Provider) homeworkViewModelProvider) // homework
                    .put(upload.QuestionUploadViewModel.class, (Provider) questionUploadViewModelProvider) // practice test paper
                    .put(feedback.FeedbackViewModel.class, (Provider) feedbackViewModelProvider)
                    .put(app.liveclass.FolderListViewModel.class, (Provider) viewModelsProvider).put(app.resources.ResourcesViewModel.class, (Provider) resourcesViewModelProvider)
                    .put(app.folders.FolderEditViewModel.class, (Provider) folderEditViewModelProvider).put(app.cyvotor.YoutubeResourceViewModel.class, (Provider) profilePresenterProvider)
                    .put(app.freeresources.FreeResourcesViewModel.class, (Provider) freeResourcesViewModelProvider)
                    .put(wallet.WalletViewModel.class, (Provider) paymentsProvider) // notices
                    .put(freetest.FreeTestViewModel.class, (Provider) freeTestViewModelProvider) // freetests
                    .put(app.freetest.EditFreeTestViewModel.class, (Provider) enquiryRepositoryProvider).put(app.freetest.ImportTestViewModel.class, (Provider) enquiryProvider)
                    .put(app.liveclass.LiveCoursesViewModel.class, (Provider) appCache) // live
                    .put(app.livesession.JoinSessionViewModel.class, (Provider) couponProvider).put(app.livesession.HmsJoinViewModel.class, (Provider) sessionProvider) // live
                    .put(app.livesession.LiveSessionViewModel.class, (Provider) liveSessionViewModelProvider).put(app.livesession.ParticipantSearchViewModel.class, (Provider) participantSearchViewModelProvider) // live room
                    .put(viewmodel.OtpVerifyViewModel.class, (Provider) otpVerifyViewModelProvider) // profiles
                    .put(viewmodel.EmailViewModel.class, (Provider) emailViewModelProvider).put(termsandcondition.TermsAndConditionViewModel.class, (Provider) termsAndConditionViewModelProvider) // profiles (AppComponent.3 marksProvider, attendanceProvider2)
                    .put(app.marketing.PostersViewModel.class, (Provider) postersViewModelProvider).put(app.marketing.BaseMarketingViewModel.class, (Provider) baseMarketingViewModelProvider) // marketing
                    .put(app.marketing.VideoTemplatesViewModel.class, (Provider) videoTemplatesViewModelProvider).put(app.grow.videos.MyVideosViewModel.class, (Provider) myVideosViewModelProvider)
                    .put(app.grow.videos.VideoTemplateViewModel.class, (Provider) videoTemplateViewModelProvider).put(app.grow.videos.SceneEditorViewModel.class, (Provider) sceneEditorViewModelProvider)
                    .put(app.grow.videos.SettingsViewModel.class, (Provider) settingsViewModelProvider)
                    .put(ytplayer.YTPlayerViewModel.class, (Provider) ytPlayerViewModelProvider).put(app.common.DownloadViewModel.class, (Provider) downloadViewModelProvider)
                    .put(app.exoplayer.presenter.OfflineExoPlayerViewModel.class, (Provider) offlineExoPlayerViewModelProvider) // video
                    .put(app.basepresenter.MelriNorViewModel.class, (Provider) downloadProvider) // store2
                    .put(viewmodel.CallBackRequestVM.class, (Provider) callBackRequestVMProvider) // live room remainders: call back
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

        // signup
        public Provider<app.signup.SignupViewModel> signupViewModelProvider;
        public Provider<app.ui.checkuser.CheckUserPresenterContract<app.ui.checkuser.CheckUserView>> checkUserPresenterProvider;

        /** Sign-up's view model and the check-user presenter. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private void initializeSignup() {
            signupViewModelProvider = app.signup.SignupBasePresenterFactory.create(dataManagerProvider, CompositeDisposable::new, schedulerProvider, baseViewProvider);
            checkUserPresenterProvider = (Provider) app.ui.checkuser.CheckUserPresenter_Factory.create(dataManagerProvider, schedulerProvider, CompositeDisposable::new);
        }

        @Override
        public void injectSignUpActivityV2(co.valmera.app.ui.common.signup.SignUpActivityV2 activity) {
            injectBaseActivity(activity);
        }

        @Override
        public void injectOtpActivity(co.valmera.app.ui.common.otp.OtpActivity activity) {
            injectBaseActivity(activity);
        }

        @Override
        public void injectCheckUserActivity(co.valmera.app.ui.common.checkUser.CheckUserActivity activity) {
            injectBaseActivity(activity);
            app.ui.checkuser.CheckUserActivityMembersInjector.injectPresenter(activity, checkUserPresenterProvider.get());
        }

        // signup2
        public Provider<app.signup.SignupView<app.signup.SignupCallbackView>> signupPresenterProvider;

        /** The older sign-up screen's presenter (AppComponent.3 signupPresenterProvider). */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private void initializeSignup2() {
            signupPresenterProvider = (Provider) app.signup.SignupPresenterFactory.create(dataManagerProvider, schedulerProvider, () -> new io.reactivex.disposables.CompositeDisposable());
        }

        /** Base members, then the presenter (AppComponent.3 injectSignupActivity2). */
        @Override
        public void injectSignupActivity(co.valmera.app.ui.common.signup.SignupActivity activity) {
            injectBaseActivity(activity);
            app.signup.SignupActivityInjector.injectPresenter(activity, signupPresenterProvider.get());
        }

        // batchdetail
        public Provider<app.batch.detail.BatchDetailViewModel> batchDetailViewModelProvider;
        public Provider<app.batch.ui.BatchDetailViewModel> batchDetailViewModelUiProvider;
        public Provider<app.batchcode.BatchCodeMvpPresenter<app.batchcode.BatchCodeMvpView>> batchCodePresenter;
        public Provider<app.batchdetail.BatchDetailContract<app.batchdetail.BatchDetailView>> batchView;

        /** The batch detail view models, the batch-by-code presenter and the batch-code presenter. */
        private void initializeBatchdetail() {
            batchDetailViewModelProvider = app.batch.detail.ApplicationPresenterFactory.create(dataManagerProvider, () -> new io.reactivex.disposables.CompositeDisposable(), schedulerProvider, baseViewProvider, applicationProvider);
            batchDetailViewModelUiProvider = () -> new app.batch.ui.BatchDetailViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
            batchCodePresenter = () -> new app.batchcode.BatchCodePresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            batchView = () -> new app.batchdetail.BatchDetailPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        /** Base members, then the batch-by-code presenter; the screen makes both of its view models with the factory. */
        @Override
        public void injectBatchDetailsActivity(co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = batchView.get();
        }

        /** Base members, then the batch-code presenter. */
        @Override
        public void injectOnlineBatchSettingsActivity(co.valmera.app.ui.common.videostore.batchdetail.settings.OnlineBatchSettingsActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = batchCodePresenter.get();
        }

        // recharge
        public Provider<recharge.viewmodel.RechargeViewModel> signupsProvider;

        /** The SMS, email and live-hours recharge view model (AppComponent.3 signupsProvider). */
        private void initializeRecharge() {
            signupsProvider = () -> new recharge.viewmodel.RechargeViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
        }

        /** Base members; the screen makes RechargeViewModel with the factory (AppComponent.4's SmsRechargePresenter is not in the tree). */
        @Override
        public void injectSmsRechargeActivity(co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity activity) {
            injectBaseActivity(activity);
        }

        // appwide
        public Provider<auth.AuthViewModel> pushProvider;

        /** The token refresh and test link view model (AppComponent.3 pushProvider). */
        private void initializeAppwide() {
            pushProvider = () -> new auth.AuthViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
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
            batchListViewModelProvider = () -> new app.batchlist.BatchListViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
            batchListProvider = () -> new batch.BatchListViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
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

        // login
        public Provider<app.mvp.ServicePresenter> servicePresenterProvider;
        public Provider<app.login.otp.OtpLoginViewModel> otpLoginViewModelProvider;
        public Provider<app.login.otp.LoginViewModel> loginViewModelProvider;

        private void initializeLogin() {
            servicePresenterProvider = () -> new app.mvp.ServicePresenter(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable(), baseViewProvider.get());
            otpLoginViewModelProvider = () -> new app.login.otp.OtpLoginViewModel(new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get(), applicationProvider.get(), dataManagerProvider.get(), servicePresenterProvider.get());
            loginViewModelProvider = () -> new app.login.otp.LoginViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), new app.ui.view.LiveDataHolder(), baseViewProvider.get());
        }

        /** Base activity members only. */
        public final co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity injectLoginBottomSheetActivity2(co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity activity) {
            injectBaseActivity(activity);
            return activity;
        }

        @Override
        public void injectLoginBottomSheetActivity(co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity activity) {
            injectLoginBottomSheetActivity2(activity);
        }

        /** Only the view model factory is set. */
        @Override
        public void injectLoginSignupFragment(co.valmera.app.ui.common.loginV2.LoginSignupFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        @Override
        public void inject(co.valmera.app.ui.common.loginV2.LoginSignupFragment fragment) {
            injectLoginSignupFragment(fragment);
        }

        /** Only the view model factory is set. */
        @Override
        public void injectOtpFragment(co.valmera.app.ui.common.loginV2.OtpFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        // attendance
        public Provider<alsavia.AlsaViaPresenter<alsavia.AlsaViaView>> attendancePresenterProvider;

        /** The presenter of a batch's attendance tab (a day's classes with their counts). */
        private void initializeAttendance() {
            attendancePresenterProvider = () -> new alsavia.AlsaViaPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        /** Navigator, then the attendance presenter (AppComponent.8 injectTutorAttendance). */
        public final co.valmera.app.ui.tutor.batchdetails.attendance.TutorAttendanceFragment injectTutorAttendance(co.valmera.app.ui.tutor.batchdetails.attendance.TutorAttendanceFragment instance) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(instance, getUserSession());
            instance.presenter = attendancePresenterProvider.get();
            return instance;
        }

        @Override
        public void injectTutorAttendanceFragment(co.valmera.app.ui.tutor.batchdetails.attendance.TutorAttendanceFragment fragment) {
            injectTutorAttendance(fragment);
        }

        @Override
        public void inject(co.valmera.app.ui.tutor.batchdetails.attendance.TutorAttendanceFragment fragment) {
            injectTutorAttendance(fragment);
        }

        /** Base members, then the month's attendance presenter. */
        @Override
        public void injectMonthlyAttendanceActivity(co.valmera.app.ui.tutor.attendance.MonthlyAttendanceActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = new attendance.AttendancePresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        // timing
        public Provider<timing.ui.ClassTimingViewModel> cmsProvider;
        public Provider<app.batch.timing2.BatchTimingPresenterContract<app.batch.timing2.BatchTimingView>> resourcesRepositoryProvider;
        public Provider<batchsettings.BatchSettingsPresenter<batch2.BatchSettingsView>> batchSettingsPresenter;
        public Provider<app.names.CownerDetailsView<app.names.NameSelectionView>> coownerDetailsPresenterProvider;
        public Provider<app.timetable.TimetablePresenter<app.timetable.PerformanceView>> timeTablePresenterProvider;
        public Provider<app.playback.FeeRecordInstallmentsView<app.playback.ScenePlaybackView>> paymentsInstallmentsPresenterProvider;
        public Provider<batchinfo.BatchInfoView<batchinfo.BatchInfoBaseView>> batchInfoPresenterProvider;
        public Provider<batchevent.BatchEventPresenterContract<batchevent.BatchEventView>> chatView;

        /** A day's classes (view model), adding or editing a class, the batch settings, the batch info step and batch events (presenters), AppComponent.2-.5. */
        private void initializeTiming() {
            cmsProvider = () -> new timing.ui.ClassTimingViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get(), applicationProvider.get());
            resourcesRepositoryProvider = () -> new app.batch.timing2.BatchTimingPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            batchInfoPresenterProvider = batchinfo.BatchInfoPresenterFactory.<batchinfo.BatchInfoBaseView>create(dataManagerProvider, schedulerProvider, CompositeDisposable::new)::get;
            chatView = () -> new batchevent.BatchEventPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            batchSettingsPresenter = () -> new co.valmera.app.ui.tutor.batchdetails.settings.BatchSettingsPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            timeTablePresenterProvider = () -> new timetable.TimeTablePresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            paymentsInstallmentsPresenterProvider = app.playback.FeeRecordInstallmentsPresenterFactory.<app.playback.ScenePlaybackView>create(dataManagerProvider, schedulerProvider, CompositeDisposable::new)::get;
            coownerDetailsPresenterProvider = app.names.CownerDetailsPresenterFactory.<app.names.NameSelectionView>create(dataManagerProvider, schedulerProvider, CompositeDisposable::new)::get;
        }

        /** Base members only (AppComponent.4); the screen makes its view model with the factory. */
        @Override
        public void injectBatchTimingActivity(co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base members, then the batch timing presenter (AppComponent.3 injectCreateClassActivity2). */
        @Override
        public void injectCreateClassActivity(co.valmera.app.ui.tutor.createclass.CreateClassActivity activity) {
            injectBaseActivity(activity);
            activity.setPresenter(resourcesRepositoryProvider.get());
        }

        /** Base members, then the batch settings presenter (AppComponent.4 injectBatchSettingsActivityMembers). */
        @Override
        public void injectBatchSettingsActivity(co.valmera.app.ui.tutor.batchdetails.settings.BatchSettingsActivity activity) {
            injectBaseActivity(activity);
            activity.setPresenter(batchSettingsPresenter.get());
        }

        /** Base members, then the co-owner details presenter (AppComponent.2 injectCownerDetailsActivity). */
        @Override
        public void injectCownerDetailsActivity(co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails.CownerDetailsActivity activity) {
            injectBaseActivity(activity);
            app.names.CownerDetailsActivityInjector.injectActivity(activity, coownerDetailsPresenterProvider.get());
        }

        /** Base members, then the instalments presenter (AppComponent.6 injectPaymentsInstallmentsActivity2). */
        @Override
        public void injectPaymentsInstallmentsActivity(co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity activity) {
            injectBaseActivity(activity);
            app.playback.PaymentsInstallmentsActivityInjector.injectActivity(activity, paymentsInstallmentsPresenterProvider.get());
        }

        /** Navigator, then the timetable presenter (AppComponent.8 injectTimeTable). */
        @Override
        public void injectTimeTableFragment(co.valmera.app.ui.tutor.home.timetable.list.TimeTableFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            fragment.presenter = timeTablePresenterProvider.get();
        }

        /** Navigator, then the batch info presenter (AppComponent.3 injectBatchInfoFragment2). */
        @Override
        public void injectBatchInfoFragment(co.valmera.app.ui.tutor.createbatch.batchinfo.BatchInfoFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            batchinfo.BatchInfoFragmentInjector.injectFragment(fragment, batchInfoPresenterProvider.get());
        }

        /** Base members, then the batch event presenter (AppComponent.3 injectCreateEventActivity2). */
        @Override
        public void injectCreateEventActivity(co.valmera.app.ui.tutor.home.timetable.create.CreateEventActivity activity) {
            injectBaseActivity(activity);
            activity.setPresenter(chatView.get());
        }

        // students
        public Provider<contacts.ContactsViewModel> contactsViewModelProvider;

        /** Adding students, faculty, caretakers or parents from contacts (view model, AppComponent.2-.3). */
        private void initializeStudents() {
            contactsViewModelProvider = () -> new contacts.ContactsViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
        }

        /** Base members only (AppComponent.1); the screen makes its view model with the factory. */
        @Override
        public void injectAddStudentFromContactsActivity(co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity activity) {
            injectBaseActivity(activity);
        }

        // coupons
        public Provider<app.coupon.listing.CouponListingContract<app.coupon.listing.CouponListingView>> couponListingPresenterProvider;
        public Provider<app.coupon.CouponMvpPresenter<app.coupon.CouponView>> couponPresenterProvider;
        public Provider<app.coupon2.CouponHistoryPresenter<app.coupon2.CouponHistoryView>> couponHistoryPresenterProvider;
        public Provider<app.coupondetails.CouponStudentsView<app.coupondetails.CouponStudentsMvpView>> couponStudentsPresenterProvider;

        /** The coupon list presenter (AppComponent.8), one coupon's presenter, its history's (AppComponent.8) and its students' (app.coupondetails). */
        private void initializeCoupons() {
            couponListingPresenterProvider = () -> new app.coupon.listing.CouponListingPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            couponPresenterProvider = app.tutor.coupon.CouponPresenterFactory.<app.coupon.CouponView>create(dataManagerProvider, schedulerProvider, CompositeDisposable::new)::get;
            couponHistoryPresenterProvider = () -> new app.coupon2.CouponHistoryPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            couponStudentsPresenterProvider = app.coupondetails.CouponDetailsPresenterFactory.<app.coupondetails.CouponStudentsMvpView>create(dataManagerProvider, schedulerProvider, CompositeDisposable::new)::get;
        }

        /** Base members, then the coupon list presenter (AppComponent.8 injectCouponListing2). */
        @Override
        public void injectCouponListing(co.valmera.app.ui.tutor.couponManagement.couponListing.CouponListing instance) {
            injectBaseActivity(instance);
            instance.presenter = couponListingPresenterProvider.get();
        }

        /** Base members, then the coupon presenter (app.coupon.CouponPresenter). */
        @Override
        public void injectCouponDetails(co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails instance) {
            injectBaseActivity(instance);
            instance.presenter = couponPresenterProvider.get();
        }

        /** Base members, then the history presenter (AppComponent.8 injectCouponHistory2). */
        @Override
        public void injectCouponHistory(co.valmera.app.ui.tutor.couponManagement.couponHistory.CouponHistory instance) {
            injectBaseActivity(instance);
            instance.presenter = couponHistoryPresenterProvider.get();
        }

        /** Base members, then the students presenter (app.coupondetails.CouponStudentDetailsInjector). */
        @Override
        public void injectCouponStudentDetails(co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails instance) {
            injectBaseActivity(instance);
            app.coupondetails.CouponStudentDetailsInjector.injectPresenter(instance, couponStudentsPresenterProvider.get());
        }

        // profiles
        public Provider<app.studentprofile.StudentProfilePresenter<app.studentprofile.StudentProfileMvpView>> userProfilePresenterProvider;
        public Provider<viewmodel.OtpVerifyViewModel> otpVerifyViewModelProvider;
        public Provider<viewmodel.EmailViewModel> emailViewModelProvider;
        public Provider<termsandcondition.TermsAndConditionViewModel> termsAndConditionViewModelProvider;

        /** The profile header's presenter (AppComponent.2: one provider for the profile screen and the profile tab). */
        private void initializeProfiles() {
            userProfilePresenterProvider = app.studentprofile.UserProfilePresenterFactory.create(dataManagerProvider, schedulerProvider, CompositeDisposable::new);
            otpVerifyViewModelProvider = () -> new viewmodel.OtpVerifyViewModel(dataManagerProvider.get(), schedulerProvider.get());
            emailViewModelProvider = () -> new viewmodel.EmailViewModel(dataManagerProvider.get(), schedulerProvider.get());
            termsAndConditionViewModelProvider = () -> new termsandcondition.TermsAndConditionViewModel(dataManagerProvider.get(), schedulerProvider.get());
        }

        /** Navigator, then the courses tab's presenter (AppComponent.2 injectCoursesFragment). */
        @Override
        public void injectCoursesFragment(co.valmera.app.ui.common.userprofile.coursesfragment.CoursesFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            courses.CoursesFragmentInjector.injectPresenter(fragment, new courses.CoursesPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable()));
        }

        /** Navigator, then the info tab's presenter (AppComponent.1 injectInfoFragment). */
        @Override
        public void injectInfoFragment(co.valmera.app.ui.common.userprofile.infofragment.InfoFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            userinfo.InfoFragment_MembersInjector.injectPresenter(fragment, new app.profile.sectioninfo.InfoPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable()));
        }

        /** Base members, then the editor's presenter (AppComponent.6 injectEditUserProfile, injectEditUserProfileLol). */
        @Override
        public void injectEditUserProfile(co.valmera.app.ui.common.edituserprofile.EditUserProfile profile) {
            injectBaseActivity(profile);
            profileedit.EditUserProfileInjector.injectPresenter(profile, new profileedit.EditUserProfilePresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable()));
        }

        /** Base members (AppComponent.8 injectAddEditParent; its presenter exists nowhere, the screen sends through the data manager). */
        @Override
        public void injectAddEditParentActivity(co.valmera.app.ui.common.userprofile.editparent.AddEditParentActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base members, then the profile presenter (AppComponent.2 injectUserProfileActivity). */
        @Override
        public void injectUserProfileActivity(co.valmera.app.ui.common.userprofile.UserProfileActivity activity) {
            injectBaseActivity(activity);
            app.studentprofile.UserProfileActivityInjector.injectActivity(activity, userProfilePresenterProvider.get());
        }

        /** Navigator, then the profile presenter (AppComponent.2 injectUserProfileFragment). */
        @Override
        public void injectUserProfileFragment(co.valmera.app.ui.common.userprofile.UserProfileFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            app.studentprofile.UserProfileFragmentInjector.injectFragment(fragment, userProfilePresenterProvider.get());
        }

        // homes
        public Provider<attendance.AttendanceContract<attendance.AttendanceView>> studentAttendancePresenterProvider;
        public Provider<linkstudent.SearchStudentPresenter<linkstudent.SearchStudentView>> searchStudentPresenterProvider;

        /** The student's attendance presenter (AppComponent.7 studentAttendancePresenterProvider) and the parent's ward search (AppComponent.1). */
        private void initializeHomes() {
            studentAttendancePresenterProvider = () -> new attendance.AttendancePresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            searchStudentPresenterProvider = () -> new linkstudent.SearchStudentPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        /** Base fields only, the same as the tutor's home (AppComponent.5 injectStudentHomeActivity2); its view models come from the factory. */
        @Override
        public void injectStudentHomeActivity(co.valmera.app.ui.student.home.StudentHomeActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base fields only, the same as StudentHomeActivity (AppComponent.5 injectParentHomeActivity2). */
        @Override
        public void injectParentHomeActivity(co.valmera.app.ui.parent.home.ParentHomeActivity activity) {
            injectBaseActivity(activity);
        }

        /** Fragments get only the view-model factory (AppComponent.5 injectBatchesFragment2). */
        @Override
        public void injectStudentBatchesFragment(co.valmera.app.ui.student.home.batcheslist.BatchesFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        /** Base members; the screen makes the batch detail view model with the factory (AppComponent.5 injectStudentBatchDetailsActivity2). */
        @Override
        public void injectStudentBatchDetailsActivity(co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity activity) {
            injectBaseActivity(activity);
        }

        /** Navigator, then the attendance presenter (AppComponent.5 injectStudentAttendanceFragment2). */
        @Override
        public void injectStudentAttendanceFragment(co.valmera.app.ui.student.attendance.StudentAttendanceFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            fragment.presenter = studentAttendancePresenterProvider.get();
        }

        /** Base members, then the search presenter (AppComponent.1 injectSearchStudentActivity). */
        @Override
        public void injectSearchStudentActivity(co.valmera.app.ui.parent.linkstudent.SearchStudentActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = searchStudentPresenterProvider.get();
        }

        // tests
        public Provider<app.grades.GradesPresenterContract<app.grades.GradesView>> gradesPresenter;
        public Provider<ellanix.BatchTestsMvpPresenter<ellanix.BatchTestsView>> batchPresenterProvider;

        /** The grading scheme's presenter (AppComponent.4). */
        private void initializeTests() {
            gradesPresenter = () -> new app.grades.GradesPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            batchPresenterProvider = () -> new ellanix.BatchTestsPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        /** Base members; the dashboard it hosts gets the presenter. */
        @Override
        public void injectStudentBatchTestsActivity(co.valmera.app.ui.student.batchtests.StudentBatchTestsActivity activity) {
            injectBaseActivity(activity);
        }

        /** Navigator, then the batch tests presenter (AppComponent.5 injectStudentDashboardFragment2, AppComponent.3 batchPresenterProvider). */
        @Override
        public void injectStudentDashboardFragment(co.valmera.app.ui.student.dashboard.StudentDashboardFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            fragment.presenter = batchPresenterProvider.get();
        }

        /** Base members, then the grades presenter (AppComponent.4 injectCustomGradingActivityMembers). */
        @Override
        public void injectCustomGradingActivity(co.valmera.app.ui.common.customgrading.CustomGradingActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = gradesPresenter.get();
        }

        // notices
        /** The navigator, then the notification centre's presenter (AppComponent.4 injectNotificationPanelFragmentMembers). */
        @Override
        public void injectNotificationPanelFragment(co.valmera.app.ui.common.notifications.recieve.NotificationPanelFragment instance) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(instance, getUserSession());
            instance.presenter = new notificationpanel.NotificationPanelPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        /** The announcement history's view model (AppComponent.3 announcementHistoryViewModelProvider). */
        public Provider<notice.history.ui.AnnouncementHistoryViewModel> announcementHistoryViewModelProvider =
                () -> new notice.history.ui.AnnouncementHistoryViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get(), applicationProvider.get());

        /** Only the navigator (AppComponent.2 injectAnnouncementHistoryFragment); the fragment makes its view model with it. */
        @Override
        public void injectAnnouncementHistoryFragment(co.valmera.app.ui.tutor.batchdetails.announcements.history.AnnouncementHistoryFragment instance) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(instance, getUserSession());
        }

        /** The SMS notification presenter (AppComponent.3 createNotificationsPresenterProvider), from its factory. */
        @SuppressWarnings("unchecked")
        public Provider<app.sms.SmsMvpPresenter<app.sms.SmsView>> createNotificationsPresenterProvider =
                app.sms.CreateNotificationsPresenterFactory.create(() -> dataManagerProvider.get(), () -> schedulerProvider.get(), CompositeDisposable::new)::get;

        /** The SMS-credits presenter (AppComponent.4 injectUserProfileActivity), from its factory. */
        @SuppressWarnings("unchecked")
        public Provider<app.qualatro.PresenterProvider<app.qualatro.QualaTroView>> qualaTroPresenterProvider =
                app.qualatro.QualaTroPresenterFactory.create(() -> dataManagerProvider.get(), () -> schedulerProvider.get(), io.reactivex.disposables.CompositeDisposable::new)::get;

        /** The wallet's view model (AppComponent.3 paymentsProvider, createWalletViewModel). */
        public Provider<wallet.WalletViewModel> paymentsProvider =
                () -> new wallet.WalletViewModel(baseViewProvider.get(), dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get());

        /** Base members, then the presenter (AppComponent.3 injectCreateNotificationsActivity2). */
        @Override
        public void injectCreateNotificationsActivity(co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity activity) {
            injectBaseActivity(activity);
            app.sms.CreateNotificationsActivityInjector.injectActivity(activity, createNotificationsPresenterProvider.get());
        }

        /** Base members, then the presenter (AppComponent.4 injectQualaTroActivityMembers). */
        @Override
        public void injectQualaTroActivity(co.valmera.app.ui.common.qualatro.QualaTroActivity activity) {
            injectBaseActivity(activity);
            app.qualatro.QualaTroActivityInjector.injectPresenter(activity, qualaTroPresenterProvider.get());
        }

        /** Base members (AppComponent.8 injectTransactionsHistory); the screen makes its WalletViewModel with the factory. */
        @Override
        public void injectTransactionsHistoryActivity(co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity activity) {
            injectBaseActivity(activity);
        }

        // survey
        public Provider<survey.SurveyViewModel> homeworkProvider;

        /** The KYC survey's view model (AppComponent.3 homeworkProvider). */
        private void initializeSurvey() {
            homeworkProvider = () -> new survey.SurveyViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
        }

        // chat
        public Provider<app.chat.SingleLiveEvent<app.chat.ChatContactsView>> chatContactsPresenterProvider;
        public Provider<feedback.FeedbackViewModel> feedbackViewModelProvider;

        /** The chat contacts presenter (AppComponent.5 chatContactsPresenterProvider) and the feedback view model (NetworkModule.2). */
        private void initializeChat() {
            chatContactsPresenterProvider = () -> new app.chat.ChatContactsPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            feedbackViewModelProvider = () -> new feedback.FeedbackViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get(), applicationProvider.get());
            groupMembersPresenterProvider = app.chat.group.GroupPresenterFactory.<app.chat.group.GroupInfoView>create(dataManagerProvider, schedulerProvider, CompositeDisposable::new)::get;
            createMessagePresenterProvider = app.composemessage.ComposeMessagePresenterFactory.<app.composemessage.ComposeMessageView>create(dataManagerProvider, schedulerProvider, CompositeDisposable::new)::get;
            chatRecipientPresenterProvider = () -> new app.chat.recipients.ChatRecipientPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        /** Injects the chats page (ChatFragmentNew): the view-model factory, for its feedback view model. */
        @Override
        public void injectChatFragmentNew(co.valmera.app.ui.common.chatV2.ChatFragmentNew fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        /** Base members, then the contacts presenter (AppComponent.5 injectChatContactsActivity2). */
        @Override
        public void injectChatContactsActivity(co.valmera.app.ui.common.chat.contacts.ChatContactsActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = chatContactsPresenterProvider.get();
        }

        // chat groups and messages
        public Provider<app.chat.group.GroupInfoPresenter<app.chat.group.GroupInfoView>> groupMembersPresenterProvider;

        /** Base members, then the group presenter (AppComponent.3 injectCreateGroupActivity2). */
        @Override
        public void injectCreateGroupActivity(co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity activity) {
            injectBaseActivity(activity);
            app.chat.group.CreateGroupMembersInjector.injectPresenter(activity, groupMembersPresenterProvider.get());
        }

        public Provider<app.composemessage.ComposeMessageMvpPresenter<app.composemessage.ComposeMessageView>> createMessagePresenterProvider;

        /** Base members, then the compose presenter (AppComponent.3 injectCreateMessageActivity2). */
        @Override
        public void injectCreateMessageActivity(co.valmera.app.ui.tutor.composemessage.CreateMessageActivity activity) {
            injectBaseActivity(activity);
            new app.composemessage.CreateMessageActivity_MembersInjector(createMessagePresenterProvider).injectMembers(activity);
        }

        public Provider<app.chat.recipients.ChatRecipientContract<app.chat.recipients.RecipientView>> chatRecipientPresenterProvider;

        /** Base members, then the recipients presenter (the one AppComponent.3 gives ShowAllFiltersActivity; SelectRecipientActivity's own presenter exists nowhere). */
        @Override
        public void injectSelectRecipientActivity(co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = chatRecipientPresenterProvider.get();
        }

        /** Base members, then the recipients presenter (AppComponent.3 injectShowAllFiltersActivity2). */
        @Override
        public void injectShowAllFiltersActivity(co.valmera.app.ui.common.chat.chatwindow.ShowAllFiltersActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = chatRecipientPresenterProvider.get();
        }

        // fees
        public Provider<payments.PaymentsPresenter<payments.PaymentsView>> paymentsPresenterProvider;
        public Provider<app.fees.payment.FeePaymentContract<app.fees.payment.FeePaymentView>> payFeePresenterProvider;

        /** The payments presenter (AppComponent.6 paymentsPresenterProvider) and the pay-fee presenter (AppComponent.6 payFeePresenterProvider). */
        private void initializeFees() {
            paymentsPresenterProvider = () -> new co.valmera.app.ui.tutor.feemanagement.PaymentsPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            payFeePresenterProvider = () -> new app.fees.payment.FeePaymentPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        /** Base members, then the payments presenter (AppComponent.6 injectPaymentsListingActivity). */
        @Override
        public void injectPaymentsListingActivity(co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity activity) {
            injectBaseActivity(activity);
            app.installments.PaymentsListingActivityMembersInjector.injectPresenter(activity, paymentsPresenterProvider.get());
        }

        /** Navigator, then the payments presenter (AppComponent.2 inject(PaymentsFragment), AppComponent.6 injectPaymentsFragment2). */
        @Override
        public void inject(co.valmera.app.ui.common.userprofile.paymentsfragment.PaymentsFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            fragment.presenter = paymentsPresenterProvider.get();
        }

        /** Navigator, then the batches tab's presenter (AppComponent.8 inject(BatchProgressFragment), AppComponent.4 injectBatchProgressFragmentMembers). */
        @Override
        public void inject(co.valmera.app.ui.common.userprofile.batchprogress.BatchProgressFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            fragment.presenter = new x8.BatchListPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        /** Base members only (AppComponent.8 inject(ZenteLixSchemesActivity)). */
        @Override
        public void injectZenteLixSchemesActivity(co.valmera.app.ui.tutor.feemanagement.zentelix.schemes.ZenteLixSchemesActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base members, then the pay-fee presenter (AppComponent.6 injectPayFeeActivity2). */
        @Override
        public void injectPayFeeActivity(co.valmera.app.ui.student.payfee.PayFeeActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = payFeePresenterProvider.get();
        }


        // study
        public Provider<app.liveclass.FolderListViewModel> viewModelsProvider;
        public Provider<app.resources.ResourcesViewModel> resourcesViewModelProvider;
        public Provider<app.folders.FolderEditViewModel> folderEditViewModelProvider;
        public Provider<app.cyvotor.YoutubeResourceViewModel> profilePresenterProvider;
        public Provider<app.freeresources.FreeResourcesViewModel> freeResourcesViewModelProvider;
        public Provider<app.freeresources2.FreeResourcesPresenterImpl<app.freeresources2.FreeResourcesView>> freeResourcesPresenter;

        /** The folder picker, resources, folder edit, YouTube link and free study material view models (AppComponent.3). */
        private void initializeStudy() {
            viewModelsProvider = () -> new app.liveclass.FolderListViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get(), applicationProvider.get());
            resourcesViewModelProvider = () -> new app.resources.ResourcesViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get(), applicationProvider.get());
            folderEditViewModelProvider = folders.FolderEditViewModelFactory.create(dataManagerProvider, CompositeDisposable::new, schedulerProvider, baseViewProvider)::get;
            profilePresenterProvider = app.cyvotor.CyvoTorFactory.create(dataManagerProvider, io.reactivex.disposables.CompositeDisposable::new, schedulerProvider, baseViewProvider)::get;
            freeResourcesViewModelProvider = () -> new app.freeresources.FreeResourcesViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
            freeResourcesPresenter = () -> new app.freeresources2.FreeResourcesPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        /** Navigator only; no presenter is bound for this fragment (AppComponent.8 injectGlobalFolderStructure). */
        @Override
        public void injectGlobalFolderStructureFragment(co.valmera.app.ui.common.liveClasses.GlobalFolderStructureFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        @Override
        public void inject(co.valmera.app.ui.common.liveClasses.GlobalFolderStructureFragment fragment) {
            injectGlobalFolderStructureFragment(fragment);
        }

        /** No presenter is injected; the activity gets only the base members (AppComponent.8 injectGlobalFolder2). */
        @Override
        public void injectGlobalFolderActivity(co.valmera.app.ui.common.liveClasses.GlobalFolderActivity activity) {
            injectBaseActivity(activity);
        }

        /** Only the user session (the view model factory) is set; the fragment makes ResourcesViewModel with it (AppComponent.1). */
        @Override
        public void injectResourcesFragment(co.valmera.app.ui.tutor.batchdetails.resources.ResourcesFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        /** Base members, then the folder's presenter (AppComponent.4 freeResourcesPresenter). */
        @Override
        public void injectFolderDetailActivity(co.valmera.app.ui.common.freeresources.studymaterial.folderdetail.FolderDetailActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = freeResourcesPresenter.get();
        }

        /** Study material gets only the view-model factory (AppComponent.6 injectStudyMaterialFragment2). */
        @Override
        public void injectStudyMaterialFragment(co.valmera.app.ui.common.freeresources.studymaterial.StudyMaterialFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        /** The base members only, with no presenter (AppComponent.7 injectFreeResourcesActivityFields). */
        @Override
        public void injectFreeResourcesActivity(co.valmera.app.ui.common.freeresources.FreeResourcesActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base members; the screen makes FolderEditViewModel with the factory. */
        @Override
        public void injectNewFolderActivity(co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base members; the screen makes YoutubeResourceViewModel with the factory. */
        @Override
        public void injectAddYoutubeResourceActivity(co.valmera.app.ui.tutor.batchdetails.resources.youtube.AddYoutubeResourceActivity activity) {
            injectBaseActivity(activity);
        }

        // freetests
        public Provider<freetest.FreeTestViewModel> freeTestViewModelProvider;
        public Provider<app.freetest.EditFreeTestViewModel> enquiryRepositoryProvider;
        public Provider<app.freetest.ImportTestViewModel> enquiryProvider;

        /** The free tests list, the edit of a free test and the import list (AppComponent.3). */
        private void initializeFreeTests() {
            freeTestViewModelProvider = () -> new freetest.FreeTestViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
            enquiryRepositoryProvider = () -> new app.freetest.EditFreeTestViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get(), applicationProvider.get());
            enquiryProvider = () -> new app.freetest.ImportTestViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get(), applicationProvider.get());
        }

        /** The view-model factory only (AppComponent.8 injectFreeTest2). */
        @Override
        public void injectFreeTestFragment(co.valmera.app.ui.common.freeresources.freetest.FreeTestFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        /** The view-model factory only (AppComponent.1 injectImportSelectionTestFragment). */
        @Override
        public void injectImportSelectionTestFragment(co.valmera.app.ui.common.freeresources.freetest.addtests.ImportSelectionTestFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        /** Base members; the screen makes EditFreeTestViewModel with the factory (AppComponent.1). */
        @Override
        public void injectImportTestTimelineActivity(co.valmera.app.ui.common.freeresources.freetest.addtests.ImportTestTimelineActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base members; hosts the import list. */
        @Override
        public void injectImportFreeTestActivity(co.valmera.app.ui.common.freeresources.freetest.addtests.ImportFreeTestActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base members; hosts a folder's free tests. */
        @Override
        public void injectMultilevelFolderDetailsActivity(co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity activity) {
            injectBaseActivity(activity);
        }

        // store
        public Provider<app.galrorio.GalroRioPresenter<app.galrorio.GalroRioView>> galroRioPresenterProvider =
                () -> new app.galrorio.GalroRioPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        public Provider<app.melrinor.MelriNorPresenter<app.melrinor.MelriNorView>> melriNorPresenterProvider =
                () -> new app.melrinor.MelriNorPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());

        /** The navigator, then the store tabs' presenter (AppComponent.2 injectVideoStoreFragment, which named the overview's provider; the fragment's presenter is the tab list's). */
        @Override
        public void injectVideoStoreFragment(co.valmera.app.ui.common.videostore.VideoStoreFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            fragment.presenter = galroRioPresenterProvider.get();
        }

        @Override
        public void inject(co.valmera.app.ui.common.videostore.VideoStoreFragment fragment) {
            injectVideoStoreFragment(fragment);
        }

        /** The navigator, then the online courses presenter (AppComponent.2 injectCoursesTabFragment). */
        @Override
        public void injectCoursesTabFragment(co.valmera.app.ui.common.videostore.coursestab.CoursesTabFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            fragment.presenter = melriNorPresenterProvider.get();
        }

        /** The coupon code check (AppComponent.1 couponPresenterProvider, no screen named: the course detail applies a code). */
        public Provider<coupon.CouponPresenter<coupon.CouponView>> codeCouponPresenterProvider =
                () -> new coupon.CouponPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        public Provider<course.overview.CourseDetailMvpPresenter<course.overview.CourseDetailMvpView>> courseDetailPresenterProvider =
                () -> new course.overview.CourseDetailPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());

        /** Base members, then the course detail presenter (AppComponent.1 injectCourseDetailActivity) and the coupon code's. */
        @Override
        public void injectCourseDetailActivity(co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = courseDetailPresenterProvider.get();
            activity.couponPresenter = codeCouponPresenterProvider.get();
        }

        // store2: recommending a course (AppComponent.4 zalnoRiaProvider, zalnoRiaRepositoryProvider) with the paged filter options (growProvider, filterPresenter)
        public Provider<zalnoria.RecommendPresenter<zalnoria.RecommendView>> zalnoRiaRepositoryProvider =
                () -> new zalnoria.RecommendPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        public Provider<app.filter.FilterContract<app.filter.FilterListView>> filterPresenter =
                () -> new app.filter.FilterPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());

        /** Base members, then the recommend presenter and the students' filter options (AppComponent.7 injectZalnoRiaActivity). */
        @Override
        public void injectZalnoRiaActivity(co.valmera.app.ui.common.videostore.zalnoRia.ZalnoRiaActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = zalnoRiaRepositoryProvider.get();
            activity.filterPresenter = filterPresenter.get();
        }

        /** The course updates feed's view model (AppComponent.3 downloadProvider), through its factory. */
        public Provider<app.basepresenter.MelriNorViewModel> downloadProvider =
                () -> app.basepresenter.BasePresenterFactory.create(dataManagerProvider, schedulerProvider, io.reactivex.disposables.CompositeDisposable::new, baseViewProvider).get();

        /** The interest categories' presenter (AppComponent.4 categoryPresenter, whose piece named category.CategoryPresenter for app.category's view). */
        public Provider<app.category.CategoryMvpPresenter<app.category.CategoryMvpView>> interestCategoryPresenter =
                () -> new app.category.CategoryPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());

        /** Base members, then the interest categories' presenter (AppComponent.4 / .5 injectCategoryActivity). */
        @Override
        public void injectCategoryActivity(co.valmera.app.ui.common.chatV2.options.CategoryActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = interestCategoryPresenter.get();
        }

        // store3: a course's content list (AppComponent.4 contentPresenter, injectContentFragment)
        public Provider<content.ContentPresenter<content.ContentView>> contentPresenter =
                () -> new content.ContentPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());

        /** The course updates feed: only the view model factory, which makes its MelriNorViewModel (AppComponent.2). */
        @Override
        public void injectCourseUpdatesFragment(co.valmera.app.ui.common.videostore.batchdetail.courseupdates.CourseUpdatesFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        @Override
        public void inject(co.valmera.app.ui.common.videostore.batchdetail.courseupdates.CourseUpdatesFragment fragment) {
            injectCourseUpdatesFragment(fragment);
        }

        /** The content list's presenter (AppComponent.4 injectContentFragment). */
        @Override
        public void injectContentFragment(co.valmera.app.ui.common.videostore.batchdetail.content.ContentFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            fragment.presenter = contentPresenter.get();
        }

        // homework
        public Provider<app.attachment.HomeworkViewModel> homeworkViewModelProvider;
        public Provider<app.homework.submission.SubmissionPresenter<app.homework.submission.SubmissionMvpView>> injectLoginSignupFragment;
        public Provider<homework.AssignmentDetailPresenter<homework.AssignmentDetailView>> assignmentDetailPresenterProvider;
        public Provider<co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailPresenter<app.tutor.homework.HomeworkDetailMvpView>> homeworkDetailPresenterProvider;

        /** The homework list's view model (AppComponent.3), the submissions presenter (AppComponent.3), the student's assignment presenter (AppComponent.5) and the tutor's homework detail presenter (AppComponent.7). */
        private void initializeHomework() {
            homeworkViewModelProvider = app.attachment.PresenterProviderFactory.create(dataManagerProvider, io.reactivex.disposables.CompositeDisposable::new, schedulerProvider, baseViewProvider)::get;
            injectLoginSignupFragment = () -> new app.homework.submission.SubmissionPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            assignmentDetailPresenterProvider = () -> new homework.AssignmentDetailPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            homeworkDetailPresenterProvider = app.tutor.homework.HomeworkDetailPresenterFactory.<app.tutor.homework.HomeworkDetailMvpView>create(dataManagerProvider, schedulerProvider, CompositeDisposable::new)::get;
        }

        /** Only the view model factory; the fragment makes HomeworkViewModel with it (AppComponent.1 injectHomeworkFragment). */
        @Override
        public void injectHomeworkFragment(co.valmera.app.ui.tutor.batchdetails.homework.HomeworkFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        /** Base members, the detail presenter (AppComponent.1 injectHomeworkDetailActivity) and the submissions presenter. */
        @Override
        public void injectHomeworkDetailActivity(co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity activity) {
            injectBaseActivity(activity);
            app.tutor.homework.HomeworkDetailMembersInjector.injectPresenter(activity, (app.tutor.homework.HomeworkDetailView) homeworkDetailPresenterProvider.get());
            activity.submissionPresenter = (app.homework.submission.SubmissionMvpPresenter) injectLoginSignupFragment.get();
        }

        /** Base members, then the assignment presenter (AppComponent.5 injectStudentHomeworkDetailActivity2). */
        @Override
        public void injectStudentHomeworkDetailActivity(co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = assignmentDetailPresenterProvider.get();
        }

        // enquiries
        /** The enquiry list's presenter (AppComponent.4 enquiryListPresenter, AppComponent.7 enquiryListPresenterProvider), from its factory. */
        @SuppressWarnings("unchecked")
        public Provider<co.valmera.app.ui.tutor.enquiry.list.EnquiryListPresenter<app.enquiry.EnquiryListCallbackView>> enquiryListPresenter =
                app.enquiry.EnquiryListPresenterFactory.create(() -> dataManagerProvider.get(), () -> schedulerProvider.get(), io.reactivex.disposables.CompositeDisposable::new)::get;

        /** Adding and assigning enquiries (AppComponent.1/.3/.5 enquiryPresenterProvider on EnquiryPresenterImpl). */
        public Provider<app.enquiry2.EnquiryPresenter<app.enquiry2.EnquiryView>> enquiryPresenterProvider =
                () -> new app.enquiry2.EnquiryPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());

        /** Base members, then the list presenter (AppComponent.6 injectEnquiries2). */
        @Override
        public void injectEnquiriesActivity(co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity activity) {
            injectBaseActivity(activity);
            app.enquiry.EnquiriesActivityInjector.injectPresenter(activity, enquiryListPresenter.get());
        }

        /** Base members, then the enquiry presenter (AppComponent.8 injectAddEnquiry). */
        @Override
        public void injectAddEnquiryActivity(co.valmera.app.ui.tutor.enquiry.create.AddEnquiryActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = enquiryPresenterProvider.get();
        }

        /** Base members, then the enquiry presenter (AppComponent.2 injectAssignLeadActivity). */
        @Override
        public void injectAssignLeadActivity(co.valmera.app.ui.tutor.enquiry.create.AssignLeadActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = enquiryPresenterProvider.get();
        }

        // practice test paper
        public Provider<upload.QuestionUploadViewModel> questionUploadViewModelProvider;

        /** The practice-test paper upload's view model (AppComponent.3). */
        private void initializePractice() {
            questionUploadViewModelProvider = () -> new upload.QuestionUploadViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
        }

        /** Only the view model factory; the fragment makes QuestionUploadViewModel with it (AppComponent.4 / .7). */
        @Override
        public void injectPracticeTestQuestionUploadFragment(co.valmera.app.ui.tutor.createtest.practiceTest.PracticeTestQuestionUploadFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        @Override
        public void inject(co.valmera.app.ui.tutor.createtest.practiceTest.PracticeTestQuestionUploadFragment fragment) {
            injectPracticeTestQuestionUploadFragment(fragment);
        }

        /** Base members (AppComponent.5); the host saves the paper through QuestionUploadViewModel. */
        @Override
        public void injectUpdateTestActivity(co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity activity) {
            injectBaseActivity(activity);
        }

        // cards
        /** The server-driven cards' presenter (AppComponent.4 welleNiaPresenter, AppComponent.6 welleNiaPresenterProvider), from its factory. */
        public Provider<app.wellenia.presenter.WelleNiaContract<app.wellenia.presenter.WelleNiaView>> welleNiaPresenter =
                app.wellenia.presenter.WelleNiaPresenterFactory.<app.wellenia.presenter.WelleNiaView>create(() -> dataManagerProvider.get(), () -> schedulerProvider.get(), CompositeDisposable::new)::get;

        /** The navigator, then the presenter through WelleNiaFragmentInjector (AppComponent.4 injectWelleNiaFragmentMembers, AppComponent.5). */
        @Override
        public void injectWelleNiaFragment(co.valmera.app.ui.common.dynamiccard.WelleNiaFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            app.wellenia.presenter.WelleNiaFragmentInjector.injectFragment(fragment, welleNiaPresenter.get());
        }

        /** The dynamic store's presenter (AppComponent.5 dynamicStorePresenterProvider). */
        public Provider<dynamicstore.DynamicStorePresenter<dynamicstore.DynamicStoreView>> dynamicStorePresenterProvider =
                () -> new dynamicstore.DynamicStorePresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());

        /** The navigator, then the presenter (AppComponent.5 injectDynamicStoreFragment2, AppComponent.6). */
        @Override
        public void injectDynamicStoreFragment(co.valmera.app.ui.common.dynamicStore.DynamicStoreFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            dynamicstore.DynamicStoreFragmentInjector.injectPresenter(fragment, dynamicStorePresenterProvider.get());
        }

        // video
        /** The online player's presenter (AppComponent.5 onlinePlayerPresenterProvider), with the watch-time store. */
        public Provider<app.exoplayer.presenter.AbstractPlayerPresenter<app.exoplayer.presenter.OnlineExoPlayerView>> onlinePlayerPresenterProvider =
                () -> new app.exoplayer.presenter.OnlineExoPlayerPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable(),
                        new app.subscriber.QuariVikUtility(dataManagerProvider.get()));

        /** The YouTube player's view model (in the view-model map). */
        public Provider<ytplayer.YTPlayerViewModel> ytPlayerViewModelProvider =
                () -> new ytplayer.YTPlayerViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());

        /** Base members only (AppComponent.2 injectYTPlayerActivity); its view model comes from the map. */
        @Override
        public void injectYTPlayerActivity(co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity activity) {
            injectBaseActivity(activity);
        }

        /** The offline downloads' view model (AppComponent.3 streamProvider, AppComponent.4 downloadViewModel; in the view-model map). */
        public Provider<app.common.DownloadViewModel> downloadViewModelProvider =
                () -> new app.common.DownloadViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());

        /** The offline DRM licence's view model (AppComponent.3 offlineExoPlayerViewModelProvider; in the view-model map). */
        public Provider<app.exoplayer.presenter.OfflineExoPlayerViewModel> offlineExoPlayerViewModelProvider =
                () -> new app.exoplayer.presenter.OfflineExoPlayerViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get(), applicationProvider.get());

        /** Base members (AppComponent.4 injectOfflineDownloadActivityMembers); its view model comes from the map. */
        @Override
        public void injectOfflineDownloadActivity(co.valmera.app.ui.common.offline.download.OfflineDownloadActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base members (AppComponent.4 injectOfflineDownloadFilesActivityMembers); its view model comes from the map. */
        @Override
        public void injectOfflineDownloadFilesActivity(co.valmera.app.ui.common.offline.download.OfflineDownloadFilesActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base members, then the player's presenter (AppComponent.5 injectOnlineExoPlayerActivity2). */
        @Override
        public void injectOnlineExoPlayerActivity(co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = onlinePlayerPresenterProvider.get();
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

        // results
        public Provider<leaderboard.LeaderBoardPresenter<leaderboard.LeaderBoardView>> leaderBoardPresenterProvider;

        /** The leaderboard's presenter (AppComponent.2). */
        private void initializeResults() {
            leaderBoardPresenterProvider = () -> new leaderboard.LeaderBoardPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            singleQuesPresenter = () -> app.cms.question.SingleQuesPresenterFactory.<app.mvp.MvpView>newInstance(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            testPerformanceView = app.testperformance.TestPerformancePresenter_Factory.<app.testperformance.TestStatsView>create(dataManagerProvider, schedulerProvider, CompositeDisposable::new)::get;
            webPresenterProvider = app.ui.web.WebPresenterFactory.<Object>create(dataManagerProvider, schedulerProvider, CompositeDisposable::new)::get;
        }

        public Provider<app.testperformance.TestPerformanceView<app.testperformance.TestStatsView>> testPerformanceView;
        public Provider<app.ui.web.CMSWebPresenter<Object>> webPresenterProvider;

        /** Base members, then the test's presenter (app.testperformance.TestPerformanceActivity_MembersInjector). */
        @Override
        public void injectTestPerformanceActivity(co.valmera.app.ui.tutor.testdetails.TestPerformanceActivity activity) {
            injectBaseActivity(activity);
            app.testperformance.TestPerformanceActivity_MembersInjector.injectPresenter(activity, testPerformanceView.get());
        }

        // contract-only screens
        public Provider<app.selecttopic.SelectTopicMvpPresenter<app.selecttopic.TopicsCallback>> selectTopicPresenterProvider =
                app.selecttopic.SelectTopicPresenterFactory.<app.selecttopic.TopicsCallback>create(() -> dataManagerProvider.get(), () -> schedulerProvider.get(), CompositeDisposable::new)::get;

        /** The navigator, then the topics presenter (AppComponent.2 injectSelectTopicFragment). */
        @Override
        public void injectSelectTopicFragment(co.valmera.app.ui.tutor.createtest.selecttopic.SelectTopicFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            app.selecttopic.SelectTopicFragment_MembersInjector.injectPresenter(fragment, selectTopicPresenterProvider.get());
        }

        /** Base members, then the help presenter on the screen's context (AppComponent.8 injectCouponHelp2). */
        @Override
        public void injectCouponHelp(co.valmera.app.ui.tutor.couponManagement.couponHelp.CouponHelp instance) {
            injectBaseActivity(instance);
            app.tutor.coupon.CouponHelpMembersInjector.injectPresenter(instance, new app.tutor.coupon.CouponHelpPresenterImpl<>(instance));
        }

        /** Base members, then the web presenter (AppComponent.5 injectCMSWebviewActivity2, app.ui.web). */
        @Override
        public void injectCMSWebviewActivity(co.valmera.app.ui.student.cms.web.CMSWebviewActivity activity) {
            injectBaseActivity(activity);
            app.ui.web.CMSWebviewActivityMembersInjector.injectPresenter(activity, webPresenterProvider.get());
        }

        public Provider<app.cms.question.SingleQuesPresenter<app.mvp.MvpView>> singleQuesPresenter;

        /** The navigator, then the question's presenter (AppComponent.4 injectSingleQuesFragmentMembers, AppComponent.8 inject). */
        @Override
        public void injectSingleQuesFragment(co.valmera.app.ui.student.cms.question.SingleQuesFragment singleQuesFragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(singleQuesFragment, getUserSession());
            app.cms.question.SingleQuesFragmentMembersInjector.injectPresenter(singleQuesFragment, singleQuesPresenter.get());
        }

        /** The user session, then the leaderboard's presenter (AppComponent.2 injectLeaderBoardFragment, AppComponent.5). */
        @Override
        public void injectLeaderBoardFragment(co.valmera.app.ui.common.leaderboard.LeaderBoardFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            fragment.presenter = leaderBoardPresenterProvider.get();
        }

        /** Base members; the leaderboard it hosts gets the presenter. */
        @Override
        public void injectLeaderboardActivity(co.valmera.app.ui.common.leaderboard.LeaderboardActivity activity) {
            injectBaseActivity(activity);
        }

        // live
        public Provider<liveclasses.LiveClassesPresenter<app.liveclass.LiveSessionView>> liveClassesPresenterProvider;
        public Provider<app.liveclass.LiveCoursesViewModel> appCache;
        public Provider<app.livesession.JoinSessionViewModel> couponProvider;
        public Provider<app.livesession.HmsJoinViewModel> sessionProvider;
        public Provider<app.livesession.LiveSessionViewModel> liveSessionViewModelProvider;
        public Provider<app.livesession.ParticipantSearchViewModel> participantSearchViewModelProvider;

        /** The live classes presenter (AppComponent.1), the meeting class picker's and the join's view models (AppComponent.3, .4). */
        private void initializeLive() {
            liveClassesPresenterProvider = () -> new liveclasses.LiveClassesPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
            appCache = () -> new app.liveclass.LiveCoursesViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
            couponProvider = () -> new app.livesession.JoinSessionViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
            sessionProvider = () -> new app.livesession.HmsJoinViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
            liveSessionViewModelProvider = () -> new app.livesession.LiveSessionViewModel(applicationProvider.get(), dataManagerProvider.get(), schedulerProvider.get());
            participantSearchViewModelProvider = () -> new app.livesession.ParticipantSearchViewModel(applicationProvider.get(), dataManagerProvider.get(), baseViewProvider.get());
        }

        /**
         * After the base members, the live session screen gets its own data manager, navigator and
         * network helper through LiveSessionMembers (here: the base members' same fields).
         */
        @Override
        public void injectLiveSessionActivity(co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity activity) {
            injectBaseActivity(activity);
        }

        /**
         * Receives only the user session; the live session state belongs to the hosting activity's
         * injection.
         */
        @Override
        public void injectLiveSessionRoomFragment(co.valmera.app.ui.antmedia.ui.session.fragments.LiveSessionRoomFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        /** The live classes screen gets its presenter from liveClassesPresenterProvider after the base members (AppComponent.1). */
        @Override
        public void injectAgoraLiveClassesActivity(co.valmera.app.ui.common.liveClasses.AgoraLiveClassesActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = liveClassesPresenterProvider.get();
        }

        /** Base members only; the screen makes LiveCoursesViewModel with the factory. */
        @Override
        public void inject(co.valmera.app.ui.tutor.zoom.SelectBatchesCoursesActivity activity) {
            injectBaseActivity(activity);
        }

        // managing a course
        /** The course plan presenter through its factory, as the edit screen's contract (AppComponent.6 coursePlanPresenterProvider, multipleValidityViewProvider). */
        public Provider<app.course.validity.CoursePlanPresenter<app.course.validity.CoursePlanView>> coursePlanPresenterProvider =
                app.course.validity.PresenterFactory.<app.course.validity.CoursePlanView>create(() -> dataManagerProvider.get(), () -> schedulerProvider.get(), CompositeDisposable::new);
        public Provider<app.course.validity.MultipleValidityView<app.course.validity.CoursePlanView>> multipleValidityViewProvider = () -> coursePlanPresenterProvider.get();

        /** Base members, then the presenter (AppComponent.5 injectEditCourseActivity2). */
        @Override
        public void injectEditCourseActivity(co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity activity) {
            injectBaseActivity(activity);
            app.course.validity.EditCourseActivityMembersInjector.injectPresenter(activity, multipleValidityViewProvider.get());
        }

        /** The course management presenter through its factory (AppComponent.2 callaTraPresenterProvider, AppComponent.4 onlineBatchDetailPresenter). */
        public Provider<app.callatra.CallaTraPresenter<app.callatra.BundleCartView>> callaTraPresenterProvider =
                app.callatra.BatchDetailPresenterFactory.<app.callatra.BundleCartView>create(() -> dataManagerProvider.get(), () -> schedulerProvider.get(), CompositeDisposable::new)::get;
        public Provider<app.callatra.VideoStorePresenter<app.callatra.BundleCartView>> onlineBatchDetailPresenter = () -> callaTraPresenterProvider.get();

        /** Base members, then the presenter (AppComponent.4 injectOnlineBatchDetailActivityMembers). */
        @Override
        public void injectOnlineBatchDetailActivity(co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity activity) {
            injectBaseActivity(activity);
            app.callatra.OnlineBatchDetailActivityMembersInjector.injectPresenter(activity, onlineBatchDetailPresenter.get());
        }

        // marketing
        public Provider<app.marketing.PostersViewModel> postersViewModelProvider;
        public Provider<app.marketing.BaseMarketingViewModel> baseMarketingViewModelProvider;
        public Provider<app.marketing.VideoTemplatesViewModel> videoTemplatesViewModelProvider;
        @SuppressWarnings("rawtypes") public Provider sceneEditorViewModelProvider, videoTemplateViewModelProvider, myVideosViewModelProvider, settingsViewModelProvider;

        /** The posters' view model and the marketing base (AppComponent.3, NetworkModule.2). */
        private void initializeMarketing() {
            postersViewModelProvider = () -> new app.marketing.PostersViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
            baseMarketingViewModelProvider = () -> new app.marketing.BaseMarketingViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
            videoTemplatesViewModelProvider = () -> new app.marketing.VideoTemplatesViewModel(dataManagerProvider.get(), new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get());
            sceneEditorViewModelProvider = app.grow.videos.SettingsPresenterFactoryA.create(dataManagerProvider, CompositeDisposable::new, schedulerProvider, baseViewProvider);
            videoTemplateViewModelProvider = app.grow.videos.SettingsPresenterFactoryB.create(dataManagerProvider, CompositeDisposable::new, schedulerProvider, baseViewProvider);
            myVideosViewModelProvider = app.grow.videos.SettingsPresenterFactoryC.create(dataManagerProvider, CompositeDisposable::new, schedulerProvider, baseViewProvider);
            settingsViewModelProvider = app.grow.videos.SettingsPresenterFactoryD.create(dataManagerProvider, CompositeDisposable::new, schedulerProvider, baseViewProvider);
        }

        /** Base members; the screen makes MyVideosViewModel with the factory (AppComponent.3). */
        @Override
        public void injectMyVideosActivity(co.valmera.app.ui.tutor.grow.videos.MyVideosActivity activity) {
            injectBaseActivity(activity);
        }

        @Override
        public void inject(co.valmera.app.ui.tutor.grow.videos.MyVideosActivity activity) {
            injectMyVideosActivity(activity);
        }

        /** The view-model factory only; the fragment makes VideoTemplatesViewModel with it (AppComponent.2 / .8). */
        @Override
        public void injectVideoTemplatesFragment(co.valmera.app.ui.tutor.grow.common.VideoTemplatesFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        /** Base members, then the template presenter (x7, AppComponent.4's growTemplatePresenter). */
        @Override
        public void injectTemplateFormActivity(co.valmera.app.ui.tutor.grow.videos.TemplateFormActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = new x7.GrowTemplatePresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        /** Base members; the screen makes SceneEditorViewModel, VideoTemplateViewModel and BaseMarketingViewModel with the factory. */
        @Override
        public void injectSceneEditorActivity(co.valmera.app.ui.tutor.grow.videos.SceneEditorActivity activity) {
            injectBaseActivity(activity);
        }

        /** The view-model factory only; the fragment makes PostersViewModel with it (AppComponent.1). */
        @Override
        public void inject(co.valmera.app.ui.tutor.grow.common.PostersFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
        }

        /** Base members; hosts the posters. */
        @Override
        public void injectMarketingCollateralActivity(co.valmera.app.ui.tutor.grow.common.MarketingCollateralActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base members; the screen makes PostersViewModel with the factory. */
        @Override
        public void injectEditPosterActivity(co.valmera.app.ui.tutor.grow.posters.EditPosterActivity activity) {
            injectBaseActivity(activity);
        }

        // overview
        /** The course overview's presenter (AppComponent.5 callaTraPresenterProvider, a name AppComponent.2 also gives the management presenter: CourseOverviewPresenter, which the pieces call CallaTraPresenter). */
        public Provider<app.videostore.overview.CourseOverviewContract<app.videostore.overview.CourseOverviewView>> overviewPresenterProvider =
                () -> new app.videostore.overview.CourseOverviewPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        /** The checkout's presenter (AppComponent.6 coursePurchasePresenterProvider: app.callatra.CourseOverviewPresenter through its factory). */
        public Provider<app.callatra.CoursePurchasePresenter<app.callatra.CourseOverviewView>> coursePurchasePresenterProvider =
                () -> app.callatra.ContentPresenterFactory.<app.callatra.CourseOverviewView>newInstance(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());

        /** The navigator, then the overview presenter (AppComponent.5 injectCallaTraFragment2). */
        @Override
        public void injectCallaTraFragment(co.valmera.app.ui.common.videostore.batchdetail.overview.CallaTraFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            fragment.presenter = overviewPresenterProvider.get();
        }

        /** Base members, then the checkout presenter (the one AppComponent.6 hands to the course content screen). */
        @Override
        public void injectCourseOverviewActivity(co.valmera.app.ui.common.videostore.batchdetail.overview.CourseOverviewActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = coursePurchasePresenterProvider.get();
        }

        // store4: a course's recommended bundle (AppComponent.8 recommendBundleCoursePresenterProvider, injectRecommendBundleCourse; AppComponent.5 courseOverviewPresenterProvider)
        public Provider<app.bundle.di.CourseOverviewPresenter<app.bundle.di.CourseOverviewView>> recommendBundleCoursePresenterProvider =
                () -> app.bundle.di.RecommendPresenterFactory.<app.bundle.di.CourseOverviewView>newInstance(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());

        /** Base members, then the bundle's presenter (AppComponent.4 / .8 injectRecommendBundleCourse). */
        @Override
        public void injectRecommendBundleCourseActivity(co.valmera.app.ui.common.zalnoria.RecommendBundleCourseActivity activity) {
            injectBaseActivity(activity);
            app.bundle.di.RecommendBundleCourseMembersInjector.injectPresenter(activity, recommendBundleCoursePresenterProvider.get());
        }

        // store4: a course category's sub-categories (AppComponent.3 categoryPresenterProvider, injectMultiItemSelectActivity2),
        // the store's categories (AppComponent.5 categoryPresenterProvider, categoryListingPresenterProvider, injectCategoryListingActivity2),
        // a new resource tag (AppComponent.4 addCategoryPresenter, addCategoryMvpPresenter; AppComponent.2 selectTagsPresenterProvider, injectSelectTagsActivity)
        public Provider<category.CategoryPresenter<category.CategoryView>> subCategoryPresenterProvider =
                () -> new category.CategoryPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        public Provider<app.category2.CategoryPresenter<app.category2.CategoryView>> storeCategoryPresenterProvider =
                () -> new app.category2.CategoryPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        public Provider<app.addcategory.AddCategoryMvpPresenter<app.addcategory.AddCategoryMvpView>> addCategoryMvpPresenter =
                () -> new app.addcategory.AddCategoryPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());

        @Override
        public void injectMultiItemSelectActivity(co.valmera.app.ui.common.videostore.editCourse.subcategorySelection.MultiItemSelectActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = subCategoryPresenterProvider.get();
        }

        @Override
        public void injectCategoryListingActivity(co.valmera.app.ui.common.videostore.categoryListing.CategoryListingActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = storeCategoryPresenterProvider.get();
        }

        @Override
        public void injectSelectTagsActivity(co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = addCategoryMvpPresenter.get();
        }

        // appwide: the timetable by weekday (AppComponent.4 offlineDownloadRepositoryProvider, injectBatchTimingFragmentMembers)
        /** Supplies the BatchTimingFragment presenter. */
        public Provider<app.batch.timing.BatchTimingPresenter<app.batch.timing.BatchTimingView>> offlineDownloadRepositoryProvider =
                () -> new app.batch.timing.BatchTimingPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());

        /** The navigator, then the weekday timetable's presenter (AppComponent.5 injectBatchTimingFragment). */
        @Override
        public void injectBatchTimingFragment(co.valmera.app.ui.tutor.batchTimings.BatchTimingFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            fragment.presenter = offlineDownloadRepositoryProvider.get();
        }

        // profile tabs: assignments (AppComponent.2 injectAssignmentFragment, assignmentPresenterProvider)
        /** The navigator, then the assignments tab's presenter. */
        @Override
        public void injectAssignmentFragment(co.valmera.app.ui.common.userprofile.assignmentfragment.AssignmentFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            fragment.presenter = new assignment.AssignmentPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        // profile tabs: performance (AppComponent.6 injectPerformanceChildFragment, AppComponent.2 performancePresenterImplProvider)
        /** The navigator, then the performance page's presenter. */
        @Override
        public void inject(co.valmera.app.ui.common.userprofile.performancefragment.childfragment.PerformanceChildFragment fragment) {
            app.mvp.BaseFragmentMembersInjector.injectNavigator(fragment, getUserSession());
            fragment.presenter = new performance.PerformancePresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        }

        // live room remainders: the call back request sheet (AppComponent.2 inject, AppComponent.5 injectCallBackRequestBottomSheet2)
        public Provider<viewmodel.CallBackRequestVM> callBackRequestVMProvider =
                () -> new viewmodel.CallBackRequestVM(dataManagerProvider.get(), schedulerProvider.get());

        @Override
        public void inject(co.valmera.app.ui.tutor.callnhelp.CallBackRequestBottomSheet sheet) {
            injectCallBackRequestBottomSheet(sheet);
        }

        @Override
        public void injectCallBackRequestBottomSheet(co.valmera.app.ui.tutor.callnhelp.CallBackRequestBottomSheet sheet) {
            injectCallBackRequestBottomSheet2(sheet);
        }

        /**
         * Bottom sheets use their own base injector, and only the view-model factory is set here.
         */
        public final co.valmera.app.ui.tutor.callnhelp.CallBackRequestBottomSheet injectCallBackRequestBottomSheet2(co.valmera.app.ui.tutor.callnhelp.CallBackRequestBottomSheet sheet) {
            app.mvp.BaseBottomSheetMembersInjector.injectNavigator(sheet, getUserSession());
            return sheet;
        }

        // DI pieces: screens now in the build (InjectionComponent.2), each with the members whose targets exist
        /** Base members (AppComponent.3 injectAttendanceActivity2; its presenter, attendance.ChatSocketPresenter, exists nowhere). */
        @Override
        public void injectAttendanceActivity(co.valmera.app.ui.tutor.attendance.AttendanceActivity activity) {
            injectBaseActivity(activity);
        }

        @Override
        public void inject(co.valmera.app.ui.tutor.attendance.AttendanceActivity activity) {
            injectAttendanceActivity(activity);
        }

        /** Base members (AppComponent.5 injectChatWindowActivity2; its chat window presenter exists nowhere). */
        @Override
        public void injectChatWindowActivity(co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity activity) {
            injectBaseActivity(activity);
        }

        @Override
        public void inject(co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity activity) {
            injectChatWindowActivity(activity);
        }

        /** Base members, then the course-purchase presenter, typed to CourseOverviewView (AppComponent.6 injectContent2). */
        @Override
        public void injectContentActivity(co.valmera.app.ui.common.videostore.batchdetail.ContentActivity activity) {
            injectBaseActivity(activity);
            app.callatra.ContentActivityMembersInjector.injectPresenter(activity, coursePurchasePresenterProvider.get());
        }

        @Override
        public void inject(co.valmera.app.ui.common.videostore.batchdetail.ContentActivity activity) {
            injectContentActivity(activity);
        }

        /** Base members (AppComponent.2 injectCreateBatchActivity; its presenter, batchcreate.CreateBatchPresenter, exists nowhere). */
        @Override
        public void injectCreateBatchActivity(co.valmera.app.ui.tutor.createbatch.CreateBatchActivity activity) {
            injectBaseActivity(activity);
        }

        @Override
        public void inject(co.valmera.app.ui.tutor.createbatch.CreateBatchActivity activity) {
            injectCreateBatchActivity(activity);
        }

        /** Base members (AppComponent.4 injectFeeRecordActivity2, whose body exists nowhere). */
        @Override
        public void injectFeeRecordActivity(co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base members (AppComponent.2 injectInstructionsActivity; its presenter, instructions.InstructionsPresenter, exists nowhere). */
        @Override
        public void injectInstructionsActivity(co.valmera.app.ui.student.cms.instructions.InstructionsActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base members (AppComponent.3 injectNotificationDetailActivity2; its presenter exists nowhere). */
        @Override
        public void injectNotificationDetailActivity(co.valmera.app.ui.common.notifications.details.NotificationDetailActivity activity) {
            injectBaseActivity(activity);
        }

        /** Base members (AppComponent.2 inject(NotificationPanelActivity)); the panel fragment gets its presenter from its own method. */
        @Override
        public void injectNotificationPanelActivity(co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity activity) {
            injectBaseActivity(activity);
        }

        @Override
        public void inject(co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity activity) {
            injectNotificationPanelActivity(activity);
        }

        /** Base members (AppComponent.8 injectRecordPayment; its presenter's injector, recordpayment.RecordPaymentMembersInjector, exists nowhere). */
        @Override
        public void injectRecordPaymentActivity(co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity activity) {
            injectBaseActivity(activity);
        }

        @Override
        public void inject(co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity activity) {
            injectRecordPaymentActivity(activity);
        }

        /** Nothing to set: the fragment is no BaseFragment, and its presenter (AppComponent.6 injectStudentsFragment2, students.StudentsPresenter) exists nowhere. */
        @Override
        public void injectStudentsFragment(co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment fragment) {
        }

        /** Nothing to set: the sheet skips the base injector, and its own (AppComponent.1 injectUpgradeProTutorFragment, a resource provider) exists nowhere. */
        @Override
        public void injectUpgradeProTutorFragment(co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment fragment) {
        }

        @Override
        public void inject(co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment fragment) {
            injectUpgradeProTutorFragment(fragment);
        }

        // DI pieces: the inject(...) forms of screens already injected above (AppComponent.1, .2, .8)
        @Override
        public void inject(co.valmera.app.ui.common.videostore.batchdetail.settings.OnlineBatchSettingsActivity activity) {
            injectOnlineBatchSettingsActivity(activity);
        }

        @Override
        public void inject(co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity activity) {
            injectBatchDetailsActivity(activity);
        }

        @Override
        public void inject(co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity activity) {
            injectAddStudentFromContactsActivity(activity);
        }

        @Override
        public void inject(co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails details) {
            injectCouponStudentDetails(details);
        }

        @Override
        public void inject(co.valmera.app.ui.antmedia.ui.session.fragments.LiveSessionRoomFragment fragment) {
            injectLiveSessionRoomFragment(fragment);
        }

        @Override
        public void inject(co.valmera.app.ui.common.deeplink.DeepLinkActivity deepLinkActivity) {
            injectDeepLinkActivity(deepLinkActivity);
        }

        @Override
        public void inject(co.valmera.app.ui.student.dashboard.StudentDashboardFragment studentDashboardFragment) {
            injectStudentDashboardFragment(studentDashboardFragment);
        }

        @Override
        public void inject(co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity homeworkDetailActivity) {
            injectHomeworkDetailActivity(homeworkDetailActivity);
        }

        // AppComponent.1: providers whose types are in the build (nothing assigns or reads them yet)
        public Provider<app.mvp.AttachmentHelper> attachmentHelperProvider;
        public Provider<coupon.CouponPresenterImpl<coupon.CouponView>> couponPresenterImplProvider;
        public Provider<session.SessionManager> sessionManagerProvider;

        // AppComponent.2: providers whose types are in the build (nothing assigns or reads them yet)
        public Provider<app.ui.settings.DeviceSettingsPresenter<app.ui.settings.DeviceSettingsView>> deviceSettingsPresenterProvider;
        public Provider<app.ui.settings.DeviceSettingsMvpPresenter<app.ui.settings.DeviceSettingsView>> deviceSettingsMvpPresenterProvider;
        public Provider<app.chat.group.GroupInfoPresenter<app.chat.group.GroupInfoView>> groupInfoPresenterProvider;
        public Provider<app.mvp.MvpPresenter<app.mvp.MvpView>> mvpPresenterProvider;
        public Provider<analytics.AnalyticsTracker> analyticsTrackerProvider;
        public Provider<performance.PerformancePresenterImpl<performance.PerformanceView>> performancePresenterImplProvider;

        // AppComponent.3: providers whose types are in the build (nothing assigns or reads them yet)
        public Provider<app.ui.settings.DeviceSettingsMvpPresenter<app.ui.settings.DeviceSettingsView>> settingsPresenterProvider;

        // AppComponent.4: providers whose types are in the build (nothing assigns or reads them yet)
        public Provider<notificationpanel.Presenter<notificationpanel.MvpView>> batchDetailsPresenterProvider;
        public Provider<homework.AssignmentDetailPresenter<homework.AssignmentDetailView>> hwSubmissionView;
        public Provider<x7.TemplatePresenter<x7.TemplateView>> templatePresenter;
        public Provider<app.common.DownloadViewModel> downloadViewModel;
        public Provider<app.callatra.CourseOverviewPresenter<app.callatra.CourseOverviewView>> tutorProvider;
        public Provider<app.callatra.CoursePurchasePresenter<app.callatra.CourseOverviewView>> tutorRepositoryProvider;
        public Provider<coupon.CouponPresenterImpl<coupon.CouponView>> testStatsProvider;

        // AppComponent.5: providers whose types are in the build (nothing assigns or reads them yet)
        public Provider<content.ContentPresenterImpl<content.ContentView>> contentPresenterProvider;
        public Provider<app.category2.CategoryPresenter<app.category2.CategoryView>> categoryPresenterProvider;
        public Provider<com.google.firebase.messaging.FirebaseMessaging> firebaseMessagingProvider;
        public Provider<app.liveclass.FolderListViewModel> folderListViewModelProvider;

        // AppComponent.6: providers whose types are in the build (nothing assigns or reads them yet)
        public Provider<app.coupon.CouponMvpPresenter<app.coupon.CouponView>> couponMvpPresenterProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.PaymentsPresenterImpl<payments.PaymentsView>> paymentsPresenterImplProvider;

        // AppComponent.7: providers whose types are in the build (nothing assigns or reads them yet)
        /**
         * Holds the base presenter builder, which the generic MVP presenter wraps. No
         * screen-specific Impl factory exists for this pair.
         */
        public Provider<co.valmera.app.ui.base.BasePresenter<app.mvp.MvpView>> basePresenterProvider;

        // AppComponent.8: providers whose types are in the build (nothing assigns or reads them yet)
        /**
         * Despite its name, this provides the data.DataManager. It feeds every presenter Impl
         * factory as the first argument, so it must be assigned before initFeeBindings runs.
         */
        public Provider<data.DataManager> activityProvider;

        // contract-only screens: counselling (AppComponent.4 counsellingPresenter, counsellingPresenterView)
        public Provider<co.valmera.app.ui.common.counselling.CounsellingPresenter<counselling.CounsellingView>> counsellingPresenter =
                () -> new co.valmera.app.ui.common.counselling.CounsellingPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable());
        public Provider<counsellingui.CounsellingMvpPresenter<counselling.CounsellingView>> counsellingPresenterView = () -> counsellingPresenter.get();

        /** Base members, then the counselling presenter. */
        @Override
        public void injectCounsellingActivity(co.valmera.app.ui.common.counselling.CounsellingActivity activity) {
            injectBaseActivity(activity);
            activity.presenter = counsellingPresenterView.get();
        }

        /** The same injection under the short name (AppComponent.1). */
        @Override
        public void inject(co.valmera.app.ui.common.counselling.CounsellingActivity activity) {
            injectCounsellingActivity(activity);
        }

        // join requests (AppComponent.1, .5): only the base members; this screen gets no presenter from this component
        @Override
        public void injectRequestedStudentsActivity(co.valmera.app.ui.tutor.batchdetails.students.RequestedStudentsActivity activity) {
            injectBaseActivity(activity);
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
