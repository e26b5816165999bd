/*
 * Builds the screen presenters used for activity-level injection and hands them to screen objects.
 * Two initializer methods take an ActivityModule and three shared inputs: dataManagerProvider,
 * schedulersProvider and compositeDisposableProvider. For each screen they create a concrete
 * presenter factory, store it, pass it with the module to that screen's module factory, and store
 * what ut.a_2.a returns for the result in an interface-typed Provider field. The inject methods
 * required by ActivityComponent pass each screen object on to a matching Fields method.
 * injectTestTimingsFragmentFields shows where this ends: it calls get() on a provider that
 * initializeTutorScreenPresenters filled, so that initializer must run before such injection.
 */
package app.di;

import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.ui.common.videostore.courseListing.CourseListingActivity;
import co.valmera.app.ui.student.peerchallenge.PeerChallengeWebViewActivity;
import co.valmera.app.ui.tutor.createtest.testtimings.TestTimingsFragment;
import co.valmera.app.ui.tutor.editstudentparent.EditStudentParentActivity;
import co.valmera.app.ui.tutor.referearn.ReferEarnActivity;

import javax.inject.Provider;

/**
 * In this document it serves only as the enclosing type of ActivityComponentImpl. Because it is
 * declared final, it cannot be subclassed.
 */
public final class AppComponent {

