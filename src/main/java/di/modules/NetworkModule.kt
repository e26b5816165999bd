/*
 * Dagger module made only of @Binds declarations. Each abstract method tells Dagger that a request
 * for its return type is met by the parameter's class, which Dagger must itself be able to
 * construct. Nearly all of them expose a screen's view model as androidx ViewModel. One exposes
 * ViewModelFactory as ViewModelProvider.Factory, the type handed to ViewModelProvider when a
 * screen obtains its view model. The methods have no bodies and app code does not call them, so
 * their order carries no meaning.
 */
package di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.login.otp.LoginViewModel
import app.login.otp.OtpLoginViewModel
import app.mvp.AttachmentViewModel
import app.renredor.RenreDor
import app.mvp.ViewModelFactory
import co.valmera.app.ui.base.BaseView
import dagger.Binds
import dagger.Module
import splash.SplashViewModel
import app.signup.SignupViewModel
import app.batch.detail.BatchDetailViewModel
import recharge.viewmodel.RechargeViewModel
import app.batch.ui.BatchDetailViewModel as BatchDetailViewModelUi
import tutor.home.HomeScreensViewModel
import app.batchlist.BatchListViewModel
import batch.BatchListViewModel as BatchListViewModelBatch
import timing.ui.ClassTimingViewModel

@Module
abstract class NetworkModule {

    /**
     * The parameter is the concrete SplashViewModel and the return type is what the binding
     * offers, so Dagger hands out that same object with no wrapper and no extra instance.
     */
    @Binds
    abstract fun bindSplashViewModel(viewModel: SplashViewModel): ViewModel

    @Binds
    abstract fun bindAttachmentViewModel(viewModel: AttachmentViewModel): ViewModel

    @Binds
    abstract fun bindRenreDor(viewModel: RenreDor): ViewModel

    // signup
    @Binds
    abstract fun bindSignupViewModel(viewModel: SignupViewModel): ViewModel

    @Binds
    abstract fun bindBaseView(viewModel: BaseView): ViewModel

    @Binds
    abstract fun bindHomeScreensViewModel(viewModel: HomeScreensViewModel): ViewModel

    @Binds
    abstract fun bindBatchListViewModel(viewModel: BatchListViewModel): ViewModel

    /**
     * Two classes named BatchListViewModel exist in different packages. The import alias
     * BatchListViewModelBatch keeps batch.BatchListViewModel apart from
     * app.batchlist.BatchListViewModel, and the method names follow the alias.
     */
    @Binds
    abstract fun bindBatchListViewModelBatch(viewModel: BatchListViewModelBatch): ViewModel

    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    // batchdetail
    @Binds
    abstract fun bindBatchDetailViewModel(viewModel: BatchDetailViewModel): ViewModel

    /**
     * The alias BatchDetailViewModelUi separates app.batch.ui.BatchDetailViewModel from
     * app.batch.detail.BatchDetailViewModel bound just above.
     */
    @Binds
    abstract fun bindBatchDetailViewModelUi(viewModel: BatchDetailViewModelUi): ViewModel

    // login
    @Binds
    abstract fun bindOtpLoginViewModel(viewModel: OtpLoginViewModel): ViewModel

    /**
     * LoginViewModel and OtpLoginViewModel both come from app.login.otp through the imports.
     */
    @Binds
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    // timing
    @Binds
    abstract fun bindClassTimingViewModel(viewModel: ClassTimingViewModel): ViewModel

    // appwide
    @Binds
    abstract fun bindAuthViewModel(viewModel: auth.AuthViewModel): ViewModel

    // students
    @Binds
    abstract fun bindContactsViewModel(viewModel: contacts.ContactsViewModel): ViewModel

    // store2: the course updates feed
    @Binds
    abstract fun bindMelriNorViewModel(viewModel: app.basepresenter.MelriNorViewModel): ViewModel

    // recharge
    @Binds
    abstract fun bindRechargeViewModel(viewModel: RechargeViewModel): ViewModel

    // notices
    @Binds
    abstract fun bindAnnouncementHistoryViewModel(viewModel: notice.history.ui.AnnouncementHistoryViewModel): ViewModel

    // survey
    @Binds
    abstract fun bindSurveyViewModel(viewModel: survey.SurveyViewModel): ViewModel

