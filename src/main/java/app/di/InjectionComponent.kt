/*
 * Declares the Dagger component that fills the @Inject members of the app's activities, fragments
 * and bottom sheets. Dagger generates its implementation from this interface at build time. It
 * draws bindings from AppModule2 (imported as AppModule), from NetworkModule and from the
 * provision methods of a ComponentProvider instance. A screen gets its dependencies only when it
 * passes itself to one of the one-argument methods here, which fill the instance in place and
 * return nothing. Several screens have two entry points, a named injectX and an overloaded
 * inject(X), and both run the same members injection.
 */
package app.di

import di.modules.AppModule2 as AppModule
import di.modules.NetworkModule
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.common.checkUser.CheckUserActivity
import co.valmera.app.ui.common.signup.SignupActivity
import co.valmera.app.ui.common.otp.OtpActivity
import co.valmera.app.ui.common.signup.SignUpActivityV2
import co.valmera.app.ui.common.videostore.batchdetail.settings.OnlineBatchSettingsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.attendance.TutorAttendanceFragment
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity
import co.valmera.app.ui.common.loginV2.LoginSignupFragment
import co.valmera.app.ui.common.loginV2.OtpFragment

import dagger.Component
import co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity
import co.valmera.app.ui.tutor.createclass.CreateClassActivity
import co.valmera.app.ui.tutor.batchdetails.settings.BatchSettingsActivity
import co.valmera.app.ui.tutor.createbatch.batchinfo.BatchInfoFragment
import co.valmera.app.ui.tutor.home.timetable.create.CreateEventActivity
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity

import co.valmera.app.ui.tutor.couponManagement.couponListing.CouponListing

/**
 * The generated builder throws on build() if no ComponentProvider instance was set, because that
 * interface is a component dependency. Its provision methods become bindings next to those of the
 * two modules. AppModule here is the import alias, so the class Dagger installs is
 * di.modules.AppModule2. Any type requested by a listed screen must be bound by one of these three
 * sources, or the Dagger build step fails. The component has no scope annotation, so unscoped
 * bindings are created anew on each injection.
 */
@Component(dependencies = [(ComponentProvider::class)], modules = [(AppModule::class), (NetworkModule::class)])
interface InjectionComponent {

    fun injectBaseActivity(baseActivity: BaseActivity)

    fun injectKSplashActivity(kSplashActivity: KSplashActivity)

    // signup
    fun injectCheckUserActivity(checkUserActivity: CheckUserActivity)
    /**
     * SignupActivity and SignUpActivityV2 are separate classes. Injecting one leaves the other
     * untouched, so each screen calls its own method.
     */
    fun injectSignupActivity(signupActivity: SignupActivity)

    fun injectOtpActivity(otpActivity: OtpActivity)

    fun injectSignUpActivityV2(signUpActivityV2: SignUpActivityV2)

    // batchdetail
    fun injectBatchDetailsActivity(batchDetailsActivity: BatchDetailsActivity)

    /**
     * The imported OnlineBatchSettingsActivity comes from the video store package. An inject(...)
     * overload for the same type near the end of the interface performs the identical injection,
     * so either name works.
     */
    fun injectOnlineBatchSettingsActivity(onlineBatchSettingsActivity: OnlineBatchSettingsActivity)
    fun injectHomeActivity(homeActivity: HomeActivity)

    /**
     * Written with its full package because the student package also has a class named
     * BatchesFragment. Importing both simple names into this file would clash.
     */
    fun injectTutorBatchesFragment(batchesFragment: co.valmera.app.ui.tutor.home.batcheslist.BatchesFragment)

    /**
     * This overload exists for the tutor fragment only. No inject(...) overload in this interface
     * accepts the student BatchesFragment, so inject(studentFragment) fails to compile and that
     * screen must call injectStudentBatchesFragment.
     */
    fun inject(batchesFragment: co.valmera.app.ui.tutor.home.batcheslist.BatchesFragment)

