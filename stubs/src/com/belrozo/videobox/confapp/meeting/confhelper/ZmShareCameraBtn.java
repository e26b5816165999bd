/*
 * Stand-in for the meeting toolbar's camera-share button (com.belrozo.videobox.confapp.meeting.confhelper.ZmShareCameraBtn):
 * shown while the camera is shared.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import android.content.Context;
import android.view.View;
import androidx.appcompat.widget.AppCompatButton;
import com.belrozo.videobox.share.model.ShareContentViewType;

public class ZmShareCameraBtn extends AppCompatButton {
    public ZmShareCameraBtn(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public void refreshUI(ShareContentViewType type) {
        setVisibility(type == ShareContentViewType.Camera || type == ShareContentViewType.CameraPic ? View.VISIBLE : View.GONE);
    }
}
