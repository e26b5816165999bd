/*
 * A named BaseModule tied to a mainboard type, adding no behaviour of its own.
 */
package us.zoom.signin;

import us.zoom.core.model.ZmMainboardType;
import us.zoom.proguard.BaseModule;

public class SignInModule extends BaseModule {
    public SignInModule(String name, ZmMainboardType zmMainboardType) {
        super(name, zmMainboardType);
    }
}
