/*
 * Injects dependencies into the app's activities and fragments. ComponentImpl implements
 * InjectionComponent, and its overridden void methods pass each screen to a matching helper that
 * sets the screen's fields. Activity helpers set three base members through
 * BaseActivityMembersInjector: the data manager (componentProvider.getDataManager() passed through
 * ut.b_2.c), the network helper (ActivityModule.provideActivity(appModule)) and the navigator
 * (getUserSession()). Screens that have a presenter then get it from one of the Provider fields.
 * Fragment helpers set only the navigator, plus a presenter for the dashboard. The Provider
 * fields, componentProvider and appModule are shared state read on every call, so they must be
 * assigned before any injection runs.
 */
package app.di;

import ytplayer.PlayerAnalyticsViewModel;
import homework.AssignmentDetailPresenter;
import homework.AssignmentDetailView;
import attendance.AttendanceModel;
import attendance.AttendancePresenter;
import attendance.AttendanceView;
import banner.BannerMvpPresenter;
import banner.BannerPresenter;
import banner.BannerView;
import app.mvp.BaseActivityMembersInjector;
import app.mvp.BaseFragmentMembersInjector;
import base.BaseView;
import app.mvp.MvpPresenter;
import app.callatra.CourseOverviewPresenter;
import app.callatra.CourseOverviewView;
import app.callatra.CoursePurchasePresenter;
import batchsettings.BatchSettingsPresenter;
import batchsettings.BatchSettingsView;
import batchtabs.BatchTabsSettingsActivityMembersInjector;
import batchtabs.BatchTabsSettingsPresenter;
import batchtabs.BatchTabsSettingsView;
import calendar.CalendarPresenter;
import calendar.CalendarView;
import calendar.StudentDashboardPresenter;
import caretakerui.CaretakerView;
import core.CoreManager;
import coupon.CouponPresenterImpl;
import coupon.CouponView;
import coursestab.CoursesTabPresenter;
import coursestab.CoursesTabView;
import createtest.CreateTestActivityMembersInjector;
import createtest.CreateTestPresenter;
import createtest.CreateTestView;
import creditinfo.CreditInfoMembersInjector;
import creditinfo.LiveClassPresenter;
import creditinfo.LiveClassView;
import dashboard.DashboardFragmentMembersInjector;
import dashboard.DashboardPresenter;
import dashboard.DashboardView;
import deeplink.NotificationLandingActivityMembersInjector;
import deeplink.NotificationLandingPresenter;
import app.ui.tracking.NotificationTrackingPresenter;
import app.ui.tracking.TrackingMvpPresenter;
import deleteuser.DeleteUserActivityMembersInjector;
import deleteuser.DeleteUserPresenter;
import deleteuser.DeleteUserView;
import app.common.DownloadViewModel;
import enquiry.EnquiryMvpPresenter;
import enquiry.EnquiryView;
import event.EventPresenter;
import event.EventView;
import freeresources.FreeResourcesMvpPresenter;
import app.freeresources2.FreeResourcesView;
import grow.GrowRepository;
import x7.GrowTemplatePresenter;
import grow.GrowView;
import installmentplan.InstallmentPlanPresenter;
import installmentplan.InstallmentPlanView;
import installments.InstallmentsPresenter;
import installments.InstallmentsView;
import installments.StructureInstallmentsActivityMembersInjector;
import leaderboard.LeaderboardBaseView;
import leaderboard.LeaderboardMvpPresenter;
import leaderboard.LeaderboardView;
import linkstudent.LinkStudentPresenter;
import linkstudent.LinkStudentView;
import media.MediaManager;
import modules.ActivityModule;
import modules.AppModule;
import notice.NoticeHistoryView;
import notice.NoticePresenter;
import notice.NoticeView;
import notification.NotificationPresenter;
import notification.NotificationRepository;
import notificationpanel.MvpView;
import notificationpanel.NotificationPanelActivityMembersInjector;
import notificationpanel.Presenter;
import offline.ReminderPresenter;
import offline.ReminderView;
import app.batchcode.BatchCodeMvpPresenter;
import onlinebatchsettings.OnlineBatchSettingsActivityMembersInjector;
import profileui.ProfileView;
import recipients.NotificationRecipientsActivityMembersInjector;
import recipients.NotificationRecipientsPresenter;
import recipients.RecipientPresenter;
import recipients.RecipientView;
import smsrecharge.SmsRechargeActivityMembersInjector;
import smsrecharge.SmsRechargePresenter;
import smsrecharge.SmsRechargeView;
import solutions.CommonPresenter;
import app.mvp.CommonView;
import solutions.SolutionsActivityMembersInjector;
import template.ContactTemplatePresenter;
import x7.TemplatePresenter;
import x7.TemplateView;
import app.testperformance.TestStatsView;
import tests.TestPresenter;
import tests.TestView;
import teststats.StoreTestStatsActivityMembersInjector;
import teststats.StoreTestStatsView;
import teststats.TestStatsPresenter;
import upload.UploadViewModel;

