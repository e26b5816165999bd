/*
 * Stand-in for the meeting host's render unit base (renamed us.zoom.proguard.BaseRenderUnit): the scene it belongs
 * to, the participant it shows (meeting instance, node id; 0 is none) and its size.
 */
package us.zoom.proguard;

import com.belrozo.videobox.confapp.ZmBaseRenderUnitOld;

public abstract class BaseRenderUnit<T> extends ZmBaseRenderUnitOld<T> {
    private final int scene;
    private int sessionId;
    private long nodeId;
    private int width, height;

    public BaseRenderUnit(int scene) { this.scene = scene; }

    public int getScene() { return scene; }

    public void setUser(int sessionId, long nodeId) {
        this.sessionId = sessionId;
        this.nodeId = nodeId;
    }

    public void removeUser() { nodeId = 0; }

    public boolean isValidUser() { return nodeId != 0; }

    public long getNodeId() { return nodeId; }

    public int getSessionId() { return sessionId; }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public void destroy() { mIsDestroyed = true; }
}
