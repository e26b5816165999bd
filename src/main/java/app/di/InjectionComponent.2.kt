/*
 * Declares InjectionComponent, a set of methods that each take one already created object and
 * return nothing, so an implementation can fill in that object's dependencies in place. The
 * interface holds no state, and no method calls or depends on another, so the order in which
 * different objects call their methods does not matter. The one order rule is per object: it calls
 * its own method before it reads anything that method sets. The parameter types are the imported
 * screen classes plus ValmeraBuildInfo, and no two methods share a parameter type.
 */
package app.di

// Members of InjectionComponent whose screens are not in the tree yet; kept out of the build
// (build/excluded.txt). A later issue moves a member back when its screen comes.

import co.valmera.app.ValmeraBuildInfo
import co.valmera.app.ui.antmedia.ui.session.activities.SessionPreviewActivity
import co.valmera.app.ui.common.aboutus.CommonRefreshWebViewActivity
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity
import co.valmera.app.ui.common.chatV2.createBroadcast.CreateBroadcastActivity
import co.valmera.app.ui.common.qualatro.info.CreditInfoActivity
import co.valmera.app.ui.common.deeplink.NotificationLandingActivity
import co.valmera.app.ui.common.dynamicscreen.DynamicScreenActivity
import co.valmera.app.ui.common.liveClasses.courseList.CourseListLiveActivity
import co.valmera.app.ui.common.liveStream.LiveStreamContentFragment
import co.valmera.app.ui.common.loginV2.LastLoginDetailsFragment
import co.valmera.app.ui.common.notifications.create.notificationRecipients.NotificationRecipientsActivity
import co.valmera.app.ui.common.notifications.create.notificationRecipients.notificationRecipientsDetails.RecipientDetailsActivity
import co.valmera.app.ui.common.notifications.landing.LandingActivity
import co.valmera.app.ui.common.profile.EditProfileActivity
import co.valmera.app.ui.common.registrationtutor.AfterTutorSignupActivity
import co.valmera.app.ui.common.selectcontacts.SelectContactsFragment
import co.valmera.app.ui.common.signupType.SignUpTypeActivity
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity
import co.valmera.app.ui.common.videostore.courseListing.CourseListingActivity
import co.valmera.app.ui.common.videostore.genericfilters.allfilters.AllFiltersActivity
import co.valmera.app.ui.common.videostore.zalnoRia.selectReceipt.RecommendReceiptActivity
import co.valmera.app.ui.common.videostore.subjectiveTest.UploadAnswerSheetActivity
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.valmera.app.ui.common.videostore.webview.StoreCommonWebViewActivity
import co.valmera.app.ui.common.videostore.webview.StoreCommonWebViewFragment
import co.valmera.app.ui.common.zoom.ZoomWebViewActivity
import co.valmera.app.ui.student.cms.report.TestReportActivity
import co.valmera.app.ui.student.cms.solutions.SolutionsActivity
import co.valmera.app.ui.student.cms.taketest.TestTakingActivity
import co.valmera.app.ui.student.onboardingKyc.StudentKycActivity
import co.valmera.app.ui.student.peerchallenge.PeerChallengeWebViewActivity
import co.valmera.app.ui.student.testdetails.StudentTestPerformanceActivity
import co.valmera.app.ui.tutor.attendance.viewmark.AttendanceFragment
import co.valmera.app.ui.tutor.batchTimings.batchTimingsWithCalender.BatchTimingsWithCalender
import co.valmera.app.ui.tutor.batchdetails.announcements.view.AnnouncementPreviewActivity
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.HomeworkCreateUpdateFragment
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.update.EditHomeworkActivity
import co.valmera.app.ui.tutor.batchdetails.homework.selectStudent.SelectHomeworkStudentActivity
import co.valmera.app.ui.tutor.batchdetails.homework.studenthw.StudentHwActivity
import co.valmera.app.ui.tutor.batchdetails.overview.OverviewFragment
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.ui.tutor.batchdetails.settings.batchTabsSettings.BatchTabsSettingsActivity
import co.valmera.app.ui.tutor.batchdetails.students.BatchStudentFragment
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.AddStudentsActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addmanually.AddContactManuallyActivity
import co.valmera.app.ui.tutor.batchdetails.tests.BatchDetailsTestsFragment
import co.valmera.app.ui.tutor.couponManagement.couponCourseDetails.CouponCourseDetails
import co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType
import co.valmera.app.ui.tutor.couponManagement.couponSelectedCourses.CouponSelectedCourses
import co.valmera.app.ui.tutor.couponManagement.couponShare.CouponShare
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponStudentSelection
import co.valmera.app.ui.tutor.couponManagement.couponUsageDetails.CouponUsageDetails
import co.valmera.app.ui.tutor.couponManagement.createCoupon.CreateCoupon
import co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity
import co.valmera.app.ui.tutor.createbatch.selectitem.SelectActivity
import co.valmera.app.ui.tutor.createbatch.selectstudents.SelectStudentsFragment
import co.valmera.app.ui.tutor.createclass.UpdateClassActivity
import co.valmera.app.ui.tutor.createtest.CreateTestActivity
import co.valmera.app.ui.tutor.createtest.assignTest.AssignTestToStudentsActivity
import co.valmera.app.ui.tutor.createtest.selectchapter.SelectChapterFragment
import co.valmera.app.ui.tutor.createtest.testtimings.TestTimingsFragment
import co.valmera.app.ui.tutor.createtest.testtype.TestTypeFragment
import co.valmera.app.ui.tutor.deleteuser.DeleteUserActivity
import co.valmera.app.ui.tutor.editstudentparent.EditStudentParentActivity
import co.valmera.app.ui.tutor.enquiry.details.EnquiryDetailsActivity
import co.valmera.app.ui.tutor.enquiry.details.history.EnquiryHistoryActivity
import co.valmera.app.ui.tutor.enquiry.edit.EditEnquiryActivity
import co.valmera.app.ui.tutor.enquiry.enterdetails.EnquiryDetailsFragment
import co.valmera.app.ui.tutor.enquiry.list.filter.EnquiryFilterActivity
import co.valmera.app.ui.tutor.feemanagement.PaymentsActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.studentlist.StudentListActivity
import co.valmera.app.ui.tutor.feemanagement.paid.PaidFragment
import co.valmera.app.ui.tutor.feemanagement.settings.PaymentSettingsActivity
import co.valmera.app.ui.tutor.feemanagement.settings.caretaker.CaretakerSettingsActivity
import co.valmera.app.ui.tutor.feemanagement.settings.notifications.PaymentNotificationsActivity
import co.valmera.app.ui.tutor.feemanagement.settings.structures.StructuresSettingsActivity
import co.valmera.app.ui.tutor.feemanagement.settings.taxdetails.TaxDetailsActivity
import co.valmera.app.ui.tutor.feemanagement.structure.FeeStructureActivity
import co.valmera.app.ui.tutor.feemanagement.structure.installments.EditInstallmentActivity
import co.valmera.app.ui.tutor.feemanagement.structure.installments.StructureInstallmentsActivity
import co.valmera.app.ui.tutor.feemanagement.students.list.PaymentStudentsFragment
import co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.StudentPaymentDetailsActivity
import co.valmera.app.ui.tutor.feemanagement.unpaid.UnpaidFragment
import co.valmera.app.ui.tutor.feemanagement.upcoming.UpcomingFragment
import co.valmera.app.ui.tutor.grow.videos.GrowVideoPlayActivity
import co.valmera.app.ui.tutor.home.batcheslist.allbatches.AllBatchesActivity
import co.valmera.app.ui.tutor.home.chatslist.ChatsListFragment
import co.valmera.app.ui.tutor.home.dashboard.DashboardFragment
import co.valmera.app.ui.tutor.referearn.ReferEarnActivity
import co.valmera.app.ui.tutor.signups.SignUpsActivity
import co.valmera.app.ui.tutor.studentDetails.StudentDetailsActivity
import co.valmera.app.ui.tutor.studentDetails.addparent.AddParentFromContactsActivity
import co.valmera.app.ui.tutor.testdetails.editmarks.EditTestMarksFragment
import co.valmera.app.ui.tutor.testdetails.stats.TestStatsFragment
import co.valmera.app.ui.tutor.wallet.WalletActivity