    // login
    fun injectLoginBottomSheetActivity(loginBottomSheetActivity: LoginBottomSheetActivity)

    /**
     * Does the same injection as the inject(...) overload for LoginSignupFragment below. Calling
     * both on one instance injects twice, and the unscoped dependencies from the first pass are
     * replaced by new instances.
     */
    fun injectLoginSignupFragment(loginFragment: LoginSignupFragment)

    fun injectOtpFragment(otpFragment: OtpFragment)

    /**
     * Kotlin picks this overload by the argument's static type. A LoginSignupFragment held in a
     * Fragment-typed variable matches neither this method nor the named one without a cast.
     */
    fun inject(loginSignupFragment: LoginSignupFragment)

    // attendance
    fun injectTutorAttendanceFragment(tutorAttendanceFragment: TutorAttendanceFragment)
    /**
     * Paired with injectTutorAttendanceFragment above. Both reach the same generated members
     * injector, so a screen can use either.
     */
    fun inject(tutorAttendanceFragment: TutorAttendanceFragment)
    /**
     * MonthlyAttendanceActivity has only this named entry point. The AttendanceActivity from the
     * same package is a separate class, injected near the end.
     */
    fun injectMonthlyAttendanceActivity(activity: co.valmera.app.ui.tutor.attendance.MonthlyAttendanceActivity)

    // timing
    fun injectBatchTimingActivity(batchTimingActivity: BatchTimingActivity)
    fun injectCreateClassActivity(createClassActivity: CreateClassActivity)
    /**
     * BatchSettingsActivity from the tutor package is unrelated to the imported
     * OnlineBatchSettingsActivity, so each needs its own method despite the similar names.
     */
    fun injectBatchSettingsActivity(batchSettingsActivity: BatchSettingsActivity)

    fun injectTimeTableFragment(timeTableFragment: co.valmera.app.ui.tutor.home.timetable.list.TimeTableFragment)

    fun injectPaymentsInstallmentsActivity(paymentsInstallmentsActivity: co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity)

    fun injectCownerDetailsActivity(cownerDetailsActivity: co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails.CownerDetailsActivity)
    fun injectBatchInfoFragment(batchInfoFragment: BatchInfoFragment)
    fun injectCreateEventActivity(createEventActivity: CreateEventActivity)

    // appwide
    fun injectDeepLinkActivity(deepLinkActivity: co.valmera.app.ui.common.deeplink.DeepLinkActivity)

    fun injectSettingsActivity(settingsActivity: co.valmera.app.ui.common.settings.SettingsActivity)

    // students
    fun injectAddStudentFromContactsActivity(addStudentFromContactsActivity: co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity)

    // recharge
    fun injectSmsRechargeActivity(smsRechargeActivity: SmsRechargeActivity)

    // coupons
    fun injectCouponListing(couponListing: CouponListing)
    fun injectCouponDetails(couponDetails: co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails)
    fun injectCouponHistory(couponHistory: co.valmera.app.ui.tutor.couponManagement.couponHistory.CouponHistory)
    /**
     * CouponStudentDetails also has an inject(...) overload near the end. The other coupon screens
     * in this interface are reachable only through their named methods.
     */
    fun injectCouponStudentDetails(couponStudentDetails: co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails)
    // profiles
    fun injectUserProfileActivity(userProfileActivity: co.valmera.app.ui.common.userprofile.UserProfileActivity)
    /**
     * The profile activity and its tab fragments are injected separately. Injecting the activity
     * does not reach the fragments it hosts, because each instance is passed in on its own call.
     */
    fun injectUserProfileFragment(userProfileFragment: co.valmera.app.ui.common.userprofile.UserProfileFragment)
    fun injectCoursesFragment(coursesFragment: co.valmera.app.ui.common.userprofile.coursesfragment.CoursesFragment)
    fun injectInfoFragment(infoFragment: co.valmera.app.ui.common.userprofile.infofragment.InfoFragment)
    fun injectAddEditParentActivity(addEditParentActivity: co.valmera.app.ui.common.userprofile.editparent.AddEditParentActivity)
    fun injectEditUserProfile(editUserProfile: co.valmera.app.ui.common.edituserprofile.EditUserProfile)

