/*
 * Abstract render unit base that names each overlay picture type by an integer id. Subclasses
 * supply a session manager of type T and ways to add, move and remove a picture of a given type on
 * a render info handle.
 */
package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;

import us.zoom.proguard.RenderUnit;

public abstract class ZmBaseRenderUnitOld<T> implements RenderUnit {
    /**
     * Public flag; nothing in this class reads or sets it.
     */
    public boolean mIsDestroyed;
    public static final int PIC_AVATAR = 0;
    public static final int PIC_USERNAME = 1;
    public static final int PIC_BORDER = 2;
    public static final int PIC_AUDIO_OFF = 3;
    public static final int PIC_WATER_MARK = 4;
    public static final int PIC_NETWORK_STATUS = 5;
    public static final int PIC_BORDER_LEFT = 6;
    public static final int PIC_BORDER_TOP = 7;
    public static final int PIC_BORDER_RIGHT = 8;
    public static final int PIC_BORDER_BOTTOM = 9;
    public static final int PIC_CORNER_BORDER_LEFT_TOP = 10;
    public static final int PIC_CORNER_BORDER_RIGHT_TOP = 11;
    public static final int PIC_CORNER_BORDER_LEFT_BOTTOM = 12;
    public static final int PIC_CORNER_BORDER_RIGHT_BOTTOM = 13;
    public static final int PIC_MEETING_REACTION = 14;
    public static final int PIC_AUDIO_CONNECT_STATUS = 15;
    public static final int PIC_WEBINAR_NAME_TAG = 16;
    public static final int PIC_WATER_MARK_NEW = 17;
    public static final int PIC_RENDER_ANIMATION = 18;


    public abstract T getSessionMgr();
    /**
     * Returns a long handle for the added picture; movePic2 and removePic report success as a
     * boolean.
     */
    public abstract long addPic(T sessionMgr, long renderInfo, int type, Bitmap bitmap, int alpha, int align, int innerIconPaddingLeft, int innerIconPaddingTop, int innerIconWidth, int innerIconHeight);
    public abstract boolean movePic2(T sessionMgr, long renderInfo, int type, int left, int top, int nominalWidth, int nominalHeight);
    public abstract boolean removePic(T sessionMgr, long renderInfo, int type);
}
