package app.ui.tracking

import app.mvp.MvpPresenter
import app.mvp.MvpView

/** The plain tracking presenter's contract: an [MvpPresenter] with no members of its own. */
interface TrackingMvpPresenter<V : MvpView> : MvpPresenter<V>
