/*
 * Dagger module that supplies application-wide objects: the Application and its Context, fixed
 * preference and database name strings, FirebaseMessaging, and interface bindings that hand
 * AppApiHelper, AppDataManager, SharedPreferenceStore and OfflineCourseContentHelper out as
 * ApiService, DataManager, PreferenceStore and OfflineCourseStore. Dagger builds those concrete
 * classes itself and passes them in as parameters. Each @Singleton provider yields one instance
 * per component.
 */
package di.modules

import android.app.Application
import android.content.Context
import app.prefs.PreferenceStore
import app.prefs.SharedPreferenceStore
import com.google.firebase.messaging.FirebaseMessaging
import dagger.Module
import dagger.Provides
import data.AppDataManager
import data.DataManager
import javax.inject.Singleton
import network.api.ApiService
import network.api.AppApiHelper
import scheduler.AppSchedulerProvider
import scheduler.SchedulerProvider

@Module
class AppModule2(val application: Application) {

    @Provides
    fun provideApplication(): Application {
        return application
    }

    /**
     * Context resolves to the Application itself, so whoever injects it gets the application
     * context rather than a screen's.
     */
    @Provides
    fun provideContext(): Context {
        return application
    }

    /**
     * Singleton scoped, so one AppSchedulerProvider is shared by every injection in the component.
     */
    @Provides
    @Singleton
    fun provideNetworkHelper(): SchedulerProvider {
        return AppSchedulerProvider()
    }

    @Provides
    @Singleton
    fun provideAppApi(appApiHelper: AppApiHelper): ApiService {
        return appApiHelper
    }

    @Provides
    fun provideAppPrefName(): String {
        return "valmera_pref_app"
    }

    @Provides
    @Singleton
    fun provideAppDataManager(appDataManager: AppDataManager): DataManager {
        return appDataManager
    }

    @Provides
    fun provideDatabaseName(): String {
        return "valmera_v2.db"
    }

    @Provides
    @Singleton
    fun provideAppPreferencesHelper(appPreferencesHelper: SharedPreferenceStore): PreferenceStore {
        return appPreferencesHelper
    }

    @Provides
    fun provideCommonPrefName(): String {
        return "valmera_pref"
    }

    @Provides
    fun provideFirebaseMessaging(): FirebaseMessaging {
        return FirebaseMessaging.getInstance()
    }

    // video: the offline store
    @Provides
    @javax.inject.Singleton
    fun provideContentHelper(contentHelper: offline.course.OfflineCourseContentHelper): offline.course.OfflineCourseStore {
        return contentHelper
    }
}
