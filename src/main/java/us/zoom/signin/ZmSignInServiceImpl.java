/*
 * Routed sign-in service that builds one SignInModule lazily and hands that same instance back on
 * later createModule calls; incoming messages are ignored.
 */
package us.zoom.signin;

import us.zoom.annotation.ZmRoute;
import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.api.sign.IZmSignService;
import us.zoom.proguard.MessageEvent;
import us.zoom.proguard.DebugLogger;

@ZmRoute(group = "sigin", name = "IZmSignService", path = "/business/ZmSignInServiceImpl")
public class ZmSignInServiceImpl implements IZmSignService {
    private static final String TAG = "ZmSignInServiceImpl";
    private SignInModule mSignInModule;

    @Override
    public String getModuleName() {
        return "ZmSignInServiceImpl";
    }

    /**
     * The first call builds the module with the given mainboard type. Later calls return the
     * cached module and ignore their argument, so passing a different type afterwards has no
     * effect.
     */
    @Override
    public IModule createModule(ZmMainboardType zmMainboardType) {
        SignInModule signInModule = this.mSignInModule;
        if (signInModule != null) {
            DebugLogger.log("ZmSignInServiceImpl createModule");
            return signInModule;
        }
        SignInModule createdModule = new SignInModule("ZmSignInServiceImpl", zmMainboardType);
        this.mSignInModule = createdModule;
        return createdModule;
    }

    /**
     * Returns null until createModule has run at least once.
     */
    public SignInModule getSignInModule() {
        return this.mSignInModule;
    }

    @Override
    public <T> void onMessageReceived(MessageEvent<T> messageEvent) {
    }
}
