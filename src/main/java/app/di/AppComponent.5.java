/*
 * Fills the members of the app's activities and fragments from providers held by the nested
 * ComponentImpl. Each override of the component interface passes its screen to one helper method.
 * Each activity helper shown sets three base members in the same order: a shared service obtained
 * through LazyProviders.lazy, a network helper built from appModule, and a view-model factory. All
 * activity helpers but one then add the screen's presenter, read from a Provider field at that
 * moment. Fragment helpers set the view-model factory and sometimes a presenter. The Provider
 * fields and the two final references must be assigned before any injection method runs, because
 * the helpers read them directly.
 */
package app.di;

import app.course.validity.MultipleValidityView;

import co.valmera.app.ui.antmedia.ui.session.activities.SessionPreviewActivity;
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity;
import co.valmera.app.ui.common.chatV2.createBroadcast.CreateBroadcastActivity;
import co.valmera.app.ui.common.dynamicscreen.DynamicScreenActivity;
import co.valmera.app.ui.common.loginV2.LastLoginDetailsFragment;
import co.valmera.app.ui.common.notifications.landing.LandingActivity;
import co.valmera.app.ui.common.otp.OtpActivity;
import co.valmera.app.ui.common.profile.EditProfileActivity;
import co.valmera.app.ui.common.selectcontacts.SelectContactsFragment;
import co.valmera.app.ui.common.videostore.zalnoRia.selectReceipt.RecommendReceiptActivity;
import co.valmera.app.ui.common.videostore.webview.StoreCommonWebViewFragment;
import co.valmera.app.ui.student.cms.report.TestReportActivity;
import co.valmera.app.ui.student.cms.taketest.TestTakingActivity;
import co.valmera.app.ui.tutor.attendance.viewmark.AttendanceFragment;
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity;
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.update.EditHomeworkActivity;
import co.valmera.app.ui.tutor.batchdetails.overview.OverviewFragment;
import co.valmera.app.ui.tutor.createtest.assignTest.AssignTestToStudentsActivity;
import co.valmera.app.ui.tutor.createtest.testtype.TestTypeFragment;
import co.valmera.app.ui.tutor.enquiry.details.EnquiryDetailsActivity;
import co.valmera.app.ui.tutor.enquiry.edit.EditEnquiryActivity;
import co.valmera.app.ui.tutor.feemanagement.paid.PaidFragment;
import co.valmera.app.ui.tutor.feemanagement.settings.PaymentSettingsActivity;
import co.valmera.app.ui.tutor.feemanagement.settings.caretaker.CaretakerSettingsActivity;
import co.valmera.app.ui.tutor.feemanagement.settings.structures.StructuresSettingsActivity;
import co.valmera.app.ui.tutor.feemanagement.structure.installments.EditInstallmentActivity;
import co.valmera.app.ui.tutor.feemanagement.students.list.PaymentStudentsFragment;
import co.valmera.app.ui.tutor.feemanagement.unpaid.UnpaidFragment;
import co.valmera.app.ui.tutor.home.chatslist.ChatsListFragment;
import co.valmera.app.ui.tutor.studentDetails.StudentDetailsActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import modules.NetworkHelperFactory;

import javax.inject.Provider;

import content.ContentPresenterImpl;
import content.ContentView;

import app.liveclass.FolderListViewModel;

/**
 * Declares no fields or methods of its own; everything it holds is in the nested ComponentImpl.
 */
public final class AppComponent {

