/*
 * Hosts the whiteboard annotation toolbar: a scrollable column of tool buttons that open popups or
 * dialogs and push tool, pen width, color, undo/redo and page choices into the annotation
 * controller. Button clicks go through onClick to a show*Menu method, which shows the popup, binds
 * its listener and immediately reapplies the popup's last choice or a default through
 * onToolSelected. State flows back the other way through view-model live data observed from attach
 * to detach, and the observers redraw the buttons to match. Edit rights decide which controls are
 * shown, the background, the padding and the vertical bias; this is re-evaluated on user updates
 * and on screen-height changes.
 */
package com.belrozo.annotate.whiteboard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoNewPageInfo;
import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.CloudDocPopManager;
import com.belrozo.annotate.popup.PopupShowUtils;
import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;
import com.belrozo.annotate.popup.pages.IBasePages;
import com.belrozo.annotate.popup.pages.PagesDialog;
import com.belrozo.annotate.popup.pages.PagesPopup;
import com.belrozo.annotate.popup.pages.PagesView;
import com.belrozo.annotate.popup.toolbarpopup.ColorPopup;
import com.belrozo.annotate.popup.toolbarpopup.DrawPopup;
import com.belrozo.annotate.popup.toolbarpopup.LinePopup;
import com.belrozo.annotate.popup.toolbarpopup.SelectorPopup;
import com.belrozo.annotate.popup.toolbarpopup.ShapePopup;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.share.ZmWhiteboardShareHelper;
import com.belrozo.annotate.share.dcs.ZmWhiteboardShareDCSFragment;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;
import com.belrozo.videobox.confapp.ZmCloudDocMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.AnnoLogUtil;
import us.zoom.proguard.AnnoViewModelProvider;
import us.zoom.proguard.CollectionUtils;
import us.zoom.proguard.NoteEditFinishLiveData;
import us.zoom.proguard.DensityUtil;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Extends ScrollView so the button column can scroll inside a short parent; the scroll bar and
 * overscroll effect are switched off in initView.
 */
public class ZmCloudWhiteBoardToolbar extends ScrollView implements View.OnClickListener {

  private static final String TAG = "ZmCloudWhiteBoardToolbar";


  /**
   * Fallback values used when a popup reports -1, meaning it has no remembered choice; the tool
   * values are passed to onToolSelected as tool-type ordinals.
   */
  private static final int DEFAULT_PEN_MODE = DrawPopup.PEN;
  private static final int DEFAULT_PEN_THICKNESS = 1;
  private static final int DEFAULT_SHAPE = ShapePopup.RECTANGLE;
  private static final int DEFAULT_LINE_MODE = LinePopup.LINE;
  private static final int DEFAULT_SELECT_MODE = SelectorPopup.SELECTOR;
  /**
   * Starting color for the color button; updateColorUI drops its alpha before matching it to a
   * toolbar icon.
   */
  public static final int DEFAULT_COLOR = 0xFF252A30;


  /**
   * Popups are created lazily on first click and then reused, so a remembered choice (last pen
   * mode, selected value) survives between openings.
   */
  private SelectorPopup mSelectorPopWindow = null;
  private DrawPopup mDrawPopWindow = null;
  private ShapePopup mShapePopWindow = null;
  private LinePopup mLinePopWindow = null;
  private ColorPopup mColorsPopWindow = null;
  /**
   * Holds only the tablet PagesPopup; on phones getOrCreateBasePages never stores the dialog here.
   */
  private IBasePages mBasePages = null;

  private LinearLayout mLlBtns;

  private ShapeIconView mSelectBtn;
  private ShapeIconView mDrawBtn;
  private ShapeIconView mShapeBtn;
  private ShapeIconView mLineBtn;
  private ShapeIconView mTextBtn;
  private ShapeIconView mNoteBtn;
  private ShapeIconView mInsertImgBtn;
  private ShapeIconView mEraserBtn;
  private ShapeIconView mColorBtn;
  private ShapeIconView mPagesBtn;
  private ShapeIconView mUnDoBtn;
  private ShapeIconView mReDoButton;
  /**
   * Overlay that is visible when the active tool does not use color and gone when it does, toggled
   * by showOrHideColorBtn.
   */
  private View mColorDisableView;

  private View mColorsGroup;

  /**
   * Resolved once in the constructor; if no ZMActivity can be found then, it stays null and
   * reigisterViewModel registers no observers.
   */
  public ZmAnnoViewModel mViewModel;

  /**
   * Owns every observer added in reigisterViewModel; onDetachedFromWindow releases them through
   * unInitLiveDatas.
   */
  private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

  /**
   * Screen height last seen; onConfigurationChanged reapplies layout and closes popups only when
   * this value changes.
   */
  private int mDisplayHeight = 0;

  public ZmCloudWhiteBoardToolbar(Context context) {
    this(context, null);
  }

  public ZmCloudWhiteBoardToolbar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ZmCloudWhiteBoardToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public ZmCloudWhiteBoardToolbar(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    // All three shorter constructors chain here, so every inflation path builds the buttons and
    // resolves the view model.
    initView(context);
  }

