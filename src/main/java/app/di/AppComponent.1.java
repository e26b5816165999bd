/*
 * Fills the dependency fields of activities and fragments from a set of presenter and helper
 * providers held in ComponentImpl. The constructor stores the module and the parent component,
 * then runs four initialize calls in order. Every inject method that sets a presenter calls get()
 * on a provider field, so no injection may happen before construction finishes. Each
 * interface-level inject(...) overload forwards to an injectX method for the same screen type.
 * Activity injectors set three base members first: a lazily wrapped resource provider from the
 * parent, a data manager from DataManagerFactory over the module, and getUserSession(). The
 * screen's presenter comes after those. Most fragment injectors set the user session and sometimes
 * a presenter.
 */
package app.di;

import appmodule.AppModule;
import appmodule.DataManagerFactory;

import app.mvp.AttachmentHelper;

import attendance.AttendanceView;

import base.MvpPresenter;
import app.mvp.MvpView;

import batches.BatchesPresenter;
import batches.BatchesPresenterImpl;

import broadcast.BroadcastView;

import chapters.ChapterHelper;

import co.valmera.app.ValmeraBuildInfo;
import co.valmera.app.ui.common.liveClasses.courseList.CourseListLiveActivity;
import co.valmera.app.ui.common.registrationtutor.AfterTutorSignupActivity;
import co.valmera.app.ui.common.videostore.courseListing.CourseListingActivity;
import co.valmera.app.ui.common.videostore.genericfilters.allfilters.AllFiltersActivity;
import co.valmera.app.ui.common.videostore.subjectiveTest.UploadAnswerSheetActivity;
import co.valmera.app.ui.tutor.batchdetails.announcements.view.AnnouncementPreviewActivity;
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.HomeworkCreateUpdateFragment;
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity;
import co.valmera.app.ui.tutor.batchdetails.overview.OverviewFragment;
import co.valmera.app.ui.tutor.batchdetails.students.BatchStudentFragment;
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.AddStudentsActivity;
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponStudentSelection;
import co.valmera.app.ui.tutor.couponManagement.couponUsageDetails.CouponUsageDetails;
import co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity;
import co.valmera.app.ui.tutor.createbatch.selectitem.SelectActivity;
import co.valmera.app.ui.tutor.createbatch.selectstudents.SelectStudentsFragment;
import co.valmera.app.ui.tutor.createclass.UpdateClassActivity;
import co.valmera.app.ui.tutor.createtest.selectchapter.SelectChapterFragment;
import co.valmera.app.ui.tutor.feemanagement.feerecord.studentlist.StudentListActivity;
import co.valmera.app.ui.tutor.feemanagement.structure.FeeStructureActivity;
import co.valmera.app.ui.tutor.feemanagement.upcoming.UpcomingFragment;
import co.valmera.app.ui.tutor.home.dashboard.DashboardFragment;
import co.valmera.app.ui.tutor.referearn.ReferEarnActivity;
import co.valmera.app.ui.tutor.studentDetails.addparent.AddParentFromContactsActivity;
import co.valmera.app.ui.tutor.testdetails.stats.TestStatsFragment;
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity;
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment;

import downloads.DownloadHelper;

import enrollment.EnrollmentPresenter;

import javax.inject.Provider;

import lectures.LecturesPresenter;
import lectures.LecturesPresenterImpl;
import lectures.LecturesView;

import offers.OffersPresenterImpl;

import students.StudentsPresenter;
import students.StudentsView;

import testcreate.CreateTestView;

import timeline.TimelinePresenter;
import timeline.TimelinePresenterImpl;
import timeline.TimelineView;

import timetable.TimetableHelper;

/**
 * Only an outer holder: all state and behaviour live in the nested ComponentImpl.
 */
public final class AppComponent {

