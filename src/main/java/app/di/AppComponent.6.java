/*
 * Wires presenters and shared helpers into Android activities, fragments and the build-info object
 * for the app's tutor and student screens. Each activity method runs the same three base steps (a
 * lazily wrapped shared dependency, a value built from appModule, and a view-model factory) and
 * then sets that screen's presenter; fragments get only the factory and the presenter. Each
 * presenter comes from one of the public Provider fields, and some fields serve more than one
 * screen. The interface overrides forward to the matching value-returning methods and drop the
 * result.
 */
package app.di;

import app.coupon.CouponMvpPresenter;
import app.coupon.CouponPresenter;
import app.coupon.CouponView;

import app.di.module.AppModuleFactory;

import app.homework.view.AssignmentStatusView;

import app.mvp.MvpPresenter;
import app.mvp.MvpView;

import co.valmera.app.ValmeraBuildInfo;
import co.valmera.app.ui.common.aboutus.CommonRefreshWebViewActivity;
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity;
import co.valmera.app.ui.common.liveClasses.courseList.CourseListLiveActivity;
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity;
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity;
import co.valmera.app.ui.common.zoom.ZoomWebViewActivity;
import co.valmera.app.ui.student.onboardingKyc.StudentKycActivity;
import co.valmera.app.ui.student.testdetails.StudentTestPerformanceActivity;
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.HomeworkCreateUpdateFragment;
import co.valmera.app.ui.tutor.batchdetails.homework.studenthw.StudentHwActivity;
import co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment;
import co.valmera.app.ui.tutor.couponManagement.createCoupon.CreateCoupon;
import co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity;
import co.valmera.app.ui.tutor.editstudentparent.EditStudentParentActivity;
import co.valmera.app.ui.tutor.enquiry.details.EnquiryDetailsActivity;
import co.valmera.app.ui.tutor.enquiry.details.history.EnquiryHistoryActivity;
import co.valmera.app.ui.tutor.enquiry.enterdetails.EnquiryDetailsFragment;
import co.valmera.app.ui.tutor.enquiry.list.filter.EnquiryFilterActivity;
import co.valmera.app.ui.tutor.feemanagement.PaymentsActivity;
import co.valmera.app.ui.tutor.feemanagement.feerecord.studentlist.StudentListActivity;
import co.valmera.app.ui.tutor.feemanagement.settings.PaymentSettingsActivity;
import co.valmera.app.ui.tutor.feemanagement.settings.caretaker.CaretakerSettingsActivity;
import co.valmera.app.ui.tutor.feemanagement.settings.notifications.PaymentNotificationsActivity;
import co.valmera.app.ui.tutor.feemanagement.settings.taxdetails.TaxDetailsActivity;
import co.valmera.app.ui.tutor.feemanagement.students.list.PaymentStudentsFragment;
import co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.StudentPaymentDetailsActivity;
import co.valmera.app.ui.tutor.feemanagement.upcoming.UpcomingFragment;
import co.valmera.app.ui.tutor.home.chatslist.ChatsListFragment;
import co.valmera.app.ui.tutor.studentDetails.StudentDetailsActivity;
import co.valmera.app.ui.tutor.testdetails.editmarks.EditTestMarksFragment;

import javax.inject.Provider;

import students.StudentsPresenter;
import students.StudentsView;

/**
 * Holds no state of its own; it only encloses ComponentImpl, and the injection work lives there.
 */
public final class AppComponent {

