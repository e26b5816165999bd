/*
 * Stand-in for the meeting host's service route annotation (us.zoom.annotation.ZmRoute): the group and name under
 * which the host's router (here the Mainboard stand-in) finds a service, and its path.
 */
package us.zoom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ZmRoute {
    String group();
    String name();
    String path();
}
