/*
 * Actions the batch tests screen asks of its presenter, plus row timestamp formatting.
 */
package ellanix

import app.mvp.MvpPresenter

interface BatchTestsMvpPresenter<V : BatchTestsView> : MvpPresenter<V> {
    fun loadDashboard()
    fun loadBatchTests(batchCode: String?)
    fun formatDateTime(dateTime: String?): String
}