    // Member injection for the app's activities, fragments and bottom sheets.
    public static final class ComponentImpl implements InjectionComponent {
        /**
         * Each provider is read with get() only when an injection helper runs, so a field still
         * null at that point throws a NullPointerException. Whether get() returns a new presenter
         * or a shared one depends on how the provider was built, as javax.inject.Provider leaves
         * that to the binding.
         */
        public Provider<store.StorePresenter<store.StoreView>> storePresenterProvider;
        /**
         * Impl-typed and interface-typed providers come in pairs, as with this one and
         * webViewPresenterProvider. The injection helpers here read only interface-typed or single
         * providers, never an Impl-typed one.
         */
        public Provider<webview.WebViewPresenterImpl<Object>> webViewPresenterImplProvider;
        public Provider<webview.WebViewPresenter<Object>> webViewPresenterProvider;
        public Provider<studentdetails.StudentDetailsPresenter<studentdetails.StudentDetailsView>> studentDetailsPresenterProvider;
        public Provider<structuressettings.StructuresSettingsPresenter<structuressettings.StructuresSettingsView>> structuresSettingsPresenterProvider;
        public Provider<schedule.SchedulePresenter<schedule.ScheduleView>> schedulePresenterProvider;
        public Provider<notifications.NotificationsPresenterImpl<notifications.NotificationsView>> notificationsPresenterImplProvider;
        public Provider<notifications.NotificationsPresenter<notifications.NotificationsView>> notificationsPresenterProvider;
        public Provider<coursecontent.CourseContentPresenter<coursecontent.CourseContentView>> courseContentPresenterProvider;
        public Provider<studymaterial.StudyMaterialPresenter<studymaterial.StudyMaterialView>> studyMaterialPresenterProvider;
        public Provider<studentbatchdetails.StudentBatchDetailsPresenter<studentbatchdetails.StudentBatchDetailsView>> studentBatchDetailsPresenterProvider;
        public Provider<MultipleValidityView<app.course.validity.EditCourseView>> editCoursePresenterProvider;
        public Provider<studentdashboard.StudentDashboardPresenter<studentdashboard.StudentDashboardView>> studentDashboardPresenterProvider;
        public Provider<edithomework.EditHomeworkPresenter<edithomework.EditHomeworkView>> editHomeworkPresenterProvider;
        public Provider<broadcast.BroadcastPresenter<broadcast.BroadcastView>> broadcastPresenterProvider;
        public Provider<editenquiry.EditEnquiryPresenter<editenquiry.EditEnquiryView>> editEnquiryPresenterProvider;
        public Provider<editprofile.EditProfilePresenter<editprofile.EditProfileView>> editProfilePresenterProvider;
        public Provider<caretakersettings.CaretakerSettingsPresenter<caretakersettings.CaretakerSettingsView>> caretakerSettingsPresenterProvider;
        public Provider<cmsweb.CmsWebPresenterImpl<Object>> cmsWebPresenterImplProvider;
        public Provider<studenttests.StudentTestsPresenterImpl<studenttests.StudentTestsView>> studentTestsPresenterImplProvider;
        public Provider<home.HomeViewModel> homeViewModelProvider;
        public Provider<co.valmera.app.ui.tutor.createbatch.selectstudents.SelectStudentsPresenterImpl<selectstudents.SelectStudentsView>> selectStudentsPresenterImplProvider;
        public Provider<cmsweb.CmsWebPresenter<Object>> cmsWebPresenterProvider;
        public Provider<studenttests.StudentTestsPresenter<studenttests.StudentTestsView>> studentTestsPresenterProvider;
        public Provider<schedulers.SchedulerProvider> schedulerProvider;
        public Provider<home.DashboardViewModel> dashboardViewModelProvider;
        public Provider<selectstudents.SelectStudentsPresenter<selectstudents.SelectStudentsView>> selectStudentsPresenterProvider;
        public Provider<co.valmera.app.ui.tutor.enquiry.list.filter.EnquiryFilterPresenterImpl<enquiryfilter.EnquiryFilterView>> enquiryFilterPresenterImplProvider;
        public Provider<eldedex.EldeDexPresenter<eldedex.EldeDexView>> eldeDexPresenterProvider;
        public Provider<studentstore.StoreViewModel> storeViewModelProvider;
        public Provider<co.valmera.app.ui.tutor.batchdetails.settings.BatchSettingsPresenterImpl<batchsettings.BatchSettingsView>> batchSettingsPresenterImplProvider;
        public Provider<fees.FeesPresenterImpl<fees.FeesView>> feesPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.deleteuser.DeleteUserPresenterImpl<deleteuser.DeleteUserView>> deleteUserPresenterImplProvider;
        public Provider<enquiryfilter.EnquiryFilterPresenter<enquiryfilter.EnquiryFilterView>> enquiryFilterPresenterProvider;
        public Provider<paymentui.PaymentViewModel> paymentViewModelProvider;
        public Provider<batchsettings.BatchSettingsPresenter<batchsettings.BatchSettingsView>> batchSettingsPresenterProvider;
        public Provider<fees.FeesPresenter<fees.FeesView>> feesPresenterProvider;
        public Provider<deleteuser.DeleteUserPresenter<deleteuser.DeleteUserView>> deleteUserPresenterProvider;
        public Provider<attendance.AttendancePresenterImpl<attendance.AttendanceView>> attendancePresenterImplProvider;
        public Provider<batchtests.BatchTestsPresenterImpl<ellanix.BatchTestsView>> batchTestsPresenterImplProvider;
        public Provider<rx.DisposableContainer> disposableContainerProvider;
        public Provider<co.valmera.app.ui.tutor.createtest.testtype.TestTypePresenterImpl<testtype.TestTypeView>> testTypePresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.structure.FeeStructurePresenterImpl<feestructure.FeeStructureView>> feeStructurePresenterImplProvider;
        public Provider<batchoverview.BatchOverviewPresenterImpl<batchoverview.BatchOverviewView>> batchOverviewPresenterImplProvider;
        public Provider<attendance.AttendancePresenter<attendance.AttendanceView>> attendancePresenterProvider;
        public Provider<batchtests.BatchTestsPresenter<ellanix.BatchTestsView>> batchTestsPresenterProvider;
        public Provider<co.valmera.app.ui.base.BaseViewModel> baseViewModelProvider;
        public Provider<testtype.TestTypePresenter<testtype.TestTypeView>> testTypePresenterProvider;
        public Provider<feestructure.FeeStructurePresenter<feestructure.FeeStructureView>> feeStructurePresenterProvider;
        public Provider<batchoverview.BatchOverviewPresenter<batchoverview.BatchOverviewView>> batchOverviewPresenterProvider;
        public Provider<chatoptions.ChatOptionsPresenter<chatoptions.ChatOptionsView>> chatOptionsPresenterProvider;
        public Provider<loginflow.LoginPresenterImpl<loginflow.LoginView>> loginPresenterImplProvider;
        public Provider<loginflow.LoginPresenter<loginflow.LoginView>> loginPresenterProvider;
        public Provider<chatslist.ChatsListPresenter<chatslist.ChatsListView>> chatsListPresenterProvider;
        public Provider<app.liveclass.FolderListPresenter<app.liveclass.FolderListView>> folderListPresenterProvider;
        public Provider<dynamicscreen.DynamicScreenPresenter<Object>> dynamicScreenPresenterProvider;
        public Provider<otp.OtpPresenter<otp.OtpView>> otpPresenterProvider;
        public Provider<profile.ProfilePresenter<profile.ProfileView>> profilePresenterProvider;
        public Provider<reports.ReportsPresenter<reports.ReportsView>> reportsPresenterProvider;
        public Provider<paidfees.PaidPresenter<paidfees.PaidView>> paidPresenterProvider;
        /**
         * Final, so it is set once. Every activity helper gets the shared-service provider from
         * it, so all injected activities draw their shared service from this one component.
         */
        public final ApplicationComponentImpl applicationComponent;
        /**
         * Passed to NetworkHelperFactory.provideNetworkHelper on every activity injection. No
         * network helper is kept in a field here, so each injection makes its own call to the
         * factory.
         */
        public final modules.AppModule appModule;

