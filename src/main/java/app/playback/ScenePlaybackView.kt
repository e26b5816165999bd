/*
 * Screen contract for showing a scene item and its playback actions.
 */
package app.playback

import app.mvp.MvpView
import scenes.SceneItem

interface ScenePlaybackView : MvpView{

    fun showScene(sceneItem: SceneItem)
    fun onRetry()
    fun onDismiss()
    fun onPlay()
}
