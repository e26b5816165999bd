package app.wellenia.presenter

import app.mvp.MvpView
import co.valmera.app.ui.base.BasePresenter

// BasePresenter's members in the getter spelling WelleNiaPresenter calls them by.

internal fun <V : MvpView> BasePresenter<V>.getView(): V = view

internal fun BasePresenter<*>.isViewAttached(): Boolean = isViewAttached

internal fun BasePresenter<*>.getCompositeDisposable() = compositeDisposable

internal fun BasePresenter<*>.getDataManager() = dataManager

internal fun BasePresenter<*>.getSchedulerProvider() = schedulerProvider
