package app.di

import di.modules.AppModule2 as AppModule
import di.modules.NetworkModule
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.common.checkUser.CheckUserActivity
import co.valmera.app.ui.common.otp.OtpActivity
import co.valmera.app.ui.common.signup.SignUpActivityV2

import dagger.Component

/**
 * Dagger generates the implementation of this interface at compile time. Every binding it needs
 * has to come from AppModule, NetworkModule or a provision method exposed by ComponentProvider. A
 * binding none of these supplies fails the build rather than failing at runtime, and so does a
 * binding supplied twice. Because ComponentProvider is a component dependency, its instance has to
 * be handed to the generated builder before build() is called.
 */
@Component(dependencies = [(ComponentProvider::class)], modules = [(AppModule::class), (NetworkModule::class)])
interface InjectionComponent {

    fun injectBaseActivity(baseActivity: BaseActivity)

    /**
     * The splash activity gets its fields only after this call returns. Any startup logic that
     * reads injected values has to run after it.
     */
    fun injectKSplashActivity(kSplashActivity: KSplashActivity)

    // signup
    fun injectCheckUserActivity(checkUserActivity: CheckUserActivity)

    fun injectOtpActivity(otpActivity: OtpActivity)

    fun injectSignUpActivityV2(signUpActivityV2: SignUpActivityV2)
}
