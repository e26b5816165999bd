/*
 * The appcompat AlertDialog under the renamed name the whiteboard's share dialogs use (androidx.appcompat.app.c_2):
 * i(view) is setView. It hands on to the real androidx.appcompat.app.AlertDialog.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

public class c_2 extends AlertDialog {
    public c_2(Context context) { super(context); }

    public void i(View view) { setView(view); }
}
