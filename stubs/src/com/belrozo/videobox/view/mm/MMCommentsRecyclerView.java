/*
 * Stand-in for the meeting host's list of a thread's comments (com.belrozo.videobox.view.mm.MMCommentsRecyclerView):
 * the threads list's rows and long press, for the messages of one thread.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;

public abstract class MMCommentsRecyclerView extends MMThreadsRecyclerView {
    private String threadId;

    public MMCommentsRecyclerView(Context context) { super(context); }

    public MMCommentsRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public MMCommentsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setThread(String sessionId, String threadId) {
        this.threadId = threadId;
        setSessionId(sessionId);
    }

    @Override
    protected boolean accepts(ZoomMessage msg) { return threadId != null && threadId.equals(msg.getThreadID()); }
}