  /**
   * Tablets keep one PagesPopup in mBasePages; phones use a PagesDialog fragment instead, so the
   * returned object's type decides how showPagesMenu presents it.
   */
  private IBasePages getOrCreateBasePages(Context context) {
    if (AnnoUtil.isTablet(context)) {
      if (mBasePages == null) {
        mBasePages = new PagesPopup(context);
      }
      return mBasePages;
    } else {
      IBasePages pages = null;
      // The dialog is looked up by tag first, so a dialog still held by the fragment manager is
      // reused rather than a second one being created.
      FragmentActivity fragmentActivity = DensityUtil.getFragmentActivity(this);
      if (fragmentActivity != null) {
        Fragment fragment = fragmentActivity.getSupportFragmentManager()
            .findFragmentByTag(PagesDialog.TAG_NAME);
        if (fragment instanceof PagesDialog) {
          pages = (PagesDialog) fragment;
        }
      }
      if (pages == null) {
        pages = new PagesDialog();
      }
      return pages;
    }
  }

  /**
   * 隐藏所有菜单
   */
  private void hideAllMenuBar() {
    // Closes every popup held by the shared pop manager, then every dialog this toolbar can open;
    // the dialog step needs the hosting activity and is skipped without one.
    CloudDocPopManager cloudDocPopManager = ZmCloudDocMgr.getInstance().getPopManager();
    if (cloudDocPopManager != null) {
      cloudDocPopManager.dismissAndRemoveAllPopup();
    }

    FragmentActivity fragmentActivity = DensityUtil.getFragmentActivity(this);
    if (fragmentActivity == null) {
      return;
    }
    PagesDialog.dismissDialog(fragmentActivity);
    // 编辑页面
    ZmWhiteBoardRenameDialog.dismissDialog(fragmentActivity);
    ZmWhiteboardShareHelper.hideAllShareDialog(fragmentActivity);
    ZmWhiteboardShareDCSFragment.dismissDialog(fragmentActivity);

  }

  /**
   * 隐藏所有的选项面板
   */
  private void hideAllToolbarPopup() {
    // Unlike hideAllMenuBar, only the toolbar popups are dismissed; dialogs stay open.
    CloudDocPopManager cloudDocPopManager = ZmCloudDocMgr.getInstance().getPopManager();
    if (cloudDocPopManager != null) {
      cloudDocPopManager.dismissAndRemoveToolbarPopup();
    }
  }

  /**
   * A null context leaves every button field null; the rest of the class checks each field for
   * null before use.
   */
  private void initView(Context context) {
    if (context == null) {
      return;
    }
    // Inflates the button layout into this ScrollView itself, so the findViewById calls below
    // search the toolbar's own children.
    inflate(context, R.layout.zm_whiteboard_toolbar, this);
    setVerticalScrollBarEnabled(false);
    setOverScrollMode(OVER_SCROLL_NEVER);
    mDisplayHeight = DensityUtil.getDisplayHeight(context);
    // Must run before any observer registration, because reigisterViewModel returns early while
    // mViewModel is null.
    initViewModel();

    mLlBtns = findViewById(R.id.llBtns);
    // select
    mSelectBtn = findViewById(R.id.selectBtn);
    if (mSelectBtn != null) {
      mSelectBtn.setOnClickListener(this);
    }
    // draw
    mDrawBtn = findViewById(R.id.freenhandBtn);
    if (mDrawBtn != null) {
      mDrawBtn.setOnClickListener(this);
    }
    mShapeBtn = findViewById(R.id.shapeBtn);
    if (mShapeBtn != null) {
      mShapeBtn.setOnClickListener(this);
    }
    mLineBtn = findViewById(R.id.lineBtn);
    if (mLineBtn != null) {
      mLineBtn.setOnClickListener(this);
    }
    mTextBtn = findViewById(R.id.textBtn);
    if (mTextBtn != null) {
      mTextBtn.setOnClickListener(this);
    }
    mNoteBtn = findViewById(R.id.stickyNoteBtn);
    if (mNoteBtn != null) {
      mNoteBtn.setOnClickListener(this);
    }
    mInsertImgBtn = findViewById(R.id.insertImageBtn);
    if (mInsertImgBtn != null) {
      // The insert-image button is hidden and its click branch in onClick does nothing.
      mInsertImgBtn.setVisibility(View.GONE);
      mInsertImgBtn.setOnClickListener(this);
    }
    mEraserBtn = findViewById(R.id.eraserBtn);
    if (mEraserBtn != null) {
      mEraserBtn.setOnClickListener(this);
    }
    mColorBtn = findViewById(R.id.colorsBtn);
    if (mColorBtn != null) {
      mColorBtn.setOnClickListener(this);
    }
    mColorDisableView = findViewById(R.id.colorDisableBtn);

    mUnDoBtn = findViewById(R.id.undoBtn);
    if (mUnDoBtn != null) {
      mUnDoBtn.setOnClickListener(this);
    }

    mReDoButton = findViewById(R.id.redoBtn);
    if (mReDoButton != null) {
      mReDoButton.setOnClickListener(this);
    }

    mPagesBtn = findViewById(R.id.pagesBtn);
    if (mPagesBtn != null) {
      mPagesBtn.setOnClickListener(this);
    }
    mColorsGroup = findViewById(R.id.colorsGroup);
    mLlBtns = findViewById(R.id.llBtns);

    // Initial state: the draw button shows as selected, undo and redo are disabled, and the color
    // button shows DEFAULT_COLOR until live data reports otherwise.
    if (mDrawBtn != null) {
      mDrawBtn.setSelected(true);
    }
    updateRedoAndDoBtnStateUI(false, false);
    updateColorUI(DEFAULT_COLOR);
    // During construction the view has no parent yet, so this call sets visibility, background and
    // padding but skips the ConstraintLayout bias step.
    refreshPrivilegeUI();
  }

