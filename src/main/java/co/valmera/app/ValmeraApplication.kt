package co.valmera.app

import android.app.Application
import android.content.Context
import android.provider.Settings
import analytics.AnalyticsTracker
import app.di.AppComponent
import app.dialog.ConfirmDialog
import app.injection.ValmeraApplicationMembersInjector
import app.di.ComponentProvider
import app.di.InjectionComponent
import app.prefs.SharedPreferenceStore
import com.google.firebase.FirebaseApp
import data.AppDataManager
import data.DataManager
import di.modules.AppModule2
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import network.api.AppApiHelper
import org.greenrobot.eventbus.EventBus

/**
 * The app: the one Application instance that screens and helpers reach statically, the app-wide
 * event buses, and the counters the start and the home screen share.
 */
class ValmeraApplication : Application(), ComponentProvider, androidx.work.Configuration.Provider {

    /** App-wide events (batch changes and the like) for whoever subscribes. */
    class RxBus {
        private val events = PublishSubject.create<Any>()

        fun send(event: Any) = events.onNext(event)

        fun toObservable(): Observable<Any> = events
    }

    private val rxBus = RxBus()

    /** Whether a roadblock campaign dialog is on screen, so that a second one is not shown. */
    var isRoadblockShowing = false

    private val appModule by lazy { AppModule2(this) }

    /** The one data manager: the server through Retrofit, local values in shared preferences. */
    private val appDataManager: DataManager by lazy {
        appModule.provideAppDataManager(
            AppDataManager(
                appModule.provideAppApi(AppApiHelper(this)),
                appModule.provideAppPreferencesHelper(
                    SharedPreferenceStore(this, appModule.provideCommonPrefName(), appModule.provideAppPrefName())
                )
            )
        ).also { ValmeraApplicationMembersInjector.injectApiService(this, it) } // built on first use (the server's address is read then)
    }

    // the application's own members, set by app.injection.ValmeraApplicationMembersInjector in onCreate (apiService with the data manager)
    @JvmField var prefs: events.PollTimerHelper? = null
    @JvmField var appSettings: AnalyticsTracker? = null
    @JvmField var apiService: DataManager? = null
    @JvmField var networkHelper: network.NetworkHelper? = null
    @JvmField var analytics: scheduler.SchedulerProvider? = null
    /** A confirmation dialog needs a screen: the application sets none. */
    @JvmField var crashLogger: ConfirmDialog? = null

    /** The DI component that the screens inject themselves from. */
    lateinit var component: InjectionComponent
        private set

    override fun onCreate() {
        super.onCreate()
        app = this
        // firebase: the default app from res/values/firebase.xml (FirebaseMessaging.getInstance() needs it)
        FirebaseApp.initializeApp(this)
        component = AppComponent.builder().setAppModule(appModule).setActivityModule(this).build()
        ValmeraApplicationMembersInjector.injectPrefs(this, events.PollTimerHelper())
        ValmeraApplicationMembersInjector.injectAppSettings(this, AnalyticsTracker)
        ValmeraApplicationMembersInjector.injectNetworkHelper(this, network.NetworkHelper(this))
        ValmeraApplicationMembersInjector.injectAnalytics(this, appModule.provideNetworkHelper())
    }

    override fun getApplication(): Application = this

    /** WorkManager starts on first use (the update download runs on it); its work runs in the app's own process. */
    override fun getWorkManagerConfiguration(): androidx.work.Configuration =
        androidx.work.Configuration.Builder().setDefaultProcessName(packageName).build()

    override fun getDataManager(): DataManager = appDataManager

    fun getRxBus(): RxBus = rxBus

    fun eventBus(): EventBus = EventBus.getDefault()

    // video
    /**
     * The organisation's device-integrity settings the players check against before playback;
     * null until a server answer carries them, and then the players skip the check.
     */
    var safetyNetResponse: co.valmera.app.data.model.jwplayer.SafetyNetResponse? = null

