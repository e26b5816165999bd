/*
 * Stand-in for the meeting host's meeting-chat translation (renamed us.zoom.proguard.TranslationMgr): the one shared instance a
 * messenger instance hands out as its TranslationMgrUI.
 */
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.TranslationMgrUI;

public class TranslationMgr extends TranslationMgrUI {
    private static final TranslationMgr INSTANCE = new TranslationMgr();

    private TranslationMgr() {
    }

    public static TranslationMgr getInstance() {
        return INSTANCE;
    }
}
