/*
 * Stand-in for the meeting host's share scene (renamed us.zoom.proguard.ShareVideoScene): the scene that shows a share
 * (whose user, which content, its render handle), shown big or not, with remote control of the shared screen (the
 * mouse's place, the keys and text sent to it, kept in order) and annotation editing.
 */
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

public class ShareVideoScene extends VideoScene {
    private long userId;
    private int contentType;
    private boolean bigShareMode, remoteControl, mouseVisible = true, editing;
    private float mouseX, mouseY;
    private final List<String> remoteInput = new ArrayList<>();

    public void setShareUser(long userId, int contentType) { this.userId = userId; this.contentType = contentType; }

    public long getShareUserId() { return userId; }

    public int getContentType() { return contentType; }

    /** The render handle of the share unit: the sharing user's id, as the native renderer keys it. */
    public long getRenderInfo() { return userId; }

    public boolean isBigShareMode() { return bigShareMode; }

    public void setBigShareMode(boolean big) { bigShareMode = big; }

    public boolean isRemoteControlEnabled() { return remoteControl; }

    public void setRemoteControlMode(boolean enabled) { remoteControl = enabled; }

    public boolean isMouseVisible() { return mouseVisible; }

    public void moveMouseTo(float x, float y) { mouseX = x; mouseY = y; }

    public float getMouseX() { return mouseX; }

    public float getMouseY() { return mouseY; }

    public void inputRemoteChars(String text) { if (remoteControl) remoteInput.add(text); }

    public void onKey(int key) { if (remoteControl) remoteInput.add("key:" + key); }

    public List<String> getRemoteInput() { return remoteInput; }

    public void startEdit() { editing = true; }

    public boolean isEditing() { return editing; }
}