        /**
         * Injects the activity in place and returns the same instance it was given. The interface
         * override injectDynamicScreenActivity ignores that return value, so callers outside this
         * class never see it.
         */
        public final DynamicScreenActivity injectDynamicScreenActivity2(DynamicScreenActivity activity) {
            // No shared service is fetched with get() here. The application component's provider
            // is passed through LazyProviders.lazy, and that result is what the activity receives.
            base.BaseActivityInjector.injectSharedService(activity, providers.LazyProviders.lazy(applicationComponent.sharedServiceProvider()));
            // A network helper is requested from the factory with appModule on each call rather
            // than reused from an earlier injection.
            base.BaseActivityInjector.injectNetworkHelper(activity, NetworkHelperFactory.provideNetworkHelper(appModule));
            // viewModelFactory() is called once per injection. The fragment helpers below call it
            // the same way, so activities and fragments obtain their factory from the same method.
            base.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            // The presenter is set last and pulled from its Provider only now, so
            // dynamicScreenPresenterProvider must already be assigned when the activity is
            // injected.
            dynamicscreen.DynamicScreenActivityInjector.injectPresenter(activity, dynamicScreenPresenterProvider.get());
            return activity;
        }

        /**
         * Runs the same four-step sequence as the dynamic-screen helper. Only the injector class
         * and the presenter provider used in the final step differ.
         */
        public final StructuresSettingsActivity injectStructuresSettingsActivity2(StructuresSettingsActivity activity) {
            base.BaseActivityInjector.injectSharedService(activity, providers.LazyProviders.lazy(applicationComponent.sharedServiceProvider()));
            base.BaseActivityInjector.injectNetworkHelper(activity, NetworkHelperFactory.provideNetworkHelper(appModule));
            base.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            structuressettings.StructuresSettingsActivityInjector.injectPresenter(activity, structuresSettingsPresenterProvider.get());
            return activity;
        }

