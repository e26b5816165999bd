/*
 * Sets the dependencies of activities and fragments by writing their fields through static
 * member-injector helpers. Each inject override required by InjectionComponent passes the screen
 * to the inject method named after its type and ignores that method's result. The activity methods
 * here first set three shared base members: a data manager drawn from the application component, a
 * network helper requested from the activity module, and the user session. They then set the
 * screen's presenter. The fragment methods here set only the user session before their own
 * members. The application component and activity module are fixed at construction, while the
 * public presenter providers are assigned from outside and read again on every injection that
 * needs them.
 */
package app.di;

import app.di.baseui.JsonConverter;
import app.mvp.BaseActivityMembersInjector;
import app.mvp.BaseFragmentMembersInjector;
import app.mvp.MvpPresenter;
import app.mvp.MvpView;
import app.callatra.BundleCartView;
import app.ui.settings.DeviceSettingsPresenter;
import app.ui.settings.DeviceSettingsView;

import assignment.AssignmentPresenter;
import assignment.AssignmentView;

import co.valmera.app.ui.antmedia.ui.session.activities.SessionPreviewActivity;
import co.valmera.app.ui.common.chatV2.createBroadcast.CreateBroadcastActivity;
import co.valmera.app.ui.common.loginV2.LastLoginDetailsFragment;
import co.valmera.app.ui.common.notifications.create.notificationRecipients.notificationRecipientsDetails.RecipientDetailsActivity;
import co.valmera.app.ui.common.notifications.landing.LandingActivity;
import co.valmera.app.ui.common.selectcontacts.SelectContactsFragment;
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity;
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity;
import co.valmera.app.ui.common.videostore.genericfilters.allfilters.AllFiltersActivity;
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity;
import co.valmera.app.ui.tutor.batchdetails.announcements.view.AnnouncementPreviewActivity;
import co.valmera.app.ui.tutor.batchdetails.homework.selectStudent.SelectHomeworkStudentActivity;
import co.valmera.app.ui.tutor.batchdetails.homework.studenthw.StudentHwActivity;
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.AddStudentsActivity;
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addmanually.AddContactManuallyActivity;
import co.valmera.app.ui.tutor.couponManagement.couponCourseDetails.CouponCourseDetails;
import co.valmera.app.ui.tutor.couponManagement.couponSelectedCourses.CouponSelectedCourses;
import co.valmera.app.ui.tutor.couponManagement.couponShare.CouponShare;
import co.valmera.app.ui.tutor.createbatch.CreateBatchActivity;
import co.valmera.app.ui.tutor.createbatch.selectstudents.SelectStudentsFragment;
import co.valmera.app.ui.tutor.createtest.CreateTestActivity;
import co.valmera.app.ui.tutor.createtest.assignTest.AssignTestToStudentsActivity;
import co.valmera.app.ui.tutor.createtest.testtimings.TestTimingsFragment;
import co.valmera.app.ui.tutor.home.batcheslist.allbatches.AllBatchesActivity;
import co.valmera.app.ui.tutor.signups.SignUpsActivity;
import co.valmera.app.ui.tutor.wallet.WalletActivity;

import javax.inject.Provider;

import module.NetworkHelperFactory;

import performance.PerformanceView;

import session.SessionPreviewMembers;

/**
 * Outer holder for the component implementation; it declares no fields of its own, so all
 * injection state lives in ComponentImpl instances.
 */
public final class AppComponent {