    /**
     * Static nested class, so an instance carries no hidden reference to an AppComponent object.
     * Its public, non-final Provider fields are written by the two initializer methods and read by
     * the injection methods. Any code can reassign them. Fields declared here that no initializer
     * has assigned are still null.
     */
    public static final class ActivityComponentImpl implements ActivityComponent {
        /**
         * Fields come in pairs per screen. The ...ImplProvider field holds the factory for the
         * concrete presenter class. Its partner, typed by the presenter interface (here
         * dashboardPresenterProvider), holds what ut.a_2.a returns for that screen's module
         * factory. The only injection shown in this document reads the interface-typed member of a
         * pair.
         */
        public Provider<co.valmera.app.ui.tutor.home.dashboard.DashboardPresenterImpl<dashboard.DashboardView>> dashboardPresenterImplProvider;
        /**
         * This pair uses the generic app.mvp.MvpView as its view type rather than a
         * screen-specific view. feeSettingsPresenterProvider below uses the same type, so both
         * fields of the pair agree.
         */
        public Provider<co.valmera.app.ui.tutor.feemanagement.settings.FeeSettingsPresenterImpl<app.mvp.MvpView>> feeSettingsPresenterImplProvider;
        public Provider<dashboard.DashboardPresenter<dashboard.DashboardView>> dashboardPresenterProvider;
        public Provider<feesettings.FeeSettingsPresenter<app.mvp.MvpView>> feeSettingsPresenterProvider;
        public Provider<announcements.AnnouncementsPresenterImpl<announcements.AnnouncementsView>> announcementsPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.settings.notifications.FeeNotificationsPresenterImpl<feenotifications.FeeNotificationsView>> feeNotificationsPresenterImplProvider;
        public Provider<announcements.AnnouncementsPresenter<announcements.AnnouncementsView>> announcementsPresenterProvider;
        public Provider<feenotifications.FeeNotificationsPresenter<feenotifications.FeeNotificationsView>> feeNotificationsPresenterProvider;
        public Provider<co.valmera.app.ui.tutor.studentDetails.StudentDetailsPresenterImpl<studentdetails.StudentDetailsView>> studentDetailsPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.settings.structures.FeeStructuresPresenterImpl<feestructures.FeeStructuresView>> feeStructuresPresenterImplProvider;
        public Provider<studentdetails.StudentDetailsPresenter<studentdetails.StudentDetailsView>> studentDetailsPresenterProvider;
        public Provider<feestructures.FeeStructuresPresenter<feestructures.FeeStructuresView>> feeStructuresPresenterProvider;
        /**
         * This field sits among the fields above, but only initializeCommonScreenPresenters
         * assigns it. Running the tutor initializer alone leaves it unassigned.
         */
        public Provider<doubts.DoubtsPresenterImpl<doubts.DoubtsView>> doubtsPresenterImplProvider;
        public Provider<search.SearchPresenterImpl<search.SearchView>> searchPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.settings.taxdetails.TaxDetailsPresenterImpl<taxdetails.TaxDetailsView>> taxDetailsPresenterImplProvider;
        public Provider<search.SearchPresenter<search.SearchView>> searchPresenterProvider;
        public Provider<taxdetails.TaxDetailsPresenter<taxdetails.TaxDetailsView>> taxDetailsPresenterProvider;
        public Provider<parentdashboard.ParentDashboardPresenterImpl<parentdashboard.ParentDashboardView>> parentDashboardPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.editstudentparent.EditStudentParentPresenterImpl<editstudentparent.EditStudentParentView>> editStudentParentPresenterImplProvider;
        public Provider<parentdashboard.ParentDashboardPresenter<parentdashboard.ParentDashboardView>> parentDashboardPresenterProvider;
        public Provider<editstudentparent.EditStudentParentPresenter<editstudentparent.EditStudentParentView>> editStudentParentPresenterProvider;
        public Provider<attachments.AttachmentsPresenterImpl<attachments.AttachmentsView>> attachmentsPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.CreateHomeworkPresenterImpl<createhomework.CreateHomeworkView>> createHomeworkPresenterImplProvider;
        public Provider<attachments.AttachmentsPresenter<attachments.AttachmentsView>> attachmentsPresenterProvider;
        public Provider<createhomework.CreateHomeworkPresenter<createhomework.CreateHomeworkView>> createHomeworkPresenterProvider;
        public Provider<studenthome.StudentHomePresenterImpl<studenthome.StudentHomeView>> studentHomePresenterImplProvider;
        /**
         * The view type here comes from app.tutor.homework, not from a package named after the
         * screen. homeworkDetailPresenterProvider is declared with the same view type, so both
         * fields of the pair stay compatible.
         */
        public Provider<co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailPresenterImpl<app.tutor.homework.HomeworkDetailView>> homeworkDetailPresenterImplProvider;
        public Provider<studenthome.StudentHomePresenter<studenthome.StudentHomeView>> studentHomePresenterProvider;
        public Provider<homeworkdetail.HomeworkDetailPresenter<app.tutor.homework.HomeworkDetailView>> homeworkDetailPresenterProvider;
        public Provider<studentresults.StudentResultsPresenterImpl<studentresults.StudentResultsView>> studentResultsPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.batchdetails.homework.studenthw.StudentHomeworkPresenterImpl<studenthomework.StudentHomeworkView>> studentHomeworkPresenterImplProvider;
        public Provider<studentresults.StudentResultsPresenter<studentresults.StudentResultsView>> studentResultsPresenterProvider;
        public Provider<studenthomework.StudentHomeworkPresenter<studenthomework.StudentHomeworkView>> studentHomeworkPresenterProvider;
        public Provider<studenttests.StudentTestsPresenterImpl<studenttests.StudentTestsView>> studentTestsPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.batchdetails.homework.createupdate.update.UpdateHomeworkPresenterImpl<updatehomework.UpdateHomeworkView>> updateHomeworkPresenterImplProvider;
        public Provider<studenttests.StudentTestsPresenter<studenttests.StudentTestsView>> studentTestsPresenterProvider;
        public Provider<updatehomework.UpdateHomeworkPresenter<updatehomework.UpdateHomeworkView>> updateHomeworkPresenterProvider;
        /**
         * The concrete class lives under the parent UI package. Even so,
         * initializeTutorScreenPresenters is what fills this pair, so changes to parent-side
         * wiring for this screen belong in that method.
         */
        public Provider<co.valmera.app.ui.parent.linkstudent.LinkStudentPresenterImpl<linkstudent.LinkStudentView>> linkStudentPresenterImplProvider;
        public Provider<studentbatches.StudentBatchesPresenterImpl<studentbatches.StudentBatchesView>> studentBatchesPresenterImplProvider;
        public Provider<linkstudent.LinkStudentPresenter<linkstudent.LinkStudentView>> linkStudentPresenterProvider;
        public Provider<studentbatches.StudentBatchesPresenter<studentbatches.StudentBatchesView>> studentBatchesPresenterProvider;
        public Provider<enquirydetails.EnquiryDetailsPresenterImpl<enquirydetails.EnquiryDetailsView>> enquiryDetailsPresenterImplProvider;
        public Provider<enquirydetails.EnquiryDetailsPresenter<enquirydetails.EnquiryDetailsView>> enquiryDetailsPresenterProvider;
        public Provider<reports.ReportsPresenterImpl<reports.ReportsView>> reportsPresenterImplProvider;
        public Provider<enquiryfilter.EnquiryFilterPresenterImpl<enquiryfilter.EnquiryFilterView>> enquiryFilterPresenterImplProvider;
        public Provider<reports.ReportsPresenter<reports.ReportsView>> reportsPresenterProvider;
        public Provider<enquiryfilter.EnquiryFilterPresenter<enquiryfilter.EnquiryFilterView>> enquiryFilterPresenterProvider;
        public Provider<co.valmera.app.ui.common.profile.ProfilePresenterImpl<profile.ProfileView>> profilePresenterImplProvider;
        public Provider<profile.ProfilePresenter<profile.ProfileView>> profilePresenterProvider;
        public Provider<overview.OverviewPresenterImpl<overview.OverviewView>> overviewPresenterImplProvider;
        public Provider<addenquiry.AddEnquiryPresenterImpl<addenquiry.AddEnquiryView>> addEnquiryPresenterImplProvider;
        /**
         * Every presenter factory call in both initializers reads this field as its second
         * argument, but neither initializer assigns it. It must therefore be set before either
         * initializer runs. Whatever it holds at that moment is what each factory receives, and
         * reassigning it later does not reach factories that already exist.
         */
        public Provider<schedulers.AppSchedulers> schedulersProvider;
        public Provider<overview.OverviewPresenter<overview.OverviewView>> overviewPresenterProvider;
        public Provider<addenquiry.AddEnquiryPresenter<addenquiry.AddEnquiryView>> addEnquiryPresenterProvider;
        public Provider<co.valmera.app.ui.tutor.batchdetails.settings.BatchSettingsPresenterImpl<batchsettings.BatchSettingsView>> batchSettingsPresenterImplProvider;
        public Provider<enquiryfollowup.EnquiryFollowUpPresenterImpl<enquiryfollowup.EnquiryFollowUpView>> enquiryFollowUpPresenterImplProvider;
        public Provider<otp.OtpPresenterImpl<otp.OtpView>> otpPresenterImplProvider;
        public Provider<preferences.AppPreferences> appPreferencesProvider;
        public Provider<co.valmera.app.ui.common.signup.SignupPresenterImpl<signup.SignupView>> signupPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.attendance.viewmark.ViewMarkAttendancePresenterImpl<viewmark.ViewMarkAttendanceView>> viewMarkAttendancePresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentPresenterImpl<recordpayment.RecordPaymentView>> recordPaymentPresenterImplProvider;

