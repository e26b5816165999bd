/*
 * Stand-in for the meeting host's Q&A screen (a ZmBaseQAActivity of us.zoom.feature.qa): it shows the
 * meeting's questions page (a plain list title here) in the meeting's context session.
 */
package us.zoom.feature.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.belrozo.videobox.SimpleActivity;

public class ZmQAActivity extends ZmBaseQAActivity {
    public static void show(Activity from, int contextSessionType) {
        from.startActivity(new Intent(from, ZmQAActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, QuestionsFragment.class.getName())
                .putExtra("context_session_type", contextSessionType));
    }

    public static class QuestionsFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView title = new TextView(inflater.getContext());
            title.setText("Questions");
            return title;
        }
    }
}
