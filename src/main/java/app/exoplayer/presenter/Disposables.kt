package app.exoplayer.presenter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The short name (a = add) under which the player presenters add their calls' disposables. */
internal fun CompositeDisposable.a(disposable: Disposable): Boolean = add(disposable)
