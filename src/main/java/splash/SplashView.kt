package splash

import app.mvp.MvpPresenter

/**
 * Extends the presenter contract; it declares no members of its own.
 */
interface SplashView<V> : MvpPresenter<V>
