/*
 * Stand-in for the meeting host's module contract (us.zoom.core.interfaces.IModule): a part of the app with a name,
 * made for one process kind.
 */
package us.zoom.core.interfaces;

import us.zoom.core.model.ZmMainboardType;

public interface IModule {
    String getName();
    ZmMainboardType getMainboardType();
}
