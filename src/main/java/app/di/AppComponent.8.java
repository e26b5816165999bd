/*
 * Wires presenters and shared services into activities and fragments through a Dagger-style
 * component. ComponentImpl holds a Provider field for each presenter binding, and most of them
 * come in pairs: an implementation provider and an interface-typed provider. initFeeBindings fills
 * those pairs by building each implementation factory from three shared providers, passing it to
 * an AppModule factory, and wrapping the result in DoubleCheck so each binding returns one cached
 * instance. The inject methods then write into a screen: activities get a data manager from the
 * parent component, a network helper from the module, the getUserSession() value as navigator and
 * sometimes a presenter, while fragments get only the last two. Each provider field must be
 * assigned before an inject method reads it, because get() runs on whatever the field holds at
 * call time.
 */
package app.di;

import app.mvp.BaseActivityMembersInjector;
import app.mvp.BaseFragmentMembersInjector;

import co.valmera.app.ui.common.aboutus.CommonRefreshWebViewActivity;
import co.valmera.app.ui.common.deeplink.NotificationLandingActivity;
import co.valmera.app.ui.common.notifications.create.notificationRecipients.notificationRecipientsDetails.RecipientDetailsActivity;
import co.valmera.app.ui.common.userprofile.editparent.AddEditParentActivity;
import co.valmera.app.ui.common.videostore.zalnoRia.selectReceipt.RecommendReceiptActivity;
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity;
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addmanually.AddContactManuallyActivity;
import co.valmera.app.ui.tutor.couponManagement.couponSelectedCourses.CouponSelectedCourses;
import co.valmera.app.ui.tutor.couponManagement.couponShare.CouponShare;
import co.valmera.app.ui.tutor.createtest.testtype.TestTypeFragment;
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity;
import co.valmera.app.ui.tutor.feemanagement.structure.installments.StructureInstallmentsActivity;
import co.valmera.app.ui.tutor.feemanagement.unpaid.UnpaidFragment;
import co.valmera.app.ui.tutor.grow.videos.GrowVideoPlayActivity;

import couponlisting.CouponListingPresenterImpl;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import delta.DeltaSecondaryPresenter;
import delta.DeltaSecondaryView;
import delta.DeltaView;

import javax.inject.Provider;

import modules.AppModule;
import modules.ProvideAlfaPresenterFactory;
import modules.ProvideAttendancePresenterFactory;
import modules.ProvideNetworkHelperFactory;
import modules.ProvideRecommendCoursePresenterFactory;
import modules.ProvideRecommendReceiptPresenterFactory;
import modules.ProvideRomeoPresenterFactory;

import oscar.OscarPresenter;
import oscar.OscarPresenterImpl;
import oscar.OscarView;

/**
 * Acts only as an outer holder: its one member is the nested ComponentImpl, and it declares no
 * state of its own.
 */
public final class AppComponent {

