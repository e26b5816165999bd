package di.modules

// Bindings of ServiceModule whose classes are not in the build yet; kept out of it
// (build/excluded.txt). A later issue moves a binding back when its class comes.

import android.app.Service
import dagger.Module
import dagger.Provides
import cloudmessaging.CloudMessagingPresenter
import co.valmera.app.cloudmessaging.handle.CloudMessagingHandlePresenter
import disposable.DisposableBag
import job.JobPresenter
import job.JobPresenterImpl
import task.TaskPresenter
import task.TaskPresenterImpl
import worker.WorkerPresenter
import worker.WorkerPresenterImpl
import youtubeanalytics.YoutubeAnalyticsServicePresenter
import youtubeanalytics.YoutubeAnalyticsServicePresenterImpl

class ServiceModule(val service: Service) {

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
    fun bindJobPresenter(presenter: JobPresenterImpl): JobPresenter {
        return presenter
    }

    @Provides
    fun bindYoutubeAnalyticsPresenter(youtubeAnalyticsServicePresenterImpl: YoutubeAnalyticsServicePresenterImpl): YoutubeAnalyticsServicePresenter =
        youtubeAnalyticsServicePresenterImpl
}
