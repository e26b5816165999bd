/*
 * Stand-in for the meeting host's mainboard (com.belrozo.videobox.mainboard.Mainboard) with its service router: it is
 * initialized once for a process kind at the host's start; then it finds each known service by the group and name of
 * its ZmRoute annotation, makes the service's module and hands the services its messages. Before initialize() the
 * host's screens that need it close at once. The meeting module's service (IZmMeetingServiceForOld) is also put in the
 * host's service registry (ZmServiceLocator), where the other modules look it up by its interface.
 */
package com.belrozo.videobox.mainboard;

import java.util.LinkedHashMap;
import java.util.Map;
import us.zoom.annotation.ZmRoute;
import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.api.meeting.IZmMeetingServiceForOld;
import us.zoom.module.api.sign.IZmSignService;
import us.zoom.proguard.MessageEvent;
import us.zoom.proguard.ZmServiceLocator;

public final class Mainboard {
    /** The service classes the router knows (the host's generated route table). */
    public static final String[] SERVICES = { "us.zoom.signin.ZmSignInServiceImpl",
            "com.belrozo.videobox.conference.service.ZmMeetingServiceForOldImpl" };

    private static final Mainboard INSTANCE = new Mainboard();
    private boolean initialized;
    private ZmMainboardType type;
    private final Map<String, Object> services = new LinkedHashMap<>();
    private final Map<String, IModule> modules = new LinkedHashMap<>();

    private Mainboard() {}

    public static Mainboard getMainboard() { return INSTANCE; }

    public boolean isInitialized() { return initialized; }

    public ZmMainboardType getMainboardType() { return type; }

    /** Routes the known services and makes their modules for this process kind. */
    public synchronized void initialize(ZmMainboardType type) {
        this.type = type;
        for (String name : SERVICES) {
            try {
                Class<?> cls = Class.forName(name);
                ZmRoute route = cls.getAnnotation(ZmRoute.class);
                if (route == null) continue;
                Object service = cls.getDeclaredConstructor().newInstance();
                services.put(route.group() + "/" + route.name(), service);
                if (service instanceof IZmMeetingServiceForOld) {
                    ZmServiceLocator.getInstance().register(IZmMeetingServiceForOld.class, (IZmMeetingServiceForOld) service);
                }
                if (service instanceof IZmSignService) {
                    IModule module = ((IZmSignService) service).createModule(type);
                    modules.put(module.getName(), module);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot route " + name, e);
            }
        }
        initialized = true;
    }

    /** The service routed under this group and name, or null. */
    public Object getService(String group, String name) { return services.get(group + "/" + name); }

    public IModule getModule(String name) { return modules.get(name); }

    public <T> void sendMessage(MessageEvent<T> event) {
        for (Object service : services.values()) {
            if (service instanceof IZmSignService) ((IZmSignService) service).onMessageReceived(event);
            if (service instanceof IZmMeetingServiceForOld) ((IZmMeetingServiceForOld) service).onMessageReceived(event);
        }
    }

    /** Back to before the start (tests). */
    public synchronized void reset() {
        initialized = false;
        type = null;
        services.clear();
        modules.clear();
        ZmServiceLocator.getInstance().getServices().remove(IZmMeetingServiceForOld.class);
    }
}
