/*
 * Lets a view receive the selected and the deselected topics together.
 */
package app.selecttopic

import app.mvp.MvpView
import co.valmera.app.data.model.tests.Topic

interface TopicsCallback : MvpView {
    fun onTopicsSelected(selectedTopicsDataModel: ArrayList<Topic>, deSelectedTopicsDataModel: ArrayList<Topic>)
}