        /**
         * Does no work itself: it forwards to one helper method. To change what a screen receives,
         * edit that helper, not this override.
         */
        @Override
        public void injectLandingActivity(LandingActivity activity) {
            injectLandingActivity2(activity);
        }

        @Override
        public void injectAddHomeworkActivity(AddHomeworkActivity activity) {
            injectAddHomeworkActivity2(activity);
        }


        /**
         * A caller holding only the interface reaches injectDynamicScreenActivity2 through this
         * override. The typed, returning helper stays usable inside this class.
         */
        @Override
        public void injectDynamicScreenActivity(DynamicScreenActivity activity) {
            injectDynamicScreenActivity2(activity);
        }



        @Override
        public void injectSelectContactsFragment(SelectContactsFragment fragment) {
            injectSelectContactsFragment2(fragment);
        }

        /**
         * Same base members as the other activity helpers, with the presenter taken from
         * otpPresenterProvider at injection time.
         */
        public final OtpActivity injectOtpActivity2(OtpActivity activity) {
            base.BaseActivityInjector.injectSharedService(activity, providers.LazyProviders.lazy(applicationComponent.sharedServiceProvider()));
            base.BaseActivityInjector.injectNetworkHelper(activity, NetworkHelperFactory.provideNetworkHelper(appModule));
            base.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            otp.OtpActivityInjector.injectPresenter(activity, otpPresenterProvider.get());
            return activity;
        }

        @Override
        public void injectSessionPreviewActivity(SessionPreviewActivity activity) {
            injectSessionPreviewActivity2(activity);
        }

        @Override
        public void injectTestReportActivity(TestReportActivity activity) {
            injectTestReportActivity2(activity);
        }

        @Override
        public void injectAssignTestToStudentsActivity(AssignTestToStudentsActivity activity) {
            injectAssignTestToStudentsActivity2(activity);
        }

        /**
         * Standard activity sequence ending with the presenter from
         * caretakerSettingsPresenterProvider. If that field is unassigned, injection fails after
         * the three base members are already set.
         */
        public final CaretakerSettingsActivity injectCaretakerSettingsActivity2(CaretakerSettingsActivity activity) {
            base.BaseActivityInjector.injectSharedService(activity, providers.LazyProviders.lazy(applicationComponent.sharedServiceProvider()));
            base.BaseActivityInjector.injectNetworkHelper(activity, NetworkHelperFactory.provideNetworkHelper(appModule));
            base.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            caretakersettings.CaretakerSettingsActivityInjector.injectPresenter(activity, caretakerSettingsPresenterProvider.get());
            return activity;
        }