/**
 * Every method is named inject followed by the simple name of its parameter type; for example,
 * injectWalletActivity takes WalletActivity. The right method can therefore be read off the class
 * being set up. All names differ, so nothing here is overloaded and a call never depends on
 * overload resolution. A new entry keeps the same pattern: one parameter of the new type, no
 * return value, the matching name, and an import above.
 */
interface InjectionComponent {

    /**
     * Every inject method in this interface follows one shape: a void return and a single
     * parameter. That shape makes Dagger treat it as members injection into an object that already
     * exists, not as a provision method. The caller has to invoke it before touching any injected
     * field, otherwise Kotlin lateinit fields throw when read. Changing the return type or adding
     * a second parameter changes how Dagger reads the method, so keep the shape.
     */

    fun injectBatchStudentFragment(batchStudentFragment: BatchStudentFragment)

    /**
     * UploadAnswerSheetActivity comes from the videostore subjectiveTest package, not from the
     * tutor homework packages. It is a separate type from every homework screen, so it uses only
     * this method.
     */
    fun injectUploadAnswerSheetActivity(uploadAnswerSheetActivity: UploadAnswerSheetActivity)


    /**
     * FeeStructureActivity is one of many fee management types listed here. Each has its own
     * method, so injecting one fee screen sets nothing on another.
     */
    fun injectFeeStructureActivity(feeStructureActivity: FeeStructureActivity)

