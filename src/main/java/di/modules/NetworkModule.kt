package di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mvp.AttachmentViewModel
import app.mvp.ViewModelFactory
import co.valmera.app.ui.base.BaseView
import dagger.Binds
import dagger.Module
import splash.SplashViewModel
import app.signup.SignupViewModel

@Module
abstract class NetworkModule {

    @Binds
    abstract fun bindSplashViewModel(viewModel: SplashViewModel): ViewModel

    @Binds
    abstract fun bindAttachmentViewModel(viewModel: AttachmentViewModel): ViewModel

    // signup
    @Binds
    abstract fun bindSignupViewModel(viewModel: SignupViewModel): ViewModel

    @Binds
    abstract fun bindBaseView(viewModel: BaseView): ViewModel

    /**
     * Code that asks for ViewModelProvider.Factory receives ViewModelFactory. It does not depend
     * on the concrete class.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
