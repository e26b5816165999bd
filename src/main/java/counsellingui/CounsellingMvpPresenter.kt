package counsellingui

import app.mvp.MvpPresenter
import counselling.CounsellingView

/** The counselling screen's presenter (AppComponent's counsellingPresenterView). */
interface CounsellingMvpPresenter<V : CounsellingView> : MvpPresenter<V> {
    /** Asks the server for a page of the changemakers (v2/changemakers) and hands the answer to the view as the one chosen. */
    fun getChangemakersList(limit: Int, offset: Int)
}