        /**
         * Standard activity sequence. The presenter comes from editEnquiryPresenterProvider
         * through EditEnquiryActivityInjector.
         */
        public final EditEnquiryActivity injectEditEnquiryActivity2(EditEnquiryActivity activity) {
            base.BaseActivityInjector.injectSharedService(activity, providers.LazyProviders.lazy(applicationComponent.sharedServiceProvider()));
            base.BaseActivityInjector.injectNetworkHelper(activity, NetworkHelperFactory.provideNetworkHelper(appModule));
            base.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            editenquiry.EditEnquiryActivityInjector.injectPresenter(activity, editEnquiryPresenterProvider.get());
            return activity;
        }

        /**
         * Helper names here follow no single pattern, for example injectEnquiryDetails,
         * injectRecommendReceipt and injectPaymentSettings. Find each target by the call it makes,
         * not by a suffix.
         */
        @Override
        public void injectEnquiryDetailsActivity(EnquiryDetailsActivity activity) {
            injectEnquiryDetails(activity);
        }

        @Override
        public void injectRecommendReceiptActivity(RecommendReceiptActivity activity) {
            injectRecommendReceipt(activity);
        }

        @Override
        public void injectPaymentSettingsActivity(PaymentSettingsActivity activity) {
            injectPaymentSettings(activity);
        }

        /**
         * Besides the three base members and its presenter, this activity's own injector also
         * receives a shared service, so the activity is handed one twice.
         */
        public final EditHomeworkActivity injectEditHomeworkActivity2(EditHomeworkActivity activity) {
            base.BaseActivityInjector.injectSharedService(activity, providers.LazyProviders.lazy(applicationComponent.sharedServiceProvider()));
            base.BaseActivityInjector.injectNetworkHelper(activity, NetworkHelperFactory.provideNetworkHelper(appModule));
            base.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            // The presenter is injected before the second shared-service call. If either injector
            // depends on the other's value, keep these two calls in their present order.
            edithomework.EditHomeworkActivityInjector.injectPresenter(activity, editHomeworkPresenterProvider.get());
            // LazyProviders.lazy is called again here instead of reusing the value passed to
            // BaseActivityInjector above. Both calls wrap the same
            // applicationComponent.sharedServiceProvider().
            edithomework.EditHomeworkActivityInjector.injectSharedService(activity, providers.LazyProviders.lazy(applicationComponent.sharedServiceProvider()));
            return activity;
        }

        /**
         * Fragments go through BaseFragmentInjector, which here receives only the view-model
         * factory. This fragment gets no shared service, network helper or presenter from this
         * method.
         */
        public final OverviewFragment injectOverviewFragment2(OverviewFragment fragment) {
            base.BaseFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
            return fragment;
        }

        /**
         * Standard activity sequence, with the presenter read from studentDetailsPresenterProvider
         * once all base members are in place.
         */
        public final StudentDetailsActivity injectStudentDetailsActivity2(StudentDetailsActivity activity) {
            base.BaseActivityInjector.injectSharedService(activity, providers.LazyProviders.lazy(applicationComponent.sharedServiceProvider()));
            base.BaseActivityInjector.injectNetworkHelper(activity, NetworkHelperFactory.provideNetworkHelper(appModule));
            base.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            studentdetails.StudentDetailsActivityInjector.injectPresenter(activity, studentDetailsPresenterProvider.get());
            return activity;
        }

        /**
         * Forwards to injectChatsList, whose name has neither the 2 suffix nor the Fragment word
         * that the interface method uses.
         */
        @Override
        public void injectChatsListFragment(ChatsListFragment fragment) {
            injectChatsList(fragment);
        }


        @Override
        public void injectUnpaidFragment(UnpaidFragment fragment) {
            injectUnpaid(fragment);
        }

