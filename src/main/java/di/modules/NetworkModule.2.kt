/*
 * Declares Dagger @Binds methods, fifteen in all. Each one exposes a concrete view model under the
 * common ViewModel type. None of them has a body: Dagger implements each by handing back its
 * parameter. Each concrete view model must therefore be constructible by Dagger itself, for
 * example through an @Inject constructor.
 */
package di.modules

// Bindings of NetworkModule whose view models are not in the build yet; kept out of it
// (build/excluded.txt). A later issue moves a binding back when its view model comes.

import app.main.AppViewModel
import app.marketing.VideoFolderViewModel
import app.mvp.CommonViewModel
import app.videostore.overview.VideoStoreOverviewViewModel
import app.videostore.overview.VideoStoreViewModel
import baseui.BaseUiViewModel
import co.valmera.app.ui.tutor.signups.TutorSignupsViewModel
import course.CourseViewModel
import email.EmailSettingsViewModel
import home.HomeViewModel
import profile.ProfileViewModel
import status.StatusViewModel
import teacher.TeacherViewModel
import wallet.WalletHistoryViewModel
import ytplayer.PlayerAnalyticsViewModel

import androidx.lifecycle.ViewModel
import dagger.Binds

abstract class NetworkModule {

    /**
     * The parameter type is what Dagger builds; the return type is what a consumer asks for.
     */
    @Binds
    abstract fun bindEmailSettingsViewModel(viewModel: EmailSettingsViewModel): ViewModel

    @Binds
    abstract fun bindTutorSignupsViewModel(viewModel: TutorSignupsViewModel): ViewModel

    @Binds
    abstract fun bindCourseViewModel(viewModel: CourseViewModel): ViewModel

    @Binds
    abstract fun bindBaseUiViewModel(viewModel: BaseUiViewModel): ViewModel

    @Binds
    abstract fun bindVideoFolderViewModel(viewModel: VideoFolderViewModel): ViewModel

    @Binds
    abstract fun bindWalletHistoryViewModel(viewModel: WalletHistoryViewModel): ViewModel

    @Binds
    abstract fun bindCommonViewModel(viewModel: CommonViewModel): ViewModel

    @Binds
    abstract fun bindVideoStoreViewModel(viewModel: VideoStoreViewModel): ViewModel

    @Binds
    abstract fun bindVideoStoreOverviewViewModel(viewModel: VideoStoreOverviewViewModel): ViewModel

    /**
     * The same pattern holds for every binding here, so adding one means a new abstract method of
     * this shape and an injectable class.
     */
    @Binds
    abstract fun bindAppViewModel(viewModel: AppViewModel): ViewModel

    @Binds
    abstract fun bindProfileViewModel(viewModel: ProfileViewModel): ViewModel

    @Binds
    abstract fun bindStatusViewModel(viewModel: StatusViewModel): ViewModel

    @Binds
    abstract fun bindPlayerAnalyticsViewModel(viewModel: PlayerAnalyticsViewModel): ViewModel

    @Binds
    abstract fun bindTeacherViewModel(viewModel: TeacherViewModel): ViewModel

    @Binds
    abstract fun bindHomeViewModel(viewModel: HomeViewModel): ViewModel
}