    // homes
    fun injectStudentHomeActivity(studentHomeActivity: co.valmera.app.ui.student.home.StudentHomeActivity)
    fun injectParentHomeActivity(parentHomeActivity: co.valmera.app.ui.parent.home.ParentHomeActivity)

    /**
     * Two distinct BatchesFragment types exist, one for students and one for tutors. Each has its
     * own inject method with a distinct name. A fragment passed to the wrong method is rejected at
     * compile time, because the parameter types differ.
     */
    fun injectStudentBatchesFragment(batchesFragment: co.valmera.app.ui.student.home.batcheslist.BatchesFragment)
    /**
     * StudentBatchDetailsActivity is a different class from the imported tutor
     * BatchDetailsActivity, so each has its own members injector.
     */
    fun injectStudentBatchDetailsActivity(studentBatchDetailsActivity: co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity)
    fun injectStudentAttendanceFragment(studentAttendanceFragment: co.valmera.app.ui.student.attendance.StudentAttendanceFragment)
    fun injectSearchStudentActivity(searchStudentActivity: co.valmera.app.ui.parent.linkstudent.SearchStudentActivity)
    // tests
    fun injectCustomGradingActivity(customGradingActivity: co.valmera.app.ui.common.customgrading.CustomGradingActivity)
    fun injectStudentBatchTestsActivity(studentBatchTestsActivity: co.valmera.app.ui.student.batchtests.StudentBatchTestsActivity)
    /**
     * StudentDashboardFragment also has an inject(...) overload near the end that does the same
     * work.
     */
    fun injectStudentDashboardFragment(studentDashboardFragment: co.valmera.app.ui.student.dashboard.StudentDashboardFragment)

    // notices
    fun injectNotificationPanelFragment(notificationPanelFragment: co.valmera.app.ui.common.notifications.recieve.NotificationPanelFragment)
    fun injectAnnouncementHistoryFragment(announcementHistoryFragment: co.valmera.app.ui.tutor.batchdetails.announcements.history.AnnouncementHistoryFragment)

    // chat
    fun injectChatContactsActivity(chatContactsActivity: co.valmera.app.ui.common.chat.contacts.ChatContactsActivity)
    fun injectChatFragmentNew(chatFragmentNew: co.valmera.app.ui.common.chatV2.ChatFragmentNew)
    fun injectCreateGroupActivity(createGroupActivity: co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity)
    fun injectCreateMessageActivity(createMessageActivity: co.valmera.app.ui.tutor.composemessage.CreateMessageActivity)
    fun injectSelectRecipientActivity(selectRecipientActivity: co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity)
    fun injectShowAllFiltersActivity(showAllFiltersActivity: co.valmera.app.ui.common.chat.chatwindow.ShowAllFiltersActivity)

    // fees
    fun injectPaymentsListingActivity(paymentsListingActivity: co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity)
    fun injectPayFeeActivity(payFeeActivity: co.valmera.app.ui.student.payfee.PayFeeActivity)

    // study
    fun injectGlobalFolderStructureFragment(globalFolderStructureFragment: co.valmera.app.ui.common.liveClasses.GlobalFolderStructureFragment)
    /**
     * Overload of injectGlobalFolderStructureFragment for the same type. Dagger allows several
     * members-injection methods per type, and each fills the same fields.
     */
    fun inject(globalFolderStructureFragment: co.valmera.app.ui.common.liveClasses.GlobalFolderStructureFragment)
    fun injectGlobalFolderActivity(globalFolderActivity: co.valmera.app.ui.common.liveClasses.GlobalFolderActivity)
    fun injectResourcesFragment(resourcesFragment: co.valmera.app.ui.tutor.batchdetails.resources.ResourcesFragment)
    fun injectNewFolderActivity(newFolderActivity: co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity)
    fun injectFolderDetailActivity(folderDetailActivity: co.valmera.app.ui.common.freeresources.studymaterial.folderdetail.FolderDetailActivity)
    fun injectStudyMaterialFragment(materialFragment: co.valmera.app.ui.common.freeresources.studymaterial.StudyMaterialFragment)
    fun injectFreeResourcesActivity(freeResourcesActivity: co.valmera.app.ui.common.freeresources.FreeResourcesActivity)
    fun injectAddYoutubeResourceActivity(activity: co.valmera.app.ui.tutor.batchdetails.resources.youtube.AddYoutubeResourceActivity)