    /**
     * Injects activities and fragments with their presenters and base dependencies.
     */
    public static final class ComponentImpl implements InjectionComponent {
        /**
         * The provider fields are public and non-final, so they start as null. Each
         * presenter-setting inject method reads its field with get() at injection time. A field
         * still unset at that point throws a NullPointerException when that screen is injected.
         */
        public Provider<TimetableHelper> timetableHelperProvider;
        /**
         * Many fields come in pairs: one provider typed to a concrete Impl class and one typed to
         * its presenter interface. The inject methods shown here read only the interface-typed
         * ones, such as studentsPresenterProvider and upcomingPresenterProvider.
         */
        public Provider<co.valmera.app.ui.tutor.batchdetails.students.StudentsPresenterImpl<StudentsView>> studentsPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.home.dashboard.DashboardPresenterImpl<home.DashboardView>> dashboardPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.settings.FeeSettingsPresenterImpl<MvpView>> feeSettingsPresenterImplProvider;
        public Provider<TimelinePresenterImpl<TimelineView>> timelinePresenterImplProvider;
        public Provider<attendance.AttendancePresenterImpl<AttendanceView>> attendancePresenterImplProvider;
        public Provider<StudentsPresenter<StudentsView>> studentsPresenterProvider;
        public Provider<home.DashboardPresenter<home.DashboardView>> dashboardPresenterProvider;
        public Provider<feesettings.FeeSettingsPresenter<MvpView>> feeSettingsPresenterProvider;
        public Provider<TimelinePresenter<TimelineView>> timelinePresenterProvider;
        public Provider<schedule.ScheduleHelper> scheduleHelperProvider;
        public Provider<co.valmera.app.ui.tutor.createbatch.CreateBatchPresenterImpl<batchcreate.CreateBatchView>> createBatchPresenterImplProvider;
        public Provider<notification.NotificationPresenterImpl<notification.NotificationView>> notificationPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.settings.notifications.FeeNotificationsPresenterImpl<feenotifications.FeeNotificationsView>> feeNotificationsPresenterImplProvider;
        public Provider<profile.ProfilePresenterImpl<profile.ProfileView>> profilePresenterImplProvider;
        public Provider<base.PermissionHelper> permissionHelperProvider;
        public Provider<batchcreate.CreateBatchPresenter<batchcreate.CreateBatchView>> createBatchPresenterProvider;
        public Provider<notification.NotificationPresenter<notification.NotificationView>> notificationPresenterProvider;
        public Provider<feenotifications.FeeNotificationsPresenter<feenotifications.FeeNotificationsView>> feeNotificationsPresenterProvider;
        public Provider<profile.ProfilePresenter<profile.ProfileView>> profilePresenterProvider;
        public Provider<userinfo.InfoPresenterImpl<userinfo.InfoView>> infoPresenterImplProvider;
        public Provider<groups.GroupsPresenterImpl<Object>> groupsPresenterImplProvider;
        public Provider<ChapterHelper> chapterHelperProvider;
        public Provider<co.valmera.app.ui.tutor.createtest.CreateTestPresenterImpl<CreateTestView>> createTestPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.studentDetails.StudentDetailsPresenterImpl<studentdetail.StudentDetailsView>> studentDetailsPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.settings.structures.FeeStructuresPresenterImpl<feestructures.FeeStructuresView>> feeStructuresPresenterImplProvider;
        public Provider<BatchesPresenterImpl<batches.BatchesView>> batchesPresenterImplProvider;
        public Provider<app.profile.sectioninfo.InfoPresenter<userinfo.InfoView>> infoPresenterProvider;
        public Provider<groups.GroupsPresenter<Object>> groupsPresenterProvider;
        public Provider<contacts.ContactsHelper> contactsHelperProvider;
        public Provider<testcreate.CreateTestPresenter<CreateTestView>> createTestPresenterProvider;
        public Provider<studentdetail.StudentDetailsPresenter<studentdetail.StudentDetailsView>> studentDetailsPresenterProvider;
        public Provider<feestructures.FeeStructuresPresenter<feestructures.FeeStructuresView>> feeStructuresPresenterProvider;
        public Provider<BatchesPresenter<batches.BatchesView>> batchesPresenterProvider;
        public Provider<chat.ChatPresenterImpl<chat.ChatView>> chatPresenterImplProvider;
        public Provider<couponstudentdetails.CouponStudentDetailsPresenterImpl<couponstudentdetails.CouponStudentDetailsView>> couponStudentDetailsPresenterImplProvider;
        public Provider<couponstudentdetails.CouponStudentDetailsPresenter<couponstudentdetails.CouponStudentDetailsView>> couponStudentDetailsPresenterProvider;
        public Provider<feed.FeedPresenter<feed.FeedView>> feedPresenterProvider;
        public Provider<broadcast.BroadcastPresenter<BroadcastView>> broadcastPresenterProvider;
        public Provider<addhomework.AddHomeworkPresenter<addhomework.AddHomeworkView>> addHomeworkPresenterProvider;
        public Provider<leaderboard.LeaderboardPresenter<leaderboard.LeaderboardView>> leaderboardPresenterProvider;
        public Provider<homeworkdetail.HomeworkDetailPresenter<app.tutor.homework.HomeworkDetailView>> homeworkDetailPresenterProvider;
        public Provider<faq.FaqPresenter<faq.FaqView>> faqPresenterProvider;
        public Provider<store.StorePresenter<Object>> storePresenterProvider;
        /**
         * The generic MvpPresenter over MvpView. injectReferEarnActivity draws its presenter from
         * this field rather than from a screen-specific provider, so whatever it yields must fit
         * that activity's injector.
         */
        public Provider<MvpPresenter<MvpView>> mvpPresenterProvider;
        public Provider<gallery.GalleryPresenter<gallery.GalleryView>> galleryPresenterProvider;
        public Provider<videos.VideosPresenter<videos.VideosView>> videosPresenterProvider;
        public Provider<updateclass.UpdateClassPresenter<updateclass.UpdateClassView>> updateClassPresenterProvider;
        public Provider<tests.TestsPresenter<tests.TestsView>> testsPresenterProvider;
        public Provider<doubts.DoubtsPresenter<doubts.DoubtsView>> doubtsPresenterProvider;
        public Provider<selectchapter.SelectChapterPresenter<selectchapter.SelectChapterView>> selectChapterPresenterProvider;
        public Provider<selectitem.SelectItemPresenter<selectitem.SelectItemView>> selectItemPresenterProvider;
        public Provider<EnrollmentPresenter<enrollment.EnrollmentView>> enrollmentPresenterProvider;
        public Provider<couponstudentselection.CouponStudentSelectionPresenter<couponstudentselection.CouponStudentSelectionView>> couponStudentSelectionPresenterProvider;
        public Provider<reviews.ReviewsPresenter<reviews.ReviewsView>> reviewsPresenterProvider;
        public Provider<events.EventsPresenter<events.EventsView>> eventsPresenterProvider;
        public Provider<updatebatch.UpdateBatchPresenter<updatebatch.UpdateBatchView>> updateBatchPresenterProvider;
        public Provider<subscriptions.SubscriptionPresenter<Object>> subscriptionPresenterProvider;
        public Provider<co.valmera.app.ui.student.cms.solutions.SolutionsPresenterImpl<cmssolutions.SolutionsView>> solutionsPresenterImplProvider;
        public Provider<cmssolutions.SolutionsPresenter<cmssolutions.SolutionsView>> solutionsPresenterProvider;
        public Provider<courselisting.CourseListingPresenterImpl<courselisting.CourseListingView>> courseListingPresenterImplProvider;
        public Provider<OffersPresenterImpl<offers.OffersView>> offersPresenterImplProvider;
        public Provider<reports.ReportHelper> reportHelperProvider;
        public Provider<co.valmera.app.ui.common.otp.OtpPresenterImpl<otpverify.OtpView>> otpPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.testdetails.editmarks.EditMarksPresenterImpl<marks.EditMarksView>> editMarksPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.upcoming.UpcomingPresenterImpl<upcomingfees.UpcomingView>> upcomingPresenterImplProvider;
        public Provider<coursedetail.CourseDetailPresenterImpl<coursedetail.CourseDetailView>> courseDetailPresenterImplProvider;
        public Provider<courselisting.CourseListingPresenter<courselisting.CourseListingView>> courseListingPresenterProvider;
        public Provider<offers.OffersPresenter<offers.OffersView>> offersPresenterProvider;
        public Provider<reports.ReportFormatter> reportFormatterProvider;
        public Provider<otpverify.OtpPresenter<otpverify.OtpView>> otpPresenterProvider;
        public Provider<marks.EditMarksPresenter<marks.EditMarksView>> editMarksPresenterProvider;
        public Provider<upcomingfees.UpcomingPresenter<upcomingfees.UpcomingView>> upcomingPresenterProvider;
        public Provider<registration.RegistrationPresenterImpl<registration.RegistrationView>> registrationPresenterImplProvider;
        public Provider<couponusage.CouponUsagePresenterImpl<couponusage.CouponUsageView>> couponUsagePresenterImplProvider;
        public Provider<DownloadHelper> downloadHelperProvider;
        public Provider<co.valmera.app.ui.common.signupType.SignupTypePresenterImpl<signup.SignupTypeView>> signupTypePresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestPresenterImpl<updatetest.UpdateTestView>> updateTestPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.paid.PaidFeesPresenterImpl<paidfees.PaidFeesView>> paidFeesPresenterImplProvider;
        public Provider<LecturesPresenterImpl<LecturesView>> lecturesPresenterImplProvider;
        public Provider<registration.RegistrationPresenter<registration.RegistrationView>> registrationPresenterProvider;
        public Provider<couponusage.CouponUsagePresenter<couponusage.CouponUsageView>> couponUsagePresenterProvider;
        public Provider<notices.NoticeHelper> noticeHelperProvider;
        public Provider<signup.SignupTypePresenter<signup.SignupTypeView>> signupTypePresenterProvider;
        public Provider<updatetest.UpdateTestPresenter<updatetest.UpdateTestView>> updateTestPresenterProvider;
        public Provider<paidfees.PaidFeesPresenter<paidfees.PaidFeesView>> paidFeesPresenterProvider;
        public Provider<LecturesPresenter<LecturesView>> lecturesPresenterProvider;
        public Provider<attendance.AttendancePresenter<AttendanceView>> attendancePresenterProvider;
        /**
         * Handed to DataManagerFactory.provideDataManager on every activity injection, so each
         * activity injected here causes one call to that factory method.
         */
        public final AppModule appModule;
        /**
         * Source of resourcesProvider() for the lazy resource handles. Each activity injection
         * calls it once, AddHomeworkActivity twice, and UpgradeProTutorFragment also uses it.
         */
        private final ComponentProvider parentComponent;

