/*
 * Stand-in for the meeting host's video scene manager under its renamed name (us.zoom.proguard.SingleLiveEvent, as the
 * meeting parts name it): the scene the meeting screen shows now. A user starting a share moves it to a share scene
 * of that user; stopAll stops every scene.
 */
package us.zoom.proguard;

public class SingleLiveEvent {
    private VideoScene currentScene = new VideoScene();
    private boolean stopped;

    public VideoScene getCurrentScene() { return currentScene; }

    public void setCurrentScene(VideoScene scene) { currentScene = scene; }

    public void onActiveUserChanged(int sharingType, long userId) {
        if (userId == 0) return;
        ShareVideoScene scene = currentScene instanceof ShareVideoScene ? (ShareVideoScene) currentScene : new ShareVideoScene();
        scene.setShareUser(userId, scene.getContentType());
        currentScene = scene;
        stopped = false;
    }

    public void onSourceContentTypeChanged(int sharingType, long userId, int contentType) {
        if (currentScene instanceof ShareVideoScene) ((ShareVideoScene) currentScene).setShareUser(userId, contentType);
    }

    public void stopAll() { stopped = true; }

    public boolean isStopped() { return stopped; }
}