    /**
     * Screen-level injector: each inject method fills the base dependencies of an activity or
     * fragment and then its own presenter.
     */
    public static final class ComponentImpl implements InjectionComponent {
        /**
         * The provider fields are public and not final, and the constructor never sets them, so
         * each stays null until code outside this class assigns it. An inject method that calls
         * get() on a provider that is still null throws a NullPointerException at injection time.
         * Whether two screens share one presenter instance depends on what the assigned provider
         * returns from get(), not on this class.
         */
        public Provider<performance.PerformancePresenter<PerformanceView>> performancePresenterProvider;
        public Provider<videostore.VideoStorePresenterImpl<videostore.VideoStoreView>> videoStorePresenterImplProvider;
        public Provider<createbatch.CreateBatchPresenter<createbatch.CreateBatchView>> createBatchPresenterProvider;
        public Provider<app.callatra.VideoStorePresenter<videostore.VideoStoreView>> videoStorePresenterProvider;
        /**
         * Several presenters have two separate fields, one typed on the implementation class and
         * one on the interface: batch info here and at the BatchInfoPresenter field, and likewise
         * tax details and filter options. Each field is assigned on its own, so setting one does
         * not fill the other.
         */
        public Provider<co.valmera.app.ui.tutor.createbatch.batchinfo.BatchInfoPresenterImpl<batchinfo.BatchInfoView>> batchInfoPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.settings.taxdetails.TaxDetailsPresenterImpl<taxdetails.TaxDetailsView>> taxDetailsPresenterImplProvider;
        public Provider<filteroptions.FilterOptionsPresenterImpl<filteroptions.FilterOptionsView>> filterOptionsPresenterImplProvider;
        public Provider<freeresources.FreeResourcesPresenter<freeresources.FreeResourcesView>> freeResourcesPresenterProvider;
        public Provider<couponshare.CouponSharePresenter<couponshare.CouponShareView>> couponSharePresenterProvider;
        public Provider<batchinfo.BatchInfoPresenter<batchinfo.BatchInfoView>> batchInfoPresenterProvider;
        public Provider<taxdetails.TaxDetailsPresenter<taxdetails.TaxDetailsView>> taxDetailsPresenterProvider;
        public Provider<filteroptions.FilterOptionsPresenter<filteroptions.FilterOptionsView>> filterOptionsPresenterProvider;
        /**
         * Same split as batch info: the assignment presenter has one field typed on its
         * implementation and another on the AssignmentPresenter interface, and each is assigned
         * independently.
         */
        public Provider<assignment.AssignmentPresenterImpl<AssignmentView>> assignmentPresenterImplProvider;
        public Provider<couponlist.CouponListPresenterImpl<couponlist.CouponListView>> couponListPresenterImplProvider;
        public Provider<JsonConverter> jsonConverterProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordPresenterImpl<feerecord.FeeRecordView>> feeRecordPresenterImplProvider;
        public Provider<testlist.TestListPresenterImpl<testlist.TestListView>> testListPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.editstudentparent.EditStudentParentPresenterImpl<editstudent.EditStudentParentView>> editStudentParentPresenterImplProvider;
        public Provider<AssignmentPresenter<AssignmentView>> assignmentPresenterProvider;
        public Provider<couponlist.CouponListPresenter<couponlist.CouponListView>> couponListPresenterProvider;
        public Provider<coursedetail.CourseDetailHelper> courseDetailHelperProvider;
        public Provider<feerecord.FeeRecordPresenter<feerecord.FeeRecordView>> feeRecordPresenterProvider;
        public Provider<testlist.TestListPresenter<testlist.TestListView>> testListPresenterProvider;
        public Provider<editstudent.EditStudentParentPresenter<editstudent.EditStudentParentView>> editStudentParentPresenterProvider;
        public Provider<app.callatra.CallaTraMvpPresenter<BundleCartView>> callaTraMvpPresenterProvider;
        public Provider<profilepayments.ProfilePaymentsPresenterImpl<profilepayments.ProfilePaymentsView>> profilePaymentsPresenterImplProvider;
        public Provider<referral.ReferralPresenterImpl<referral.ReferralView>> referralPresenterImplProvider;
        public Provider<coursedetail.CourseDetailViewModel> courseDetailViewModelProvider;
        public Provider<co.valmera.app.ui.tutor.home.chatslist.ChatsPresenterImpl<chats.ChatsView>> chatsPresenterImplProvider;
        public Provider<groupinfo.GroupInfoPresenterImpl<app.chat.group.GroupInfoView>> groupInfoPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.HomeworkCreatePresenterImpl<homeworkcreate.HomeworkCreateView>> homeworkCreatePresenterImplProvider;
        public Provider<coursecontent.CourseContentPresenterImpl<coursecontent.CourseContentView>> courseContentPresenterImplProvider;
        public Provider<profilepayments.ProfilePaymentsPresenter<profilepayments.ProfilePaymentsView>> profilePaymentsPresenterProvider;
        public Provider<referral.ReferralPresenter<referral.ReferralView>> referralPresenterProvider;
        public Provider<grow.GrowViewModel> growViewModelProvider;
        public Provider<chats.ChatsPresenter<chats.ChatsView>> chatsPresenterProvider;
        public Provider<homeworkcreate.HomeworkCreatePresenter<homeworkcreate.HomeworkCreateView>> homeworkCreatePresenterProvider;
        public Provider<coursecontent.CourseContentPresenter<coursecontent.CourseContentView>> courseContentPresenterProvider;
        public Provider<profilereports.ProfileReportsPresenter<profilereports.ProfileReportsView>> profileReportsPresenterProvider;
        public Provider<couponcourses.CouponCoursesPresenterImpl<Object>> couponCoursesPresenterImplProvider;
        public Provider<grow.GrowRepository> growRepositoryProvider;
        public Provider<co.valmera.app.ui.tutor.attendance.AttendancePresenterImpl<attendance.AttendanceView>> attendancePresenterImplProvider;
        public Provider<couponcourses.CouponCoursesPresenter<Object>> couponCoursesPresenterProvider;
        public Provider<videoplayer.VideoPlayerPresenter<videoplayer.VideoPlayerView>> videoPlayerPresenterProvider;
        public Provider<notificationpanel.NotificationPanelPresenter<notificationpanel.NotificationPanelView>> notificationPanelPresenterProvider;
        public Provider<genericfilters.FiltersPresenter<genericfilters.FiltersView>> filtersPresenterProvider;
        public Provider<selecthomework.SelectStudentPresenter<selecthomework.SelectStudentView>> selectStudentPresenterProvider;
        public Provider<multiselect.MultiSelectPresenter<multiselect.MultiSelectView>> multiSelectPresenterProvider;
        public Provider<landing.LandingPresenter<landing.LandingView>> landingPresenterProvider;
        public Provider<announcementpreview.AnnouncementPreviewPresenter<announcementpreview.AnnouncementPreviewView>> announcementPreviewPresenterProvider;
        public Provider<allfilters.AllFiltersPresenter<allfilters.AllFiltersView>> allFiltersPresenterProvider;
        public Provider<selectstudents.SelectStudentsPresenter<selectstudents.SelectStudentsView>> selectStudentsPresenterProvider;
        public Provider<offline.OfflinePresenter<offline.OfflineView>> offlinePresenterProvider;
        public Provider<assigntest.AssignTestPresenter<assigntest.AssignTestView>> assignTestPresenterProvider;
        public Provider<selecttopic.SelectTopicPresenter<selecttopic.SelectTopicView>> selectTopicPresenterProvider;
        public Provider<creategroup.CreateGroupPresenter<creategroup.CreateGroupView>> createGroupPresenterProvider;
        public Provider<instructions.InstructionsPresenter<instructions.InstructionsView>> instructionsPresenterProvider;
        public Provider<studenttests.StudentTestsPresenter<Object>> studentTestsPresenterProvider;
        public Provider<feedback.FeedbackPresenter<feedback.FeedbackView>> feedbackPresenterProvider;
        public Provider<courselist.CourseListPresenter<courselist.CourseListView>> courseListPresenterProvider;
        public Provider<courseresources.CourseResourcesPresenter<courseresources.CourseResourcesView>> courseResourcesPresenterProvider;
        /**
         * Presenter provider typed only on the base MvpPresenter and MvpView.
         * SelectContactsFragment reads it, so the presenter it injects is not tied to a
         * screen-specific view interface.
         */
        public Provider<MvpPresenter<MvpView>> mvpPresenterProvider;
        /**
         * Source of app-wide bindings. Each activity injection calls its dataManagerProvider()
         * again instead of keeping the result in this component.
         */
        public final ApplicationComponentImpl applicationComponent;
        /**
         * Passed to NetworkHelperFactory.networkHelper once for each activity injected. Any change
         * to this module therefore reaches every activity's network helper.
         */
        public final module.ActivityModule activityModule;

