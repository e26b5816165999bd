/*
 * Stand-in for the meeting host's UI command dispatch (renamed us.zoom.proguard.UICommandDispatcher): handlers
 * register for command or inner-message kinds and the meeting core's stand-in sends them (dispatch,
 * dispatchInnerMsg) on the main thread, to each handler registered for that kind. The host's parts name the
 * registration in three forms (addListener, register, addUICommandListener); all register the same way.
 */
package us.zoom.proguard;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class UICommandDispatcher {
    private static final class Entry {
        final Object owner;
        final ZmUISessionType session;
        final Object handler;
        final Set<?> types;

        Entry(Object owner, ZmUISessionType session, Object handler, Set<?> types) {
            this.owner = owner;
            this.session = session;
            this.handler = handler;
            this.types = types;
        }
    }

    private static final List<Entry> entries = new ArrayList<>();

    private UICommandDispatcher() {}

    public static void register(Object owner, ZmUISessionType session, UiCommandReceiver<?> handler, Set<ZmConfUICmdType> types) {
        add(owner, session, handler, types);
    }

    public static void register(Object owner, ZmUISessionType session, WeakInnerHandlerBase<?> handler, Set<ZmConfInnerMsgType> types) {
        add(owner, session, handler, types);
    }

    public static void unregister(Object owner, ZmUISessionType session, Object handler, Set<?> types, boolean all) {
        remove(handler);
    }

    public static void unregister(Object owner, ZmUISessionType session, Object handler, Set<?> types) {
        remove(handler);
    }

    public static void addListener(Object owner, ZmUISessionType session, UiCommandReceiver<?> handler, Set<ZmConfUICmdType> types) {
        add(owner, session, handler, types);
    }

    public static void removeListener(Object owner, ZmUISessionType session, Object handler, Set<?> types, boolean all) {
        remove(handler);
    }

    public static void addUICommandListener(Object owner, ZmUISessionType session, UiCommandReceiver<?> handler, Set<ZmConfUICmdType> types) {
        add(owner, session, handler, types);
    }

    public static void removeUICommandListener(Object owner, ZmUISessionType session, Object handler, Set<?> types, boolean all) {
        remove(handler);
    }

    private static synchronized void add(Object owner, ZmUISessionType session, Object handler, Set<?> types) {
        remove(handler);
        entries.add(new Entry(owner, session, handler, types));
    }

    private static synchronized void remove(Object handler) {
        entries.removeIf(e -> e.handler == handler);
    }

    /** Sends a UI command to the handlers registered for its kind. */
    public static <T> void dispatch(ZmConfUICmdType type, T data) {
        UICommandEvent<T> event = new UICommandEvent<>(new UICommandInfo(1, type), data);
        onMain(() -> {
            for (Entry e : snapshot()) {
                if (e.handler instanceof UiCommandReceiver && e.types.contains(type)) {
                    ((UiCommandReceiver<?>) e.handler).handleUICommand(event);
                }
            }
        });
    }

    /** Sends an inner message to the handlers registered for its kind. */
    public static <T> void dispatchInnerMsg(ZmConfInnerMsgType type, T data) {
        ConfInnerMsg<T> msg = new ConfInnerMsg<>(type, data);
        onMain(() -> {
            for (Entry e : snapshot()) {
                if (e.handler instanceof WeakInnerHandlerBase && e.types.contains(type)) {
                    ((WeakInnerHandlerBase<?>) e.handler).handleInnerMsg(msg);
                }
            }
        });
    }

    private static synchronized List<Entry> snapshot() { return new ArrayList<>(entries); }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
