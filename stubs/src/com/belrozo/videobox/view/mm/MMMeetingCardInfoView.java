/*
 * Stand-in for the meeting host's meeting card body (com.belrozo.videobox.view.mm.MMMeetingCardInfoView):
 * the meeting's topic and time.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import us.zoom.proguard.MeetCardContent;
import us.zoom.proguard.TimeFormatUtil;

public class MMMeetingCardInfoView extends LinearLayout {
    private final TextView topic;
    private final TextView time;
    private boolean myNotes;
    private MMMessageItem item;

    public MMMeetingCardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topic = new TextView(context);
        time = new TextView(context);
        addView(topic);
        addView(time);
    }

    public void setIsMyNotes(boolean myNotes) { this.myNotes = myNotes; }

    public void setMmMessageItem(MMMessageItem item) { this.item = item; }

    public void bindMeetCard(MeetCardContent content, int actionType) {
        topic.setText(content.topic);
        time.setText(TimeFormatUtil.formatDateTime(getContext(), content.startTime));
    }

    public String getCopyString() { return topic.getText() + "\n" + time.getText(); }
}
