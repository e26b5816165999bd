/*
 * Sets dependencies on Android activities and fragments: each injectXxx2 method takes a screen
 * that already exists, fills its fields through static injector helpers, and returns the same
 * object. The values come from three places: the parent component (data manager, activity
 * context), static factory calls on the app module (scheduler provider, API interface), and the
 * public Provider fields. Those fields must all be assigned before any injection or map build
 * runs. The overridden InjectionComponent methods only forward to these helpers and drop the
 * returned object, while buildViewModelFactoryMap gathers some of the providers into a map keyed
 * by class.
 */
package app.di;

import app.homework.view.AssignmentStatusView;

import app.mvp.ViewModelFactory;

import batchsettings.BatchSettingsPresenter;

import co.valmera.app.ui.common.chat.chatwindow.ChatFilterMvpPresenter;
import co.valmera.app.ui.common.chat.chatwindow.ChatFilterPresenter;
import co.valmera.app.ui.common.chat.chatwindow.ChatFilterView;
import co.valmera.app.ui.common.liveStream.LiveStreamContentFragment;
import co.valmera.app.ui.common.notifications.details.NotificationDetailActivity;
import co.valmera.app.ui.common.profile.EditProfileActivity;
import co.valmera.app.ui.common.registrationtutor.AfterTutorSignupActivity;
import co.valmera.app.ui.common.signupType.SignUpTypeActivity;
import co.valmera.app.ui.common.zoom.ZoomWebViewActivity;
import co.valmera.app.ui.student.onboardingKyc.StudentKycActivity;
import co.valmera.app.ui.student.testdetails.StudentTestPerformanceActivity;
import co.valmera.app.ui.tutor.attendance.AttendanceActivity;
import co.valmera.app.ui.tutor.attendance.viewmark.AttendanceFragment;
import co.valmera.app.ui.tutor.batchTimings.batchTimingsWithCalender.BatchTimingsWithCalender;
import co.valmera.app.ui.tutor.batchdetails.homework.selectStudent.SelectHomeworkStudentActivity;
import co.valmera.app.ui.tutor.batchdetails.tests.BatchDetailsTestsFragment;
import co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType;
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponStudentSelection;
import co.valmera.app.ui.tutor.couponManagement.createCoupon.CreateCoupon;
import co.valmera.app.ui.tutor.enquiry.edit.EditEnquiryActivity;
import co.valmera.app.ui.tutor.enquiry.list.filter.EnquiryFilterActivity;
import co.valmera.app.ui.tutor.feemanagement.PaymentsActivity;
import co.valmera.app.ui.tutor.feemanagement.structure.installments.EditInstallmentActivity;
import co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.StudentPaymentDetailsActivity;
import co.valmera.app.ui.tutor.home.batcheslist.allbatches.AllBatchesActivity;
import co.valmera.app.ui.tutor.signups.SignUpsActivity;
import co.valmera.app.ui.tutor.testdetails.editmarks.EditTestMarksFragment;

import common.BaseViewModel;

import courseplan.CourseValidityPresenter;

import fees.FeeStructurePresenter;

import info.InfoPresenter;

import java.util.Map;

import javax.inject.Provider;

import modules.SchedulerProviderFactory;

import ytplayer.PlayerAnalyticsViewModel;

import app.ui.settings.DeviceSettingsView;

public final class AppComponent {