    fun injectCouponUsageDetails(couponUsageDetails: CouponUsageDetails)


    fun injectAnnouncementPreviewActivity(announcementPreviewActivity: AnnouncementPreviewActivity)

    fun injectSelectChapterFragment(selectChapterFragment: SelectChapterFragment)


    /**
     * ValmeraBuildInfo is the only parameter type imported from the root co.valmera.app package
     * rather than a ui package. This method therefore serves an object outside the screen classes,
     * and it follows the same call-before-use rule.
     */
    fun injectValmeraBuildInfo(buildInfo: ValmeraBuildInfo)

    fun injectDashboardFragment(dashboardFragment: DashboardFragment)

    fun injectOverviewFragment(overviewFragment: OverviewFragment)

    /**
     * StudentListActivity comes from feemanagement.feerecord.studentlist. It is a different type
     * from PaymentStudentsFragment and BatchStudentFragment, which each have their own method, so
     * the fee record list must call this one.
     */
    fun injectStudentListActivity(studentListActivity: StudentListActivity)


    /**
     * SelectStudentsFragment belongs to the createbatch flow. The homework student picker is
     * SelectHomeworkStudentActivity, which has a separate method further down; the two are not
     * interchangeable.
     */
    fun injectSelectStudentsFragment(selectStudentsFragment: SelectStudentsFragment)


    /**
     * TestStatsFragment comes from tutor.testdetails.stats. StoreTestStatsActivity, near the end,
     * is an unrelated type with its own method.
     */
    fun injectTestStatsFragment(testStatsFragment: TestStatsFragment)

    fun injectAllFiltersActivity(allFiltersActivity: AllFiltersActivity)


    fun injectRecipientDetailsActivity(recipientDetailsActivity: RecipientDetailsActivity)

    fun injectTestTimingsFragment(testTimingsFragment: TestTimingsFragment)


    /**
     * The coupon types carry no Activity or Fragment suffix. So their method names end in the bare
     * class name, as in injectCouponCourseDetails, injectCouponShare and injectCreateCoupon, and a
     * search for them has to use that bare name.
     */
    fun injectCouponCourseDetails(couponCourseDetails: CouponCourseDetails)

    fun injectCouponShare(couponShare: CouponShare)


    fun injectStudentHwActivity(studentHwActivity: StudentHwActivity)


    fun injectAddStudentsActivity(addStudentsActivity: AddStudentsActivity)

    /**
     * CreateTestActivity and the fragments SelectChapterFragment, TestTimingsFragment and
     * TestTypeFragment from the createtest subpackages are separate types. Calling this method
     * sets nothing on those fragments; each one must call its own method.
     */
    fun injectCreateTestActivity(createTestActivity: CreateTestActivity)


    fun injectSignUpsActivity(signUpsActivity: SignUpsActivity)