    // notices: SMS notifications, SMS credits for coins, wallet
    fun injectCreateNotificationsActivity(createNotificationsActivity: co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity)
    fun injectQualaTroActivity(qualaTroActivity: co.valmera.app.ui.common.qualatro.QualaTroActivity)
    fun injectTransactionsHistoryActivity(transactionsHistoryActivity: co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity)
    // freetests
    fun injectFreeTestFragment(freeTestFragment: co.valmera.app.ui.common.freeresources.freetest.FreeTestFragment)
    fun injectImportSelectionTestFragment(importSelectionTestFragment: co.valmera.app.ui.common.freeresources.freetest.addtests.ImportSelectionTestFragment)
    fun injectImportTestTimelineActivity(importTestTimelineActivity: co.valmera.app.ui.common.freeresources.freetest.addtests.ImportTestTimelineActivity)
    fun injectImportFreeTestActivity(activity: co.valmera.app.ui.common.freeresources.freetest.addtests.ImportFreeTestActivity)
    fun injectMultilevelFolderDetailsActivity(activity: co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity)

    // store
    fun injectVideoStoreFragment(videoStoreFragment: co.valmera.app.ui.common.videostore.VideoStoreFragment)
    /**
     * A second entry point for VideoStoreFragment, equivalent to the named method above.
     */
    fun inject(videoStoreFragment: co.valmera.app.ui.common.videostore.VideoStoreFragment)
    fun injectCoursesTabFragment(coursesTabFragment: co.valmera.app.ui.common.videostore.coursestab.CoursesTabFragment)
    fun injectCourseDetailActivity(courseDetailActivity: co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity)

    // results
    fun injectLeaderBoardFragment(leaderBoardFragment: co.valmera.app.ui.common.leaderboard.LeaderBoardFragment)
    /**
     * LeaderboardActivity and LeaderBoardFragment differ only in capitalisation and are separate
     * classes, so each needs its own method.
     */
    fun injectLeaderboardActivity(leaderboardActivity: co.valmera.app.ui.common.leaderboard.LeaderboardActivity)
    fun injectSingleQuesFragment(singleQuesFragment: co.valmera.app.ui.student.cms.question.SingleQuesFragment)

    // homework
    fun injectHomeworkFragment(homeworkFragment: co.valmera.app.ui.tutor.batchdetails.homework.HomeworkFragment)
    fun injectHomeworkDetailActivity(homeworkDetailActivity: co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity)
    /**
     * The student homework detail screen is a different class from the tutor
     * HomeworkDetailActivity. The tutor screen also has an inject(...) overload near the end.
     */
    fun injectStudentHomeworkDetailActivity(studentHomeworkDetailActivity: co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity)

    // live
    fun injectAgoraLiveClassesActivity(agoraLiveClassesActivity: co.valmera.app.ui.common.liveClasses.AgoraLiveClassesActivity)
    /**
     * SelectBatchesCoursesActivity has no named injectX method, so callers can reach it only
     * through this overload of inject.
     */
    fun inject(selectBatchesCoursesActivity: co.valmera.app.ui.tutor.zoom.SelectBatchesCoursesActivity)
    fun injectLiveSessionRoomFragment(liveSessionRoomFragment: co.valmera.app.ui.antmedia.ui.session.fragments.LiveSessionRoomFragment)
    /**
     * LiveSessionActivity and LiveSessionRoomFragment are injected separately. Only the fragment
     * also has an inject(...) overload.
     */
    fun injectLiveSessionActivity(liveSessionActivity: co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity)


