/*
 * Stand-in for the meeting host's thumbnail video view in the meeting screen
 * (com.belrozo.videobox.conference.ui.view.render.ZmThumbnailRenderView).
 */
package com.belrozo.videobox.conference.ui.view.render;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.view.video.ZmBaseThumbnailRenderView;

public class ZmThumbnailRenderView extends ZmBaseThumbnailRenderView {
    public ZmThumbnailRenderView(Context context) { super(context); }

    public ZmThumbnailRenderView(Context context, AttributeSet attrs) { super(context, attrs); }
}