    fun injectAddContactManuallyActivity(addContactManuallyActivity: AddContactManuallyActivity)

    fun injectCommonOnlinePayActivity(commonOnlinePayActivity: CommonOnlinePayActivity)


    fun injectCouponSelectedCourses(couponSelectedCourses: CouponSelectedCourses)


    fun injectCouponStudentSelection(couponStudentSelection: CouponStudentSelection)


    fun injectEditProfileActivity(editProfileActivity: EditProfileActivity)

    fun injectStudentKycActivity(studentKycActivity: StudentKycActivity)


    fun injectSelectHomeworkStudentActivity(selectHomeworkStudentActivity: SelectHomeworkStudentActivity)


    fun injectAfterTutorSignupActivity(afterTutorSignupActivity: AfterTutorSignupActivity)


    /**
     * StudentPaymentDetailsActivity is reached through the fee management students package. Its
     * method stands alone, like every other method here, and takes no student or payment data,
     * only the activity instance.
     */
    fun injectStudentPaymentDetailsActivity(studentPaymentDetailsActivity: StudentPaymentDetailsActivity)

    fun injectAllBatchesActivity(allBatchesActivity: AllBatchesActivity)


    /**
     * The method name keeps the type's exact spelling, BatchTimingsWithCalender. A search or
     * rename must use that spelling, or it will miss this method.
     */
    fun injectBatchTimingsWithCalender(batchTimingsWithCalender: BatchTimingsWithCalender)


    fun injectPaymentsActivity(paymentsActivity: PaymentsActivity)

    /**
     * This method takes StudentTestPerformanceActivity, which is a different type from
     * TestPerformanceActivity further down, even though the parameter names are the same. Each
     * activity must call its own method.
     */
    fun injectStudentTestPerformanceActivity(testPerformanceActivity: StudentTestPerformanceActivity)

    fun injectCouponCreateDiscountType(couponCreateDiscountType: CouponCreateDiscountType)

    /**
     * EditInstallmentActivity and StructureInstallmentsActivity share the installments package but
     * are distinct types. Each needs its own call before it is used.
     */
    fun injectEditInstallmentActivity(editInstallmentActivity: EditInstallmentActivity)

    fun injectEnquiryFilterActivity(enquiryFilterActivity: EnquiryFilterActivity)

    fun injectEditEnquiryActivity(editEnquiryActivity: EditEnquiryActivity)

    fun injectEditTestMarksFragment(editTestMarksFragment: EditTestMarksFragment)

    /**
     * SolutionsActivity, TestReportActivity and TestTakingActivity all come from student.cms
     * subpackages. Each still has its own entry, so injecting one sets nothing on the others.
     */
    fun injectSolutionsActivity(solutionsActivity: SolutionsActivity)

    fun injectAddParentFromContactsActivity(addParentFromContactsActivity: AddParentFromContactsActivity)

    fun injectGrowVideoPlayActivity(growVideoPlayActivity: GrowVideoPlayActivity)


    fun injectStoreFacultiesActivity(storeFacultiesActivity: StoreFacultiesActivity)


    fun injectLiveStreamContentFragment(liveStreamContentFragment: LiveStreamContentFragment)

    /**
     * StoreCommonWebViewActivity and StoreCommonWebViewFragment, further down, differ only in
     * suffix. They are separate types, so the activity and the fragment each call their own
     * method.
     */
    fun injectStoreCommonWebViewActivity(storeCommonWebViewActivity: StoreCommonWebViewActivity)


    fun injectSignUpTypeActivity(signUpTypeActivity: SignUpTypeActivity)


    fun injectPlayVideoActivity(playVideoActivity: PlayVideoActivity)

    fun injectPaidFragment(paidFragment: PaidFragment)

    fun injectNotificationRecipientsActivity(notificationRecipientsActivity: NotificationRecipientsActivity)

    fun injectEnquiryHistoryActivity(enquiryHistoryActivity: EnquiryHistoryActivity)


    fun injectSelectActivity(selectActivity: SelectActivity)

    /**
     * EditHomeworkActivity, AddHomeworkActivity and HomeworkCreateUpdateFragment sit together in
     * the homework createupdate packages. Calling the method for one of them sets nothing on the
     * other two.
     */
    fun injectEditHomeworkActivity(editHomeworkActivity: EditHomeworkActivity)