    /** Events that came over the socket (download progress and the like), for whoever listens. */
    val socketEvents: io.reactivex.processors.FlowableProcessor<co.valmera.app.data.model.chatV2.events.BaseSocketEvent> =
        io.reactivex.processors.PublishProcessor.create<co.valmera.app.data.model.chatV2.events.BaseSocketEvent>().toSerialized()

    private val downloadDatabase by lazy { androidx.media3.database.StandaloneDatabaseProvider(this) }

    /** The bytes of the contents kept offline, in the app's own folder; the player reads a kept video from here. */
    val downloadCache: androidx.media3.datasource.cache.Cache by lazy {
        androidx.media3.datasource.cache.SimpleCache(java.io.File(filesDir, "downloads"), androidx.media3.datasource.cache.NoOpCacheEvictor(), downloadDatabase)
    }

    /** Media3's download manager for contents kept offline: files in [downloadCache], fetched over HTTP (it starts paused). */
    val downloadManager: androidx.media3.exoplayer.offline.DownloadManager by lazy {
        androidx.media3.exoplayer.offline.DownloadManager(this, downloadDatabase, downloadCache,
            androidx.media3.datasource.DefaultHttpDataSource.Factory(), java.util.concurrent.Executors.newFixedThreadPool(2)).apply { resumeDownloads() }
    }

    /**
     * Starts downloads in turn; a finished one is marked downloaded in the offline store, counted in its course and
     * registered with the server as kept on this device (the home's offline sync keeps what the server lists).
     */
    val downloadTracker: co.valmera.app.ui.common.offline.manager.DownloadTracker by lazy {
        co.valmera.app.ui.common.offline.manager.DownloadTracker(downloadManager).apply {
            onCompleted = { id ->
                val store = appDataManager.getOfflineStore()
                runCatching { store.findDownload(id) }.getOrNull()?.let { d ->
                    val downloaded = co.valmera.app.utils.AppConstants.DownloadState.FILE_ALREADY_DOWNLOADED.getState()
                    store.markCompleted(d.courseId.toString(), id, downloaded)
                    store.updateCourse(d.courseId.toString(), store.countDownloads(d.courseId.toString(), downloaded), d.courseName ?: "", System.currentTimeMillis())
                    appDataManager.updateDownloadState(appDataManager.getAccessToken(), com.google.gson.JsonObject().apply {
                        addProperty("courseId", d.courseId); addProperty("contentId", id.toIntOrNull()); addProperty("deviceName", android.os.Build.MODEL)
                        addProperty("contentType", d.contentType.toIntOrNull())
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe({}, {})
                }
            }
        }
    }

    companion object {
        private lateinit var app: ValmeraApplication

        /** Bottom-tab refreshes asked for since the tabs were last fetched. */
        var bottomTabsRefreshCount = 0

        /** Whether the store build is under review (AppConstants.ApiValue), as the start last fetched it. */
        var reviewerOn = 0

        /** Retries of the home screen's calls since the last success. */
        var apiRetryCount = 0

        // home
        /** Whether the analytics session token was fetched in this process. */
        var isSessionTokenFetched = false

        @get:JvmName("instanceValue")
        val instance: ValmeraApplication
            get() = app

        @JvmStatic
        fun getInstance(): ValmeraApplication = app

        val context: Context
            get() = app

        /** The application context, under the names the callers use. */
        @get:JvmName("appContextValue")
        val appContext: Context
            get() = app.applicationContext

        @JvmStatic
        fun getAppContext(): Context = app.applicationContext

        @JvmStatic
        fun getValmeraApplicationContext(): Context = app.applicationContext

        val S: Context
            get() = app

        /** A stable id of this device for the server's sign-in checks: the device's Android id. */
        @JvmStatic
        fun getFingerprintId(): String =
            Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        @JvmStatic
        fun fingerprintId(): String = getFingerprintId()
    }
}
