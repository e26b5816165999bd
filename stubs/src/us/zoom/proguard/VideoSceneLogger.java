/*
 * Stand-in for the meeting host's video scene error log (renamed us.zoom.proguard.VideoSceneLogger).
 */
package us.zoom.proguard;

import android.util.Log;

public final class VideoSceneLogger {
    private VideoSceneLogger() {}

    public static void logError(String message) { Log.e("VideoScene", message); }
}