    fun injectCreditInfoActivity(creditInfoActivity: CreditInfoActivity)


    /**
     * LandingActivity comes from notifications.landing, while NotificationLandingActivity at the
     * end comes from deeplink. Despite the similar names they are different types, and each must
     * use its own method.
     */
    fun injectLandingActivity(landingActivity: LandingActivity)


    fun injectAddHomeworkActivity(addHomeworkActivity: AddHomeworkActivity)


    fun injectDynamicScreenActivity(dynamicScreenActivity: DynamicScreenActivity)


    fun injectSelectContactsFragment(selectContactsFragment: SelectContactsFragment)

    fun injectSessionPreviewActivity(sessionPreviewActivity: SessionPreviewActivity)


    fun injectTestReportActivity(testReportActivity: TestReportActivity)

    fun injectAssignTestToStudentsActivity(assignTestToStudentsActivity: AssignTestToStudentsActivity)

    /**
     * EnquiryDetailsActivity comes from enquiry.details, while EnquiryDetailsFragment further down
     * comes from enquiry.enterdetails. The names differ only in suffix, so choose the method by
     * the exact type being set up.
     */
    fun injectEnquiryDetailsActivity(enquiryDetailsActivity: EnquiryDetailsActivity)

    fun injectRecommendReceiptActivity(recommendReceiptActivity: RecommendReceiptActivity)

    fun injectPaymentSettingsActivity(paymentSettingsActivity: PaymentSettingsActivity)


    /**
     * ChatsListFragment and DashboardFragment both come from tutor.home subpackages. Each is
     * injected separately, whichever screen contains them.
     */
    fun injectChatsListFragment(chatsListFragment: ChatsListFragment)


    /**
     * The fully qualified name resolves to the same class as the imported UnpaidFragment. Either
     * spelling produces the same generated injector.
     */
    fun injectUnpaidFragment(unpaidFragment: co.valmera.app.ui.tutor.feemanagement.unpaid.UnpaidFragment)

    /**
     * AttendanceFragment comes from tutor.attendance.viewmark. Like every parameter here it is
     * non-null, so a Kotlin caller must pass a real instance.
     */
    fun injectAttendanceFragment(attendanceFragment: AttendanceFragment)

    fun injectLastLoginDetailsFragment(lastLoginDetailsFragment: LastLoginDetailsFragment)

    fun injectCreateBroadcastActivity(createBroadcastActivity: CreateBroadcastActivity)


    /**
     * PaymentStudentsFragment, PaidFragment, UnpaidFragment and UpcomingFragment are four fee
     * management fragment types. Each has its own method, so showing several of them together
     * needs one call per fragment.
     */
    fun injectPaymentStudentsFragment(paymentStudentsFragment: PaymentStudentsFragment)


    fun injectTestTypeFragment(testTypeFragment: TestTypeFragment)


    fun injectStoreCommonWebViewFragment(storeCommonWebViewFragment: StoreCommonWebViewFragment)

    fun injectTestTakingActivity(testTakingActivity: TestTakingActivity)

    fun injectCourseResellPermissionsActivity(courseResellPermissionsActivity: CourseResellPermissionsActivity)

    /**
     * UpdateBatchActivity from createbatch.batchupdate and UpdateClassActivity from createclass
     * are separate types. A change to one method leaves the other untouched.
     */
    fun injectUpdateBatchActivity(updateBatchActivity: UpdateBatchActivity)

    fun injectUpcomingFragment(upcomingFragment: UpcomingFragment)


    /**
     * The parameter name starts with a capital letter and matches the class name. This has no
     * effect on the generated code, because Dagger uses only the parameter's type.
     */
    fun injectStudentDetailsActivity(StudentDetailsActivity: StudentDetailsActivity)


    /**
     * ZoomWebViewActivity is one of several web view types here. None shares a method with
     * another, so each must call the method named after it.
     */
    fun injectZoomWebViewActivity(zoomWebViewActivity: ZoomWebViewActivity)


    fun injectHomeworkCreateUpdateFragment(homeworkCreateUpdateFragment: HomeworkCreateUpdateFragment)


