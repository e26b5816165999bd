/*
 * Stand-in for the meeting host's service registry (renamed us.zoom.proguard.ZmServiceLocator): services
 * registered by their interface, found by it (getService, or its renamed form a()).a(type)); none is
 * registered unless a host part (or a test) registers one.
 */
package us.zoom.proguard;

import java.util.HashMap;
import java.util.Map;

public final class ZmServiceLocator {
    private static final ZmServiceLocator INSTANCE = new ZmServiceLocator();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static ZmServiceLocator getInstance() { return INSTANCE; }
    public static ZmServiceLocator a() { return INSTANCE; }

    public <T> void register(Class<T> type, T service) { services.put(type, service); }

    public <T> T getService(Class<T> type) { return type.cast(services.get(type)); }
    public <T> T a(Class<T> type) { return getService(type); }
}