        /**
         * The fragment is forwarded to injectAttendanceFragment2 unchanged. Any presenter this
         * fragment needs must be set there.
         */
        @Override
        public void injectAttendanceFragment(AttendanceFragment fragment) {
            injectAttendanceFragment2(fragment);
        }

        /**
         * Sets only the three base activity members. No presenter or screen-specific injector is
         * called for this activity.
         */
        public final EditInstallmentActivity injectEditInstallmentActivity2(EditInstallmentActivity activity) {
            base.BaseActivityInjector.injectSharedService(activity, providers.LazyProviders.lazy(applicationComponent.sharedServiceProvider()));
            base.BaseActivityInjector.injectNetworkHelper(activity, NetworkHelperFactory.provideNetworkHelper(appModule));
            base.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            return activity;
        }

        /**
         * Sets the view-model factory first, then the presenter from paidPresenterProvider. As
         * with the other fragment helper, no shared service or network helper is set.
         */
        public final PaidFragment injectPaidFragment2(PaidFragment fragment) {
            base.BaseFragmentInjector.injectViewModelFactory(fragment, viewModelFactory());
            // paidPresenterProvider is read at this point, so the fragment cannot be injected
            // before that field is assigned.
            paidfees.PaidFragmentInjector.injectPresenter(fragment, paidPresenterProvider.get());
            return fragment;
        }

        @Override
        public void injectLastLoginDetailsFragment(LastLoginDetailsFragment fragment) {
            injectLastLoginDetailsFragment2(fragment);
        }

        @Override
        public void injectCreateBroadcastActivity(CreateBroadcastActivity activity) {
            injectCreateBroadcastActivity2(activity);
        }


        @Override
        public void injectPaymentStudentsFragment(PaymentStudentsFragment fragment) {
            injectPaymentStudents(fragment);
        }

        /**
         * Standard activity sequence ending with the presenter from editProfilePresenterProvider,
         * passed through EditProfileActivityInjector.
         */
        public final EditProfileActivity injectEditProfileActivity2(EditProfileActivity activity) {
            base.BaseActivityInjector.injectSharedService(activity, providers.LazyProviders.lazy(applicationComponent.sharedServiceProvider()));
            base.BaseActivityInjector.injectNetworkHelper(activity, NetworkHelperFactory.provideNetworkHelper(appModule));
            base.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            editprofile.EditProfileActivityInjector.injectPresenter(activity, editProfilePresenterProvider.get());
            return activity;
        }


        /**
         * The interface method injectTestType calls a helper named injectTestTypeFragmentMembers.
         * The two names are independent, so renaming one leaves the other unchanged.
         */
        @Override
        public void injectTestType(TestTypeFragment fragment) {
            injectTestTypeFragmentMembers(fragment);
        }

        /**
         * Forwards to injectStoreCommonWebViewFragmentMembers, following the same Members naming
         * as the test-type forwarder above.
         */
        @Override
        public void injectStoreCommonWebViewFragment(StoreCommonWebViewFragment fragment) {
            injectStoreCommonWebViewFragmentMembers(fragment);
        }

        @Override
        public void injectTestTakingActivity(TestTakingActivity activity) {
            injectTestTakingActivity2(activity);
        }

        /**
         * Same base members as the other activity helpers, after which the presenter is read from
         * chatWindowPresenterProvider at injection time.
         */
        public final ChatWindowActivity injectChatWindowActivity2(ChatWindowActivity activity) {
            base.BaseActivityInjector.injectSharedService(activity, providers.LazyProviders.lazy(applicationComponent.sharedServiceProvider()));
            base.BaseActivityInjector.injectNetworkHelper(activity, NetworkHelperFactory.provideNetworkHelper(appModule));
            base.BaseActivityInjector.injectViewModelFactory(activity, viewModelFactory());
            // The injector class is referenced by its full package name rather than a short
            // package prefix. It still takes the activity and the presenter, like the other
            // injectors.
            co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivityInjector.injectPresenter(activity, chatWindowPresenterProvider.get());
            return activity;
        }
    }
}