        /**
         * Stores both collaborators exactly as given, with no null checks. A null activity module
         * is not rejected here; it is handed to the network helper factory on the first activity
         * injection.
         */
        public ComponentImpl(ApplicationComponentImpl applicationComponent, module.ActivityModule activityModule) {
            this.applicationComponent = applicationComponent;
            this.activityModule = activityModule;
        }

        /**
         * Entry point used through InjectionComponent. It only forwards to the typed method, so
         * callers see only the fields that method writes on the activity.
         */
        @Override
        public void inject(RecipientDetailsActivity activity) {
            injectRecipientDetailsActivity(activity);
        }

        /**
         * Base members come first, then a presenter from getAllBatchesPresenter() instead of a
         * provider field. The same activity object is returned, so a caller can inject and keep
         * using the reference in one expression.
         */
        public final AllBatchesActivity injectAllBatchesActivity(AllBatchesActivity activity) {
            // The three base members are set in the same order in every activity method here: data
            // manager, network helper, user session. A new activity method should keep that order.
            BaseActivityMembersInjector.injectDataManager(activity, ut.b_2.c(applicationComponent.dataManagerProvider()));
            // A network helper is requested from the factory for each activity, always with the
            // same activity module. Whether the factory returns a shared or a fresh helper is
            // decided by the factory.
            BaseActivityMembersInjector.injectNetworkHelper(activity, NetworkHelperFactory.networkHelper(activityModule));
            BaseActivityMembersInjector.injectUserSession(activity, getUserSession());
            allbatches.AllBatchesActivityInjector.injectPresenter(activity, getAllBatchesPresenter());
            return activity;
        }