    /**
     * Implements InjectionComponent by holding one Provider per injectable type and reading shared
     * objects from parentComponent and appModule, so one instance serves every screen it injects.
     */
    public static final class ComponentImpl implements InjectionComponent {
        /**
         * The provider fields are public and not final, so they are assigned from outside this
         * class; a field left null throws a NullPointerException at its first get() call, or when
         * buildViewModelFactoryMap puts it into the map.
         */
        public Provider<InfoPresenter> infoPresenterProvider;
        public Provider<services.ServiceHelper> networkModuleProvider;
        public Provider<BatchSettingsPresenter<app.batch.settings.BatchSettingsView>> batchSettingsPresenterProvider;
        public Provider<coursevalidity.MultipleValidityPresenter<app.course.validity.MultipleValidityView>> multipleValidityPresenterProvider;
        public Provider<BaseViewModel> baseViewModelProvider;
        public Provider<overview.OverviewPresenter> repositoryProvider;
        public Provider<overview.OverviewViewModel> apiServiceProvider;
        public Provider<library.LibraryMoveContentViewModel> libraryMoveContentViewModelProvider;
        public Provider<library.LibraryFolderUpdateViewModel> libraryFolderUpdateViewModelProvider;
        public Provider<library.LibraryAddContentViewModel> libraryAddContentViewModelProvider;
        public Provider<attendance.ChatSocketPresenter<attendance.ChatSocketView>> chatSocketProvider;
        public Provider<timetable.TimetablePresenter<timetable.TimetableView>> timetablePresenterProvider;
        public Provider<fees.FeeDetailsPresenter<fees.FeeView>> feeDetailsPresenterProvider;
        public Provider<chatgroup.GroupInfoPresenter<chatgroup.GroupView>> groupInfoPresenterProvider;
        public Provider<ChatFilterPresenter<ChatFilterView>> chatFilterPresenterProvider;
        public Provider<co.valmera.app.ui.tutor.batchdetails.homework.studenthw.StudentHomeworkPresenter<AssignmentStatusView>> studentHomeworkPresenterProvider;
        public Provider<FeeStructurePresenter<fees.FeeView>> feeStructurePresenterProvider;
        public Provider<CourseValidityPresenter<app.course.validity.CoursePlanView>> courseValidityPresenterProvider;
        public Provider<chatgroup.GroupAdminsPresenter<chatgroup.GroupView>> groupAdminsPresenterProvider;
        public Provider<ChatFilterMvpPresenter<ChatFilterView>> chatFilterMvpPresenterProvider;
        public Provider<assignment.AssignmentStatusPresenter<AssignmentStatusView>> homeworkStudentView;
        public Provider<notices.NoticePresenter<notices.NoticeView>> noticePresenterProvider;
        public Provider<multiselect.MultiItemSearchPresenter<multiselect.MultiItemSelectView>> multiItemSearchPresenterProvider;
        public Provider<chats.ChatListPresenter<chats.ChatListView>> chatListPresenterProvider;
        public Provider<testlist.TestListPresenter<testlist.TestListView>> testListPresenterProvider;
        public Provider<submission.SubmissionListPresenter<app.homework.submission.SubmissionMvpView>> submissionListPresenterProvider;
        public Provider<mylibrary.MyLibraryViewModel> myLibraryViewModelProvider;
        public Provider<dialogs.DialogPresenter<Object>> dialogPresenterProvider;
        public Provider<classes.ClassViewModel> classViewModelProvider;
        public Provider<PlayerAnalyticsViewModel> executorProvider;
        public Provider<structure.StructureViewModel> mediaProvider;
        public Provider<consent.ConsentViewModel> testProvider;
        public Provider<core.AppState> appStateProvider;
        public Provider<conversation.ConversationPresenter<conversation.ConversationView>> conversationPresenterProvider;
        public Provider<teststats.StoreTestStatsPresenter<teststats.StoreTestStatsView>> storeTestStatsProvider;
        public Provider<connectivity.ConnectivityHelper> connectivityHelperProvider;
        public Provider<marks.MarksViewModel> marksViewModelProvider;
        public Provider<teststats.StoreTestStatsListPresenter<teststats.StoreTestStatsView>> storeTestStatsListProvider;
        public Provider<analytics.AnalyticsManager> analyticsManagerProvider;
        public Provider<homework.HomeworkPresenter<homework.HomeworkView>> homeworkRepositoryProvider2;
        public Provider<fees.FeeViewModel> feeViewModelProvider;
        public Provider<batchinfo.BatchDetailViewModel> batchDetailViewModelProvider;
        public Provider<wallet.WalletPaymentViewModel> paymentsRepositoryProvider;
        public Provider<co.valmera.app.ui.student.cms.instructions.InstructionsMvpPresenter<instructions.InstructionsView>> instructionsPresenterProvider;
        public Provider<co.valmera.app.ui.tutor.signups.SignUpsMvpPresenter> signUpsPresenterProvider;
        public Provider<coupon.CouponPresenter<coupons.CouponView>> testStatsRepositoryProvider;
        public Provider<prefs.PreferenceHelper> preferenceHelperProvider;
        public Provider<batchdetails.BatchDetailsMvpPresenter<app.batchdetails.BatchDetailsMvpView>> batchDetailsMvpPresenterProvider;
        public Provider<marketing.VideoDetailsViewModel> videoDetailsViewModelProvider;
        /**
         * The only final field, passed to every static module factory call (scheduler provider,
         * API interface), so those values depend on the configuration this module carries.
         */
        public final modules.AppModule appModule;

