/*
 * Stand-in for CameraX's PreviewView (androidx.camera:camera-view is not served on Maven Central): the
 * frame a camera preview would show in; the tree calls none of its members, and it shows no camera.
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    public PreviewView(Context context) { this(context, null); }

    public PreviewView(Context context, AttributeSet attrs) { super(context, attrs); }
}
