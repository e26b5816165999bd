/*
 * Stand-in for the meeting host's sign-in service contract (us.zoom.module.api.sign.IZmSignService): a service makes
 * its module for a process kind and gets the mainboard's messages.
 */
package us.zoom.module.api.sign;

import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.proguard.MessageEvent;

public interface IZmSignService {
    String getModuleName();
    IModule createModule(ZmMainboardType mainboardType);
    <T> void onMessageReceived(MessageEvent<T> messageEvent);
}
