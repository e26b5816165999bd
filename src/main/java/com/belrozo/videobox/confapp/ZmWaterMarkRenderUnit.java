/*
 * Shows, repositions or hides one watermark overlay picture of type PIC_WATER_MARK_NEW on a render
 * unit. showWaterMarkNew does the work: it hides by removing the picture, adds a freshly drawn
 * bitmap when none is recorded, and otherwise moves the recorded one. mPiWaterMarkNew holds that
 * record, and its presence decides which path runs. The cover type from the conference context
 * picks either a 32 px inset or the full bitmap.
 */
package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.VideoScene;
import us.zoom.proguard.WaterMarkBitmaps;
import us.zoom.proguard.BaseRenderUnit;
import us.zoom.proguard.ConfContextHolder;
import us.zoom.proguard.RenderUnit;

public abstract class ZmWaterMarkRenderUnit<T> extends BaseRenderUnit<T> {
    private String TAG;
    public long mRenderInfo;
    /**
     * Read only by updateUnitInfoWaterMark; showWaterMarkNew itself ignores it.
     */
    public boolean mCanShowWaterMarkNew;
    public RenderUnit.PicInfo mPiWaterMarkNew;
    /**
     * While this is null, showWaterMarkNew returns at once; this class never assigns it.
     */
    public VideoScene mVideoScene;

    public ZmWaterMarkRenderUnit(int scene) {
        super(scene);
        TAG = "ZmWaterMarkRenderUnit";
        mCanShowWaterMarkNew = false;
    }

    @Override
    public void removeUser() {
        showWaterMarkNew(false);
    }

    @Override
    public void setUser(int sessionId, long nodeId) {
        super.setUser(sessionId, nodeId);
    }

    /**
     * Clearing the record before showing forces the add path. That path draws a new bitmap at the
     * unit's current size and removes the old picture of this type before adding the new one.
     */
    public void updateUnitInfoWaterMark(boolean changed) {
        if (changed) {
            if (mCanShowWaterMarkNew && hasWaterMarkNew()) {
                mPiWaterMarkNew = null;
                showWaterMarkNew(false);
                showWaterMarkNew(true);
            }
        }
    }

    public boolean hasWaterMarkNew() {
        return mPiWaterMarkNew != null;
    }

    public void setCanShowWaterMarkNew(boolean canShow) {
        setCanShowWaterMarkNew(canShow, false);
    }

    public void setCanShowWaterMarkNew(boolean canShow, boolean updateNow) {
        mCanShowWaterMarkNew = canShow;
        // Without updateNow only the flag changes, and what is on screen is left as is.
        if (updateNow) {
            showWaterMarkNew(canShow, updateNow);
        }
    }

    public void showWaterMarkNew(boolean show) {
        showWaterMarkNew(show, false);
    }

    public void showWaterMarkNew(boolean show, boolean updateNow) {
        if (mVideoScene == null) {
            return;
        }
        if (mIsDestroyed) {
            return;
        }
        // Adding needs a valid user, while hiding with nothing recorded does nothing.
        if (show && !isValidUser()) {
            return;
        }
        if (!show && mPiWaterMarkNew == null) {
            return;
        }
        T sessionMgr = getSessionMgr();
        if (sessionMgr == null) {
            ZMLog.e(TAG, "showWaterMarkNew: sessionMgr is null");
            return;
        }
        if (!show) {
            // The record is cleared only when removal succeeds, so a failed removal keeps it and a
            // later hide tries again.
            if (removePic(sessionMgr, mRenderInfo, PIC_WATER_MARK_NEW)) {
                mPiWaterMarkNew = null;
            }
            ZMLog.i(TAG, "showWaterMarkNew, remove");
            return;
        }
        if (mPiWaterMarkNew == null) {
            Bitmap bitmap = WaterMarkBitmaps.a(getWidth(), getHeight());
            if (bitmap == null) {
                return;
            }
            long dataHandle;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Clears any picture of this type that has no record before the new one is added.
            removePic(sessionMgr, mRenderInfo, PIC_WATER_MARK_NEW);
            IDefaultConfContext defaultConfContext = ConfContextHolder.m().k();
            if (defaultConfContext != null
                    && defaultConfContext.getWaterMarkerCoverType() == 1
            ) {
                // With cover type 1, a 32 px inset is used. On a 640x360 bitmap, that gives inner
                // values 32, 32, 576 and 296.
                int iCoverMargin = 32;
                dataHandle = addPic(sessionMgr, mRenderInfo, PIC_WATER_MARK_NEW, bitmap, 255, 0, iCoverMargin, iCoverMargin, width - (iCoverMargin * 2), height - (iCoverMargin * 2));
            } else {
                dataHandle = addPic(sessionMgr, mRenderInfo, PIC_WATER_MARK_NEW, bitmap, 255, 0, 0, 0, width, height);
            }
            // A zero handle leaves the record null, so the next show retries the add. The bitmap
            // is recycled either way; only the handle and size are kept.
            if (dataHandle != 0) {
                mPiWaterMarkNew = new RenderUnit.PicInfo(dataHandle, bitmap.getWidth(), bitmap.getHeight());
            }
            bitmap.recycle();
            ZMLog.i(TAG, "showWaterMarkNew, addPic dataHandle=%d", dataHandle);
        } else {
            // Moving reuses the stored size and rereads the cover type, so a changed type takes
            // effect without drawing a new bitmap. Without cover type 1, a 640x360 picture is
            // placed at 0,0 at full size.
            int width = mPiWaterMarkNew.width;
            int height = mPiWaterMarkNew.height;
            IDefaultConfContext defaultConfContext = ConfContextHolder.m().k();
            if (defaultConfContext != null
                    && defaultConfContext.getWaterMarkerCoverType() == 1
            ) {
                int iCoverMargin = 32;
                movePic2(sessionMgr, mRenderInfo, PIC_WATER_MARK_NEW, iCoverMargin, iCoverMargin, width - (iCoverMargin * 2), height - (iCoverMargin * 2));
            } else {
                movePic2(sessionMgr, mRenderInfo, PIC_WATER_MARK_NEW, 0, 0, width, height);
            }
            ZMLog.i(TAG, "showWaterMarkNew, movePic2");
        }
    }
}