    /**
     * The constructor sets only appModule and parentComponent, and every Provider field is public
     * and non-final. A setup step such as initFeeBindings must therefore assign a provider before
     * any inject method reads it. Reading a field that was never assigned gives null, and the
     * get() that follows throws NullPointerException.
     */
    public static final class ComponentImpl implements InjectionComponent {
        /**
         * Fields pair an Impl provider, which builds the concrete presenter, with an
         * interface-typed provider, which the inject methods read. In initFeeBindings the
         * interface provider is the DoubleCheck wrapper around the module factory fed by its Impl
         * provider, so each component instance hands out one presenter per binding.
         */
        public Provider<OscarPresenter<OscarView>> oscarPresenterProvider;
        public Provider<couponhistory.CouponHistoryPresenterImpl<couponhistory.CouponHistoryView>> couponHistoryPresenterImplProvider;
        public Provider<couponhistory.CouponHistoryPresenter<couponhistory.CouponHistoryView>> couponHistoryPresenterProvider;
        /**
         * The coupon share, sierra, sierra secondary and tango bindings carry Object as their type
         * argument where the other pairs name a view type.
         */
        public Provider<couponshare.CouponSharePresenterImpl<Object>> couponSharePresenterImplProvider;
        public Provider<couponshare.CouponSharePresenter<Object>> couponSharePresenterProvider;
        public Provider<papa.PapaPresenterImpl<papa.PapaView>> papaPresenterImplProvider;
        public Provider<papa.PapaPresenter<papa.PapaView>> papaPresenterProvider;
        public Provider<couponcourses.CouponSelectedCoursesPresenterImpl<couponcourses.CouponSelectedCoursesView>> couponSelectedCoursesPresenterImplProvider;
        public Provider<DeltaSecondaryPresenter<DeltaSecondaryView>> deltaSecondaryPresenterProvider;
        public Provider<couponcourses.CouponSelectedCoursesPresenter<couponcourses.CouponSelectedCoursesView>> couponSelectedCoursesPresenterProvider;
        public Provider<quebec.QuebecPresenterImpl<quebec.QuebecView>> quebecPresenterImplProvider;
        public Provider<quebec.QuebecPresenter<quebec.QuebecView>> quebecPresenterProvider;
        public Provider<alfa.AlfaPresenterImpl<alfa.AlfaView>> alfaPresenterImplProvider;
        public Provider<romeo.RomeoPresenterImpl<romeo.RomeoView>> romeoPresenterImplProvider;
        public Provider<alfa.AlfaPresenter<alfa.AlfaView>> alfaPresenterProvider;
        public Provider<romeo.RomeoPresenter<romeo.RomeoView>> romeoPresenterProvider;
        public Provider<recommendreceipt.RecommendReceiptPresenterImpl<recommendreceipt.RecommendReceiptView>> recommendReceiptPresenterImplProvider;
        public Provider<sierra.SierraPresenterImpl<Object>> sierraPresenterImplProvider;
        public Provider<recommendreceipt.RecommendReceiptPresenter<recommendreceipt.RecommendReceiptView>> recommendReceiptPresenterProvider;
        public Provider<sierra.SierraPresenter<Object>> sierraPresenterProvider;
        public Provider<uniform.UniformPresenter<uniform.UniformView>> uniformPresenterProvider;
        public Provider<zalnoria.ZalnoRiaPresenterImpl<zalnoria.ZalnoRiaView>> zalnoRiaPresenterImplProvider;
        public Provider<tango.TangoPresenterImpl<Object>> tangoPresenterImplProvider;
        public Provider<zalnoria.ZalnoRiaPresenter<zalnoria.ZalnoRiaView>> zalnoRiaPresenterProvider;
        public Provider<tango.TangoPresenter<Object>> tangoPresenterProvider;
        public Provider<bravo.BravoPresenterImpl<bravo.BravoView>> bravoPresenterImplProvider;
        public Provider<sierra.SierraSecondaryPresenterImpl<Object>> sierraSecondaryPresenterImplProvider;
        public Provider<bravo.BravoPresenter<bravo.BravoView>> bravoPresenterProvider;
        public Provider<sierra.SierraSecondaryPresenter<Object>> sierraSecondaryPresenterProvider;
        public Provider<charlie.CharliePresenterImpl<charlie.CharlieView>> charliePresenterImplProvider;
        public Provider<recipients.RecipientDetailsPresenter<recipients.RecipientDetailsView>> recipientDetailsPresenterProvider;
        public Provider<charlie.CharliePresenter<charlie.CharlieView>> charliePresenterProvider;
        public Provider<delta.DeltaPresenterImpl<DeltaView>> deltaPresenterImplProvider;
        public Provider<victor.VictorPresenter<victor.VictorView>> victorPresenterProvider;
        public Provider<delta.DeltaPresenter<DeltaView>> deltaPresenterProvider;
        public Provider<echo.EchoPresenterImpl<echo.EchoView>> echoPresenterImplProvider;
        public Provider<echo.EchoPresenter<echo.EchoView>> echoPresenterProvider;
        /**
         * Typed as a provider of schedulers.SchedulerProvider. It is the second argument to each
         * implementation factory that initFeeBindings creates.
         */
        public Provider<schedulers.SchedulerProvider> activityContextProvider;
        public Provider<foxtrot.FoxtrotPresenterImpl<foxtrot.FoxtrotView>> foxtrotPresenterImplProvider;
        public Provider<foxtrot.FoxtrotPresenter<foxtrot.FoxtrotView>> foxtrotPresenterProvider;
        public Provider<attendance.AttendancePresenterImpl<attendance.AttendanceView>> attendancePresenterImplProvider;
        /**
         * Typed as a provider of RxJava's CompositeDisposable. It is the third argument to each
         * implementation factory built in initFeeBindings. Whether presenters share one
         * CompositeDisposable or get separate ones depends on how this provider is built.
         */
        public Provider<io.reactivex.disposables.CompositeDisposable> sessionManagerProvider;
        public Provider<attendance.AttendancePresenter<attendance.AttendanceView>> attendancePresenterProvider;
        public Provider<testtype.TestTypePresenter<testtype.TestTypeView>> testTypePresenterProvider;
        public Provider<golf.GolfPresenterImpl<golf.GolfView>> golfPresenterImplProvider;
        public Provider<golf.GolfPresenter<golf.GolfView>> golfPresenterProvider;
        public Provider<hotel.HotelPresenterImpl<hotel.HotelView>> hotelPresenterImplProvider;
        public Provider<hotel.HotelPresenter<hotel.HotelView>> hotelPresenterProvider;
        public Provider<india.IndiaPresenterImpl<india.IndiaView>> indiaPresenterImplProvider;
        public Provider<india.IndiaPresenter<india.IndiaView>> indiaPresenterProvider;
        public Provider<juliett.JuliettPresenterImpl<juliett.JuliettView>> juliettPresenterImplProvider;
        public Provider<juliett.JuliettPresenter<juliett.JuliettView>> juliettPresenterProvider;
        public Provider<kilo.KiloPresenterImpl<kilo.KiloView>> kiloPresenterImplProvider;
        public Provider<kilo.KiloPresenter<kilo.KiloView>> kiloPresenterProvider;
        public Provider<lima.LimaPresenterImpl<lima.LimaView>> limaPresenterImplProvider;
        public Provider<lima.LimaPresenter<lima.LimaView>> limaPresenterProvider;
        public Provider<mike.MikePresenterImpl<mike.MikeView>> mikePresenterImplProvider;
        public Provider<mike.MikePresenter<mike.MikeView>> mikePresenterProvider;
        public Provider<whiskey.WhiskeyPresenterImpl<whiskey.WhiskeyView>> whiskeyPresenterImplProvider;
        public Provider<CouponListingPresenterImpl<app.coupon.listing.CouponListingView>> couponListingPresenterImplProvider;
        public Provider<xray.XrayHelperImpl> xrayHelperImplProvider;
        public Provider<co.valmera.app.ui.common.otp.OtpPresenterImpl<otp.OtpView>> otpPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.testdetails.editmarks.EditMarksPresenterImpl<editmarks.EditMarksView>> editMarksPresenterImplProvider;
        public Provider<co.valmera.app.ui.tutor.feemanagement.upcoming.UpcomingPresenterImpl<upcoming.UpcomingView>> upcomingPresenterImplProvider;
        public Provider<yankee.YankeePresenter<yankee.YankeeView>> yankeePresenterProvider;
        public Provider<whiskey.WhiskeyPresenter<whiskey.WhiskeyView>> whiskeyPresenterProvider;
        public Provider<app.coupon.listing.CouponListingPresenter<app.coupon.listing.CouponListingView>> couponListingPresenterProvider;
        public Provider<xray.XrayHelper> xrayHelperProvider;
        public Provider<otp.OtpPresenter<otp.OtpView>> otpPresenterProvider;
        public Provider<editmarks.EditMarksPresenter<editmarks.EditMarksView>> editMarksPresenterProvider;
        public Provider<upcoming.UpcomingPresenter<upcoming.UpcomingView>> upcomingPresenterProvider;
        public Provider<november.NovemberPresenterImpl<november.NovemberView>> novemberPresenterImplProvider;
        public Provider<november.NovemberPresenter<november.NovemberView>> novemberPresenterProvider;
        public Provider<OscarPresenterImpl<OscarView>> oscarPresenterImplProvider;
        /**
         * Used directly for provideNetworkHelper on each activity injection. initFeeBindings reads
         * its own appModule parameter rather than this field, so passing a different module there
         * would make presenters and network helpers come from two different modules.
         */
        public final AppModule appModule;
        /**
         * Supplies the data manager for every activity injection. checkNotNullFromComponent turns
         * a null result into a NullPointerException, so a parent that returns null makes injection
         * fail at once instead of leaving a null member.
         */
        public final ComponentProvider parentComponent;