        /**
         * Required by ActivityComponent. All of the work happens in
         * injectPeerChallengeWebViewActivityFields, so changes to what this activity receives
         * belong in that method.
         */
        @Override
        public void injectPeerChallengeWebViewActivity(PeerChallengeWebViewActivity activity) {
            injectPeerChallengeWebViewActivityFields(activity);
        }

        /**
         * Same delegation shape as the other overrides. The interface method adds nothing beyond
         * calling injectEditStudentParentActivityFields with the same activity.
         */
        @Override
        public void injectEditStudentParentActivity(EditStudentParentActivity activity) {
            injectEditStudentParentActivityFields(activity);
        }

        /**
         * Delegates to injectCourseListingActivityFields. Whether the activity's presenter exists
         * by then depends on the matching initializer having run, as with the other injections.
         */
        @Override
        public void injectCourseListingActivity(CourseListingActivity activity) {
            injectCourseListingActivityFields(activity);
        }

        // Builds each presenter from the shared dependencies and caches the module-provided presenter once.
        public final void initializeTutorScreenPresenters(module.ActivityModule activityModule, AppComponentImpl appComponentImpl) {
            // Every line in this method evaluates in the same order, shown here for reports.
            // First, ReportsPresenterImplFactory.create(dataManagerProvider, schedulersProvider,
            // compositeDisposableProvider) runs, and its result is stored in
            // reportsPresenterImplProvider. Next, that same object goes, together with
            // activityModule, into ProvideReportsPresenterFactory.create. Finally, that call's
            // result is passed to ut.a_2.a, and what comes back is stored in
            // reportsPresenterProvider.
            reportsPresenterProvider = ut.a_2.a(module.ProvideReportsPresenterFactory.create(activityModule, reportsPresenterImplProvider = reports.ReportsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // Calling this method a second time replaces every field it writes with new objects.
            // Code that already took the previous providers keeps them, because Java passes the
            // reference held at the time of the call.
            profilePresenterProvider = ut.a_2.a(module.ProvideProfilePresenterFactory.create(activityModule, profilePresenterImplProvider = profile.ProfilePresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // No line in this method reads a field that initializeCommonScreenPresenters assigns,
            // and no line there reads one assigned here. The two initializers can therefore run in
            // either order, as long as activityModule and the three shared providers are ready.
            overviewPresenterProvider = ut.a_2.a(module.ProvideOverviewPresenterFactory.create(activityModule, overviewPresenterImplProvider = overview.OverviewPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // The three shared fields are read afresh as arguments on every line. If
            // dataManagerProvider, for example, were still null here, every factory built in this
            // method would receive null, and assigning the field afterwards would not update any
            // of them.
            batchSettingsPresenterProvider = ut.a_2.a(module.ProvideBatchSettingsPresenterFactory.create(activityModule, batchSettingsPresenterImplProvider = batchsettings.BatchSettingsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // The lines in this method do not depend on one another. No line reads a field written
            // by an earlier line, so reordering or inserting lines here does not change what any
            // other line receives.
            testSummaryPresenterProvider = ut.a_2.a(module.ProvideTestSummaryPresenterFactory.create(activityModule, testSummaryPresenterImplProvider = testsummary.TestSummaryPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            testQuestionsPresenterProvider = ut.a_2.a(module.ProvideTestQuestionsPresenterFactory.create(activityModule, testQuestionsPresenterImplProvider = testquestions.TestQuestionsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            testSettingsPresenterProvider = ut.a_2.a(module.ProvideTestSettingsPresenterFactory.create(activityModule, testSettingsPresenterImplProvider = testsettings.TestSettingsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // testTimingsPresenterProvider, assigned on this line, is the provider whose get()
            // injectTestTimingsFragmentFields calls. This method must therefore complete before
            // any TestTimingsFragment is injected.
            testTimingsPresenterProvider = ut.a_2.a(module.ProvideTestTimingsPresenterFactory.create(activityModule, testTimingsPresenterImplProvider = testtimings.TestTimingsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            couponStudentsPresenterProvider = ut.a_2.a(module.ProvideCouponStudentsPresenterFactory.create(activityModule, couponStudentsPresenterImplProvider = couponstudents.CouponStudentsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            eldeDexPresenterProvider = ut.a_2.a(module.ProvideEldeDexPresenterFactory.create(activityModule, eldeDexPresenterImplProvider = eldedex.EldeDexPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            couponListingPresenterProvider = ut.a_2.a(module.ProvideCouponListingPresenterFactory.create(activityModule, couponListingPresenterImplProvider = couponlisting.CouponListingPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            viewMarkAttendancePresenterProvider = ut.a_2.a(module.ProvideViewMarkAttendancePresenterFactory.create(activityModule, viewMarkAttendancePresenterImplProvider = viewmark.ViewMarkAttendancePresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            studyMaterialPresenterProvider = ut.a_2.a(module.ProvideStudyMaterialPresenterFactory.create(activityModule, studyMaterialPresenterImplProvider = studymaterial.StudyMaterialPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            walletPresenterProvider = ut.a_2.a(module.ProvideWalletPresenterFactory.create(activityModule, walletPresenterImplProvider = wallet.WalletPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // dashboardPresenterImplProvider is declared with the concrete DashboardPresenterImpl
            // and dashboardPresenterProvider with the DashboardPresenter interface. This line is
            // the only place in this document where the pair is connected.
            dashboardPresenterProvider = ut.a_2.a(module.ProvideDashboardPresenterFactory.create(activityModule, dashboardPresenterImplProvider = dashboard.DashboardPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            announcementsPresenterProvider = ut.a_2.a(module.ProvideAnnouncementsPresenterFactory.create(activityModule, announcementsPresenterImplProvider = announcements.AnnouncementsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            studentDetailsPresenterProvider = ut.a_2.a(module.ProvideStudentDetailsPresenterFactory.create(activityModule, studentDetailsPresenterImplProvider = studentdetails.StudentDetailsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            searchPresenterProvider = ut.a_2.a(module.ProvideSearchPresenterFactory.create(activityModule, searchPresenterImplProvider = search.SearchPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            parentDashboardPresenterProvider = ut.a_2.a(module.ProvideParentDashboardPresenterFactory.create(activityModule, parentDashboardPresenterImplProvider = parentdashboard.ParentDashboardPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            attachmentsPresenterProvider = ut.a_2.a(module.ProvideAttachmentsPresenterFactory.create(activityModule, attachmentsPresenterImplProvider = attachments.AttachmentsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            studentHomePresenterProvider = ut.a_2.a(module.ProvideStudentHomePresenterFactory.create(activityModule, studentHomePresenterImplProvider = studenthome.StudentHomePresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            studentResultsPresenterProvider = ut.a_2.a(module.ProvideStudentResultsPresenterFactory.create(activityModule, studentResultsPresenterImplProvider = studentresults.StudentResultsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            studentTestsPresenterProvider = ut.a_2.a(module.ProvideStudentTestsPresenterFactory.create(activityModule, studentTestsPresenterImplProvider = studenttests.StudentTestsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // The parent-package link-student presenter is built with exactly the same three
            // shared inputs as the tutor screens around it. It needs nothing extra from
            // activityModule beyond what the module factory call passes.
            linkStudentPresenterProvider = ut.a_2.a(module.ProvideLinkStudentPresenterFactory.create(activityModule, linkStudentPresenterImplProvider = linkstudent.LinkStudentPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // This line departs from the naming used elsewhere. The concrete factory is
            // app.mvp.BasePresenterFactory, and its result goes to basePresenterProvider, while
            // the result from ut.a_2.a goes to mvpPresenterProvider. The three shared inputs and
            // the evaluation order are unchanged.
            mvpPresenterProvider = ut.a_2.a(module.ProvideMvpPresenterFactory.create(activityModule, basePresenterProvider = app.mvp.BasePresenterFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            enquiryDetailsPresenterProvider = ut.a_2.a(module.ProvideEnquiryDetailsPresenterFactory.create(activityModule, enquiryDetailsPresenterImplProvider = enquirydetails.EnquiryDetailsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            enquiryFilterPresenterProvider = ut.a_2.a(module.ProvideEnquiryFilterPresenterFactory.create(activityModule, enquiryFilterPresenterImplProvider = enquiryfilter.EnquiryFilterPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            addEnquiryPresenterProvider = ut.a_2.a(module.ProvideAddEnquiryPresenterFactory.create(activityModule, addEnquiryPresenterImplProvider = addenquiry.AddEnquiryPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            enquiryFollowUpPresenterProvider = ut.a_2.a(module.ProvideEnquiryFollowUpPresenterFactory.create(activityModule, enquiryFollowUpPresenterImplProvider = enquiryfollowup.EnquiryFollowUpPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // The fee lines from here down to taxDetails each still build their own concrete
            // factory. No fee presenter is given another fee presenter's provider, so each can be
            // changed or removed without touching its neighbours.
            feeRemindersPresenterProvider = ut.a_2.a(module.ProvideFeeRemindersPresenterFactory.create(activityModule, feeRemindersPresenterImplProvider = feereminders.FeeRemindersPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            feeTransactionsPresenterProvider = ut.a_2.a(module.ProvideFeeTransactionsPresenterFactory.create(activityModule, feeTransactionsPresenterImplProvider = feetransactions.FeeTransactionsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            feeHistoryPresenterProvider = ut.a_2.a(module.ProvideFeeHistoryPresenterFactory.create(activityModule, feeHistoryPresenterImplProvider = feehistory.FeeHistoryPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            feeCollectionPresenterProvider = ut.a_2.a(module.ProvideFeeCollectionPresenterFactory.create(activityModule, feeCollectionPresenterImplProvider = feecollection.FeeCollectionPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            feeStudentsPresenterProvider = ut.a_2.a(module.ProvideFeeStudentsPresenterFactory.create(activityModule, feeStudentsPresenterImplProvider = feestudents.FeeStudentsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            addFeeStructurePresenterProvider = ut.a_2.a(module.ProvideAddFeeStructurePresenterFactory.create(activityModule, addFeeStructurePresenterImplProvider = addfeestructure.AddFeeStructurePresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            feeDashboardPresenterProvider = ut.a_2.a(module.ProvideFeeDashboardPresenterFactory.create(activityModule, feeDashboardPresenterImplProvider = feedashboard.FeeDashboardPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            recordPaymentPresenterProvider = ut.a_2.a(module.ProvideRecordPaymentPresenterFactory.create(activityModule, recordPaymentPresenterImplProvider = recordpayment.RecordPaymentPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            feeTemplatesPresenterProvider = ut.a_2.a(module.ProvideFeeTemplatesPresenterFactory.create(activityModule, feeTemplatesPresenterImplProvider = feetemplates.FeeTemplatesPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            onlinePaymentsPresenterProvider = ut.a_2.a(module.ProvideOnlinePaymentsPresenterFactory.create(activityModule, onlinePaymentsPresenterImplProvider = onlinepayments.OnlinePaymentsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // Because both fields in this pair are typed with app.mvp.MvpView, a screen that takes
            // feeSettingsPresenterProvider receives a presenter declared against MvpView rather
            // than a fee-settings view.
            feeSettingsPresenterProvider = ut.a_2.a(module.ProvideFeeSettingsPresenterFactory.create(activityModule, feeSettingsPresenterImplProvider = feesettings.FeeSettingsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            feeNotificationsPresenterProvider = ut.a_2.a(module.ProvideFeeNotificationsPresenterFactory.create(activityModule, feeNotificationsPresenterImplProvider = feenotifications.FeeNotificationsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            feeStructuresPresenterProvider = ut.a_2.a(module.ProvideFeeStructuresPresenterFactory.create(activityModule, feeStructuresPresenterImplProvider = feestructures.FeeStructuresPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            taxDetailsPresenterProvider = ut.a_2.a(module.ProvideTaxDetailsPresenterFactory.create(activityModule, taxDetailsPresenterImplProvider = taxdetails.TaxDetailsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // Fills the pair that serves EditStudentParentActivity's screen. The override
            // injectEditStudentParentActivity only delegates, so this line must have run before
            // that injection if the Fields method reads these providers.
            editStudentParentPresenterProvider = ut.a_2.a(module.ProvideEditStudentParentPresenterFactory.create(activityModule, editStudentParentPresenterImplProvider = editstudentparent.EditStudentParentPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            createHomeworkPresenterProvider = ut.a_2.a(module.ProvideCreateHomeworkPresenterFactory.create(activityModule, createHomeworkPresenterImplProvider = createhomework.CreateHomeworkPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // The interface-typed field filled here uses the view type from app.tutor.homework,
            // matching the concrete field, so the assignment compiles only while both declarations
            // keep that same view type.
            homeworkDetailPresenterProvider = ut.a_2.a(module.ProvideHomeworkDetailPresenterFactory.create(activityModule, homeworkDetailPresenterImplProvider = homeworkdetail.HomeworkDetailPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            studentHomeworkPresenterProvider = ut.a_2.a(module.ProvideStudentHomeworkPresenterFactory.create(activityModule, studentHomeworkPresenterImplProvider = studenthomework.StudentHomeworkPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            updateHomeworkPresenterProvider = ut.a_2.a(module.ProvideUpdateHomeworkPresenterFactory.create(activityModule, updateHomeworkPresenterImplProvider = updatehomework.UpdateHomeworkPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // This is the last line of the tutor initializer, and nothing after it in the method
            // reads the fields it sets. An injection that needs studentBatchesPresenterProvider
            // still depends on this whole method having completed.
            studentBatchesPresenterProvider = ut.a_2.a(module.ProvideStudentBatchesPresenterFactory.create(activityModule, studentBatchesPresenterImplProvider = studentbatches.StudentBatchesPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
        }


        /**
         * Injects in a fixed order. First, the value returned by screenDependency() goes through
         * BaseFragmentInjector. Second, a presenter taken from testTimingsPresenterProvider goes
         * through TestTimingsFragmentInjector. The same fragment object that was passed in is
         * returned, so a caller can inject and use it in one expression.
         */
        public final TestTimingsFragment injectTestTimingsFragmentFields(TestTimingsFragment fragment) {
            // screenDependency() is called once for each call of this method. Every fragment
            // injected this way therefore gets whatever that method returns at that time, not a
            // value saved during initialization.
            base.BaseFragmentInjector.injectScreenDependency(fragment, screenDependency());
            // get() is called at injection time, not when the providers are built. This line
            // relies on initializeTutorScreenPresenters having already assigned
            // testTimingsPresenterProvider.
            testtimings.TestTimingsFragmentInjector.injectPresenter(fragment, testTimingsPresenterProvider.get());
            return fragment;
        }

        /**
         * Entry point for ReferEarnActivity required by ActivityComponent. It only forwards to
         * injectReferEarnActivityFields, and whatever that method returns is not used here.
         */
        @Override
        public void injectReferEarnActivity(ReferEarnActivity activity) {
            injectReferEarnActivityFields(activity);
        }

        // Builds each presenter from the shared dependencies and caches the module-provided presenter once.
        public final void initializeCommonScreenPresenters(module.ActivityModule activityModule, AppComponentImpl appComponentImpl) {
            // Follows the same per-line order as the tutor initializer: concrete factory first,
            // stored in its Impl field, then passed with activityModule to the module factory,
            // whose result goes through ut.a_2.a into the interface-typed field. Unlike the tutor
            // method, one line here does depend on the line before it: the login presenter uses
            // the login helper.
            conversationsPresenterProvider = ut.a_2.a(module.ProvideConversationsPresenterFactory.create(activityModule, conversationsPresenterImplProvider = conversations.ConversationsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            galleryPresenterProvider = ut.a_2.a(module.ProvideGalleryPresenterFactory.create(activityModule, galleryPresenterImplProvider = gallery.GalleryPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            leaderboardPresenterProvider = ut.a_2.a(module.ProvideLeaderboardPresenterFactory.create(activityModule, leaderboardPresenterImplProvider = leaderboard.LeaderboardPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            paymentSettingsPresenterProvider = ut.a_2.a(module.ProvidePaymentSettingsPresenterFactory.create(activityModule, paymentSettingsPresenterImplProvider = paymentsettings.PaymentSettingsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            couponCreationPresenterProvider = ut.a_2.a(module.ProvideCouponCreationPresenterFactory.create(activityModule, couponCreationPresenterImplProvider = couponcreation.CouponCreationPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            testEvaluationPresenterProvider = ut.a_2.a(module.ProvideTestEvaluationPresenterFactory.create(activityModule, testEvaluationPresenterImplProvider = testevaluation.TestEvaluationPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // Like every line in this method except the login presenter, this one reads only
            // activityModule and the three shared providers. Moving it elsewhere in the method
            // changes nothing it receives.
            batchTimetablePresenterProvider = ut.a_2.a(module.ProvideBatchTimetablePresenterFactory.create(activityModule, batchTimetablePresenterImplProvider = batchtimetable.BatchTimetablePresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            testCreationPresenterProvider = ut.a_2.a(module.ProvideTestCreationPresenterFactory.create(activityModule, testCreationPresenterImplProvider = testcreation.TestCreationPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            studentListPresenterProvider = ut.a_2.a(module.ProvideStudentListPresenterFactory.create(activityModule, studentListPresenterImplProvider = studentlist.StudentListPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            studentProfilePresenterProvider = ut.a_2.a(module.ProvideStudentProfilePresenterFactory.create(activityModule, studentProfilePresenterImplProvider = studentprofile.StudentProfilePresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            studentAssignmentsPresenterProvider = ut.a_2.a(module.ProvideStudentAssignmentsPresenterFactory.create(activityModule, studentAssignmentsPresenterImplProvider = studentassignments.StudentAssignmentsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            studentFeesPresenterProvider = ut.a_2.a(module.ProvideStudentFeesPresenterFactory.create(activityModule, studentFeesPresenterImplProvider = studentfees.StudentFeesPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            studentNotesPresenterProvider = ut.a_2.a(module.ProvideStudentNotesPresenterFactory.create(activityModule, studentNotesPresenterImplProvider = studentnotes.StudentNotesPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // Reassigning dataManagerProvider, schedulersProvider or compositeDisposableProvider
            // between the two initializers would give the common screens different inputs from the
            // tutor screens, because each line captures the values current when it runs.
            videoPlayerPresenterProvider = ut.a_2.a(module.ProvideVideoPlayerPresenterFactory.create(activityModule, videoPlayerPresenterImplProvider = videoplayer.VideoPlayerPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            courseContentPresenterProvider = ut.a_2.a(module.ProvideCourseContentPresenterFactory.create(activityModule, courseContentPresenterImplProvider = coursecontent.CourseContentPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            courseDetailsPresenterProvider = ut.a_2.a(module.ProvideCourseDetailsPresenterFactory.create(activityModule, courseDetailsPresenterImplProvider = coursedetails.CourseDetailsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            courseCategoriesPresenterProvider = ut.a_2.a(module.ProvideCourseCategoriesPresenterFactory.create(activityModule, courseCategoriesPresenterImplProvider = coursecategories.CourseCategoriesPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            courseOverviewPresenterProvider = ut.a_2.a(module.ProvideCourseOverviewPresenterFactory.create(activityModule, courseOverviewPresenterImplProvider = courseoverview.CourseOverviewPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            courseCartPresenterProvider = ut.a_2.a(module.ProvideCourseCartPresenterFactory.create(activityModule, courseCartPresenterImplProvider = coursecart.CourseCartPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            courseCreationPresenterProvider = ut.a_2.a(module.ProvideCourseCreationPresenterFactory.create(activityModule, courseCreationPresenterImplProvider = coursecreation.CourseCreationPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            coursePricingPresenterProvider = ut.a_2.a(module.ProvideCoursePricingPresenterFactory.create(activityModule, coursePricingPresenterImplProvider = coursepricing.CoursePricingPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // loginHelperProvider is assigned first. The assignment expression has the field's
            // type, so the cast narrows the result back to LoginHelperFactory. The local variable
            // and the field then refer to the same object. This helper is built from
            // dataManagerProvider alone.
            loginhelper.LoginHelperFactory loginHelperFactory = (loginhelper.LoginHelperFactory) (loginHelperProvider = loginhelper.LoginHelperFactory.create(dataManagerProvider));
            // Among the presenter factories in this document, only this one takes a fourth
            // argument: the login helper factory from the previous line. That line must therefore
            // stay above this one, or the local would not exist.
            loginPresenterProvider = ut.a_2.a(module.ProvideLoginPresenterFactory.create(activityModule, loginPresenterImplProvider = login.LoginPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider, loginHelperFactory)));
            // From here down the lines return to the three shared inputs only. Like the tutor
            // lines, they do not depend on one another.
            feedbackPresenterProvider = ut.a_2.a(module.ProvideFeedbackPresenterFactory.create(activityModule, feedbackPresenterImplProvider = feedback.FeedbackPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            documentViewerPresenterProvider = ut.a_2.a(module.ProvideDocumentViewerPresenterFactory.create(activityModule, documentViewerPresenterImplProvider = documentviewer.DocumentViewerPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            foldersPresenterProvider = ut.a_2.a(module.ProvideFoldersPresenterFactory.create(activityModule, foldersPresenterImplProvider = folders.FoldersPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            fileUploadPresenterProvider = ut.a_2.a(module.ProvideFileUploadPresenterFactory.create(activityModule, fileUploadPresenterImplProvider = fileupload.FileUploadPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            filesPresenterProvider = ut.a_2.a(module.ProvideFilesPresenterFactory.create(activityModule, filesPresenterImplProvider = files.FilesPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            fileDetailsPresenterProvider = ut.a_2.a(module.ProvideFileDetailsPresenterFactory.create(activityModule, fileDetailsPresenterImplProvider = filedetails.FileDetailsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            studentReportsPresenterProvider = ut.a_2.a(module.ProvideStudentReportsPresenterFactory.create(activityModule, studentReportsPresenterImplProvider = studentreports.StudentReportsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // The enquiry settings presenter is built here, while the other enquiry presenters
            // (details, filter, add, follow-up) are built in the tutor initializer. Wiring all
            // enquiry screens therefore needs both initializers to run.
            enquirySettingsPresenterProvider = ut.a_2.a(module.ProvideEnquirySettingsPresenterFactory.create(activityModule, enquirySettingsPresenterImplProvider = enquirysettings.EnquirySettingsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            downloadsPresenterProvider = ut.a_2.a(module.ProvideDownloadsPresenterFactory.create(activityModule, downloadsPresenterImplProvider = downloads.DownloadsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            calendarPresenterProvider = ut.a_2.a(module.ProvideCalendarPresenterFactory.create(activityModule, calendarPresenterImplProvider = calendar.CalendarPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            batchesPresenterProvider = ut.a_2.a(module.ProvideBatchesPresenterFactory.create(activityModule, batchesPresenterImplProvider = batches.BatchesPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            batchInvitesPresenterProvider = ut.a_2.a(module.ProvideBatchInvitesPresenterFactory.create(activityModule, batchInvitesPresenterImplProvider = batchinvites.BatchInvitesPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            messagesPresenterProvider = ut.a_2.a(module.ProvideMessagesPresenterFactory.create(activityModule, messagesPresenterImplProvider = messages.MessagesPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // Contacts, messages and comments are filled only here. An activity that uses them and
            // is injected after only the tutor initializer would find these fields not yet
            // assigned by this method.
            contactsPresenterProvider = ut.a_2.a(module.ProvideContactsPresenterFactory.create(activityModule, contactsPresenterImplProvider = contacts.ContactsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            commentsPresenterProvider = ut.a_2.a(module.ProvideCommentsPresenterFactory.create(activityModule, commentsPresenterImplProvider = comments.CommentsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            courseReviewsPresenterProvider = ut.a_2.a(module.ProvideCourseReviewsPresenterFactory.create(activityModule, courseReviewsPresenterImplProvider = coursereviews.CourseReviewsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            signupDetailsPresenterProvider = ut.a_2.a(module.ProvideSignupDetailsPresenterFactory.create(activityModule, signupDetailsPresenterImplProvider = signupdetails.SignupDetailsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            storeHomePresenterProvider = ut.a_2.a(module.ProvideStoreHomePresenterFactory.create(activityModule, storeHomePresenterImplProvider = storehome.StoreHomePresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            appUpdatePresenterProvider = ut.a_2.a(module.ProvideAppUpdatePresenterFactory.create(activityModule, appUpdatePresenterImplProvider = appupdate.AppUpdatePresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            storeSearchPresenterProvider = ut.a_2.a(module.ProvideStoreSearchPresenterFactory.create(activityModule, storeSearchPresenterImplProvider = storesearch.StoreSearchPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // This line fills doubtsPresenterImplProvider, the field declared among the top
            // fields. It is the only place in this document where that field is assigned.
            doubtsPresenterProvider = ut.a_2.a(module.ProvideDoubtsPresenterFactory.create(activityModule, doubtsPresenterImplProvider = doubts.DoubtsPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            supportPresenterProvider = ut.a_2.a(module.ProvideSupportPresenterFactory.create(activityModule, supportPresenterImplProvider = support.SupportPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            storeOrdersPresenterProvider = ut.a_2.a(module.ProvideStoreOrdersPresenterFactory.create(activityModule, storeOrdersPresenterImplProvider = storeorders.StoreOrdersPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            // The sharing presenter follows the same pattern. Its concrete factory receives
            // dataManagerProvider, schedulersProvider and compositeDisposableProvider in that
            // order, matching every other concrete presenter factory in both methods.
            sharingPresenterProvider = ut.a_2.a(module.ProvideSharingPresenterFactory.create(activityModule, sharingPresenterImplProvider = sharing.SharingPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            courseResourcesPresenterProvider = ut.a_2.a(module.ProvideCourseResourcesPresenterFactory.create(activityModule, courseResourcesPresenterImplProvider = courseresources.CourseResourcesPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider)));
            certificatesPresenterImplProvider = certificates.CertificatesPresenterImplFactory.create(dataManagerProvider, schedulersProvider, compositeDisposableProvider);
        }
    }
}
