/*
 * Stand-in for the meeting screen's video scene manager (renamed us.zoom.proguard.ConfVideoSceneMgr): it starts on the
 * normal scene; switchToDefault goes back to it, showBigShareView shows a share scene big.
 */
package us.zoom.proguard;

public class ConfVideoSceneMgr extends SingleLiveEvent {
    private final NormalVideoScene defaultScene = new NormalVideoScene();
    private ShareVideoScene shareScene;

    public ConfVideoSceneMgr() { setCurrentScene(defaultScene); }

    public void switchToDefault() {
        if (getCurrentScene() instanceof ShareVideoScene) shareScene = (ShareVideoScene) getCurrentScene();
        setCurrentScene(defaultScene);
    }

    public void showBigShareView() {
        if (shareScene == null) return;
        shareScene.setBigShareMode(true);
        setCurrentScene(shareScene);
    }
}
