package com.belrozo.annotate.popup.menubar.cdc;

import androidx.lifecycle.w_2;

/**
 * Holds one observable status per rich-text menu entry. Every field is final, so observers can
 * attach once and stay attached while values change.
 */
public class CDCNoteConfigSaver {


    public final w_2<MenuItemStatus> mNoteBoldLiveData = new w_2<>();
    public final w_2<MenuItemStatus> mNoteItalicLiveData = new w_2<>();
    public final w_2<MenuItemStatus> mNoteUnderLineLiveData = new w_2<>();
    public final w_2<MenuItemStatus> mTextAlignLiveData = new w_2<>();
    public final w_2<MenuItemStatus> mTextVerticalAlignLiveData = new w_2<>();
    public final w_2<MenuItemStatus> mBgColorLiveData = new w_2<>();
    public final w_2<MenuItemStatus> mTextSizeLiveData = new w_2<>();
    public final w_2<MenuItemStatus> mTextColorLiveData = new w_2<>();
    public final w_2<MenuItemStatus> mTextHighlightLiveData = new w_2<>();
    public final w_2<MenuItemStatus> mStrikeThroughLiveData = new w_2<>();
    public final w_2<MenuItemStatus> mLinkLiveData = new w_2<>();
    public final w_2<MenuItemStatus> mBulletedListLiveData = new w_2<>();


}