        /**
         * Only the three base members are filled, and no presenter is injected into this screen by
         * this component.
         */
        public final CourseResellPermissionsActivity injectCourseResellPermissionsActivity(CourseResellPermissionsActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, ut.b_2.c(applicationComponent.dataManagerProvider()));
            BaseActivityMembersInjector.injectNetworkHelper(activity, NetworkHelperFactory.networkHelper(activityModule));
            BaseActivityMembersInjector.injectUserSession(activity, getUserSession());
            return activity;
        }

        /**
         * The presenter is read from instructionsPresenterProvider at injection time. That field
         * has to be assigned before the first InstructionsActivity is injected.
         */
        public final InstructionsActivity injectInstructionsActivity(InstructionsActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, ut.b_2.c(applicationComponent.dataManagerProvider()));
            BaseActivityMembersInjector.injectNetworkHelper(activity, NetworkHelperFactory.networkHelper(activityModule));
            BaseActivityMembersInjector.injectUserSession(activity, getUserSession());
            instructions.InstructionsActivityInjector.injectPresenter(activity, instructionsPresenterProvider.get());
            return activity;
        }

        /**
         * Fragments get only the user session from the base fragment injector, with no data
         * manager or network helper. Then the base-typed presenter from mvpPresenterProvider and a
         * contacts helper from getContactsHelper() are set, in that order.
         */
        public final SelectContactsFragment injectSelectContactsFragment(SelectContactsFragment fragment) {
            BaseFragmentMembersInjector.injectUserSession(fragment, getUserSession());
            selectcontacts.SelectContactsFragmentInjector.injectMvpPresenter(fragment, mvpPresenterProvider.get());
            selectcontacts.SelectContactsFragmentInjector.injectContactsHelper(fragment, getContactsHelper());
            return fragment;
        }

        /**
         * Same forwarding pattern as the other overrides: all the field writes happen in the typed
         * method.
         */
        @Override
        public void inject(TestTimingsFragment fragment) {
            injectTestTimingsFragment(fragment);
        }

        /**
         * Forwards the coupon course details screen to its typed inject method.
         */
        @Override
        public void inject(CouponCourseDetails details) {
            injectCouponCourseDetails(details);
        }

        /**
         * Forwards the coupon share screen to its typed inject method. The
         * couponSharePresenterProvider field holds a presenter of the matching view type.
         */
        @Override
        public void inject(CouponShare share) {
            injectCouponShare(share);
        }

        /**
         * The all-filters screen takes its presenter from allFiltersPresenterProvider, a different
         * field from filtersPresenterProvider, which has a generic filters view type.
         */
        public final AllFiltersActivity injectAllFiltersActivity(AllFiltersActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, ut.b_2.c(applicationComponent.dataManagerProvider()));
            BaseActivityMembersInjector.injectNetworkHelper(activity, NetworkHelperFactory.networkHelper(activityModule));
            BaseActivityMembersInjector.injectUserSession(activity, getUserSession());
            allfilters.AllFiltersActivityInjector.injectPresenter(activity, allFiltersPresenterProvider.get());
            return activity;
        }

        /**
         * The presenter comes from selectStudentPresenterProvider (singular), which is typed on
         * the homework select-student view. It is a separate field from
         * selectStudentsPresenterProvider, which SelectStudentsFragment uses, so the two must not
         * be swapped when editing.
         */
        public final SelectHomeworkStudentActivity injectSelectHomeworkStudentActivity(SelectHomeworkStudentActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, ut.b_2.c(applicationComponent.dataManagerProvider()));
            BaseActivityMembersInjector.injectNetworkHelper(activity, NetworkHelperFactory.networkHelper(activityModule));
            BaseActivityMembersInjector.injectUserSession(activity, getUserSession());
            selecthomework.SelectHomeworkStudentActivityInjector.injectPresenter(activity, selectStudentPresenterProvider.get());
            return activity;
        }

        /**
         * Forwards the student homework screen to its typed inject method.
         */
        @Override
        public void inject(StudentHwActivity activity) {
            injectStudentHwActivity(activity);
        }

        /**
         * Base members, then the landing presenter from landingPresenterProvider.
         */
        public final LandingActivity injectLandingActivity(LandingActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, ut.b_2.c(applicationComponent.dataManagerProvider()));
            BaseActivityMembersInjector.injectNetworkHelper(activity, NetworkHelperFactory.networkHelper(activityModule));
            BaseActivityMembersInjector.injectUserSession(activity, getUserSession());
            landing.LandingActivityInjector.injectPresenter(activity, landingPresenterProvider.get());
            return activity;
        }


        /**
         * Forwards the add-students screen to its typed inject method.
         */
        @Override
        public void inject(AddStudentsActivity activity) {
            injectAddStudentsActivity(activity);
        }

        /**
         * Forwards the create-test screen to its typed inject method. Its TestTimingsFragment
         * child is injected through its own override above.
         */
        @Override
        public void inject(CreateTestActivity activity) {
            injectCreateTestActivity(activity);
        }

        /**
         * Base members, then the announcement preview presenter read from its provider field at
         * injection time.
         */
        public final AnnouncementPreviewActivity injectAnnouncementPreviewActivity(AnnouncementPreviewActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, ut.b_2.c(applicationComponent.dataManagerProvider()));
            BaseActivityMembersInjector.injectNetworkHelper(activity, NetworkHelperFactory.networkHelper(activityModule));
            BaseActivityMembersInjector.injectUserSession(activity, getUserSession());
            announcementpreview.AnnouncementPreviewActivityInjector.injectPresenter(activity, announcementPreviewPresenterProvider.get());
            return activity;
        }

        /**
         * Only the user session is injected, and this fragment gets no presenter or helper from
         * this component.
         */
        public final LastLoginDetailsFragment injectLastLoginDetailsFragment(LastLoginDetailsFragment fragment) {
            BaseFragmentMembersInjector.injectUserSession(fragment, getUserSession());
            return fragment;
        }

        /**
         * User session first, then the presenter from selectStudentsPresenterProvider, which is
         * typed on the create-batch select-students view.
         */
        public final SelectStudentsFragment injectSelectStudentsFragment(SelectStudentsFragment fragment) {
            BaseFragmentMembersInjector.injectUserSession(fragment, getUserSession());
            selectstudents.SelectStudentsFragmentInjector.injectPresenter(fragment, selectStudentsPresenterProvider.get());
            return fragment;
        }

        /**
         * Forwards the sign-ups screen to its typed inject method.
         */
        @Override
        public void inject(SignUpsActivity activity) {
            injectSignUpsActivity(activity);
        }

        /**
         * Forwards the manual contact entry screen to its typed inject method.
         */
        @Override
        public void inject(AddContactManuallyActivity activity) {
            injectAddContactManuallyActivity(activity);
        }

        /**
         * Forwards the common online payment screen to its typed inject method.
         */
        @Override
        public void inject(CommonOnlinePayActivity activity) {
            injectCommonOnlinePayActivity(activity);
        }

        /**
         * Like the all-batches screen, the wallet presenter comes from a getter,
         * getWalletPresenter(), rather than from a public provider field, so it cannot be swapped
         * by assigning a field.
         */
        public final WalletActivity injectWalletActivity(WalletActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, ut.b_2.c(applicationComponent.dataManagerProvider()));
            BaseActivityMembersInjector.injectNetworkHelper(activity, NetworkHelperFactory.networkHelper(activityModule));
            BaseActivityMembersInjector.injectUserSession(activity, getUserSession());
            wallet.WalletActivityInjector.injectPresenter(activity, getWalletPresenter());
            return activity;
        }

        /**
         * The presenter comes from assignTestPresenterProvider and is written through the
         * AssignTestActivityInjector helper, whose name differs from the activity class name.
         */
        public final AssignTestToStudentsActivity injectAssignTestToStudentsActivity(AssignTestToStudentsActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, ut.b_2.c(applicationComponent.dataManagerProvider()));
            BaseActivityMembersInjector.injectNetworkHelper(activity, NetworkHelperFactory.networkHelper(activityModule));
            BaseActivityMembersInjector.injectUserSession(activity, getUserSession());
            assigntest.AssignTestActivityInjector.injectPresenter(activity, assignTestPresenterProvider.get());
            return activity;
        }

        /**
         * Base members, then the presenter from createBatchPresenterProvider. The batch info
         * presenters have their own separate fields.
         */
        public final CreateBatchActivity injectCreateBatchActivity(CreateBatchActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, ut.b_2.c(applicationComponent.dataManagerProvider()));
            BaseActivityMembersInjector.injectNetworkHelper(activity, NetworkHelperFactory.networkHelper(activityModule));
            BaseActivityMembersInjector.injectUserSession(activity, getUserSession());
            createbatch.CreateBatchActivityInjector.injectPresenter(activity, createBatchPresenterProvider.get());
            return activity;
        }

        /**
         * Forwards the selected-courses coupon screen to its typed inject method.
         */
        @Override
        public void inject(CouponSelectedCourses courses) {
            injectCouponSelectedCourses(courses);
        }

        /**
         * The broadcast presenter is read from broadcastPresenterProvider when the activity is
         * injected, after the three base members.
         */
        public final CreateBroadcastActivity injectCreateBroadcastActivity(CreateBroadcastActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, ut.b_2.c(applicationComponent.dataManagerProvider()));
            BaseActivityMembersInjector.injectNetworkHelper(activity, NetworkHelperFactory.networkHelper(activityModule));
            BaseActivityMembersInjector.injectUserSession(activity, getUserSession());
            createbroadcast.CreateBroadcastActivityInjector.injectPresenter(activity, broadcastPresenterProvider.get());
            return activity;
        }

        /**
         * The session preview screen receives the data manager twice: once as a base member and
         * once through SessionPreviewMembers. Each is a separate dataManagerProvider() call, so
         * whether both fields hold the same instance depends on what that provider returns. No
         * presenter is set here.
         */
        public final SessionPreviewActivity injectSessionPreviewActivity(SessionPreviewActivity activity) {
            BaseActivityMembersInjector.injectDataManager(activity, ut.b_2.c(applicationComponent.dataManagerProvider()));
            BaseActivityMembersInjector.injectNetworkHelper(activity, NetworkHelperFactory.networkHelper(activityModule));
            BaseActivityMembersInjector.injectUserSession(activity, getUserSession());
            // The second data manager write comes after the base members, so it uses a fresh
            // provider call made after the user session is already in place.
            SessionPreviewMembers.injectDataManager(activity, ut.b_2.c(applicationComponent.dataManagerProvider()));
            return activity;
        }
    }
}
