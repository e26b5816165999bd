/*
 * Stand-in for the meeting host's base module (renamed us.zoom.proguard.BaseModule): its name and process kind.
 */
package us.zoom.proguard;

import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;

public class BaseModule implements IModule {
    protected final String mName;
    protected final ZmMainboardType mMainboardType;

    public BaseModule(String name, ZmMainboardType mainboardType) {
        mName = name;
        mMainboardType = mainboardType;
    }

    @Override public String getName() { return mName; }
    @Override public ZmMainboardType getMainboardType() { return mMainboardType; }
}