import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.ui.common.qualatro.info.CreditInfoActivity;
import co.valmera.app.ui.common.deeplink.NotificationLandingActivity;
import co.valmera.app.ui.common.liveStream.LiveStreamContentFragment;
import co.valmera.app.ui.common.notifications.create.notificationRecipients.NotificationRecipientsActivity;
import co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity;
import co.valmera.app.ui.common.profile.ProfilePresenter;
import co.valmera.app.ui.common.signupType.SignUpTypeActivity;
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity;
import co.valmera.app.ui.common.videostore.batchdetail.settings.OnlineBatchSettingsActivity;
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity;
import co.valmera.app.ui.common.videostore.webview.StoreCommonWebViewActivity;
import co.valmera.app.ui.common.videostore.webview.StoreCommonWebViewFragment;
import co.valmera.app.ui.student.cms.solutions.SolutionsActivity;
import co.valmera.app.ui.tutor.batchTimings.batchTimingsWithCalender.BatchTimingsWithCalender;
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.update.EditHomeworkActivity;
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity;
import co.valmera.app.ui.tutor.batchdetails.settings.batchTabsSettings.BatchTabsSettingsActivity;
import co.valmera.app.ui.tutor.batchdetails.students.BatchStudentFragment;
import co.valmera.app.ui.tutor.createbatch.selectitem.SelectActivity;
import co.valmera.app.ui.tutor.createtest.CreateTestActivity;
import co.valmera.app.ui.tutor.deleteuser.DeleteUserActivity;
import co.valmera.app.ui.tutor.enquiry.details.history.EnquiryHistoryActivity;
import co.valmera.app.ui.tutor.feemanagement.paid.PaidFragment;
import co.valmera.app.ui.tutor.feemanagement.settings.caretaker.CaretakerPresenter;
import co.valmera.app.ui.tutor.feemanagement.structure.installments.StructureInstallmentsActivity;
import co.valmera.app.ui.tutor.grow.videos.GrowVideoPlayActivity;
import co.valmera.app.ui.tutor.home.dashboard.DashboardFragment;
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity;
import co.valmera.app.ui.tutor.studentDetails.addparent.AddParentFromContactsActivity;
import co.valmera.app.ui.tutor.testdetails.TestDetailsPresenter;

import javax.inject.Provider;

/**
 * Declared final, so this container cannot be subclassed to change how the nested component is
 * wired.
 */
public final class AppComponent {