        /**
         * Injects the base activity members first and then the Zoom-specific ones; the Zoom
         * injector receives its own data manager and scheduler provider as well as the ones set
         * through the base injector, and also gets the API interface from the app module.
         */
        public final ZoomWebViewActivity injectZoomWebViewActivity2(ZoomWebViewActivity activity) {
            // The data manager comes from the parent component and passes through
            // ComponentChecks.checkFromComponent before it reaches the activity; the same pattern
            // repeats in every activity injector below.
            base.BaseActivityInjector.injectDataManager(activity, checks.ComponentChecks.checkFromComponent(parentComponent.getDataManager()));
            base.BaseActivityInjector.injectSchedulerProvider(activity, SchedulerProviderFactory.provideSchedulerProvider(appModule));
            // The result of getUserSession() is what the base injector stores as the activity's
            // view model factory.
            base.BaseActivityInjector.injectViewModelFactory(activity, getUserSession());
            zoom.ZoomWebViewActivityInjector.injectDataManager(activity, checks.ComponentChecks.checkFromComponent(parentComponent.getDataManager()));
            zoom.ZoomWebViewActivityInjector.injectApiInterface(activity, modules.ApiInterfaceFactory.provideApiInterface(appModule));
            zoom.ZoomWebViewActivityInjector.injectSchedulerProvider(activity, SchedulerProviderFactory.provideSchedulerProvider(appModule));
            return activity;
        }

        /**
         * Each overridden inject method delegates to the matching helper and ignores its return
         * value; the caller keeps its own reference to the object, so only the field assignments
         * matter.
         */
        @Override
        public void injectCouponStudentSelection(CouponStudentSelection selection) {
            injectCouponStudentSelection2(selection);
        }

        @Override
        public void injectEditProfileActivity(EditProfileActivity activity) {
            injectEditProfileActivity2(activity);
        }

        /**
         * Base members go in first, then the presenter, which comes from chatSocketProvider; each
         * call to this method calls get() on that provider again.
         */
        public final AttendanceActivity injectAttendanceActivity2(AttendanceActivity activity) {
            base.BaseActivityInjector.injectDataManager(activity, checks.ComponentChecks.checkFromComponent(parentComponent.getDataManager()));
            base.BaseActivityInjector.injectSchedulerProvider(activity, SchedulerProviderFactory.provideSchedulerProvider(appModule));
            base.BaseActivityInjector.injectViewModelFactory(activity, getUserSession());
            attendance.AttendanceActivityInjector.injectPresenter(activity, chatSocketProvider.get());
            return activity;
        }

        /**
         * Fragments skip the data manager and scheduler steps and only receive the view model
         * factory from getUserSession() before their presenter is set.
         */
        public final LiveStreamContentFragment injectLiveStreamContentFragment2(LiveStreamContentFragment fragment) {
            base.BaseFragmentInjector.injectViewModelFactory(fragment, getUserSession());
            // The presenter set on this fragment comes from homeworkRepositoryProvider2, the
            // provider typed for HomeworkPresenter over HomeworkView.
            homework.LiveStreamContentFragmentInjector.injectPresenter(fragment, homeworkRepositoryProvider2.get());
            return fragment;
        }

