/*
 * Stand-in for the meeting host's list of a chat's threads (com.belrozo.videobox.view.mm.MMThreadsRecyclerView):
 * the session's messages from the subclass's messenger, one row each ("You" for the subclass's own
 * messages, else the sender's name); a long press on one's own message deletes it from the session.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import java.util.ArrayList;
import java.util.List;
import us.zoom.proguard.BaseChatOption;
import us.zoom.proguard.BaseMessengerInst;
import us.zoom.proguard.NavContext;

public abstract class MMThreadsRecyclerView extends RecyclerView {
    protected String sessionId;
    private final List<ZoomMessage> shown = new ArrayList<>();

    public MMThreadsRecyclerView(Context context) { this(context, null); }

    public MMThreadsRecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public MMThreadsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setPadding(24, 24, 24, 24);
                return new ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ZoomMessage msg = shown.get(position);
                ((TextView) holder.itemView).setText(senderLabel(msg) + ": " + msg.getBody());
                holder.itemView.setOnLongClickListener(v -> {
                    if (!isSelfMessage(msg)) return false;
                    ZoomChatSession session = session();
                    if (session != null) session.getMessages().remove(msg);
                    refresh();
                    return true;
                });
            }

            @Override
            public int getItemCount() { return shown.size(); }
        });
    }

    public abstract boolean isSelfMessage(ZoomMessage msg);

    public abstract BaseChatOption getChatOption();

    public abstract BaseMessengerInst getMessengerInst();

    public abstract NavContext getNavContext();

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        refresh();
    }

    /** Whether the list shows this message of the session. */
    protected boolean accepts(ZoomMessage msg) { return msg.getThreadID() == null; }

    private ZoomChatSession session() {
        ZoomMessenger messenger = getMessengerInst().getZoomMessenger();
        return messenger == null ? null : messenger.getSessionById(sessionId);
    }

    private String senderLabel(ZoomMessage msg) {
        if (isSelfMessage(msg)) return "You";
        ZoomMessenger messenger = getMessengerInst().getZoomMessenger();
        ZoomBuddy buddy = messenger == null ? null : messenger.getBuddyWithJID(msg.getSenderID());
        return buddy != null && buddy.getScreenName() != null ? buddy.getScreenName() : String.valueOf(msg.getSenderID());
    }

    public void refresh() {
        shown.clear();
        ZoomChatSession session = session();
        if (session != null) {
            for (ZoomMessage msg : session.getMessages()) if (accepts(msg)) shown.add(msg);
        }
        getAdapter().notifyDataSetChanged();
    }
}
