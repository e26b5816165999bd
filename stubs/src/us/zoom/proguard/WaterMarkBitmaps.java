/*
 * Stand-in for the meeting host's watermark picture maker (renamed us.zoom.proguard.WaterMarkBitmaps): a picture of
 * the size asked with the local participant's name written across it faintly; none for an empty size.
 */
package us.zoom.proguard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class WaterMarkBitmaps {
    private WaterMarkBitmaps() {}

    public static Bitmap a(int width, int height) {
        if (width <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(60, 255, 255, 255));
        paint.setTextSize(Math.max(12, height / 12f));
        String name = CmmUserHelper.getMyself().getScreenName();
        canvas.rotate(-20, width / 2f, height / 2f);
        canvas.drawText(name, width / 4f, height / 2f, paint);
        return bitmap;
    }
}