        /**
         * Assigns both final fields before any initialize call runs, so those calls can already
         * rely on appModule and parentComponent holding the values passed in.
         */
        public ComponentImpl(AppModule appModule, ComponentProvider parentComponent) {
            this.parentComponent = parentComponent;
            this.appModule = appModule;
            // The four initialize steps run in a fixed sequence with the same module and parent
            // that the fields now hold. Keep them all in the constructor, because inject methods
            // read the provider fields right after the component is built.
            initialize(appModule, parentComponent);
            initialize2(appModule, parentComponent);
            initialize3(appModule, parentComponent);
            initialize4(appModule, parentComponent);
        }

        /**
         * Interface entry point. The work happens in injectBatchStudentFragment, and its return
         * value is dropped here.
         */
        @Override
        public void inject(BatchStudentFragment fragment) {
            injectBatchStudentFragment(fragment);
        }

        /**
         * Forwards to injectUploadAnswerSheetActivity, which sets only the three base members.
         */
        @Override
        public void inject(UploadAnswerSheetActivity activity) {
            injectUploadAnswerSheetActivity(activity);
        }

        /**
         * Sets the base members in the same order every activity injector in this class uses:
         * resource provider, data manager, user session. The screen's own members follow. Returns
         * the same instance it was given.
         */
        public final AddHomeworkActivity injectAddHomeworkActivity(AddHomeworkActivity activity) {
            // The parent's resourcesProvider() is wrapped by LazyFactory.lazy before it reaches
            // the activity. A new wrapper is made on each injection, never reused across screens.
            base.BaseActivity_MembersInjector.injectResourceProvider(activity, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            base.BaseActivity_MembersInjector.injectDataManager(activity, DataManagerFactory.provideDataManager(appModule));
            base.BaseActivity_MembersInjector.injectUserSession(activity, getUserSession());
            // The presenter comes from a fresh get() on each injection, so a recreated activity
            // receives whatever the provider returns at that moment.
            addhomework.AddHomeworkActivity_MembersInjector.injectPresenter(activity, addHomeworkPresenterProvider.get());
            // Sets the activity's own resource provider field as well, with a second, separate
            // lazy wrapper over the same parent source. Removing either call leaves one of the two
            // fields unset.
            addhomework.AddHomeworkActivity_MembersInjector.injectResourceProvider(activity, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            return activity;
        }

        /**
         * Fragments skip the activity base members. This one receives only the user session and no
         * presenter.
         */
        public final HomeworkCreateUpdateFragment injectHomeworkCreateUpdateFragment(HomeworkCreateUpdateFragment fragment) {
            base.BaseFragment_MembersInjector.injectUserSession(fragment, getUserSession());
            return fragment;
        }

        /**
         * Three base members, then the generic MvpPresenter from mvpPresenterProvider. This is the
         * only method shown that uses that provider.
         */
        public final ReferEarnActivity injectReferEarnActivity(ReferEarnActivity activity) {
            base.BaseActivity_MembersInjector.injectResourceProvider(activity, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            base.BaseActivity_MembersInjector.injectDataManager(activity, DataManagerFactory.provideDataManager(appModule));
            base.BaseActivity_MembersInjector.injectUserSession(activity, getUserSession());
            referral.ReferEarnActivity_MembersInjector.injectPresenter(activity, mvpPresenterProvider.get());
            return activity;
        }

        /**
         * User session first, then the presenter from upcomingPresenterProvider, the
         * interface-typed provider rather than upcomingPresenterImplProvider.
         */
        public final UpcomingFragment injectUpcomingFragment(UpcomingFragment fragment) {
            base.BaseFragment_MembersInjector.injectUserSession(fragment, getUserSession());
            upcomingfees.UpcomingFragment_MembersInjector.injectPresenter(fragment, upcomingPresenterProvider.get());
            return fragment;
        }

        /**
         * Forwards to injectFeeStructureActivity for the real assignments.
         */
        @Override
        public void inject(FeeStructureActivity activity) {
            injectFeeStructureActivity(activity);
        }

        /**
         * Example: inject(details) calls injectCouponUsageDetails(details). That method sets the
         * resource provider, data manager and user session, then the presenter from
         * couponUsagePresenterProvider.
         */
        @Override
        public void inject(CouponUsageDetails details) {
            injectCouponUsageDetails(details);
        }

        /**
         * Base members only. This activity receives no presenter from this component.
         */
        public final AddParentFromContactsActivity injectAddParentFromContactsActivity(AddParentFromContactsActivity activity) {
            base.BaseActivity_MembersInjector.injectResourceProvider(activity, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            base.BaseActivity_MembersInjector.injectDataManager(activity, DataManagerFactory.provideDataManager(appModule));
            base.BaseActivity_MembersInjector.injectUserSession(activity, getUserSession());
            return activity;
        }

        /**
         * Handled exactly like the activities despite its name: the three base members through the
         * BaseActivity injector, then the presenter from couponStudentSelectionPresenterProvider.
         */
        public final CouponStudentSelection injectCouponStudentSelection(CouponStudentSelection selection) {
            base.BaseActivity_MembersInjector.injectResourceProvider(selection, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            base.BaseActivity_MembersInjector.injectDataManager(selection, DataManagerFactory.provideDataManager(appModule));
            base.BaseActivity_MembersInjector.injectUserSession(selection, getUserSession());
            couponstudentselection.CouponStudentSelection_MembersInjector.injectPresenter(selection, couponStudentSelectionPresenterProvider.get());
            return selection;
        }


        /**
         * Three base members, then the update-batch presenter read fresh from
         * updateBatchPresenterProvider.
         */
        public final UpdateBatchActivity injectUpdateBatchActivity(UpdateBatchActivity activity) {
            base.BaseActivity_MembersInjector.injectResourceProvider(activity, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            base.BaseActivity_MembersInjector.injectDataManager(activity, DataManagerFactory.provideDataManager(appModule));
            base.BaseActivity_MembersInjector.injectUserSession(activity, getUserSession());
            updatebatch.UpdateBatchActivity_MembersInjector.injectPresenter(activity, updateBatchPresenterProvider.get());
            return activity;
        }

        /**
         * Forwards to injectAnnouncementPreviewActivity. Like the other overloads, it discards the
         * returned instance.
         */
        @Override
        public void inject(AnnouncementPreviewActivity activity) {
            injectAnnouncementPreviewActivity(activity);
        }

        /**
         * Forwards to injectSelectChapterFragment below, which sets the session and then the
         * chapter presenter.
         */
        @Override
        public void inject(SelectChapterFragment fragment) {
            injectSelectChapterFragment(fragment);
        }

        /**
         * Target of inject(CouponUsageDetails). It returns the same object after setting the base
         * members and the coupon-usage presenter, and would throw if couponUsagePresenterProvider
         * were still null.
         */
        public final CouponUsageDetails injectCouponUsageDetails(CouponUsageDetails details) {
            base.BaseActivity_MembersInjector.injectResourceProvider(details, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            base.BaseActivity_MembersInjector.injectDataManager(details, DataManagerFactory.provideDataManager(appModule));
            base.BaseActivity_MembersInjector.injectUserSession(details, getUserSession());
            couponusage.CouponUsageDetails_MembersInjector.injectPresenter(details, couponUsagePresenterProvider.get());
            return details;
        }



        /**
         * Three base members, then the presenter from updateClassPresenterProvider.
         */
        public final UpdateClassActivity injectUpdateClassActivity(UpdateClassActivity activity) {
            base.BaseActivity_MembersInjector.injectResourceProvider(activity, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            base.BaseActivity_MembersInjector.injectDataManager(activity, DataManagerFactory.provideDataManager(appModule));
            base.BaseActivity_MembersInjector.injectUserSession(activity, getUserSession());
            updateclass.UpdateClassActivity_MembersInjector.injectPresenter(activity, updateClassPresenterProvider.get());
            return activity;
        }

        /**
         * Forwards to injectValmeraBuildInfo. Nothing else in this class passes a ValmeraBuildInfo
         * around.
         */
        @Override
        public void inject(ValmeraBuildInfo info) {
            injectValmeraBuildInfo(info);
        }

        /**
         * Forwards to injectDashboardFragment for the dashboard's members.
         */
        @Override
        public void inject(DashboardFragment fragment) {
            injectDashboardFragment(fragment);
        }

        /**
         * Takes its presenter from studentsPresenterProvider, which is typed for StudentsView. The
         * add-students screen therefore shares the presenter type that the students list uses, and
         * gets a separate get() result.
         */
        public final AddStudentsActivity injectAddStudentsActivity(AddStudentsActivity activity) {
            base.BaseActivity_MembersInjector.injectResourceProvider(activity, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            base.BaseActivity_MembersInjector.injectDataManager(activity, DataManagerFactory.provideDataManager(appModule));
            base.BaseActivity_MembersInjector.injectUserSession(activity, getUserSession());
            addstudents.AddStudentsActivity_MembersInjector.injectPresenter(activity, studentsPresenterProvider.get());
            return activity;
        }

        /**
         * Three base members, then the presenter from updateTestPresenterProvider.
         */
        public final UpdateTestActivity injectUpdateTestActivity(UpdateTestActivity activity) {
            base.BaseActivity_MembersInjector.injectResourceProvider(activity, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            base.BaseActivity_MembersInjector.injectDataManager(activity, DataManagerFactory.provideDataManager(appModule));
            base.BaseActivity_MembersInjector.injectUserSession(activity, getUserSession());
            updatetest.UpdateTestActivity_MembersInjector.injectPresenter(activity, updateTestPresenterProvider.get());
            return activity;
        }

        /**
         * Forwards to injectOverviewFragment, discarding the returned fragment.
         */
        @Override
        public void inject(OverviewFragment fragment) {
            injectOverviewFragment(fragment);
        }

        /**
         * Forwards to injectStudentListActivity, discarding the returned activity.
         */
        @Override
        public void inject(StudentListActivity activity) {
            injectStudentListActivity(activity);
        }

        /**
         * Forwards to injectSelectStudentsFragment, discarding the returned fragment.
         */
        @Override
        public void inject(SelectStudentsFragment fragment) {
            injectSelectStudentsFragment(fragment);
        }

        /**
         * The post-signup screen reuses signupTypePresenterProvider, so it is driven by the
         * signup-type presenter and gets no separate provider of its own.
         */
        public final AfterTutorSignupActivity injectAfterTutorSignupActivity(AfterTutorSignupActivity activity) {
            base.BaseActivity_MembersInjector.injectResourceProvider(activity, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            base.BaseActivity_MembersInjector.injectDataManager(activity, DataManagerFactory.provideDataManager(appModule));
            base.BaseActivity_MembersInjector.injectUserSession(activity, getUserSession());
            tutorsignup.AfterTutorSignupActivity_MembersInjector.injectPresenter(activity, signupTypePresenterProvider.get());
            return activity;
        }

        /**
         * Base members only. No presenter is set for the live course list.
         */
        public final CourseListLiveActivity injectCourseListLiveActivity(CourseListLiveActivity activity) {
            base.BaseActivity_MembersInjector.injectResourceProvider(activity, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            base.BaseActivity_MembersInjector.injectDataManager(activity, DataManagerFactory.provideDataManager(appModule));
            base.BaseActivity_MembersInjector.injectUserSession(activity, getUserSession());
            return activity;
        }

        /**
         * Three base members, then the select-item presenter from selectItemPresenterProvider.
         */
        public final SelectActivity injectSelectActivity(SelectActivity activity) {
            base.BaseActivity_MembersInjector.injectResourceProvider(activity, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            base.BaseActivity_MembersInjector.injectDataManager(activity, DataManagerFactory.provideDataManager(appModule));
            base.BaseActivity_MembersInjector.injectUserSession(activity, getUserSession());
            selectitem.SelectActivity_MembersInjector.injectPresenter(activity, selectItemPresenterProvider.get());
            return activity;
        }

        /**
         * Unlike the other fragments here, no user session is set. Only the fragment's own
         * resource provider is set, through its own injector, with a lazy wrapper over the
         * parent's resourcesProvider().
         */
        public final UpgradeProTutorFragment injectUpgradeProTutorFragment(UpgradeProTutorFragment fragment) {
            upgrade.UpgradeProTutorFragment_MembersInjector.injectResourceProvider(fragment, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            return fragment;
        }

        /**
         * Forwards to injectTestStatsFragment, discarding the returned fragment.
         */
        @Override
        public void inject(TestStatsFragment fragment) {
            injectTestStatsFragment(fragment);
        }

        /**
         * Forwards to injectAllFiltersActivity, discarding the returned activity.
         */
        @Override
        public void inject(AllFiltersActivity activity) {
            injectAllFiltersActivity(activity);
        }

        /**
         * Three base members, then the presenter from courseListingPresenterProvider, not from
         * courseListingPresenterImplProvider.
         */
        public final CourseListingActivity injectCourseListingActivity(CourseListingActivity activity) {
            base.BaseActivity_MembersInjector.injectResourceProvider(activity, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            base.BaseActivity_MembersInjector.injectDataManager(activity, DataManagerFactory.provideDataManager(appModule));
            base.BaseActivity_MembersInjector.injectUserSession(activity, getUserSession());
            courselisting.CourseListingActivity_MembersInjector.injectPresenter(activity, courseListingPresenterProvider.get());
            return activity;
        }


        /**
         * Target of inject(SelectChapterFragment). It sets the user session, then a presenter from
         * selectChapterPresenterProvider, and returns the same fragment.
         */
        public final SelectChapterFragment injectSelectChapterFragment(SelectChapterFragment fragment) {
            base.BaseFragment_MembersInjector.injectUserSession(fragment, getUserSession());
            selectchapter.SelectChapterFragment_MembersInjector.injectPresenter(fragment, selectChapterPresenterProvider.get());
            return fragment;
        }

        /**
         * Target of inject(UploadAnswerSheetActivity). It sets the three base members only; no
         * presenter is read, so this path never touches a provider field.
         */
        public final UploadAnswerSheetActivity injectUploadAnswerSheetActivity(UploadAnswerSheetActivity activity) {
            base.BaseActivity_MembersInjector.injectResourceProvider(activity, providers.LazyFactory.lazy(parentComponent.resourcesProvider()));
            base.BaseActivity_MembersInjector.injectDataManager(activity, DataManagerFactory.provideDataManager(appModule));
            base.BaseActivity_MembersInjector.injectUserSession(activity, getUserSession());
            return activity;
        }
    }
}
