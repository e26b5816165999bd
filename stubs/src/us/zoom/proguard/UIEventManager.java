/*
 * Stand-in for the meeting host's UI event hub (renamed us.zoom.proguard.UIEventManager): one event bus
 * (greenrobot's EventBus) on which the meeting screen's parts post UI commands to the ones that subscribed.
 */
package us.zoom.proguard;

import org.greenrobot.eventbus.EventBus;

public final class UIEventManager {
    private static final UIEventManager INSTANCE = new UIEventManager();
    private final EventBus eventBus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();

    public static UIEventManager getInstance() { return INSTANCE; }

    public EventBus getEventBus() { return eventBus; }
}