    /**
     * Keeps one Provider per presenter or helper type, plus appModule, and uses them to fill the
     * injection fields of each screen passed in. The fields are public and not final, so each must
     * be assigned before any inject method that reads it runs; a field still null at that point
     * makes its get() call throw NullPointerException.
     */
    public static final class ComponentImpl implements InjectionComponent {
        /**
         * Each field is read through get() at injection time, once per injected object, so what a
         * screen receives depends on how that Provider was built, not on anything cached here.
         */
        public Provider<StudentsPresenter<StudentsView>> studentsPresenterProvider;
        public Provider<paymentsettings.PaymentSettingsPresenter<MvpView>> paymentSettingsPresenterProvider;
        public Provider<paymentnotifications.PaymentNotificationsPresenter<paymentnotifications.PaymentNotificationsView>> paymentNotificationsPresenterProvider;
        public Provider<catalog.CatalogPresenter<catalog.CatalogView>> catalogPresenterProvider;
        public Provider<catalog.CatalogMvpPresenter<catalog.CatalogView>> catalogMvpPresenterProvider;
        public Provider<editstudentparent.EditStudentParentPresenter<editstudentparent.EditStudentParentView>> editStudentParentPresenterProvider;
        public Provider<chats.ChatsListPresenter<chats.ChatsListView>> chatsListPresenterProvider;
        public Provider<tutorials.TutorialPresenter<Object>> tutorialPresenterProvider;
        public Provider<sync.SyncManager> syncManagerProvider;
        public Provider<onboarding.OnboardingPresenter<onboarding.OnboardingView>> onboardingPresenterProvider;
        /**
         * Feeds StudentHwActivity, so the homework status screen's presenter is typed to
         * AssignmentStatusView rather than to a view named after the activity.
         */
        public Provider<app.homework.view.AssignmentStatusPresenter<AssignmentStatusView>> assignmentStatusPresenterProvider;
        public Provider<doubts.DoubtsPresenter<doubts.DoubtsView>> doubtsPresenterProvider;
        public Provider<announcements.AnnouncementsPresenter<announcements.AnnouncementsView>> announcementsPresenterProvider;
        public Provider<webview.WebViewPresenter<Object>> webViewPresenterProvider;
        public Provider<wallet.WalletPresenter<wallet.WalletView>> walletPresenterProvider;
        public Provider<pages.PagesPresenter<Object>> pagesPresenterProvider;
        public Provider<preferences.PreferenceHelper> preferenceHelperProvider;
        public Provider<pages.PagesMvpPresenter<Object>> pagesMvpPresenterProvider;
        public Provider<quizzes.QuizzesPresenter<quizzes.QuizzesView>> quizzesPresenterProvider;
        public Provider<enquiryform.EnquiryFormPresenter<enquiryform.EnquiryFormView>> enquiryFormPresenterProvider;
        public Provider<enquirydetails.EnquiryDetailsPresenter<enquirydetails.EnquiryDetailsView>> enquiryDetailsPresenterProvider;
        public Provider<enquiryfilter.EnquiryFilterPresenter<enquiryfilter.EnquiryFilterView>> enquiryFilterPresenterProvider;
        public Provider<enquiryhistory.EnquiryHistoryPresenter<enquiryhistory.EnquiryHistoryView>> enquiryHistoryPresenterProvider;
        public Provider<schedule.SchedulePresenter<schedule.ScheduleView>> schedulePresenterProvider;
        public Provider<batchinfo.BatchInfoPresenter<batchinfo.BatchInfoView>> batchInfoPresenterProvider;
        public Provider<reminders.RemindersPresenter<reminders.RemindersView>> remindersPresenterProvider;
        public Provider<timetable.TimetablePresenter<timetable.TimetableView>> timetablePresenterProvider;
        public Provider<library.LibraryPresenter<library.LibraryView>> libraryPresenterProvider;
        public Provider<media.MediaHelper> mediaHelperProvider;
        public Provider<storage.StorageHelper> storageHelperProvider;
        public Provider<co.valmera.app.ui.tutor.createtest.selecttopic.SelectTopicPresenterImpl<topicselection.SelectTopicView>> selectTopicPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.feerecord.studentlist.StudentListPresenterImpl<feerecord.StudentListView>> studentListPresenterImplProvider;
        public Provider<leaderboard.LeaderboardPresenter<leaderboard.LeaderboardView>> leaderboardPresenterProvider;
        public Provider<library.LibraryMvpPresenter<library.LibraryView>> libraryMvpPresenterProvider;
        public Provider<feedback.FeedbackPresenter<feedback.FeedbackView>> feedbackPresenterProvider;
        public Provider<storage.StorageCleaner> storageCleanerProvider;
        public Provider<topicselection.SelectTopicPresenter<topicselection.SelectTopicView>> selectTopicPresenterProvider;
        /**
         * Shared by StudentListActivity and PaymentStudentsFragment, so changing its presenter or
         * view type affects both fee screens.
         */
        public Provider<feerecord.StudentListPresenter<feerecord.StudentListView>> studentListPresenterProvider;
        public Provider<leaderboard.LeaderboardMvpPresenter<leaderboard.LeaderboardView>> leaderboardMvpPresenterProvider;
        public Provider<groups.GroupsPresenter<groups.GroupsView>> groupsPresenterProvider;
        public Provider<downloads.DownloadHelper> downloadHelperProvider;
        public Provider<player.PlayerHelper> playerHelperProvider;
        public Provider<questions.QuestionsPresenter<Object>> questionsPresenterProvider;
        public Provider<notes.NotesPresenter<Object>> notesPresenterProvider;
        public Provider<groups.GroupsMvpPresenter<groups.GroupsView>> groupsMvpPresenterProvider;
        public Provider<media.MediaPresenter<media.MediaView>> mediaPresenterProvider;
        public Provider<settings.SettingsHelper> settingsHelperProvider;
        public Provider<uploads.UploadHelper> uploadHelperProvider;
        public Provider<questions.QuestionsMvpPresenter<Object>> questionsMvpPresenterProvider;
        public Provider<notes.NotesMvpPresenter<Object>> notesMvpPresenterProvider;
        public Provider<attendance.AttendancePresenter<attendance.AttendanceView>> attendancePresenterProvider;
        public Provider<connectivity.ConnectivityHelper> connectivityHelperProvider;
        public Provider<classes.ClassHelper> classHelperProvider;
        public Provider<co.valmera.app.ui.tutor.createbatch.selectitem.SelectItemPresenterImpl<itemselection.SelectItemView>> selectItemPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.PaymentDetailsPresenterImpl<feedetails.PaymentDetailsView>> paymentDetailsPresenterImplProvider;
        public Provider<co.valmera.app.ui.student.cms.taketest.TakeTestPresenterImpl<testtaking.TakeTestView>> takeTestPresenterImplProvider;
        public Provider<messages.MessagesPresenter<messages.MessagesView>> messagesPresenterProvider;
        public Provider<attendance.AttendanceMvpPresenter<attendance.AttendanceView>> attendanceMvpPresenterProvider;
        public Provider<reports.ReportHelper> reportHelperProvider;
        public Provider<itemselection.SelectItemPresenter<itemselection.SelectItemView>> selectItemPresenterProvider;
        public Provider<feedetails.PaymentDetailsPresenter<feedetails.PaymentDetailsView>> paymentDetailsPresenterProvider;
        public Provider<testtaking.TakeTestPresenter<testtaking.TakeTestView>> takeTestPresenterProvider;
        /**
         * Shared by EditTestMarksFragment and StudentTestPerformanceActivity, so both screens take
         * a presenter typed to TestMarksMvpView.
         */
        public Provider<edittestmarks.EditTestMarksPresenter<edittestmarks.TestMarksMvpView>> editTestMarksPresenterProvider;
        public Provider<CouponPresenter<CouponView>> couponPresenterProvider;
        /**
         * Has the plain MvpPresenter<MvpView> type and is read only by CommonOnlinePayActivity
         * among the methods here.
         */
        public Provider<MvpPresenter<MvpView>> mvpPresenterProvider;
        /**
         * Passed to AppModuleFactory.create on every activity-style injection, including
         * ValmeraBuildInfo; fragment injection never reads it.
         */
        public app.di.module.AppModule appModule;