    // enquiries: the list, adding one, assigning to tutors
    fun injectEnquiriesActivity(enquiriesActivity: co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity)
    fun injectAddEnquiryActivity(addEnquiryActivity: co.valmera.app.ui.tutor.enquiry.create.AddEnquiryActivity)
    fun injectAssignLeadActivity(assignLeadActivity: co.valmera.app.ui.tutor.enquiry.create.AssignLeadActivity)

    // practice test paper
    fun injectPracticeTestQuestionUploadFragment(practiceTestQuestionUploadFragment: co.valmera.app.ui.tutor.createtest.practiceTest.PracticeTestQuestionUploadFragment)

    /**
     * Does the same injection as injectPracticeTestQuestionUploadFragment. Kotlin resolves inject
     * to this overload whenever the argument's static type is PracticeTestQuestionUploadFragment.
     */
    fun inject(practiceTestQuestionUploadFragment: co.valmera.app.ui.tutor.createtest.practiceTest.PracticeTestQuestionUploadFragment)

    fun injectUpdateTestActivity(updateTestActivity: co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity)

    // managing a course
    fun injectEditCourseActivity(editCourseActivity: co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity)

    /**
     * OnlineBatchDetailActivity comes from the video store package and is unrelated to the tutor
     * BatchDetailsActivity.
     */
    fun injectOnlineBatchDetailActivity(onlineBatchDetailActivity: co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity)
    // marketing
    fun inject(postersFragment: co.valmera.app.ui.tutor.grow.common.PostersFragment)
    fun injectMarketingCollateralActivity(marketingCollateralActivity: co.valmera.app.ui.tutor.grow.common.MarketingCollateralActivity)
    fun injectEditPosterActivity(editPosterActivity: co.valmera.app.ui.tutor.grow.posters.EditPosterActivity)
    fun injectMyVideosActivity(myVideosActivity: co.valmera.app.ui.tutor.grow.videos.MyVideosActivity)
    /**
     * Both this overload and injectMyVideosActivity accept MyVideosActivity and run the same
     * members injection.
     */
    fun inject(myVideosActivity: co.valmera.app.ui.tutor.grow.videos.MyVideosActivity)
    fun injectVideoTemplatesFragment(videoTemplatesFragment: co.valmera.app.ui.tutor.grow.common.VideoTemplatesFragment)
    fun injectTemplateFormActivity(templateFormActivity: co.valmera.app.ui.tutor.grow.videos.TemplateFormActivity)
    fun injectSceneEditorActivity(sceneEditorActivity: co.valmera.app.ui.tutor.grow.videos.SceneEditorActivity)
    // store2: recommending a store course to students
    fun injectZalnoRiaActivity(zalnoRiaActivity: co.valmera.app.ui.common.videostore.zalnoRia.ZalnoRiaActivity)

    // store2: interest categories
    fun injectCategoryActivity(categoryActivity: co.valmera.app.ui.common.chatV2.options.CategoryActivity)
    // overview: a store course's overview and its checkout
    fun injectCallaTraFragment(callaTraFragment: co.valmera.app.ui.common.videostore.batchdetail.overview.CallaTraFragment)
    /**
     * CourseOverviewActivity and CallaTraFragment share the overview package but are injected
     * separately, one call per instance.
     */
    fun injectCourseOverviewActivity(courseOverviewActivity: co.valmera.app.ui.common.videostore.batchdetail.overview.CourseOverviewActivity)
    // cards
    fun injectWelleNiaFragment(welleNiaFragment: co.valmera.app.ui.common.dynamiccard.WelleNiaFragment)