        /**
         * Package-private, so only code in app.di can create the component. It stores the two
         * dependencies and leaves every provider field null until setup assigns it.
         */
        ComponentImpl(AppModule appModule, ComponentProvider parentComponent) {
            this.appModule = appModule;
            this.parentComponent = parentComponent;
        }


        /**
         * Fills the activity's base members in a fixed order (data manager, network helper,
         * navigator), then its own presenter. It returns the same instance it was given, so the
         * call can sit inside an expression.
         */
        public final RecipientDetailsActivity injectRecipientDetails(RecipientDetailsActivity instance) {
            // The null check runs before injectDataManager is called, and this is the first
            // statement, so a null data manager fails before anything is written to the activity.
            BaseActivityMembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(this.parentComponent.getDataManager()));
            // The network helper is requested from the static module method on every injection
            // instead of coming from a cached provider field.
            BaseActivityMembersInjector.injectNetworkHelper(instance, ProvideNetworkHelperFactory.provideNetworkHelper(this.appModule));
            // The navigator slot receives the result of getUserSession(), called during this
            // injection.
            BaseActivityMembersInjector.injectNavigator(instance, this.getUserSession());
            // initFeeBindings does not assign recipientDetailsPresenterProvider, so it must be set
            // by other setup before this runs. If it is still null, get() throws after the three
            // base members have already been written.
            recipients.RecipientDetailsMembersInjector.injectPresenter(instance, this.recipientDetailsPresenterProvider.get());
            return instance;
        }

