/*
 * Stand-in for the meeting host's base of the native UI bridges (renamed us.zoom.proguard.BaseNativeUI):
 * set up once; each bridge names itself.
 */
package us.zoom.proguard;

public abstract class BaseNativeUI {
    private boolean initialized;

    public boolean isInitialized() { return initialized; }

    public void initialize() { initialized = true; }

    public abstract String getTag();
}