    // Member injection for the app's activities and fragments.
    public static final class ComponentImpl implements InjectionComponent {
        /**
         * Each Provider field is read only through get() at the moment a screen is injected. Under
         * javax.inject a Provider may return a new instance on each call or a shared one, so
         * whether two screens share a presenter is decided by how the field was built, not here.
         * The fields are public and start as null, so injecting before one is assigned throws
         * NullPointerException at its get() call.
         */
        public Provider<DashboardPresenter<DashboardView>> dashboardPresenter2;
        /**
         * Read by injectCreateTestActivityMembers to supply CreateTestActivity's presenter.
         */
        public Provider<CreateTestPresenter<CreateTestView>> createTestPresenter;
        /**
         * Supplies the presenter for StoreTestStatsActivity, typed against StoreTestStatsView.
         */
        public Provider<TestStatsPresenter<StoreTestStatsView>> testStatsPresenter;
        public Provider<CoursesTabPresenter<CoursesTabView>> coursesTabPresenter;
        /**
         * Despite its name this holds a LiveClassPresenter provider;
         * injectCreditInfoActivityMembers uses it as CreditInfoActivity's presenter.
         */
        public Provider<LiveClassPresenter<LiveClassView>> liveClassView;
        public Provider<EventPresenter<EventView>> eventPresenterProvider;
        public Provider<TrackingMvpPresenter<Object>> batchProgressRepositoryProvider;
        public Provider<LinkStudentPresenter<LinkStudentView>> linkStudentView;
        public Provider<AttendancePresenter<AttendanceModel>> attendanceProvider;
        public Provider<NotificationPresenter<Object>> notificationProvider;
        public Provider<NoticePresenter<NoticeView>> noticePresenter;
        public Provider<BasePresenter<BaseView>> basePresenter;
        public Provider<AttendanceView<AttendanceModel>> attendanceView;
        public Provider<NotificationRepository<Object>> notificationRepositoryProvider;
        public Provider<NoticeHistoryView<NoticeView>> noticeHistoryView;
        /**
         * Supplies NotificationPanelActivity's presenter as an MvpPresenter bound to BaseView.
         */
        public Provider<MvpPresenter<BaseView>> reportPresenter;
        public Provider<RecipientPresenter<RecipientView>> recipientPresenter;
        public Provider<NotificationTrackingPresenter<Object>> videoPlayerProvider;
        public Provider<UploadViewModel> uploadProvider;
        public Provider<TestDetailsPresenter<TestStatsView>> testDetailsPresenter;
        public Provider<LeaderboardMvpPresenter<LeaderboardView>> leaderboardPresenter;
        public Provider<GrowRepository<GrowView>> growRepositoryProvider;
        /**
         * Read by injectNotificationRecipientsActivityMembers for the recipients screen's
         * presenter.
         */
        public Provider<NotificationRecipientsPresenter<RecipientView>> notificationRecipientsPresenter;
        /**
         * Supplies NotificationLandingActivity's presenter; the presenter is typed with an Object
         * view, so any view type is accepted.
         */
        public Provider<NotificationLandingPresenter<Object>> videoPlayerRepositoryProvider;
        public Provider<PlayerAnalyticsViewModel> executorProvider;
        public Provider<LeaderboardBaseView<LeaderboardView>> leaderboardView;
        public Provider<GrowTemplatePresenter<GrowView>> growTemplatePresenter;
        public Provider<MediaManager> mediaProvider;
        public Provider<BannerPresenter<BannerView>> bannerPresenter;
        public Provider<ContactTemplatePresenter<TemplateView>> contactProvider;
        public Provider<BannerMvpPresenter<BannerView>> bannerMvpPresenter;
        public Provider<EnquiryMvpPresenter<EnquiryView>> enquiryMvpPresenter;
        public Provider<FreeResourcesMvpPresenter<FreeResourcesView>> freeResourcesMvpPresenter;
        public Provider<CalendarPresenter<CalendarView>> calendarPresenter;
        public Provider<ProfilePresenter<ProfileView>> profilePresenter;
        public Provider<CaretakerPresenter<CaretakerView>> caretakerPresenter;
        public Provider<StudentDashboardPresenter<CalendarView>> studentDashboardProvider;
        public Provider<CoreManager> coreManager;
        public Provider<BatchSettingsPresenter<BatchSettingsView>> batchSettingsPresenter;
        /**
         * Supplies DeleteUserActivity's presenter.
         */
        public Provider<DeleteUserPresenter<DeleteUserView>> deleteUserPresenter;
        public Provider<TestPresenter<TestView>> testPresenter;
        /**
         * Supplies BatchTabsSettingsActivity's presenter.
         */
        public Provider<BatchTabsSettingsPresenter<BatchTabsSettingsView>> batchTabsSettingsPresenter;
        public Provider<ReminderPresenter<ReminderView>> reminderPresenter;
        /**
         * Supplies StructureInstallmentsActivity's presenter.
         */
        public Provider<InstallmentsPresenter<InstallmentsView>> installmentPresenter;
        /**
         * Supplies SmsRechargeActivity's presenter.
         */
        public Provider<SmsRechargePresenter<SmsRechargeView>> smsRechargePresenter;
        public Provider<InstallmentPlanPresenter<InstallmentPlanView>> installmentsProvider;
        /**
         * Supplies SolutionsActivity's presenter, bound to CommonView.
         */
        public Provider<CommonPresenter<CommonView>> commonPresenter;
        /**
         * Supplies OnlineBatchSettingsActivity's presenter; unlike the neighbouring fields it
         * carries no view type argument.
         */
        public Provider<BatchCodeMvpPresenter> batchCodePresenter;
        /**
         * Source of each activity's data manager; getDataManager() is called again on every
         * activity injection, and nothing here caches its result.
         */
        public ComponentProvider componentProvider;
        /**
         * Passed to ActivityModule.provideActivity on every activity injection to produce the
         * network helper, so it must be set before the first activity is injected.
         */
        public AppModule appModule;