        /**
         * Fragments take a shorter path than activities: no data manager or network helper is
         * injected, only the navigator value and the presenter. testTypePresenterProvider is also
         * outside initFeeBindings and must be assigned before this call.
         */
        public final TestTypeFragment injectTestType(TestTypeFragment instance) {
            BaseFragmentMembersInjector.injectNavigator(instance, this.getUserSession());
            testtype.TestTypeMembersInjector.injectPresenter(instance, this.testTypePresenterProvider.get());
            return instance;
        }

        // Wraps each presenter that the module binds in a double-checked provider.
        public final void initFeeBindings(AppModule appModule, ComponentProvider componentProvider) {
            // Alfa is the only binding in this method whose Impl provider is read rather than
            // built here. alfaPresenterImplProvider must therefore hold a value before the method
            // starts; otherwise the module factory receives null. Calling this method a second
            // time replaces every wrapper, so presenters cached by the earlier wrappers are no
            // longer handed to later injections.
            this.alfaPresenterProvider = DoubleCheck.provider(ProvideAlfaPresenterFactory.create(appModule, this.alfaPresenterImplProvider));
            // Each line from here does two things in one expression. It assigns the Impl field
            // from the implementation factory, then passes that same provider to the module
            // factory, whose result DoubleCheck wraps. The three shared providers are read as
            // arguments at this moment, so they must be assigned before the method runs;
            // reassigning them later does not reach factories already created.
            this.recommendReceiptPresenterProvider = DoubleCheck.provider(ProvideRecommendReceiptPresenterFactory.create(appModule, this.recommendReceiptPresenterImplProvider = recommendreceipt.RecommendReceiptPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            // The ZalnoRia presenter is bound through ProvideRecommendCoursePresenterFactory, so
            // that module factory decides what zalnoRiaPresenterProvider returns.
            this.zalnoRiaPresenterProvider = DoubleCheck.provider(ProvideRecommendCoursePresenterFactory.create(appModule, this.zalnoRiaPresenterImplProvider = zalnoria.ZalnoRiaPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.bravoPresenterProvider = DoubleCheck.provider(modules.ProvideBravoPresenterFactory.create(appModule, this.bravoPresenterImplProvider = bravo.BravoPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.charliePresenterProvider = DoubleCheck.provider(modules.ProvideCharliePresenterFactory.create(appModule, this.charliePresenterImplProvider = charlie.CharliePresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.deltaPresenterProvider = DoubleCheck.provider(modules.ProvideDeltaPresenterFactory.create(appModule, this.deltaPresenterImplProvider = delta.DeltaPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.echoPresenterProvider = DoubleCheck.provider(modules.ProvideEchoPresenterFactory.create(appModule, this.echoPresenterImplProvider = echo.EchoPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.foxtrotPresenterProvider = DoubleCheck.provider(modules.ProvideFoxtrotPresenterFactory.create(appModule, this.foxtrotPresenterImplProvider = foxtrot.FoxtrotPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            // Attendance uses the imported module factory rather than the fully qualified modules
            // name used by its neighbours. The resulting wiring is the same shape.
            this.attendancePresenterProvider = DoubleCheck.provider(ProvideAttendancePresenterFactory.create(appModule, this.attendancePresenterImplProvider = attendance.AttendancePresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.golfPresenterProvider = DoubleCheck.provider(modules.ProvideGolfPresenterFactory.create(appModule, this.golfPresenterImplProvider = golf.GolfPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.hotelPresenterProvider = DoubleCheck.provider(modules.ProvideHotelPresenterFactory.create(appModule, this.hotelPresenterImplProvider = hotel.HotelPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.indiaPresenterProvider = DoubleCheck.provider(modules.ProvideIndiaPresenterFactory.create(appModule, this.indiaPresenterImplProvider = india.IndiaPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.juliettPresenterProvider = DoubleCheck.provider(modules.ProvideJuliettPresenterFactory.create(appModule, this.juliettPresenterImplProvider = juliett.JuliettPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.kiloPresenterProvider = DoubleCheck.provider(modules.ProvideKiloPresenterFactory.create(appModule, this.kiloPresenterImplProvider = kilo.KiloPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.limaPresenterProvider = DoubleCheck.provider(modules.ProvideLimaPresenterFactory.create(appModule, this.limaPresenterImplProvider = lima.LimaPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.mikePresenterProvider = DoubleCheck.provider(modules.ProvideMikePresenterFactory.create(appModule, this.mikePresenterImplProvider = mike.MikePresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            // Coupon listing pairs an Impl from the couponlisting package with an interface from
            // app.coupon.listing. The module factory bridges the two types, turning the Impl
            // provider into an interface provider.
            this.couponListingPresenterProvider = DoubleCheck.provider(modules.ProvideCouponListingPresenterFactory.create(appModule, this.couponListingPresenterImplProvider = couponlisting.CouponListingPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.novemberPresenterProvider = DoubleCheck.provider(modules.ProvideNovemberPresenterFactory.create(appModule, this.novemberPresenterImplProvider = november.NovemberPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.oscarPresenterProvider = DoubleCheck.provider(modules.ProvideOscarPresenterFactory.create(appModule, this.oscarPresenterImplProvider = oscar.OscarPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            // DoubleCheck calls the module factory at most once per wrapper, on the first get().
            // The implementation presenter is therefore built lazily, when the first screen asks
            // for it, not when this line runs.
            this.couponHistoryPresenterProvider = DoubleCheck.provider(modules.ProvideCouponHistoryPresenterFactory.create(appModule, this.couponHistoryPresenterImplProvider = couponhistory.CouponHistoryPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.couponSharePresenterProvider = DoubleCheck.provider(modules.ProvideCouponSharePresenterFactory.create(appModule, this.couponSharePresenterImplProvider = couponshare.CouponSharePresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.papaPresenterProvider = DoubleCheck.provider(modules.ProvidePapaPresenterFactory.create(appModule, this.papaPresenterImplProvider = papa.PapaPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.couponSelectedCoursesPresenterProvider = DoubleCheck.provider(modules.ProvideCouponSelectedCoursesPresenterFactory.create(appModule, this.couponSelectedCoursesPresenterImplProvider = couponcourses.CouponSelectedCoursesPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.quebecPresenterProvider = DoubleCheck.provider(modules.ProvideQuebecPresenterFactory.create(appModule, this.quebecPresenterImplProvider = quebec.QuebecPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.romeoPresenterProvider = DoubleCheck.provider(ProvideRomeoPresenterFactory.create(appModule, this.romeoPresenterImplProvider = romeo.RomeoPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.sierraPresenterProvider = DoubleCheck.provider(modules.ProvideSierraPresenterFactory.create(appModule, this.sierraPresenterImplProvider = sierra.SierraPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            this.tangoPresenterProvider = DoubleCheck.provider(modules.ProvideTangoPresenterFactory.create(appModule, this.tangoPresenterImplProvider = tango.TangoPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
            // No line in this method reads a field written by another line; each reads only
            // appModule, the three shared providers and, for alfa, its Impl provider. Lines can be
            // reordered freely as long as those inputs are set before the method starts.
            this.sierraSecondaryPresenterProvider = DoubleCheck.provider(modules.ProvideSierraSecondaryPresenterFactory.create(appModule, this.sierraSecondaryPresenterImplProvider = sierra.SierraSecondaryPresenterImplFactory.create(this.activityProvider, this.activityContextProvider, this.sessionManagerProvider)));
        }

        /**
         * Receives only the base activity members. Unlike the injectors that end with a presenter,
         * it reads no provider field, so it works even before initFeeBindings has run, provided
         * the parent and module are usable.
         */
        public final AddContactManuallyActivity injectAddContactManually(AddContactManuallyActivity instance) {
            BaseActivityMembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(this.parentComponent.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(instance, ProvideNetworkHelperFactory.provideNetworkHelper(this.appModule));
            BaseActivityMembersInjector.injectNavigator(instance, this.getUserSession());
            return instance;
        }

        /**
         * Implements the InjectionComponent entry point by delegating to
         * injectStructureInstallmentsActivityMembers. The interface method returns nothing, so
         * every effect lands on the activity passed in.
         */
        @Override
        public void inject(StructureInstallmentsActivity structureInstallmentsActivity) {
            this.injectStructureInstallmentsActivityMembers(structureInstallmentsActivity);
        }

        /**
         * Same delegation pattern for the store test statistics screen. Any result from the member
         * injector is discarded.
         */
        @Override
        public void inject(StoreTestStatsActivity storeTestStatsActivity) {
            this.injectStoreTestStatsActivityMembers(storeTestStatsActivity);
        }

        /**
         * Routes to injectCommonRefreshWebView, whose name does not follow the Members suffix used
         * by the neighbouring overrides.
         */
        @Override
        public void inject(CommonRefreshWebViewActivity commonRefreshWebViewActivity) {
            this.injectCommonRefreshWebView(commonRefreshWebViewActivity);
        }

        /**
         * Overload selection happens at compile time from the argument's declared type. A caller
         * must hold the activity as NotificationLandingActivity, or a subtype, to reach this
         * method.
         */
        @Override
        public void inject(NotificationLandingActivity notificationLandingActivity) {
            this.injectNotificationLandingActivityMembers(notificationLandingActivity);
        }

        /**
         * Same base order as the other activity injectors, then the presenter from
         * addEditParentPresenterProvider. initFeeBindings does not assign that provider, so it
         * must be set before an AddEditParentActivity is injected.
         */
        public final AddEditParentActivity injectAddEditParent(AddEditParentActivity instance) {
            BaseActivityMembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(this.parentComponent.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(instance, ProvideNetworkHelperFactory.provideNetworkHelper(this.appModule));
            BaseActivityMembersInjector.injectNavigator(instance, this.getUserSession());
            editparent.AddEditParentMembersInjector.injectPresenter(instance, this.addEditParentPresenterProvider.get());
            return instance;
        }

        /**
         * Reads couponSelectedCoursesPresenterProvider, which initFeeBindings wraps in
         * DoubleCheck. Repeated injections of this screen within one component therefore receive
         * the same presenter object, as long as initFeeBindings is not run again.
         */
        public final CouponSelectedCourses injectCouponSelectedCourses2(CouponSelectedCourses instance) {
            BaseActivityMembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(this.parentComponent.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(instance, ProvideNetworkHelperFactory.provideNetworkHelper(this.appModule));
            BaseActivityMembersInjector.injectNavigator(instance, this.getUserSession());
            couponcourses.CouponSelectedCoursesMembersInjector.injectPresenter(instance, this.couponSelectedCoursesPresenterProvider.get());
            return instance;
        }

        /**
         * Base members only, with no presenter. The network helper is requested from the module
         * again here, so each injection of this screen triggers its own provideNetworkHelper call.
         */
        public final GrowVideoPlayActivity injectGrowVideoPlay(GrowVideoPlayActivity instance) {
            BaseActivityMembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(this.parentComponent.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(instance, ProvideNetworkHelperFactory.provideNetworkHelper(this.appModule));
            BaseActivityMembersInjector.injectNavigator(instance, this.getUserSession());
            return instance;
        }

        /**
         * The presenter comes from the DoubleCheck-wrapped provider whose Impl side was built from
         * the three shared providers. The first get() from any screen builds it, and later calls
         * return the cached value.
         */
        public final RecommendReceiptActivity injectRecommendReceipt(RecommendReceiptActivity instance) {
            BaseActivityMembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(this.parentComponent.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(instance, ProvideNetworkHelperFactory.provideNetworkHelper(this.appModule));
            BaseActivityMembersInjector.injectNavigator(instance, this.getUserSession());
            recommendreceipt.RecommendReceiptMembersInjector.injectPresenter(instance, this.recommendReceiptPresenterProvider.get());
            return instance;
        }

        /**
         * couponSharePresenterProvider is typed with Object as its view argument, so
         * CouponShareMembersInjector receives a CouponSharePresenter<Object>.
         */
        public final CouponShare injectCouponShare2(CouponShare instance) {
            BaseActivityMembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(this.parentComponent.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(instance, ProvideNetworkHelperFactory.provideNetworkHelper(this.appModule));
            BaseActivityMembersInjector.injectNavigator(instance, this.getUserSession());
            couponshare.CouponShareMembersInjector.injectPresenter(instance, this.couponSharePresenterProvider.get());
            return instance;
        }

        /**
         * recordPaymentPresenterProvider is not among the bindings that initFeeBindings sets, so
         * it has to be assigned before any RecordPaymentActivity reaches this method.
         */
        public final RecordPaymentActivity injectRecordPayment(RecordPaymentActivity instance) {
            BaseActivityMembersInjector.injectDataManager(instance, Preconditions.checkNotNullFromComponent(this.parentComponent.getDataManager()));
            BaseActivityMembersInjector.injectNetworkHelper(instance, ProvideNetworkHelperFactory.provideNetworkHelper(this.appModule));
            BaseActivityMembersInjector.injectNavigator(instance, this.getUserSession());
            recordpayment.RecordPaymentMembersInjector.injectPresenter(instance, this.recordPaymentPresenterProvider.get());
            return instance;
        }

        /**
         * Like injectTestType, this skips the data manager and network helper. The navigator is
         * written before unpaidPresenterProvider.get() runs, so a null provider leaves the
         * fragment with a navigator but no presenter.
         */
        public final UnpaidFragment injectUnpaid(UnpaidFragment instance) {
            BaseFragmentMembersInjector.injectNavigator(instance, this.getUserSession());
            unpaid.UnpaidMembersInjector.injectPresenter(instance, this.unpaidPresenterProvider.get());
            return instance;
        }

    }

}
