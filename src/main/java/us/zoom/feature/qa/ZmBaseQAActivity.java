/*
 * Ties this activity's lifecycle to the shared SessionContextManager singleton, but only when the
 * launching intent carries a usable context-session type. onCreate reads the
 * "context_session_type" extra and maps it to a ZmContextGroupSessionType by ordinal. It then
 * registers the activity with the manager under the current session id and sets
 * contextSessionStarted. Each later callback (start, resume, pause, stop, save, restore, destroy)
 * runs the superclass first and forwards to the manager only when that flag is set.
 * onActivityResult is the exception and always forwards.
 */
package us.zoom.feature.qa;

import android.content.Intent;
import android.os.Bundle;


import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;

import us.zoom.proguard.SessionContextManager;
import us.zoom.proguard.SessionIdProvider;
import us.zoom.proguard.MeetingSupportChecker;

public abstract class ZmBaseQAActivity extends SimpleActivity {
    /**
     * Set only in onCreate and never cleared. It gates forwarding in every lifecycle callback
     * except onActivityResult, so the manager only receives events for activities it registered.
     */
    private boolean contextSessionStarted;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded whether or not contextSessionStarted is set, after the superclass has handled
        // the result.
        SessionContextManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // finish() only asks for the activity to close. Execution carries on through the rest of
        // this method and still reaches super.onCreate.
        if (!MeetingSupportChecker.isSupported()) {
            finish();
        }
        Intent intent = getIntent();
        if (intent == null) {
            // super.onCreate is still called before returning, as Android requires it to be
            // called from onCreate.
            super.onCreate(savedInstanceState);
            return;
        }
        // -1 is the default when the extra is absent. For example, with three enum constants, 2
        // maps to values()[2], while 3 fails the bound check and leaves contextSessionStarted
        // false.
        int contextGroupSessionType = intent.getIntExtra("context_session_type", -1);
        if (contextGroupSessionType != -1
                && contextGroupSessionType < ZmContextGroupSessionType.values().length) {
            contextSessionStarted = true;
            // Registration happens before super.onCreate, so the manager has seen this activity
            // before the superclass's creation logic runs.
            SessionContextManager.getInstance().onCreate(this,
                    ZmContextGroupSessionType.values()[contextGroupSessionType],
                    SessionIdProvider.getSessionId());
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contextSessionStarted) {
            SessionContextManager.getInstance().onDestroy(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (contextSessionStarted) {
            SessionContextManager.getInstance().onPause(this);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (contextSessionStarted) {
            SessionContextManager.getInstance().onRestoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (contextSessionStarted) {
            SessionContextManager.getInstance().onResume(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (contextSessionStarted) {
            SessionContextManager.getInstance().onSaveInstanceState(this, outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (contextSessionStarted) {
            SessionContextManager.getInstance().onStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (contextSessionStarted) {
            SessionContextManager.getInstance().onStop(this);
        }
    }

    /**
     * Returns the shared empty extras instead of the inherited default. ViewModel factories
     * therefore get no creation extras from this activity.
     */
    @Override
    public androidx.lifecycle.viewmodel.CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }
}