    // study
    @Binds
    abstract fun bindFolderListViewModel(viewModel: app.liveclass.FolderListViewModel): ViewModel

    /**
     * Fully qualified parameter types, as here and below, take the place of imports and bind the
     * same way.
     */
    @Binds
    abstract fun bindFolderEditViewModel(viewModel: app.folders.FolderEditViewModel): ViewModel

    @Binds
    abstract fun bindResourcesViewModel(viewModel: app.resources.ResourcesViewModel): ViewModel

    @Binds
    abstract fun bindYoutubeResourceViewModel(viewModel: app.cyvotor.YoutubeResourceViewModel): ViewModel

    @Binds
    abstract fun bindFreeResourcesViewModel(viewModel: app.freeresources.FreeResourcesViewModel): ViewModel

    // freetests
    @Binds
    abstract fun bindFreeTestViewModel(viewModel: freetest.FreeTestViewModel): ViewModel

    /**
     * EditFreeTestViewModel and ImportTestViewModel come from app.freetest, a different package
     * from freetest.FreeTestViewModel above.
     */
    @Binds
    abstract fun bindEditFreeTestViewModel(viewModel: app.freetest.EditFreeTestViewModel): ViewModel

    @Binds
    abstract fun bindImportTestViewModel(viewModel: app.freetest.ImportTestViewModel): ViewModel

    // practice test paper
    @Binds
    abstract fun bindQuestionUploadViewModel(viewModel: upload.QuestionUploadViewModel): ViewModel

    // marketing
    @Binds
    abstract fun bindBaseMarketingViewModel(viewModel: app.marketing.BaseMarketingViewModel): ViewModel

    @Binds
    abstract fun bindPostersViewModel(viewModel: app.marketing.PostersViewModel): ViewModel

    @Binds
    abstract fun bindVideoTemplatesViewModel(viewModel: app.marketing.VideoTemplatesViewModel): ViewModel

    /**
     * The view models from here through bindSettingsViewModel live in app.grow.videos, although
     * they sit under the marketing heading.
     */
    @Binds
    abstract fun bindMyVideosViewModel(viewModel: app.grow.videos.MyVideosViewModel): ViewModel

    @Binds
    abstract fun bindVideoTemplateViewModel(viewModel: app.grow.videos.VideoTemplateViewModel): ViewModel

    @Binds
    abstract fun bindSceneEditorViewModel(viewModel: app.grow.videos.SceneEditorViewModel): ViewModel

    @Binds
    abstract fun bindSettingsViewModel(viewModel: app.grow.videos.SettingsViewModel): ViewModel
    // video
    @Binds
    abstract fun bindDownloadViewModel(viewModel: app.common.DownloadViewModel): ViewModel

    @Binds
    abstract fun bindOfflineExoPlayerViewModel(viewModel: app.exoplayer.presenter.OfflineExoPlayerViewModel): ViewModel

    // profiles: the edit profile's e-mail and terms sheets
    @Binds
    abstract fun bindEmailViewModel(viewModel: viewmodel.EmailViewModel): ViewModel

    @Binds
    abstract fun bindTermsAndConditionViewModel(viewModel: termsandcondition.TermsAndConditionViewModel): ViewModel

    // live room
    @Binds
    abstract fun bindLiveSessionViewModel(viewModel: app.livesession.LiveSessionViewModel): ViewModel

    @Binds
    abstract fun bindParticipantSearchViewModel(viewModel: app.livesession.ParticipantSearchViewModel): ViewModel

    // DI pieces: view models in the build and in the view-model map (NetworkModule.2)
    @Binds
    abstract fun bindHomeworkViewModel(viewModel: app.attachment.HomeworkViewModel): ViewModel

    @Binds
    abstract fun bindJoinSessionViewModel(viewModel: app.livesession.JoinSessionViewModel): ViewModel

    @Binds
    abstract fun bindHmsJoinViewModel(viewModel: app.livesession.HmsJoinViewModel): ViewModel

    @Binds
    abstract fun bindWalletViewModel(viewModel: wallet.WalletViewModel): ViewModel

    /**
     * LiveCoursesViewModel shares the app.liveclass package with FolderListViewModel under the
     * study heading.
     */
    @Binds
    abstract fun bindLiveCoursesViewModel(viewModel: app.liveclass.LiveCoursesViewModel): ViewModel
}
