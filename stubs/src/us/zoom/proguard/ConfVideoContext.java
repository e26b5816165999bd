/*
 * Stand-in for the meeting host's video context (renamed us.zoom.proguard.ConfVideoContext): the meeting instance and
 * the renderer a video call acts on.
 */
package us.zoom.proguard;

public class ConfVideoContext {
    private final int confInstType;
    private final long renderInfo;

    public ConfVideoContext(int confInstType, long renderInfo) {
        this.confInstType = confInstType;
        this.renderInfo = renderInfo;
    }

    public int getConfInstType() { return confInstType; }

    public long getRenderInfo() { return renderInfo; }
}
