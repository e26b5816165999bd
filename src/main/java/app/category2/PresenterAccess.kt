package app.category2

import co.valmera.app.ui.base.BasePresenter

/** Whether a view is attached, in the call form this package's presenter uses. */
internal fun BasePresenter<*>.isViewAttached(): Boolean = isViewAttached