        @Override
        public void injectSolutionsActivity(SolutionsActivity activity){
            injectSolutionsActivityMembers(activity);
        }
        @Override
        public void injectAddParentFromContactsActivity(AddParentFromContactsActivity activity){
            injectAddParentFromContacts(activity);
        }
        /**
         * Sets the three base members and then the presenter on the activity passed in. It returns
         * that same instance so a caller can chain on it. Calling it twice injects again and
         * overwrites earlier values.
         */
        public final CreateTestActivity injectCreateTestActivityMembers(CreateTestActivity  createTestActivity){
            // getDataManager() is queried here and its result passed through ut.b_2.c before
            // injection; the same expression repeats in every activity helper below.
            BaseActivityMembersInjector.injectDataManager(createTestActivity,ut.b_2.c(componentProvider.getDataManager()));
            // Builds the network helper from appModule on each call instead of reusing one across
            // activities.
            BaseActivityMembersInjector.injectNetworkHelper(createTestActivity,ActivityModule.provideActivity(appModule));
            // The navigator value comes from getUserSession(); fragments receive the same source
            // through BaseFragmentMembersInjector.
            BaseActivityMembersInjector.injectNavigator(createTestActivity,getUserSession());
            // Presenter is taken last, after the base members, and get() is invoked once per
            // injection.
            CreateTestActivityMembersInjector.injectPresenter(createTestActivity,createTestPresenter.get());
            return createTestActivity;
        }
        /**
         * Same three base members as the other activities, then a presenter from
         * videoPlayerRepositoryProvider.
         */
        public final NotificationLandingActivity injectNotificationLandingActivityMembers(NotificationLandingActivity  notificationLandingActivity){
            BaseActivityMembersInjector.injectDataManager(notificationLandingActivity,ut.b_2.c(componentProvider.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(notificationLandingActivity,ActivityModule.provideActivity(appModule));
            BaseActivityMembersInjector.injectNavigator(notificationLandingActivity,getUserSession());
            // The presenter handed over here is a NotificationLandingPresenter bound to Object,
            // taken from the field named videoPlayerRepositoryProvider.
            NotificationLandingActivityMembersInjector.injectPresenter(notificationLandingActivity,videoPlayerRepositoryProvider.get());
            return notificationLandingActivity;
        }
        @Override
        public void injectGrowVideoPlayActivity(GrowVideoPlayActivity activity){
            injectGrowVideoPlay(activity);
        }
        /**
         * Injects CreditInfoActivity; reached through injectCreditInfoActivity at the end of this
         * class.
         */
        public final CreditInfoActivity injectCreditInfoActivityMembers(CreditInfoActivity  creditInfoActivity){
            BaseActivityMembersInjector.injectDataManager(creditInfoActivity,ut.b_2.c(componentProvider.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(creditInfoActivity,ActivityModule.provideActivity(appModule));
            BaseActivityMembersInjector.injectNavigator(creditInfoActivity,getUserSession());
            // CreditInfoMembersInjector receives the LiveClassPresenter from the liveClassView
            // provider.
            CreditInfoMembersInjector.injectPresenter(creditInfoActivity,liveClassView.get());
            return creditInfoActivity;
        }
        /**
         * Injects NotificationPanelActivity with base members and an MvpPresenter from
         * reportPresenter.
         */
        public final NotificationPanelActivity injectNotificationPanelActivityMembers(NotificationPanelActivity  notificationPanelActivity){
            BaseActivityMembersInjector.injectDataManager(notificationPanelActivity,ut.b_2.c(componentProvider.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(notificationPanelActivity,ActivityModule.provideActivity(appModule));
            BaseActivityMembersInjector.injectNavigator(notificationPanelActivity,getUserSession());
            // The presenter type here is the generic MvpPresenter<BaseView>, not a screen-specific
            // presenter.
            NotificationPanelActivityMembersInjector.injectPresenter(notificationPanelActivity,reportPresenter.get());
            return notificationPanelActivity;
        }
        /**
         * Injects SmsRechargeActivity; same base-member sequence followed by its recharge
         * presenter.
         */
        public final SmsRechargeActivity injectSmsRechargeActivityMembers(SmsRechargeActivity  smsRechargeActivity){
            BaseActivityMembersInjector.injectDataManager(smsRechargeActivity,ut.b_2.c(componentProvider.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(smsRechargeActivity,ActivityModule.provideActivity(appModule));
            BaseActivityMembersInjector.injectNavigator(smsRechargeActivity,getUserSession());
            SmsRechargeActivityMembersInjector.injectPresenter(smsRechargeActivity,smsRechargePresenter.get());
            return smsRechargeActivity;
        }
        @Override
        public void injectStoreFacultiesActivity(StoreFacultiesActivity activity){
            injectStoreFacultiesActivityMembers(activity);
        }
        @Override
        public void injectLiveStreamContentFragment(LiveStreamContentFragment fragment){
            injectLiveStreamContentFragment2(fragment);
        }
        /**
         * Fragment helpers go through BaseFragmentMembersInjector and receive only the navigator.
         * Data manager and network helper are not set on fragments by this path, and this fragment
         * gets no presenter either.
         */
        public final BatchStudentFragment injectBatchStudentFragmentMembers(BatchStudentFragment  batchStudentFragment){
            BaseFragmentMembersInjector.injectNavigator(batchStudentFragment,getUserSession());
            return batchStudentFragment;
        }
        /**
         * Reached from injectSolutionsActivity above; gives SolutionsActivity the base members and
         * a CommonPresenter.
         */
        public final SolutionsActivity injectSolutionsActivityMembers(SolutionsActivity  solutionsActivity){
            BaseActivityMembersInjector.injectDataManager(solutionsActivity,ut.b_2.c(componentProvider.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(solutionsActivity,ActivityModule.provideActivity(appModule));
            BaseActivityMembersInjector.injectNavigator(solutionsActivity,getUserSession());
            SolutionsActivityMembersInjector.injectPresenter(solutionsActivity,commonPresenter.get());
            return solutionsActivity;
        }
        @Override
        public void injectStoreCommonWebViewActivity(StoreCommonWebViewActivity activity){
            injectStoreCommonWebViewActivityMembers(activity);
        }
        /**
         * Injects BatchTabsSettingsActivity through its own generated-style injector class for the
         * presenter step.
         */
        public final BatchTabsSettingsActivity injectBatchTabsSettingsActivityMembers(BatchTabsSettingsActivity  batchTabsSettingsActivity){
            BaseActivityMembersInjector.injectDataManager(batchTabsSettingsActivity,ut.b_2.c(componentProvider.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(batchTabsSettingsActivity,ActivityModule.provideActivity(appModule));
            BaseActivityMembersInjector.injectNavigator(batchTabsSettingsActivity,getUserSession());
            BatchTabsSettingsActivityMembersInjector.injectPresenter(batchTabsSettingsActivity,batchTabsSettingsPresenter.get());
            return batchTabsSettingsActivity;
        }
        /**
         * Reached from injectNotificationRecipientsActivity; the presenter comes from
         * notificationRecipientsPresenter.
         */
        public final NotificationRecipientsActivity injectNotificationRecipientsActivityMembers(NotificationRecipientsActivity  notificationRecipientsActivity){
            BaseActivityMembersInjector.injectDataManager(notificationRecipientsActivity,ut.b_2.c(componentProvider.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(notificationRecipientsActivity,ActivityModule.provideActivity(appModule));
            BaseActivityMembersInjector.injectNavigator(notificationRecipientsActivity,getUserSession());
            // This presenter is bound to RecipientView, the same view type as recipientPresenter,
            // but the two are separate providers.
            NotificationRecipientsActivityMembersInjector.injectPresenter(notificationRecipientsActivity,notificationRecipientsPresenter.get());
            return notificationRecipientsActivity;
        }
        /**
         * Only the three base members are set; no Provider field is read, so this helper works
         * even while every Provider field is still null.
         */
        public final StoreCommonWebViewActivity injectStoreCommonWebViewActivityMembers(StoreCommonWebViewActivity  storeCommonWebViewActivity){
            BaseActivityMembersInjector.injectDataManager(storeCommonWebViewActivity,ut.b_2.c(componentProvider.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(storeCommonWebViewActivity,ActivityModule.provideActivity(appModule));
            BaseActivityMembersInjector.injectNavigator(storeCommonWebViewActivity,getUserSession());
            return storeCommonWebViewActivity;
        }
        @Override
        public void injectSignUpTypeActivity(SignUpTypeActivity activity){
            injectSignUpTypeActivity2(activity);
        }
        @Override
        public void injectPlayVideoActivity(PlayVideoActivity activity){
            injectPlayVideoActivity2(activity);
        }
        /**
         * The only fragment helper here that also sets a presenter; the navigator is set first,
         * then the presenter from dashboardPresenter2.
         */
        public final DashboardFragment injectDashboardFragmentMembers(DashboardFragment  dashboardFragment){
            BaseFragmentMembersInjector.injectNavigator(dashboardFragment,getUserSession());
            DashboardFragmentMembersInjector.injectPresenter(dashboardFragment,dashboardPresenter2.get());
            return dashboardFragment;
        }
        /**
         * Navigator only, mirroring injectStoreCommonWebViewActivityMembers, which likewise sets
         * no presenter.
         */
        public final StoreCommonWebViewFragment injectStoreCommonWebViewFragmentMembers(
                StoreCommonWebViewFragment  storeCommonWebViewFragment){
            BaseFragmentMembersInjector.injectNavigator(storeCommonWebViewFragment,getUserSession());
            return storeCommonWebViewFragment;
        }
        @Override
        public void injectPaidFragment(PaidFragment fragment){
            injectPaidFragment2(fragment);
        }
        @Override
        public void injectNotificationRecipientsActivity(NotificationRecipientsActivity activity){
            injectNotificationRecipientsActivityMembers(activity);
        }
        /**
         * Base members only; reached from injectStoreFacultiesActivity.
         */
        public final StoreFacultiesActivity injectStoreFacultiesActivityMembers(
                StoreFacultiesActivity  storeFacultiesActivity){
            BaseActivityMembersInjector.injectDataManager(storeFacultiesActivity,ut.b_2.c(componentProvider.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(storeFacultiesActivity,ActivityModule.provideActivity(appModule));
            BaseActivityMembersInjector.injectNavigator(storeFacultiesActivity,getUserSession());
            return storeFacultiesActivity;
        }
        @Override
        public void injectEnquiryHistoryActivity(EnquiryHistoryActivity activity){
            injectEnquiryHistory(activity);
        }
        /**
         * Uses BaseActivityMembersInjector, so it receives data manager, network helper and
         * navigator, but no presenter.
         */
        public final BatchTimingsWithCalender injectBatchTimingsWithCalenderMembers(BatchTimingsWithCalender 
                batchTimingsWithCalender){
            BaseActivityMembersInjector.injectDataManager(batchTimingsWithCalender,ut.b_2.c(componentProvider.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(batchTimingsWithCalender,ActivityModule.provideActivity(appModule));
            BaseActivityMembersInjector.injectNavigator(batchTimingsWithCalender,getUserSession());
            return batchTimingsWithCalender;
        }
        /**
         * Injects DeleteUserActivity with base members and the presenter from deleteUserPresenter.
         */
        public final DeleteUserActivity injectDeleteUserActivityMembers(DeleteUserActivity  deleteUserActivity){
            BaseActivityMembersInjector.injectDataManager(deleteUserActivity,ut.b_2.c(componentProvider.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(deleteUserActivity,ActivityModule.provideActivity(appModule));
            BaseActivityMembersInjector.injectNavigator(deleteUserActivity,getUserSession());
            DeleteUserActivityMembersInjector.injectPresenter(deleteUserActivity,deleteUserPresenter.get());
            return deleteUserActivity;
        }
        /**
         * StoreTestStatsActivity receives a TestStatsPresenter bound to StoreTestStatsView.
         */
        public final StoreTestStatsActivity injectStoreTestStatsActivityMembers(
                StoreTestStatsActivity  storeTestStatsActivity){
            BaseActivityMembersInjector.injectDataManager(storeTestStatsActivity,ut.b_2.c(componentProvider.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(storeTestStatsActivity,ActivityModule.provideActivity(appModule));
            BaseActivityMembersInjector.injectNavigator(storeTestStatsActivity,getUserSession());
            StoreTestStatsActivityMembersInjector.injectPresenter(storeTestStatsActivity,testStatsPresenter.get());
            return storeTestStatsActivity;
        }
        @Override
        public void injectSelectActivity(SelectActivity activity){
            injectSelectActivity2(activity);
        }
        /**
         * Injects OnlineBatchSettingsActivity; its presenter comes from batchCodePresenter.
         */
        public final OnlineBatchSettingsActivity injectOnlineBatchSettingsActivityMembers(
                OnlineBatchSettingsActivity  onlineBatchSettingsActivity){
            BaseActivityMembersInjector.injectDataManager(onlineBatchSettingsActivity,ut.b_2.c(componentProvider.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(onlineBatchSettingsActivity,ActivityModule.provideActivity(appModule));
            BaseActivityMembersInjector.injectNavigator(onlineBatchSettingsActivity,getUserSession());
            OnlineBatchSettingsActivityMembersInjector.injectPresenter(onlineBatchSettingsActivity,batchCodePresenter.get());
            return onlineBatchSettingsActivity;
        }
        /**
         * Injects StructureInstallmentsActivity; its presenter comes from installmentPresenter,
         * not from installmentsProvider, which holds an InstallmentPlanPresenter.
         */
        public final StructureInstallmentsActivity injectStructureInstallmentsActivityMembers(
                StructureInstallmentsActivity  structureInstallmentsActivity){
            BaseActivityMembersInjector.injectDataManager(structureInstallmentsActivity,ut.b_2.c(componentProvider.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(structureInstallmentsActivity,ActivityModule.provideActivity(appModule));
            BaseActivityMembersInjector.injectNavigator(structureInstallmentsActivity,getUserSession());
            StructureInstallmentsActivityMembersInjector.injectPresenter(structureInstallmentsActivity,
                    installmentPresenter.get());
            return structureInstallmentsActivity;
        }
        @Override
        public void injectEditHomeworkActivity(EditHomeworkActivity activity){
            injectEditHomeworkActivity2(activity);
        }
        @Override
        public void injectCreditInfoActivity(CreditInfoActivity activity){
            injectCreditInfoActivityMembers(activity);
        }
    }
}
