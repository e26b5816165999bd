/*
 * Stand-in for the meeting screen's toolbar (com.belrozo.videobox.view.ConfToolbar): a row with the share button, whose
 * text follows what this user shares (refreshShareButton), and the drawing button.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.belrozo.videobox.share.model.ShareContentViewType;
import us.zoom.proguard.ShareUtils;
import us.zoom.videomeetings.R;

public class ConfToolbar extends LinearLayout {
    private final Button share;
    private final ImageView drawing;

    public ConfToolbar(Context context) { this(context, null); }

    public ConfToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x23, 0x23, 0x33));
        share = new Button(context);
        share.setId(R.id.zm_conf_toolbar_share);
        addView(share);
        drawing = new ImageView(context);
        drawing.setId(R.id.zm_conf_toolbar_drawing);
        drawing.setImageResource(android.R.drawable.ic_menu_edit);
        addView(drawing);
        refreshShareButton();
    }

    public Button getShareButton() { return share; }

    public ImageView getDrawingButton() { return drawing; }

    public void refreshShareButton() {
        share.setText(ShareUtils.getShareViewType() == ShareContentViewType.None ? R.string.zm_conf_share : R.string.zm_conf_stop_share);
    }
}
