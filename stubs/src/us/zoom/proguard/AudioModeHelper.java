/*
 * Stand-in for the meeting host's audio route switch (renamed us.zoom.proguard.AudioModeHelper): route 3 is the
 * loudspeaker; the route chosen is kept.
 */
package us.zoom.proguard;

public final class AudioModeHelper {
    private static int route = -1;

    private AudioModeHelper() {}

    public static void setAudioRoute(int r) { route = r; }

    public static int getAudioRoute() { return route; }
}
