/*
 * Holds twelve observable states for the note and text formatting menu items: bold, italic,
 * underline, horizontal and vertical alignment, background colour, text size and colour,
 * highlight, strikethrough, link and bulleted list. The class has no methods; writers post a
 * MenuItemStatus into a field, and observers subscribe to the same public final instance. Each
 * field has no value until the first post, so a read before that returns null.
 */
package com.belrozo.annotate.popup.menubar.cdc;

import androidx.lifecycle.MutableLiveData;

public class CDCNoteConfigSaver {


    public final MutableLiveData<MenuItemStatus> mNoteBoldLiveData = new MutableLiveData<>();
    public final MutableLiveData<MenuItemStatus> mNoteItalicLiveData = new MutableLiveData<>();
    public final MutableLiveData<MenuItemStatus> mNoteUnderLineLiveData = new MutableLiveData<>();
    public final MutableLiveData<MenuItemStatus> mTextAlignLiveData = new MutableLiveData<>();
    public final MutableLiveData<MenuItemStatus> mTextVerticalAlignLiveData = new MutableLiveData<>();
    public final MutableLiveData<MenuItemStatus> mBgColorLiveData = new MutableLiveData<>();
    public final MutableLiveData<MenuItemStatus> mTextSizeLiveData = new MutableLiveData<>();
    public final MutableLiveData<MenuItemStatus> mTextColorLiveData = new MutableLiveData<>();
    public final MutableLiveData<MenuItemStatus> mTextHighlightLiveData = new MutableLiveData<>();
    public final MutableLiveData<MenuItemStatus> mStrikeThroughLiveData = new MutableLiveData<>();
    public final MutableLiveData<MenuItemStatus> mLinkLiveData = new MutableLiveData<>();
    public final MutableLiveData<MenuItemStatus> mBulletedListLiveData = new MutableLiveData<>();


}