  private void initViewModel() {
    FragmentActivity activity = DensityUtil.getFragmentActivity(this);
    if (activity instanceof ZMActivity) {
      mViewModel = AnnoViewModelProvider.getViewModel((ZMActivity) activity);
    }
  }

  /**
   * Each controller call is dropped silently when no annotation instance exists.
   */
  private void onColorSelected(int color) {
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance == null) {
      return;
    }
    instance.getAnnoUIControllerMgr().setColor(color);
  }

  private void onCurrentUserUpdate() {
    refreshPrivilegeUI();
  }

  private void onScribbleThicknessClicked(int thickness) {
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance == null) {
      return;
    }
    instance.getAnnoUIControllerMgr().setPenWidth(thickness);
  }

  /**
   * Uses GONE rather than INVISIBLE, so the hidden toolbar gives up its space in the parent
   * layout.
   */
  private void onShowHideToolMenu(boolean show) {
    setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * Posts the finish-edit signal before switching tools, so any text or sticky-note edit in
   * progress is ended and saved first.
   */
  private void onToolSelected(int mode) {
    // 结束编辑
    toFinishEdit(true, true);
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance == null) {
      return;
    }
    instance.getAnnoUIControllerMgr().setAnnoTool(mode);
  }

  // 更新颜色的UI
  private void onUpdateColor(int value) {
    updateColorUI(value);
  }

  /**
   * 更新当前批注工具
   */
  private void onUpdateCurrentTool(AnnoToolType type) {
    updateCurrentToolUI(type);
  }

  /**
   * 更新当前批注工具的宽度
   */
  private void onUpdateCurrentToolWidth(int width) {
  }

  /**
   * 更新画笔当前使用的宽度
   */
  private void onUpdatePenWidth(int width) {
    updatePenWidthUI(width);
  }

  private void onUpdateUndoRedoStatus(boolean canUndo, boolean canRedo) {
    updateRedoAndDoBtnStateUI(canUndo, canRedo);
  }

  /**
   * Finds the 0-based position of the current page id in the controller's page list and posts
   * (position + 1, page count), which the AnnoNewRefreshPageInfo observer turns into the pages
   * button. Example: page ids [10, 20, 30] with current id 20 gives position 1 and posts (2, 3).
   */
  private void refreshPageInfo() {
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance == null) {
      return;
    }
    ZmAnnoViewModel viewWModel = instance.getViewModel();
    long currentPageId = -1;
    if (viewWModel != null && viewWModel.getAnnoNewUpdateCurrentPage() != null
        && viewWModel.getAnnoNewUpdateCurrentPage().getValue() != null) {
      currentPageId = viewWModel.getAnnoNewUpdateCurrentPage().getValue();
    }
    // No current page value, including when the view model itself is null, means nothing is
    // posted.
    if (currentPageId == -1) {
      return;
    }

    // An id missing from the list leaves currentIndex at -1, so the posted pair is (0, count); an
    // empty or null list posts (0, 0).
    int currentIndex = -1;
    List<AnnotationProtos.AnnoWbPageInfo> pageInfoList = instance.getAnnoUIControllerMgr().getPageInfoList();
    int currentCount = 0;
    if (!CollectionUtils.isEmpty(pageInfoList)) {
      currentCount = pageInfoList.size();
      for (int i = 0; i < pageInfoList.size(); i++) {
        if (currentPageId == pageInfoList.get(i).getPageId()) {
          currentIndex = i;
          break;
        }
      }
    }
    NoteEditFinishLiveData annoNewRefreshPageInfo = viewWModel.getAnnoNewRefreshPageInfo();
    if (annoNewRefreshPageInfo != null) {
      annoNewRefreshPageInfo.setValue(new Pair<>(currentIndex + 1, currentCount));
    }
  }

  /**
   * 刷新权限相关的UI，悬浮工具条不同的背景和两侧的图标
   */
  private void refreshPrivilegeUI() {
    // Gathers every editing control and both dividers so a single loop can show or hide them
    // together.
    ArrayList<View> buttonList = new ArrayList<>();
    buttonList.add(mSelectBtn);
    buttonList.add(mDrawBtn);
    buttonList.add(mShapeBtn);
    buttonList.add(mLineBtn);
    buttonList.add(mTextBtn);
    buttonList.add(mNoteBtn);
    buttonList.add(mEraserBtn);
    buttonList.add(mColorsGroup);
    buttonList.add(mUnDoBtn);
    buttonList.add(mReDoButton);

    View divider = findViewById(R.id.divider);
    View divider2 = findViewById(R.id.divider2);
    buttonList.add(divider);
    buttonList.add(divider2);


    // Without modify rights, every editing control and both dividers are hidden. The toolbar then
    // switches to the view-only background, drops its vertical padding, and moves from 0.5 to 0.70
    // along the vertical bias in its ConstraintLayout parent.
    boolean hasPrevilege = AnnoUtil.canModifyContent();
    for (View view : buttonList) {
      // Layout ids missing from the inflated layout give null entries, which are skipped.
      if (null != view) {
        view.setVisibility(hasPrevilege ? View.VISIBLE : View.GONE);
      }
    }
    Context context = getContext();
    if (context != null) {
      if (hasPrevilege) {
        setBackgroundResource(R.drawable.zm_whiteboard_toolbar_bg);
      } else {
        setBackgroundResource(R.drawable.zm_whiteboard_toolbar_viewonly_bg);
      }

      ViewParent parent = getParent();
      if (parent instanceof ConstraintLayout) {
        ConstraintLayout parentLayout = (ConstraintLayout) parent;
        // Cloning copies every existing constraint of the parent, so applying the set changes only
        // this toolbar's vertical bias.
        ConstraintSet constraintSet = new ConstraintSet();
        // 复制到新的set
        constraintSet.clone(parentLayout);
        if (hasPrevilege) {
          constraintSet.setVerticalBias(getId(), 0.5f);
        } else {
          constraintSet.setVerticalBias(getId(), 0.70f);
        }
        // 应用到跟布局
        constraintSet.applyTo(parentLayout);
      }
      // With edit rights the top and bottom padding come from zm_padding_smaller_size; without
      // them the padding is 0 and the left and right padding are always 0.
      int padding = hasPrevilege ? context.getResources().getDimensionPixelSize(
          R.dimen.zm_padding_smaller_size) : 0;
      setPadding(0, padding, 0, padding);
    }
  }

  /**
   * Runs on each attach and maps each live-data type to its observer; nothing is registered
   * without a hosting activity or a view model.
   */
  private void reigisterViewModel() {
    FragmentActivity activity = DensityUtil.getFragmentActivity(this);
    if (activity == null || mViewModel == null) {
      return;
    }
    HashMap<ZmAnnoLiveDataType, Observer> liveDataMap = new HashMap<>();

    // 用于显示批注悬浮工具栏
    liveDataMap.put(ZmAnnoLiveDataType.AnnoNewShowWnd, new Observer<Integer>() {
      @Override
      public void onChanged(Integer data) {
        if (data == null) {
          return;
        }
        // 显示
        if (data.equals(2)) {
          onShowHideToolMenu(true);
        }
      }
    });
    // 用于隐藏批注悬浮工具栏
    liveDataMap.put(ZmAnnoLiveDataType.AnnoNewHideWnd, new Observer<Integer>() {
      @Override
      public void onChanged(Integer data) {
        if (data == null) {
          return;
        }
        // 关闭
        if (data.equals(2)) {
          onShowHideToolMenu(false);
        }
      }
    });
    // A page change and a page-list change both recompute the index and count, which then arrive
    // through AnnoNewRefreshPageInfo.
    liveDataMap.put(ZmAnnoLiveDataType.AnnoNewUpdateCurrentPage,
        new Observer<Long>() {
          @Override
          public void onChanged(Long data) {
            if (data == null) {
              return;
            }
            refreshPageInfo();
          }
        });

    liveDataMap.put(ZmAnnoLiveDataType.AnnoNewUpdatePageList,
        new Observer<ArrayList<AnnoNewPageInfo>>() {
          @Override
          public void onChanged(ArrayList<AnnoNewPageInfo> data) {
            if (data == null) {
              return;
            }
            refreshPageInfo();
          }
        });

    liveDataMap.put(ZmAnnoLiveDataType.AnnoNewRefreshPageInfo,
        new Observer<Pair<Integer, Integer>>() {
          @Override
          public void onChanged(Pair<Integer, Integer> data) {
            if (data == null) {
              return;
            }
            updatePagesButton(data);
          }
        });

    //更新当前工具
    liveDataMap.put(ZmAnnoLiveDataType.AnnoNewUpdateCurrentTool, new Observer<AnnoToolType>() {
      @Override
      public void onChanged(AnnoToolType data) {
        if (data == null) {
          return;
        }
        onUpdateCurrentTool(data);
      }
    });
    // 更新画笔的thickness
    liveDataMap.put(ZmAnnoLiveDataType.AnnoNewUpdatePenWidth, new Observer<Integer>() {
      @Override
      public void onChanged(Integer data) {
        if (data == null) {
          return;
        }
        onUpdatePenWidth(data);
      }
    });
    // 更新当前批注工具的宽度
    liveDataMap.put(ZmAnnoLiveDataType.AnnoNewUpdateCurrentToolWidth, new Observer<Integer>() {
      @Override
      public void onChanged(Integer data) {
        if (data == null) {
          return;
        }
        onUpdateCurrentToolWidth(data);
      }
    });
    // 更新批注颜色
    liveDataMap.put(ZmAnnoLiveDataType.AnnoNewUpdateColor, new Observer<Integer>() {
      @Override
      public void onChanged(Integer data) {
        if (data == null) {
          return;
        }
        onUpdateColor(data);
      }
    });
    // undo and rendo 状态
    liveDataMap.put(ZmAnnoLiveDataType.AnnoNewUpdateUndoRedoStatus, new Observer<Pair<Boolean, Boolean>>() {
      @Override
      public void onChanged(Pair<Boolean, Boolean> data) {
        if (data == null) {
          return;
        }
        onUpdateUndoRedoStatus(data.first, data.second);
      }
    });
    // 进行隐藏所有popup和menu
    liveDataMap.put(ZmAnnoLiveDataType.AnnoNewHideContextMenu, new Observer<Void>() {
      // This observer has no null check because Void live data carries no payload.
      @Override
      public void onChanged(Void data) {
        hideAllMenuBar();
      }
    });
    // 当前用户更新
    liveDataMap.put(ZmAnnoLiveDataType.AnnoNewOnCurrentUserUpdate, new Observer<Void>() {
      @Override
      public void onChanged(Void data) {
        onCurrentUserUpdate();
      }
    });
    // Pairs with unInitLiveDatas in onDetachedFromWindow; a view that is detached and then
    // re-attached registers again here.
    mLiveDataImpl.addObservers(activity, activity, mViewModel, true, liveDataMap);
  }


  /**
   * Clears the selected state of every tool button, but not undo, redo, color or pages, so a
   * caller can mark the one active tool afterwards.
   */
  private void resetTools() {
    if (mSelectBtn != null) {
      mSelectBtn.setSelected(false);
    }

    if (mDrawBtn != null) {
      mDrawBtn.setSelected(false);
    }

    if (mShapeBtn != null) {
      mShapeBtn.setSelected(false);
    }

    if (mLineBtn != null) {
      mLineBtn.setSelected(false);
    }

    if (mTextBtn != null) {
      mTextBtn.setSelected(false);
    }

    if (mNoteBtn != null) {
      mNoteBtn.setSelected(false);
    }

    if (mEraserBtn != null) {
      mEraserBtn.setSelected(false);
    }
  }

  private void showColorMenu(Context context, View view) {
    if (mColorsPopWindow == null) {
      mColorsPopWindow = new ColorPopup(context);
    }

    // The listener is rebound on each opening; choosing a color applies it and closes the popup.
    mColorsPopWindow.setListener(new MenuListPopup.OnPopupFuncSelectedListener() {
      @Override
      public void onPopupFuncSelect(int value, int current) {
        onColorSelected(value);
        if (mColorsPopWindow != null) {
          mColorsPopWindow.dismiss();
        }
      }
    });

    PopupShowUtils.showRightPopup(mColorsPopWindow, view);

    // Opening the menu re-applies the color currently in live data, or DEFAULT_COLOR when there is
    // none, so the controller and the popup agree.
    int currentColor = DEFAULT_COLOR;
    ZmAnnoViewModel viewModel = AnnoUtil.getViewModel();
    if (viewModel != null) {
      LiveData<Integer> annoNewUpdateColor = viewModel.getAnnoNewUpdateColor();
      if (annoNewUpdateColor != null && annoNewUpdateColor.getValue() != null) {
        currentColor = annoNewUpdateColor.getValue();
      }
    }
    onColorSelected(currentColor);
  }

  /**
   * Showing the menu also activates drawing: the popup's last pen mode and thickness, or the
   * defaults, are applied right away.
   */
  private void showDrawMenu(Context context, View view) {
    if (mDrawPopWindow == null) {
      mDrawPopWindow = new DrawPopup(context);
    }
    mDrawPopWindow.setListener(new DrawPopup.OnDrawPopupListener() {
      @Override
      public void onDrawPenChange(int tool) {
        onToolSelected(tool);
        if (mDrawPopWindow != null) {
          mDrawPopWindow.dismiss();
        }
      }

      // Changing thickness marks the draw button as selected directly instead of waiting for a
      // tool update from live data.
      @Override
      public void onDrawThinnessChange(int value) {
        resetTools();
        if (mDrawBtn != null) {
          mDrawBtn.setSelected(true);
        }
        onScribbleThicknessClicked(value);
      }
    });
    PopupShowUtils.showRightPopup(mDrawPopWindow, view);

    int penMode = mDrawPopWindow.getLastPenMode();
    if (penMode != -1) {
      onToolSelected(penMode);
    } else {
      onToolSelected(DEFAULT_PEN_MODE);
    }

    int penThickness = mDrawPopWindow.getLastPenThickness();
    if (penThickness != -1) {
      onScribbleThicknessClicked(penThickness);
    } else {
      onScribbleThicknessClicked(DEFAULT_PEN_THICKNESS);
    }
  }

  /**
   * Opening re-applies the last chosen line type, or DEFAULT_LINE_MODE, so clicking the button
   * alone switches to a line tool.
   */
  private void showLineMenu(Context context, View view) {
    if (mLinePopWindow == null) {
      mLinePopWindow = new LinePopup(context);
    }
    mLinePopWindow.setListener(new MenuListPopup.OnPopupFuncSelectedListener() {
      @Override
      public void onPopupFuncSelect(int value, int current) {
        onToolSelected(value);
        if (mLinePopWindow != null) {
          mLinePopWindow.dismiss();
        }
      }
    });
    PopupShowUtils.showRightPopup(mLinePopWindow, view);
    int selectedType = mLinePopWindow.getSelectedValue();
    if (selectedType != -1) {
      onToolSelected(selectedType);
    } else {
      onToolSelected(DEFAULT_LINE_MODE);
    }
  }

  /**
   * Inverted on purpose: showing the color button means hiding the disable overlay that sits on
   * it.
   */
  private void showOrHideColorBtn(boolean isShow) {
    if (mColorDisableView != null) {
      mColorDisableView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Returns before showing anything when no annotation instance exists, even though the pages
   * object has already been fetched or created.
   */
  private void showPagesMenu(Context context, final View view) {
    IBasePages pages = getOrCreateBasePages(context);
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance == null) {
      return;
    }
    if (pages instanceof PagesPopup) {
      final PagesPopup pagesPopup = (PagesPopup) pages;
      // When the page data changes, the popup is shown again at the same anchor so it can resize
      // to the new content.
      pagesPopup.setListener(new PagesView.PagesListener() {

        @Override
        public void afterClickItem() {
          pagesPopup.dismiss();
        }


        @Override
        public void afterDataChange() {
          PopupShowUtils.showRightPopup(pagesPopup, view);
        }
      });
      PopupShowUtils.showRightPopup(pagesPopup, view);
    } else if (pages instanceof PagesDialog) {
      // The phone path needs a FragmentActivity to reach its fragment manager; without one,
      // nothing is shown.
      PagesDialog pagesDialog = (PagesDialog) pages;
      FragmentActivity fragmentActivity = DensityUtil.getFragmentActivity(this);
      if (fragmentActivity != null) {
        pagesDialog.show(fragmentActivity.getSupportFragmentManager());
      }
    }
  }

  private void showSelectorMenu(Context context, View view) {
    if (mSelectorPopWindow == null) {
      mSelectorPopWindow = new SelectorPopup(context);
    }

    mSelectorPopWindow.setListener(new MenuListPopup.OnPopupFuncSelectedListener() {
      @Override
      public void onPopupFuncSelect(int value, int current) {
        onToolSelected(value);
        if (mSelectorPopWindow != null) {
          mSelectorPopWindow.dismiss();
        }
      }
    });

    PopupShowUtils.showRightPopup(mSelectorPopWindow, view);
    int selectedValue = mSelectorPopWindow.getSelectedValue();
    // With no remembered selection, the default tool is applied and the buttons are also redrawn
    // directly by finding the tool type whose ordinal equals DEFAULT_SELECT_MODE.
    if (selectedValue == -1) {
      onToolSelected(DEFAULT_SELECT_MODE);
      for (AnnoToolType annotoolType : AnnoToolType.values()) {
        if (annotoolType.ordinal() == DEFAULT_SELECT_MODE) {
          updateCurrentToolUI(annotoolType);
          break;
        }
      }
    } else {
      onToolSelected(selectedValue);
    }
  }

  private void showShapeMenu(Context context, View view) {
    if (mShapePopWindow == null) {
      mShapePopWindow = new ShapePopup(context);
    }
    mShapePopWindow.setListener(new MenuListPopup.OnPopupFuncSelectedListener() {
      @Override
      public void onPopupFuncSelect(int value, int current) {
        // A NONE value from the popup closes it without changing the tool.
        if (value != AnnoToolType.ANNO_TOOL_TYPE_NONE.ordinal()) {
          onToolSelected(value);
        }
        if (mShapePopWindow != null) {
          mShapePopWindow.dismiss();
        }
      }
    });
    // This popup alone is positioned with the toolbar's top offset, getTop(), as well as its
    // anchor view.
    PopupShowUtils.showRightPopup(mShapePopWindow, view, getTop());
    int shapeType = mShapePopWindow.getSelectedValue();
    if (shapeType != -1) {
      onToolSelected(shapeType);
    } else {
      onToolSelected(DEFAULT_SHAPE);
    }
  }

  /**
   * @param isSave 是否保存
   */
  private void toFinishEdit(boolean isFinish, boolean isSave) {
    ZmAnnoViewModel viewModel = AnnoUtil.getViewModel();
    if (viewModel == null) {
      return;
    }
    NoteEditFinishLiveData finishTextNoteEdit = viewModel.getAnnoNewFinishTextNoteEdit();
    if (finishTextNoteEdit != null) {
      finishTextNoteEdit.setValue(new Pair<>(isFinish, isSave));
    }
  }

  private void updateColorUI(int color) {
    // Color.rgb forces alpha to 0xFF, so matching ignores transparency; for example 0x80FF0000
    // becomes 0xFFFF0000 before the lookup.
    int noAplhaColor = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
    ZMLog.i(TAG, "updateColorUI annoColor=%s noAplhaColor=%s", color, noAplhaColor);

    if (mColorsPopWindow != null) {
      mColorsPopWindow.setSelectedValue(noAplhaColor);
    }

    // A color with no toolbar icon (-1) leaves the color button showing its previous color.
    int resId = ColorPopup.getToolbarResIdByColor(noAplhaColor);
    if (resId != -1 && mColorBtn != null) {
      mColorBtn.setShowColor(resId);
    }
  }


  /**
   * Driven by the current-tool live data: selects the button that owns the tool type, puts that
   * type on the button's icon, description and popup, and sets the color overlay.
   */
  private void updateCurrentToolUI(AnnoToolType type) {
    Context context = ZmBaseApplication.getAppContext();
    if (context == null) {
      AnnoLogUtil.logError("updateCurrentToolUI");
      return;
    }
    Resources resources = context.getResources();
    // Reset first so that at most one tool button stays selected after the switch.
    resetTools();// 重置全部工具
    switch (type) {
      case ANNO_TOOL_TYPE_PEN:
      case ANNO_TOOL_TYPE_HIGHLIGHTER:
        if (mDrawBtn != null) {
          mDrawBtn.setBaseDrawableWithResId(DrawPopup.getToolbarResIdByPenType(type.ordinal()));
          int desResId = DrawPopup.getToolbarContentDesByPenType(type.ordinal());
          if (desResId != -1) {
            // The accessibility text joins the group label and the specific pen label with a
            // comma; when the pen has no label, only the group label is used.
            mDrawBtn.setContentDescription(String.format("%s,%s",
                resources.getString(R.string.zm_whiteboard_accessibility_draw_289013),
                resources.getString(desResId)));
          } else {
            mDrawBtn.setContentDescription(resources.getString(R.string.zm_whiteboard_accessibility_draw_289013));
          }
          mDrawBtn.setSelected(true);
        }
        if (mDrawPopWindow != null) {
          mDrawPopWindow.setPenMode(type.ordinal());
        }
        showOrHideColorBtn(true);
        break;
      case ANNO_TOOL_TYPE_AUTO_LINE:
      case ANNO_TOOL_TYPE_AUTO_ARROW1:
      case ANNO_TOOL_TYPE_AUTO_DOUBLE_ARROW:
        if (mLineBtn != null) {
          mLineBtn.setBaseDrawableWithResId(LinePopup.getToolbarResIdByLineType(type.ordinal()));
          int desResId = LinePopup.getToolbarContentDesByLineType(type.ordinal());
          if (desResId != -1) {
            mLineBtn.setContentDescription(String.format("%s,%s",
                resources.getString(R.string.zm_whiteboard_accessibility_line_289013),
                resources.getString(desResId)));
          } else {
            mLineBtn.setContentDescription(resources.getString(R.string.zm_whiteboard_accessibility_line_289013));
          }
          mLineBtn.setSelected(true);
        }
        if (mLinePopWindow != null) {
          mLinePopWindow.setSelectedValue(type.ordinal());
        }
        showOrHideColorBtn(true);
        break;
      case ANNO_TOOL_TYPE_PICKER:
      case ANNO_TOOL_TYPE_PAN:
        if (mSelectBtn != null) {
          mSelectBtn.setBaseDrawableWithResId(SelectorPopup.getToolbarResIdOfSelectType(type.ordinal()));
          mSelectBtn.setContentDescription(String.valueOf(SelectorPopup.getToolbarResIdOfSelectType(type.ordinal())));
          mSelectBtn.setSelected(true);
        }
        if (mSelectorPopWindow != null) {
          mSelectorPopWindow.setSelectedValue(type.ordinal());
        }
        showOrHideColorBtn(false);
        break;
      case ANNO_TOOL_TYPE_ERASER:
        if (mEraserBtn != null) {
          mEraserBtn.setSelected(true);
        }
        showOrHideColorBtn(false);
        break;
      case ANNO_TOOL_TYPE_TEXTBOX:
        if (mTextBtn != null) {
          mTextBtn.setSelected(true);
        }
        showOrHideColorBtn(false);
        break;
      case ANNO_TOOL_TYPE_STICKY_NOTE:
        if (mNoteBtn != null) {
          mNoteBtn.setSelected(true);
        }
        showOrHideColorBtn(false);
        break;
      // Any type not handled above is treated as a shape if a row of ShapePopup.sItemMap has that
      // ordinal as its second entry; with no such row, every tool button stays deselected.
      default:
        int[] currentItem = null;
        for (int i = 0; i < ShapePopup.sItemMap.length; i++) {
          int[] shapeItem = ShapePopup.sItemMap[i];
          if (shapeItem[1] == type.ordinal()) {
            currentItem = shapeItem;
          }
        }
        if (currentItem != null) {
          if (mShapeBtn != null) {
            mShapeBtn.setBaseDrawableWithResId(ShapePopup.getToolbarResIdByShapeType(type.ordinal()));
            int desResId = ShapePopup.getToolbarContentDesByShapeType(type.ordinal());
            if (desResId != -1) {
              mShapeBtn.setContentDescription(String.format("%s,%s",
                  resources.getString(R.string.zm_whiteboard_accessibility_shape_289013),
                  resources.getString(desResId)));
            } else {
              mShapeBtn.setContentDescription(resources.getString(R.string.zm_whiteboard_accessibility_shape_289013));
            }
            mShapeBtn.setSelected(true);
          }
          if (mShapePopWindow != null) {
            mShapePopWindow.setSelectedValue(type.ordinal());
          }
          showOrHideColorBtn(true);
        }
        break;
    }
  }


  /**
   * Receives (1-based page index, page count) from AnnoNewRefreshPageInfo. Example: (2, 3) looks
   * up the icon for 1 and formats the description with 2 and 3.
   */
  private void updatePagesButton(Pair<Integer, Integer> currentIndexAndCount) {
    if (mPagesBtn != null) {

      int currentIndex = currentIndexAndCount.first;
      // The index is reduced by one before the icon lookup; when no icon exists (-1), neither the
      // icon nor the description changes.
      int resId = PagesView.getToolbarResIdByPageSize(currentIndex - 1);
      if (resId != -1) {
        mPagesBtn.setBaseDrawableWithResId(resId);
        Context context = getContext();
        if (context != null) {
          String des = String.format(
              context.getString(R.string.zm_whiteboard_accessibility_tips_current_page_289013),
              currentIndex, currentIndexAndCount.second);
          mPagesBtn.setContentDescription(des);
        }
      }
    }
  }


  /**
   * 更新画笔宽度相关UI
   */
  private void updatePenWidthUI(int width) {

    ZMLog.i(TAG, "updatePenWidthUI %s", width);

    // The thickness is pushed into the draw popup only while it is showing; a hidden popup is left
    // unchanged.
    if (mDrawPopWindow != null && mDrawPopWindow.isShowing()) {
      mDrawPopWindow.setPenThickness(width);
    }
  }

  private void updateRedoAndDoBtnStateUI(boolean undo, boolean redo) {
    if (mReDoButton != null) {
      mReDoButton.setEnabled(redo);
    }
    if (mUnDoBtn != null) {
      mUnDoBtn.setEnabled(undo);
    }
  }

  /**
   * Observers are attached here rather than in the constructor, so they live only while the view
   * is attached to a window.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    reigisterViewModel();
  }

  @Override
  public void onClick(View view) {
    // Fast repeated taps are dropped before any menu or tool change.
    if (view == null || DensityUtil.isFastClick(view)) {
      return;
    }
    Context context = getContext();
    if (context == null) {
      return;
    }
    // Every button, even those that only open a menu, needs a live annotation instance; without
    // one the click is ignored.
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance == null) {
      return;
    }
    int id = view.getId();
    if (id == R.id.selectBtn) {
      showSelectorMenu(context, view);
    } else if (id == R.id.freenhandBtn) {
      showDrawMenu(context, view);
    } else if (id == R.id.shapeBtn) {
      showShapeMenu(context, view);
    } else if (id == R.id.lineBtn) {
      showLineMenu(context, view);
    } else if (id == R.id.textBtn) {
      onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_TEXTBOX.ordinal());
    } else if (id == R.id.stickyNoteBtn) {
      onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_STICKY_NOTE.ordinal());
    } else if (id == R.id.insertImageBtn) {
      // insert image has no action
    } else if (id == R.id.eraserBtn) {
      onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_ERASER.ordinal());
    } else if (id == R.id.colorsBtn) {
      showColorMenu(context, view);
    } else if (id == R.id.undoBtn) {
      // Undo and redo first end any open text or note edit, so the undo stack includes that edit
      // before stepping.
      toFinishEdit(true, true);
      instance.getAnnoUIControllerMgr().undo();
    } else if (id == R.id.redoBtn) {
      toFinishEdit(true, true);
      instance.getAnnoUIControllerMgr().redo();
    } else if (id == R.id.pagesBtn) {
      toFinishEdit(true, true);
      showPagesMenu(context, view);
    }

  }

  /**
   * Compares the current screen height with the last one stored; a rotation or resize that changes
   * it re-runs the rights layout and dismisses toolbar popups instead of moving them.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Context context = getContext();
    if (context == null) {
      return;
    }
    int height = DensityUtil.getScreenHeight(context);
    if (height != mDisplayHeight) {
      mDisplayHeight = height;
      refreshPrivilegeUI();
      hideAllToolbarPopup();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Releases the observers added in reigisterViewModel so they no longer call into this detached
    // view.
    mLiveDataImpl.unInitLiveDatas();
  }

  /**
   * Lets outside code switch to the picker tool through the same path as a click, including ending
   * any open edit.
   */
  public void switchToSelectMode() {
    onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_PICKER.ordinal());
  }

}
