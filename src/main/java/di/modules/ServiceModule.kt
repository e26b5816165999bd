package di.modules

import android.app.Service
import android.content.Context
import app.notices.sender.NoticeSender
import app.notices.sender.SendNoticePresenter
import app.quarivik.QuariVikView
import cloudmessaging.CloudMessagingPresenter
import co.valmera.app.cloudmessaging.handle.CloudMessagingHandlePresenter
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.JwPlayerUpdateSubscriberPresenter
import dagger.Module
import dagger.Provides
import disposable.DisposableBag
import job.JobPresenter
import job.JobPresenterImpl
import scheduler.AppSchedulerProvider
import scheduler.SchedulerProvider
import task.TaskPresenter
import task.TaskPresenterImpl
import worker.WorkerPresenter
import worker.WorkerPresenterImpl
import youtubeanalytics.YoutubeAnalyticsServicePresenter
import youtubeanalytics.YoutubeAnalyticsServicePresenterImpl

/**
 * Every binding here is drawn from the one Service passed in at construction.
 */
@Module
class ServiceModule(val service: Service) {

    /**
     * Unscoped, so each injection point gets its own new DisposableBag.
     */
    @Provides
    fun provideDisposableBag(): DisposableBag {
        return DisposableBag()
    }

    /**
     * The Context is the service itself, not the application context.
     */
    @Provides
    fun provideContext(): Context {
        return service
    }

    /**
     * Unscoped, so every request builds a new AppSchedulerProvider.
     */
    @Provides
    fun provideServiceHelper(): SchedulerProvider {
        return AppSchedulerProvider()
    }

    /**
     * Returns the same object as provideContext, typed as Service.
     */
    @Provides
    fun provideService(): Service {
        return service
    }

    /**
     * Dagger builds TaskPresenterImpl and hands it out under the TaskPresenter type.
     */
    @Provides
    fun bindTaskPresenter(presenter: TaskPresenterImpl): TaskPresenter {
        return presenter
    }

    /**
     * Consumers of CloudMessagingPresenter receive a CloudMessagingHandlePresenter.
     */
    @Provides
    fun bindCloudMessagingPresenter(presenter: CloudMessagingHandlePresenter): CloudMessagingPresenter {
        return presenter
    }

    @Provides
    fun bindWorkerPresenter(presenter: WorkerPresenterImpl): WorkerPresenter {
        return presenter
    }

    @Provides
    fun bindNoticeSender(presenter: SendNoticePresenter): NoticeSender {
        return presenter
    }

    /**
     * The presenter is exposed through its QuariVikView type.
     */
    @Provides
    fun bindJwPlayerUpdatePresenter(presenter: JwPlayerUpdateSubscriberPresenter): QuariVikView {
        return presenter
    }

    @Provides
    fun bindJobPresenter(presenter: JobPresenterImpl): JobPresenter {
        return presenter
    }

    @Provides
    fun bindYoutubeAnalyticsPresenter(youtubeAnalyticsServicePresenterImpl: YoutubeAnalyticsServicePresenterImpl): YoutubeAnalyticsServicePresenter =
        youtubeAnalyticsServicePresenterImpl
}
