/*
 * Stand-in for the meeting host's file helpers (renamed us.zoom.proguard.FileUtils).
 */
package us.zoom.proguard;

import java.io.File;

public final class FileUtils {
    private FileUtils() {}

    public static boolean exists(String path) { return path != null && !path.isEmpty() && new File(path).exists(); }

    public static boolean delete(String path) { return path != null && new File(path).delete(); }
}