    fun injectPaymentNotificationsActivity(paymentNotificationsActivity: PaymentNotificationsActivity)

    /**
     * TaxDetailsActivity, PaymentNotificationsActivity, StructuresSettingsActivity and
     * CaretakerSettingsActivity come from feemanagement.settings subpackages.
     * PaymentSettingsActivity is a separate type with its own method as well.
     */
    fun injectTaxDetailsActivity(taxDetailsActivity: TaxDetailsActivity)


    fun injectCreateCoupon(createCoupon: CreateCoupon)


    /**
     * As above, materialFragment is only a name. The StudyMaterialFragment type decides what is
     * injected.
     */

    fun injectCourseListLiveActivity(courseListLiveActivity: CourseListLiveActivity)

    /**
     * The parameter name drops the Activity suffix. Injection still targets
     * CaretakerSettingsActivity.
     */
    fun injectCaretakerSettingsActivity(caretakerSettings: CaretakerSettingsActivity)


    /**
     * CommonWebViewActivity and CommonRefreshWebViewActivity come from common.aboutus, and
     * StoreCommonWebViewActivity comes from videostore.webview. These are three types with three
     * methods, and injecting one leaves the other two unset.
     */
    fun injectCommonWebViewActivity(commonWebViewActivity: CommonWebViewActivity)


    /**
     * DeleteUserActivity, like the rest, gets nothing back from this call. Its result is only what
     * the implementation sets on the instance passed in.
     */
    fun injectDeleteUserActivity(deleteUserActivity: DeleteUserActivity)

    fun injectEnquiryDetailsFragment(enquiryDetailsFragment: EnquiryDetailsFragment)


    fun injectUpdateClassActivity(updateClassActivity: UpdateClassActivity)

    fun injectBatchTabsSettingsActivity(batchTabsSettingsActivity: BatchTabsSettingsActivity)


    /**
     * BatchDetailsTestsFragment, BatchStudentFragment and OverviewFragment come from
     * tutor.batchdetails subpackages. Each calls its own method.
     */
    fun injectBatchDetailsTestsFragment(batchDetailsTestsFragment: BatchDetailsTestsFragment)


    fun injectWalletActivity(walletActivity: WalletActivity)

    fun injectStructuresSettingsActivity(structuresSettingsActivity: StructuresSettingsActivity)


    /**
     * PeerChallengeWebViewActivity comes from the student peerchallenge package. It is distinct
     * from every common and store web view type, so it needs this exact method.
     */
    fun injectPeerChallengeWebViewActivity(peerChallengeWebViewActivity: PeerChallengeWebViewActivity)

    /**
     * EditStudentParentActivity and AddParentFromContactsActivity both deal with parent entries
     * under different packages. They are separate types with separate methods.
     */
    fun injectEditStudentParentActivity(editStudentParentActivity: EditStudentParentActivity)

    fun injectCourseListingActivity(courseListingActivity: CourseListingActivity)


    /**
     * ReferEarnActivity comes from tutor.referearn. Its method is independent of every other
     * entry, so it can be moved or removed without affecting the rest.
     */
    fun injectReferEarnActivity(referEarnActivity: ReferEarnActivity)


    /**
     * Deep link entry points can be launched directly from outside the app. Dependencies are
     * available only once this injection has run in that activity's own lifecycle; they are not
     * carried over from another screen.
     */


    fun injectStructureInstallmentsActivity(structureInstallmentsActivity: StructureInstallmentsActivity)

    /**
     * StoreTestStatsActivity comes from videostore.teststats. It differs from TestStatsFragment
     * near the top, and neither method sets anything on the other type.
     */
    fun injectStoreTestStatsActivity(storeTestStatsActivity: StoreTestStatsActivity)

    /**
     * CommonRefreshWebViewActivity shares the common.aboutus package with CommonWebViewActivity.
     * It still needs its own call, because the two types are distinct.
     */
    fun injectCommonRefreshWebViewActivity(commonRefreshWebViewActivity: CommonRefreshWebViewActivity)

    /**
     * Same rule as the deep link entry: this activity must inject itself before use, whatever
     * screen launched it.
     */
    fun injectNotificationLandingActivity(notificationLandingActivity: NotificationLandingActivity)


}
