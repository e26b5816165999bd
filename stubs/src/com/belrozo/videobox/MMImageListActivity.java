/*
 * Stand-in for the meeting host's picture list of a chat (com.belrozo.videobox.MMImageListActivity):
 * the picture messages (type 1) of the session it was started with, from the subclass's messenger;
 * a tap hands them to the subclass's navigator's image viewer, and the title names the picture shown.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMMessageItem;
import java.util.ArrayList;
import java.util.List;
import us.zoom.proguard.BaseMessengerInst;
import us.zoom.proguard.ChatOption;
import us.zoom.proguard.NavContext;
import us.zoom.uicommon.activity.ZMActivity;

/**
 * Builds a plain list of the picture messages (type 1) in the given session from the subclass's
 * messenger, titled with their count; a null messenger or unknown session gives an empty list, and
 * tapping a row opens the subclass's image viewer with every listed item and retitles the page
 * with that row's name.
 */
public abstract class MMImageListActivity extends ZMActivity {
    public static final String EXTRA_SESSION_ID = "sessionId";
    public static final int TYPE_PICTURE = 1;

    public static void show(Activity from, Class<? extends MMImageListActivity> screen, String sessionId) {
        from.startActivity(new Intent(from, screen).putExtra(EXTRA_SESSION_ID, sessionId));
    }

    public abstract ChatOption getChatOption();

    public abstract BaseMessengerInst getMessengerInst();

    public abstract NavContext getNavContext();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        page.addView(title);
        List<MMMessageItem> items = new ArrayList<>();
        ZoomMessenger messenger = getMessengerInst().getZoomMessenger();
        ZoomChatSession session = messenger == null ? null : messenger.getSessionById(sessionId);
        if (session != null) {
            for (ZoomMessage msg : session.getMessages()) {
                if (msg.getMessageType() != TYPE_PICTURE) continue;
                MMMessageItem item = new MMMessageItem();
                item.setSessionId(sessionId);
                item.setMessageId(msg.getMessageID());
                item.setFileName(msg.getBody());
                items.add(item);
            }
        }
        title.setText(items.size() + " pictures");
        for (MMMessageItem item : items) {
            TextView row = new TextView(this);
            row.setPadding(24, 24, 24, 24);
            row.setText(item.getFileName());
            row.setOnClickListener(v -> {
                getNavContext().chatNavigator().showImageViewer(this, sessionId, item.getMessageId(), items);
                title.setText(item.getFileName());
            });
            page.addView(row);
        }
        setContentView(page);
    }
}
