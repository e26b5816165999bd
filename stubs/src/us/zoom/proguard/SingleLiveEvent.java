/*
 * Stand-in for the meeting host's video scene manager under its renamed name (us.zoom.proguard.SingleLiveEvent, as the
 * meeting parts name it): the scene the meeting screen shows now.
 */
package us.zoom.proguard;

public class SingleLiveEvent {
    private VideoScene currentScene = new VideoScene();

    public VideoScene getCurrentScene() { return currentScene; }

    public void setCurrentScene(VideoScene scene) { currentScene = scene; }
}