        // Maps every ViewModel class to the provider that creates it.
        @SuppressWarnings({"unchecked", "rawtypes"})
        public final Map<Class<? extends androidx.lifecycle.ViewModel>, Provider<androidx.lifecycle.ViewModel>> buildViewModelFactoryMap() {
            // The raw Provider casts are needed because Java generics are invariant, so a Provider
            // of a subtype is not a Provider of ViewModel; that is why the unchecked warnings are
            // suppressed. The expected size of 62 only presizes the builder, and the map ends up
            // with 22 entries. Guava's build() throws on a repeated key and put() throws on a null
            // provider, so adding a class twice or leaving a listed field unassigned fails when
            // the map is built. A class that is not listed here gets null from a map lookup.
            return com.google.common.collect.ImmutableMap.<Class<? extends androidx.lifecycle.ViewModel>, Provider<androidx.lifecycle.ViewModel>>builderWithExpectedSize(62)
                    .put(connectivity.ConnectivityHelper.class, (Provider) connectivityHelperProvider).put(analytics.AnalyticsManager.class, (Provider) analyticsManagerProvider)
                    .put(batchinfo.BatchDetailViewModel.class, (Provider) batchDetailViewModelProvider)
                    .put(prefs.PreferenceHelper.class, (Provider) preferenceHelperProvider)
                    .put(marketing.VideoDetailsViewModel.class, (Provider) videoDetailsViewModelProvider).put(InfoPresenter.class, (Provider) infoPresenterProvider)
                    .put(services.ServiceHelper.class, (Provider) networkModuleProvider)
                    .put(BaseViewModel.class, (Provider) baseViewModelProvider).put(overview.OverviewPresenter.class, (Provider) repositoryProvider).put(overview.OverviewViewModel.class, (Provider) apiServiceProvider)
                    .put(library.LibraryMoveContentViewModel.class, (Provider) libraryMoveContentViewModelProvider).put(library.LibraryFolderUpdateViewModel.class, (Provider) libraryFolderUpdateViewModelProvider).put(library.LibraryAddContentViewModel.class, (Provider) libraryAddContentViewModelProvider)
                    .put(mylibrary.MyLibraryViewModel.class, (Provider) myLibraryViewModelProvider)
                    .put(classes.ClassViewModel.class, (Provider) classViewModelProvider).put(PlayerAnalyticsViewModel.class, (Provider) executorProvider).put(structure.StructureViewModel.class, (Provider) mediaProvider)
                    .put(consent.ConsentViewModel.class, (Provider) testProvider)
                    .put(marks.MarksViewModel.class, (Provider) marksViewModelProvider)
                    .put(fees.FeeViewModel.class, (Provider) feeViewModelProvider)
                    .put(wallet.WalletPaymentViewModel.class, (Provider) paymentsRepositoryProvider)
                    .put(co.valmera.app.ui.tutor.signups.SignUpsMvpPresenter.class, (Provider) signUpsPresenterProvider).build();
        }

        /**
         * Forwards to injectStudentKycActivity2 and discards the activity it returns.
         */
        @Override
        public void injectStudentKycActivity(StudentKycActivity activity) {
            injectStudentKycActivity2(activity);
        }

        @Override
        public void injectSelectHomeworkStudentActivity(SelectHomeworkStudentActivity activity) {
            injectSelectHomeworkStudentActivity2(activity);
        }

        /**
         * Sets the view model factory, then hands the fragment a presenter from
         * batchDetailsMvpPresenterProvider, the same provider type the batch details screens use.
         */
        public final AttendanceFragment injectAttendanceFragment2(AttendanceFragment fragment) {
            base.BaseFragmentInjector.injectViewModelFactory(fragment, getUserSession());
            // The presenter is requested from its provider on each injection rather than cached in
            // a field of this component.
            batchdetails.AttendanceFragmentInjector.injectPresenter(fragment, batchDetailsMvpPresenterProvider.get());
            return fragment;
        }

        /**
         * The parameter is named coupon but is the CreateCoupon screen; it gets the three base
         * activity members and then the CouponPresenter held in testStatsRepositoryProvider.
         */
        public final CreateCoupon injectCreateCoupon2(CreateCoupon coupon) {
            base.BaseActivityInjector.injectDataManager(coupon, checks.ComponentChecks.checkFromComponent(parentComponent.getDataManager()));
            base.BaseActivityInjector.injectSchedulerProvider(coupon, SchedulerProviderFactory.provideSchedulerProvider(appModule));
            base.BaseActivityInjector.injectViewModelFactory(coupon, getUserSession());
            // testStatsRepositoryProvider is typed as Provider of CouponPresenter over CouponView,
            // which matches what CreateCouponInjector.injectPresenter receives here.
            coupons.CreateCouponInjector.injectPresenter(coupon, testStatsRepositoryProvider.get());
            return coupon;
        }

        /**
         * Builds a new WidgetHelper on every call instead of going through a provider, wrapping
         * the activity context the parent component returns after
         * ComponentChecks.checkFromComponent.
         */
        public final widgets.WidgetHelper createWidgetHelper() {
            return new widgets.WidgetHelper(checks.ComponentChecks.checkFromComponent(parentComponent.getActivityContext()));
        }

        @Override
        public void injectAfterTutorSignupActivity(AfterTutorSignupActivity activity) {
            injectAfterTutorSignupActivity2(activity);
        }

        @Override
        public void injectStudentPaymentDetailsActivity(StudentPaymentDetailsActivity activity) {
            injectStudentPaymentDetailsActivity2(activity);
        }

