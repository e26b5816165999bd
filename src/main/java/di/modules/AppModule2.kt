package di.modules

import android.app.Application
import android.content.Context
import app.prefs.PreferenceStore
import app.prefs.SharedPreferenceStore
import app.ui.view.NumberUtils
import attachments.MessageAttachmentHelper
import attachments.MessageAttachmentHelperImpl
import com.google.firebase.messaging.FirebaseMessaging
import dagger.Module
import dagger.Provides
import data.AppDataManager
import data.DataManager
import javax.inject.Singleton
import network.api.ApiService
import network.api.AppApiHelper
import offline.course.OfflineCourseContentHelper
import offline.course.OfflineCourseStore
import scheduler.AppSchedulerProvider
import scheduler.SchedulerProvider

/**
 * Every Context and Application binding here resolves to the one application passed in at
 * construction.
 */
@Module
class AppModule2(val application: Application) {

    @Provides
    fun provideApplication(): Application {
        return application
    }

    /**
     * The Context is the Application, so it outlives any single activity or service.
     */
    @Provides
    fun provideContext(): Context {
        return application
    }

    /**
     * Unscoped; each request calls FirebaseMessaging.getInstance() again.
     */
    @Provides
    fun provideFirebaseMessaging(): FirebaseMessaging {
        return FirebaseMessaging.getInstance()
    }

    @Provides
    @Singleton
    fun provideNetworkHelper(): SchedulerProvider {
        return AppSchedulerProvider()
    }

    /**
     * Consumers of ApiService share a single AppApiHelper within the component.
     */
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
    fun provideContentHelper(contentHelper: OfflineCourseContentHelper): OfflineCourseStore {
        return contentHelper
    }

    /**
     * One AppDataManager per component, exposed only through DataManager.
     */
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
    fun provideMessageAttachmentHelper(messageAttachmentHelper: MessageAttachmentHelperImpl): MessageAttachmentHelper {
        return messageAttachmentHelper
    }

    @Provides
    @Singleton
    fun provideNumberUtils(numberUtils: NumberUtils): NumberUtils {
        return numberUtils
    }

    /**
     * A single SharedPreferenceStore per component backs every PreferenceStore injection.
     */
    @Provides
    @Singleton
    fun provideAppPreferencesHelper(appPreferencesHelper: SharedPreferenceStore): PreferenceStore {
        return appPreferencesHelper
    }

    @Provides
    fun provideCommonPrefName(): String {
        return "valmera_pref"
    }
}