        /**
         * Sets the three base fields in a fixed order and then the presenter, and returns the same
         * activity so the caller can chain. Every activity method in this class repeats this
         * order, so a change to the base steps has to be made in each one.
         */
        public final EditStudentParentActivity injectEditStudentParent2(EditStudentParentActivity activity) {
            // Providers.wrap turns the parent's shared dependency provider into the form the base
            // injector stores, so the activity holds something it can resolve later instead of a
            // resolved value.
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            // AppModuleFactory.create is called again on each injection, so the activity gets a
            // value derived from the current appModule at that moment.
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            // The presenter is fetched last, after the base fields are in place, and it comes from
            // the edit-student-parent provider.
            editstudentparent.EditStudentParentActivityInjector.injectPresenter(activity, editStudentParentPresenterProvider.get());
            return activity;
        }

        /**
         * Follows the common activity order but adds a second, screen-level lazy dependency after
         * the presenter.
         */
        public final StudentHwActivity injectStudentHwActivityMembers(StudentHwActivity activity) {
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            // The homework screen's presenter comes from assignmentStatusPresenterProvider; no
            // provider named after the activity is used.
            app.homework.view.StudentHwActivityInjector.injectPresenter(activity, assignmentStatusPresenterProvider.get());
            // Wraps the same parent shared dependency provider a second time and stores it through
            // the screen's own injector, so the activity ends up with two separately wrapped
            // references to one source.
            app.homework.view.StudentHwActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            return activity;
        }

