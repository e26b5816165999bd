/*
 * Stand-in for the meeting host's picture from a file (renamed us.zoom.proguard.PathDrawable): a bitmap drawable
 * read from the path; isLoaded tells whether the file could be read.
 */
package us.zoom.proguard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

public class PathDrawable extends BitmapDrawable {
    private final boolean loaded;

    public PathDrawable(String path) {
        super(null, read(path));
        loaded = getBitmap() != null;
    }

    private static Bitmap read(String path) {
        if (path == null || !new File(path).isFile()) return null;
        return BitmapFactory.decodeFile(path);
    }

    public boolean isLoaded() { return loaded; }
}
