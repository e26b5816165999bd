/*
 * Dagger module for a Service's own component, created with that Service instance. It supplies the
 * Service both as Service and as Context, a scheduler provider and a CompositeDisposable. It also
 * supplies presenters exposed as their interfaces NoticeSender and QuariVikView. None of its
 * providers is scoped.
 */
package di.modules

import android.app.Service
import android.content.Context
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable
import scheduler.AppSchedulerProvider
import scheduler.SchedulerProvider
import app.quarivik.QuariVikView
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.QuariVikPresenter as JwPlayerUpdateSubscriberPresenter

@Module
class ServiceModule(val service: Service) {

    /**
     * Unscoped, so each injection point gets its own new CompositeDisposable.
     */
    @Provides
    fun provideDisposableBag(): CompositeDisposable {
        return CompositeDisposable()
    }

    @Provides
    fun provideContext(): Context {
        return service
    }

    /**
     * A new AppSchedulerProvider per injection, unlike the singleton from AppModule2's
     * provideNetworkHelper.
     */
    @Provides
    fun provideServiceHelper(): SchedulerProvider {
        return AppSchedulerProvider()
    }

    @Provides
    fun provideService(): Service {
        return service
    }

    // notices
    /** The announcement sender of SendNewNoticeService. */
    @Provides
    fun bindNoticeSender(presenter: app.notices.sender.SendNoticePresenter): app.notices.sender.NoticeSender {
        return presenter
    }

    // quarivik
    /**
     * The presenter is exposed through its QuariVikView type.
     */
    @Provides
    fun bindJwPlayerUpdatePresenter(presenter: JwPlayerUpdateSubscriberPresenter): QuariVikView {
        return presenter
    }
}