        /**
         * Interface entry point; it forwards to the value-returning variant and discards the
         * returned activity.
         */
        @Override
        public void injectCourseResellPermissionsActivity(CourseResellPermissionsActivity activity) {
            injectCourseResellPermissionsActivity2(activity);
        }

        /**
         * Forwards to the variant that does the injection; the returned activity is not used.
         */
        @Override
        public void injectUpdateBatchActivity(UpdateBatchActivity activity) {
            injectUpdateBatchActivity2(activity);
        }

        /**
         * Forwards the fragment to its variant method and ignores the returned fragment.
         */
        @Override
        public void injectUpcomingFragment(UpcomingFragment fragment) {
            injectUpcomingFragment2(fragment);
        }

        /**
         * Fragment path: no lazy dependency or module value, only the view-model factory and then
         * the presenter from chatsListPresenterProvider.
         */
        public final ChatsListFragment injectChatsList2(ChatsListFragment fragment) {
            app.mvp.BaseFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
            chats.ChatsListFragmentInjector.injectPresenter(fragment, chatsListPresenterProvider.get());
            return fragment;
        }

        /**
         * Fetches a presenter from editTestMarksPresenterProvider, the same provider
         * StudentTestPerformanceActivity reads.
         */
        public final EditTestMarksFragment injectEditTestMarksFragment2(EditTestMarksFragment fragment) {
            app.mvp.BaseFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
            edittestmarks.EditTestMarksFragmentInjector.injectPresenter(fragment, editTestMarksPresenterProvider.get());
            return fragment;
        }

        /**
         * Value-returning form used by the injectPaymentNotificationsActivity override; it runs
         * the three base steps and then sets the notifications presenter.
         */
        public final PaymentNotificationsActivity injectPaymentNotificationsActivity2(PaymentNotificationsActivity activity) {
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            paymentnotifications.PaymentNotificationsActivityInjector.injectPresenter(activity, paymentNotificationsPresenterProvider.get());
            return activity;
        }

        /**
         * Runs only the three base steps; no presenter is injected for the KYC screen here.
         */
        public final StudentKycActivity injectStudentKycActivity2(StudentKycActivity activity) {
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            return activity;
        }

        /**
         * Delegates to the variant method; nothing is returned to the caller of the interface
         * method.
         */
        @Override
        public void injectStudentDetailsActivity(StudentDetailsActivity activity) {
            injectStudentDetailsActivity2(activity);
        }

