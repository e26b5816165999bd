/*
 * Declares SplashView as an MvpPresenter for view type V, adding no members.
 */
package splash

import app.mvp.MvpPresenter
import app.mvp.MvpView

interface SplashView<V : MvpView> : MvpPresenter<V>