    fun injectDynamicStoreFragment(dynamicStoreFragment: co.valmera.app.ui.common.dynamicStore.DynamicStoreFragment)
    // video
    fun injectYTPlayerActivity(ytPlayerActivity: co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity)
    fun injectOfflineDownloadActivity(offlineDownloadActivity: co.valmera.app.ui.common.offline.download.OfflineDownloadActivity)
    fun injectOfflineDownloadFilesActivity(offlineDownloadFilesActivity: co.valmera.app.ui.common.offline.download.OfflineDownloadFilesActivity)
    fun injectOnlineExoPlayerActivity(onlineExoPlayerActivity: co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity)
    // store3
    fun injectContentFragment(contentFragment: co.valmera.app.ui.common.videostore.batchdetail.content.ContentFragment)
    // store4: a course's recommended bundle
    fun injectRecommendBundleCourseActivity(recommendBundleCourseActivity: co.valmera.app.ui.common.zalnoria.RecommendBundleCourseActivity)
    // store4: a course category's sub-categories, the store's categories, a new resource tag
    fun injectMultiItemSelectActivity(multiItemSelectActivity: co.valmera.app.ui.common.videostore.editCourse.subcategorySelection.MultiItemSelectActivity)
    fun injectCategoryListingActivity(categoryListingActivity: co.valmera.app.ui.common.videostore.categoryListing.CategoryListingActivity)
    fun injectSelectTagsActivity(selectTagsActivity: co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity)
    // profile tabs: payments, a student's batches
    fun inject(paymentsFragment: co.valmera.app.ui.common.userprofile.paymentsfragment.PaymentsFragment)
    /**
     * BatchProgressFragment, like PaymentsFragment just above, has only this overloaded form. A
     * call to a named injectBatchProgressFragment would not compile.
     */
    fun inject(batchProgressFragment: co.valmera.app.ui.common.userprofile.batchprogress.BatchProgressFragment)
    fun injectZenteLixSchemesActivity(zenteLixSchemesActivity: co.valmera.app.ui.tutor.feemanagement.zentelix.schemes.ZenteLixSchemesActivity)
    // A course's updates feed (its view model from the factory)
    fun injectCourseUpdatesFragment(courseUpdatesFragment: co.valmera.app.ui.common.videostore.batchdetail.courseupdates.CourseUpdatesFragment)
    /**
     * Pairs with injectCourseUpdatesFragment above. Either call fills the fragment's injected
     * members.
     */
    fun inject(courseUpdatesFragment: co.valmera.app.ui.common.videostore.batchdetail.courseupdates.CourseUpdatesFragment)
    // results: a batch test's marks
    /** The tutor-side TestPerformanceActivity. */
    fun injectTestPerformanceActivity(testPerformanceActivity: co.valmera.app.ui.tutor.testdetails.TestPerformanceActivity)
    /**
     * CMSWebviewActivity comes from the student package, unlike the tutor TestPerformanceActivity
     * listed with it.
     */
    fun injectCMSWebviewActivity(cMSWebviewActivity: co.valmera.app.ui.student.cms.web.CMSWebviewActivity)
    // contract-only screens
    fun injectSelectTopicFragment(selectTopicFragment: co.valmera.app.ui.tutor.createtest.selecttopic.SelectTopicFragment)
    fun injectCouponHelp(couponHelp: co.valmera.app.ui.tutor.couponManagement.couponHelp.CouponHelp)
    // appwide: the timetable by weekday
    fun injectBatchTimingFragment(batchTimingFragment: co.valmera.app.ui.tutor.batchTimings.BatchTimingFragment)
    // profile tabs: assignments
    fun injectAssignmentFragment(assignmentFragment: co.valmera.app.ui.common.userprofile.assignmentfragment.AssignmentFragment)
    // profile tabs: performance
    fun inject(performanceChildFragment: co.valmera.app.ui.common.userprofile.performancefragment.childfragment.PerformanceChildFragment)
    // live room remainders: the call back request sheet
    fun injectCallBackRequestBottomSheet(callBackRequestBottomSheet: co.valmera.app.ui.tutor.callnhelp.CallBackRequestBottomSheet)
    /**
     * Overload of injectCallBackRequestBottomSheet. The sheet's members are filled the same way
     * whichever name is called.
     */
    fun inject(callBackRequestBottomSheet: co.valmera.app.ui.tutor.callnhelp.CallBackRequestBottomSheet)
    // DI pieces: screens now in the build (InjectionComponent.2; the inject(...) forms from AppComponent.1, .2, .8)
    fun injectAttendanceActivity(attendanceActivity: co.valmera.app.ui.tutor.attendance.AttendanceActivity)
    /**
     * From here several screens appear twice in a row: a named method followed by an inject(...)
     * overload of the same type. Each pair is interchangeable.
     */
    fun inject(attendanceActivity: co.valmera.app.ui.tutor.attendance.AttendanceActivity)
    fun injectChatWindowActivity(chatWindowActivity: co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity)
    fun inject(chatWindowActivity: co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity)
    fun injectContentActivity(contentActivity: co.valmera.app.ui.common.videostore.batchdetail.ContentActivity)
    fun inject(contentActivity: co.valmera.app.ui.common.videostore.batchdetail.ContentActivity)
    fun injectCreateBatchActivity(createBatchActivity: co.valmera.app.ui.tutor.createbatch.CreateBatchActivity)
    fun inject(createBatchActivity: co.valmera.app.ui.tutor.createbatch.CreateBatchActivity)
    /**
     * FeeRecordActivity, InstructionsActivity and NotificationDetailActivity have only their named
     * methods in this interface.
     */
    fun injectFeeRecordActivity(feeRecordActivity: co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity)
    fun injectInstructionsActivity(instructionsActivity: co.valmera.app.ui.student.cms.instructions.InstructionsActivity)
    fun injectNotificationDetailActivity(notificationDetailActivity: co.valmera.app.ui.common.notifications.details.NotificationDetailActivity)
    /**
     * NotificationPanelActivity is a separate class from the NotificationPanelFragment in the
     * notices group, though both come from the same package.
     */
    fun injectNotificationPanelActivity(notificationPanelActivity: co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity)
    fun inject(notificationPanelActivity: co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity)
    fun injectRecordPaymentActivity(recordPaymentActivity: co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity)
    fun inject(recordPaymentActivity: co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity)
    /**
     * StudentsFragment has no inject(...) overload, so only this name reaches it.
     */
    fun injectStudentsFragment(studentsFragment: co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment)
    fun injectUpgradeProTutorFragment(upgradeProTutorFragment: co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment)
    fun inject(upgradeProTutorFragment: co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment)
    /**
     * The overloads from here down to the counselling group repeat named methods declared earlier,
     * such as injectOnlineBatchSettingsActivity for this type. Each adds only a second name for
     * the same injection.
     */
    fun inject(onlineBatchSettingsActivity: OnlineBatchSettingsActivity)
    fun inject(batchDetailsActivity: BatchDetailsActivity)
    fun inject(addStudentFromContactsActivity: co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity)
    fun inject(couponStudentDetails: co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails)
    fun inject(liveSessionRoomFragment: co.valmera.app.ui.antmedia.ui.session.fragments.LiveSessionRoomFragment)
    fun inject(deepLinkActivity: co.valmera.app.ui.common.deeplink.DeepLinkActivity)
    fun inject(studentDashboardFragment: co.valmera.app.ui.student.dashboard.StudentDashboardFragment)
    fun inject(homeworkDetailActivity: co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity)
    // contract-only screens: counselling
    fun injectCounsellingActivity(counsellingActivity: co.valmera.app.ui.common.counselling.CounsellingActivity)
    /**
     * Overload of injectCounsellingActivity just above, performing the same injection.
     */
    fun inject(counsellingActivity: co.valmera.app.ui.common.counselling.CounsellingActivity)
    // join requests
    fun injectRequestedStudentsActivity(requestedStudentsActivity: co.valmera.app.ui.tutor.batchdetails.students.RequestedStudentsActivity)
}
