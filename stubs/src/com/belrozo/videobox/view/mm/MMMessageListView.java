/*
 * Stand-in for the meeting host's chat message list (com.belrozo.videobox.view.mm): a row a message, of
 * the row kind its message asks for (an app invitation, a meeting card, one's own mail-style message, a received one),
 * with the list's listeners: a star tap stars or unstars the message in the messenger core and the row
 * is shown again; a meeting card's post in one's own notes, a card's view and a card's close are kept.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.message.MessageMailReceiveView;
import com.belrozo.videobox.view.mm.message.MessageMailSendView;
import com.belrozo.videobox.view.mm.message.MessageMeet2ChatMyNotesView;
import com.belrozo.videobox.view.mm.message.MessageZAppCardView;
import java.util.ArrayList;
import java.util.List;

public class MMMessageListView extends RecyclerView {
    public static final int ROW_MAIL_SEND = 0;
    public static final int ROW_MAIL_RECEIVE = 1;
    public static final int ROW_MEET_CARD = 2;
    public static final int ROW_APP_CARD = 3;

    private final List<MMMessageItem> items = new ArrayList<>();
    /** What the rows asked of the list that the stand-in does not show (a card to post from one's notes, a card's message to view). */
    public final List<Object> requests = new ArrayList<>();

    public MMMessageListView(Context context) { this(context, null); }

    public MMMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemViewType(int position) { return rowKind(items.get(position)); }

            @NonNull @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                Context c = parent.getContext();
                AbsMessageView row = viewType == ROW_APP_CARD ? new MessageZAppCardView(c)
                        : viewType == ROW_MEET_CARD ? new MessageMeet2ChatMyNotesView(c)
                        : viewType == ROW_MAIL_SEND ? new MessageMailSendView(c) : new MessageMailReceiveView(c);
                row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                row.setOnClickStarListener(item -> toggleStar(item));
                row.setOnClickMeetToChatBtnListener(new AbsMessageView.MeetToChatBtnListener() {
                    @Override public void onClickPost(MMMessageItem item) { requests.add(item); }
                    @Override public void onClickView(MMContentMessageAnchorInfo anchor) { requests.add(anchor); }
                });
                return new ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ((AbsMessageView) holder.itemView).setMessageItem(items.get(position));
            }

            @Override
            public int getItemCount() { return items.size(); }
        });
    }

    public static int rowKind(MMMessageItem item) {
        if (item.zappInfo != null) return ROW_APP_CARD;
        if (item.getMeetCardContent() != null) return ROW_MEET_CARD;
        return item.isSentByMe() ? ROW_MAIL_SEND : ROW_MAIL_RECEIVE;
    }

    public void setItems(List<MMMessageItem> list) {
        items.clear();
        items.addAll(list);
        getAdapter().notifyDataSetChanged();
    }

    private void toggleStar(MMMessageItem item) {
        ZoomMessenger messenger = item.getMessengerInst().getZoomMessenger();
        ZoomChatSession session = messenger == null ? null : messenger.getSessionById(item.sessionId);
        if (session == null) return;
        boolean done = item.isStarred ? session.discardStarMessageForStarred(item.serverSideTime) : session.starMessage(item.serverSideTime);
        if (done) item.isStarred = !item.isStarred;
        getAdapter().notifyItemChanged(items.indexOf(item));
    }
}