        /**
         * Despite lacking the 2 suffix, this does the same work as the other value-returning
         * methods: the three base steps and then the payment settings presenter, typed to plain
         * MvpView.
         */
        public final PaymentSettingsActivity injectPaymentSettingsActivity(PaymentSettingsActivity activity) {
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            paymentsettings.PaymentSettingsActivityInjector.injectPresenter(activity, paymentSettingsPresenterProvider.get());
            return activity;
        }

        /**
         * The presenter comes from studentListPresenterProvider; PaymentStudentsFragment reads
         * that provider too.
         */
        public final StudentListActivity injectStudentList2(StudentListActivity activity) {
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            feerecord.StudentListActivityInjector.injectPresenter(activity, studentListPresenterProvider.get());
            return activity;
        }


        /**
         * Forwards to the Zoom web view variant and drops its return value.
         */
        @Override
        public void injectZoomWebViewActivity(ZoomWebViewActivity activity) {
            injectZoomWebViewActivity2(activity);
        }

        /**
         * Forwards the homework create/update fragment to its variant method.
         */
        @Override
        public void injectHomeworkCreateUpdateFragment(HomeworkCreateUpdateFragment fragment) {
            injectHomeworkCreateUpdateFragment2(fragment);
        }

        /**
         * Runs the activity base steps on the build-info object and then adds one more lazy
         * dependency taken from buildInfoDependencyProvider rather than the shared one.
         */
        public final ValmeraBuildInfo injectValmeraBuildInfo2(ValmeraBuildInfo info) {
            app.mvp.BaseActivityInjector.injectLazyDependency(info, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(info, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(info, viewModelFactory());
            // This second lazy dependency comes from a different parent provider than the base
            // step above, so the object holds two distinct wrapped sources.
            buildinfo.ValmeraBuildInfoInjector.injectLazyDependency(info, providers.Providers.wrap(parentComponent.buildInfoDependencyProvider()));
            return info;
        }

        /**
         * The fragment reuses studentListPresenterProvider, so its presenter is a
         * StudentListPresenter over StudentListView, the same type the student list activity gets.
         */
        public final PaymentStudentsFragment injectPaymentStudentsFragment2(PaymentStudentsFragment fragment) {
            app.mvp.BaseFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
            paymentstudents.PaymentStudentsFragmentInjector.injectPresenter(fragment, studentListPresenterProvider.get());
            return fragment;
        }

        /**
         * The student payment details screen takes its presenter from
         * paymentDetailsPresenterProvider, which is typed to the interface rather than the Impl
         * provider.
         */
        public final StudentPaymentDetailsActivity injectStudentPaymentDetails2(StudentPaymentDetailsActivity activity) {
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            feedetails.StudentPaymentDetailsActivityInjector.injectPresenter(activity, paymentDetailsPresenterProvider.get());
            return activity;
        }

        /**
         * Interface entry for the notifications screen; the work is done by
         * injectPaymentNotificationsActivity2 and the returned activity is dropped.
         */
        @Override
        public void injectPaymentNotificationsActivity(PaymentNotificationsActivity activity) {
            injectPaymentNotificationsActivity2(activity);
        }

        /**
         * After the base steps, the online pay screen receives the generic presenter from
         * mvpPresenterProvider.
         */
        public final CommonOnlinePayActivity injectCommonOnlinePay2(CommonOnlinePayActivity activity) {
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            onlinepay.CommonOnlinePayActivityInjector.injectPresenter(activity, mvpPresenterProvider.get());
            return activity;
        }

        /**
         * Sets the enquiry details presenter after the three base steps, in the same order as the
         * other activities.
         */
        public final EnquiryDetailsActivity injectEnquiryDetails2(EnquiryDetailsActivity activity) {
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            enquirydetails.EnquiryDetailsActivityInjector.injectPresenter(activity, enquiryDetailsPresenterProvider.get());
            return activity;
        }

        /**
         * Reads paymentsPresenterProvider for the payments screen after the base steps.
         */
        public final PaymentsActivity injectPaymentsActivity2(PaymentsActivity activity) {
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            payments.PaymentsActivityInjector.injectPresenter(activity, paymentsPresenterProvider.get());
            return activity;
        }

        /**
         * The test performance screen takes its presenter from editTestMarksPresenterProvider, so
         * it shares a presenter type with the marks-editing fragment.
         */
        public final StudentTestPerformanceActivity injectStudentTestPerformance2(StudentTestPerformanceActivity activity) {
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            testperformance.StudentTestPerformanceActivityInjector.injectPresenter(activity, editTestMarksPresenterProvider.get());
            return activity;
        }

        /**
         * Forwards to the tax details variant method and ignores its result.
         */
        @Override
        public void injectTaxDetailsActivity(TaxDetailsActivity activity) {
            injectTaxDetailsActivity2(activity);
        }


        /**
         * Forwards the coupon screen to injectCreateCoupon2; the coupon object is not returned.
         */
        @Override
        public void injectCreateCoupon(CreateCoupon coupon) {
            injectCreateCoupon2(coupon);
        }

        /**
         * The refreshable web view and CommonWebViewActivity both read webViewPresenterProvider,
         * so both get a presenter typed to Object.
         */
        public final CommonRefreshWebViewActivity injectCommonRefreshWebView2(CommonRefreshWebViewActivity activity) {
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            webview.CommonRefreshWebViewActivityInjector.injectPresenter(activity, webViewPresenterProvider.get());
            return activity;
        }

        /**
         * The enquiry entry fragment gets its presenter from enquiryFormPresenterProvider, not
         * from the details provider used by EnquiryDetailsActivity.
         */
        public final EnquiryDetailsFragment injectEnquiryDetailsFragment2(EnquiryDetailsFragment fragment) {
            app.mvp.BaseFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
            enquiryentry.EnquiryDetailsFragmentInjector.injectPresenter(fragment, enquiryFormPresenterProvider.get());
            return fragment;
        }

        /**
         * Fragment path with only the factory and the presenter from studentsPresenterProvider.
         */
        public final StudentsFragment injectStudentsFragment2(StudentsFragment fragment) {
            app.mvp.BaseFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
            students.StudentsFragmentInjector.injectPresenter(fragment, studentsPresenterProvider.get());
            return fragment;
        }


        /**
         * Same steps as the refreshable web view, with webViewPresenterProvider read again for
         * this activity.
         */
        public final CommonWebViewActivity injectCommonWebView2(CommonWebViewActivity activity) {
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            webview.CommonWebViewActivityInjector.injectPresenter(activity, webViewPresenterProvider.get());
            return activity;
        }

        /**
         * Sets the enquiry filter presenter after the three base steps.
         */
        public final EnquiryFilterActivity injectEnquiryFilter2(EnquiryFilterActivity activity) {
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            enquiryfilter.EnquiryFilterActivityInjector.injectPresenter(activity, enquiryFilterPresenterProvider.get());
            return activity;
        }


        /**
         * Forwards the live course list screen to its variant and discards the result.
         */
        @Override
        public void injectCourseListLiveActivity(CourseListLiveActivity activity) {
            injectCourseListLiveActivity2(activity);
        }

        /**
         * Forwards the caretaker settings screen to its variant method.
         */
        @Override
        public void injectCaretakerSettingsActivity(CaretakerSettingsActivity activity) {
            injectCaretakerSettingsActivity2(activity);
        }

        /**
         * Sets the enquiry history presenter after the three base steps and returns the same
         * activity.
         */
        public final EnquiryHistoryActivity injectEnquiryHistory2(EnquiryHistoryActivity activity) {
            app.mvp.BaseActivityInjector.injectLazyDependency(activity, providers.Providers.wrap(parentComponent.sharedDependencyProvider()));
            app.mvp.BaseActivityInjector.injectModuleDependency(activity, AppModuleFactory.create(appModule));
            app.mvp.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            enquiryhistory.EnquiryHistoryActivityInjector.injectPresenter(activity, enquiryHistoryPresenterProvider.get());
            return activity;
        }
    }
}