        /**
         * Constructs a WalletPaymentViewModel directly with a new base helper, the parent's data
         * manager, and the module's API interface and scheduler provider. It does not go through
         * paymentsRepositoryProvider, which the view model map uses for the same class, so the two
         * paths can yield different instances.
         */
        public final wallet.WalletPaymentViewModel createWalletHelper() {
            return new wallet.WalletPaymentViewModel(createBaseHelper(), checks.ComponentChecks.checkFromComponent(parentComponent.getDataManager()), modules.ApiInterfaceFactory.provideApiInterface(appModule), SchedulerProviderFactory.provideSchedulerProvider(appModule));
        }

        @Override
        public void injectAllBatchesActivity(AllBatchesActivity activity) {
            injectAllBatchesActivity2(activity);
        }

        /**
         * This override forwards to a helper named with a Members suffix instead of the 2 suffix
         * the other overrides use.
         */
        @Override
        public void injectBatchTimingsWithCalender(BatchTimingsWithCalender calender) {
            injectBatchTimingsWithCalenderMembers(calender);
        }

        /**
         * Follows the base activity sequence, then injects a presenter from
         * signUpTypePresenterProvider, which this class reads like the other providers.
         */
        public final SignUpTypeActivity injectSignUpTypeActivity2(SignUpTypeActivity activity) {
            base.BaseActivityInjector.injectDataManager(activity, checks.ComponentChecks.checkFromComponent(parentComponent.getDataManager()));
            base.BaseActivityInjector.injectSchedulerProvider(activity, SchedulerProviderFactory.provideSchedulerProvider(appModule));
            base.BaseActivityInjector.injectViewModelFactory(activity, getUserSession());
            signuptype.SignUpTypeActivityInjector.injectPresenter(activity, signUpTypePresenterProvider.get());
            return activity;
        }


        @Override
        public void injectPaymentsActivity(PaymentsActivity activity) {
            injectPaymentsActivity2(activity);
        }

        @Override
        public void injectStudentTestPerformanceActivity(StudentTestPerformanceActivity activity) {
            injectStudentTestPerformanceActivity2(activity);
        }

        /**
         * This fragment receives only the view model factory; no presenter is injected here.
         */
        public final BatchDetailsTestsFragment injectBatchDetailsTestsFragment2(BatchDetailsTestsFragment fragment) {
            base.BaseFragmentInjector.injectViewModelFactory(fragment, getUserSession());
            return fragment;
        }

        /**
         * Only the three base activity members are set; SignUpsActivityInjector is not called in
         * this method, so no presenter is assigned here.
         */
        public final SignUpsActivity injectSignUpsActivity2(SignUpsActivity activity) {
            base.BaseActivityInjector.injectDataManager(activity, checks.ComponentChecks.checkFromComponent(parentComponent.getDataManager()));
            base.BaseActivityInjector.injectSchedulerProvider(activity, SchedulerProviderFactory.provideSchedulerProvider(appModule));
            base.BaseActivityInjector.injectViewModelFactory(activity, getUserSession());
            return activity;
        }

        @Override
        public void injectCouponCreateDiscountType(CouponCreateDiscountType type) {
            injectCouponCreateDiscountType2(type);
        }

        @Override
        public void injectEditInstallmentActivity(EditInstallmentActivity activity) {
            injectEditInstallmentActivity2(activity);
        }

        @Override
        public void injectEnquiryFilterActivity(EnquiryFilterActivity activity) {
            injectEnquiryFilterActivity2(activity);
        }

        /**
         * Base members are injected before the presenter, the same order as the other activity
         * helpers, so the base injector's fields are set before the notification detail presenter.
         */
        public final NotificationDetailActivity injectNotificationDetailActivity2(NotificationDetailActivity activity) {
            base.BaseActivityInjector.injectDataManager(activity, checks.ComponentChecks.checkFromComponent(parentComponent.getDataManager()));
            base.BaseActivityInjector.injectSchedulerProvider(activity, SchedulerProviderFactory.provideSchedulerProvider(appModule));
            base.BaseActivityInjector.injectViewModelFactory(activity, getUserSession());
            // The presenter comes from notificationDetailPresenterProvider, with a fresh get()
            // call on each injection.
            notificationdetail.NotificationDetailActivityInjector.injectPresenter(activity, notificationDetailPresenterProvider.get());
            return activity;
        }

        @Override
        public void injectEditEnquiryActivity(EditEnquiryActivity activity) {
            injectEditEnquiryActivity2(activity);
        }

        /**
         * Forwards to injectEditTestMarksFragment2 and discards the fragment it returns, like the
         * other InjectionComponent overrides.
         */
        @Override
        public void injectEditTestMarksFragment(EditTestMarksFragment fragment) {
            injectEditTestMarksFragment2(fragment);
        }
    }
}
