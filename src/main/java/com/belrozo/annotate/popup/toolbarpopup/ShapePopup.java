/*
 * Builds the whiteboard shape picker popup, a grid of shape buttons grouped into four categories
 * plus a row of recently used shapes. The static table sItemMap maps each shape id to its
 * category, icon and accessibility text, and the static lookups and the recent list read from it.
 * The constructor wires one child view per category into mViewList, then starts collapsed.
 * Expanding reveals a search field whose text filters every category view and toggles an
 * empty-result tip. Each time the popup is shown, afterShow reloads the recent shapes from the
 * annotation manager. Listener and selection calls are fanned out to the recent view and every
 * category view.
 */
package com.belrozo.annotate.popup.toolbarpopup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.c_2;
import androidx.core.widget.NestedScrollView;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.BaseToolbarPopup;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.StringUtils;
import us.zoom.proguard.DensityUtil;
import us.zoom.videomeetings.R;

/**
 * Keeps two pieces of UI state that other steps read: isShowLess, which controls the collapsed or
 * expanded layout, and the search field's current text. The recent view is shown only when both
 * allow it, and checkRecentView recomputes that whenever either changes.
 */
public class ShapePopup extends BaseToolbarPopup implements IToolbarPopup, View.OnClickListener {
    /**
     * Category codes stored in column 0 of sItemMap and passed to each child view through
     * setTypeAndInitData.
     */
    public static final int TYPE_BASIC_SHAPES = 1;
    public static final int TYPE_FLOW_CHART = 2;
    public static final int TYPE_UML = 3;
    public static final int TYPE_EQUATIONS = 4;

    /**
     * Kept apart from mViewList, so searching never filters it; its visibility is set only by
     * checkRecentView.
     */
    private ShapePopupChildView mRecentView;

    /**
     * Shape ids here and in sItemMap are AnnoToolType ordinals, so reordering that enum's
     * constants changes every id, including ids already compared against the recent list.
     */
    public static final int RECTANGLE = AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE.ordinal();

    /**
     * 0: The shape categories, could be TYPE_BASIC_SHAPES, TYPE_FLOW_CHART, etc.<br/>
     * 1: The shape id<br/>
     * 2: The shape resource id<br/>
     * 3: The shape content description resource id.<br/>
     */
    public static final int[][] sItemMap = new int[][]{
            {TYPE_BASIC_SHAPES,
                    RECTANGLE,
                    R.drawable.zm_ic_whiteboard_shape_rectangle,
                    R.string.zm_whiteboard_accessibility_rectangle_289013},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_ROUNDEDRECTANGLE.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_rounded_square,
                    R.string.zm_whiteboard_accessibility_rounded_square_401903},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_circle,
                    R.string.zm_whiteboard_accessibility_circle_289013},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_DIAMOND.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_diamond,
                    R.string.zm_whiteboard_accessibility_diamond_289013},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_TRIANGLE.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_triganle,
                    R.string.zm_whiteboard_accessibility_triangle_289013},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_HEXAGON.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_hexagon,
                    R.string.zm_whiteboard_accessibility_hexagon_401903},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_CLOUD.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_cloud,
                    R.string.zm_whiteboard_accessibility_cloud_401903},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW_LEFT_RIGHT.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_arrow_right_left,
                    R.string.zm_whiteboard_accessibility_arrow_left_right_401903},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW_RIGHT.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_arrow_right,
                    R.string.zm_whiteboard_accessibility_arrow_right_401903},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW_LEFT.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_arrow_left,
                    R.string.zm_whiteboard_accessibility_arrow_left_401903},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_OCTAGON.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_octagon,
                    R.string.zm_whiteboard_accessibility_octagon_401903},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_STAR.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_star,
                    R.string.zm_whiteboard_accessibility_star_401903},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_PENTAGON.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_pentagon,
                    R.string.zm_whiteboard_accessibility_pentagon_401903},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_HEART.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_heart,
                    R.string.zm_whiteboard_accessibility_heart_401903},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_DECAGON.ordinal(),
                    R.drawable.zm_ic_wb_shape_decagon,
                    R.string.zm_wb_accessibility_shape_decagon_437414},

            {TYPE_BASIC_SHAPES,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_TRAPEZOID.ordinal(),
                    R.drawable.zm_ic_wb_shape_trapezoid,
                    R.string.zm_wb_accessibility_shape_trapezoid_437414},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_DATA.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_data,
                    R.string.zm_whiteboard_accessibility_data_401903},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_BARREL.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_database,
                    R.string.zm_whiteboard_accessibility_database_401903},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_DELAY.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_delay,
                    R.string.zm_whiteboard_accessibility_delay_401903},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_DISPLAY.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_display,
                    R.string.zm_wb_accessibility_shape_stored_data_437414},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_DOCUMENT.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_document,
                    R.string.zm_whiteboard_accessibility_document_401903},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_MANUALINPUT.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_manual_input,
                    R.string.zm_whiteboard_accessibility_manual_input_401903},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_MERGE.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_merge,
                    R.string.zm_whiteboard_accessibility_merge_401903},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_MULTIDOC.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_multi_document,
                    R.string.zm_whiteboard_accessibility_multiple_document_401903},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_OFFPAGE.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_off_page,
                    R.string.zm_whiteboard_accessibility_off_page_401903},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_PREDEFPROCESS.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_predefined_process,
                    R.string.zm_whiteboard_accessibility_predefined_process_401903},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_PREPARATION.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_preparaton,
                    R.string.zm_whiteboard_accessibility_preparation_401903},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_TERMINATOR.ordinal(),
                    R.drawable.zm_ic_whiteboard_shape_terminator,
                    R.string.zm_whiteboard_accessibility_terminator_401903},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_OR.ordinal(),
                    R.drawable.zm_ic_wb_shape_or,
                    R.string.zm_wb_accessibility_shape_or_437414},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_MANUAL_OPERATION.ordinal(),
                    R.drawable.zm_ic_wb_shape_manual_operation,
                    R.string.zm_wb_accessibility_shape_manual_operation_437414},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_CARD.ordinal(),
                    R.drawable.zm_ic_wb_shape_card,
                    R.string.zm_wb_accessibility_shape_card_437414},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_HARD_DISK.ordinal(),
                    R.drawable.zm_ic_wb_shape_hard_disk,
                    R.string.zm_wb_accessibility_shape_hard_disk_437414},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_DISPLAY_NEW.ordinal(),
                    R.drawable.zm_ic_wb_shape_display_new,
                    R.string.zm_whiteboard_accessibility_display_401903},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_LOOP_LIMIT.ordinal(),
                    R.drawable.zm_ic_wb_shape_loop_limit,
                    R.string.zm_wb_accessibility_shape_loop_limit_437414},

            {TYPE_FLOW_CHART,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_COLLATE.ordinal(),
                    R.drawable.zm_ic_wb_shape_collate,
                    R.string.zm_wb_accessibility_shape_collate_437414},

            {TYPE_UML,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_USE_CASE.ordinal(),
                    R.drawable.zm_ic_wb_shape_use_case,
                    R.string.zm_wb_accessibility_shape_use_case_437414},

            {TYPE_UML,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_SEND_SIGNAL.ordinal(),
                    R.drawable.zm_ic_wb_shape_send_signal,
                    R.string.zm_wb_accessibility_shape_send_signal_437414},

            {TYPE_UML,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECEIVE_SIGNAL.ordinal(),
                    R.drawable.zm_ic_wb_shape_receive_signal,
                    R.string.zm_wb_accessibility_shape_receive_signal_437414},

            {TYPE_EQUATIONS,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_PLUS.ordinal(),
                    R.drawable.zm_ic_wb_shape_plus,
                    R.string.zm_wb_accessibility_shape_plus_437414},

            {TYPE_EQUATIONS,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_MINUS.ordinal(),
                    R.drawable.zm_ic_wb_shape_minus,
                    R.string.zm_wb_accessibility_shape_minus_437414},

            {TYPE_EQUATIONS,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_MULTIPLY.ordinal(),
                    R.drawable.zm_ic_wb_shape_multiply,
                    R.string.zm_wb_accessibility_shape_multiply_437414},

            {TYPE_EQUATIONS,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_DIVIDE.ordinal(),
                    R.drawable.zm_ic_wb_shape_divide,
                    R.string.zm_wb_accessibility_shape_divide_437414},

            {TYPE_EQUATIONS,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_EQUAL.ordinal(),
                    R.drawable.zm_ic_wb_shape_equal,
                    R.string.zm_wb_accessibility_shape_equations_437414},

            {TYPE_EQUATIONS,
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_NOT_EQUAL.ordinal(),
                    R.drawable.zm_ic_wb_shape_not_equal,
                    R.string.zm_wb_accessibility_shape_not_equal_437414},
    };

    /**
     * Holds the category views in the order they are found, from basic shapes to equations;
     * getSelectedValue depends on this order.
     */
    private final List<ShapePopupChildView> mViewList = new ArrayList<>();
    private View ivExpand;
    private View clExpand;
    private View ivClose;
    private TextView tvExpand;
    private NestedScrollView nsvShapes;
    private EditText edtSearch;
    private TextView tvSearchEmptyTip;

    /**
     * Starts true, so the popup first appears collapsed with the search field and recent row
     * hidden.
     */
    private boolean isShowLess = true;

    public ShapePopup(Context context) {
        super(context);
        // The keyboard is asked to stay visible and to pan the popup rather than resize it, so the
        // search field stays reachable while typing.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        View contentView = getContentView();
        // If the layout failed to inflate, every view field stays null, and each later method
        // checks for null before using them.
        if (contentView == null) {
            return;
        }

        // Unlike the category views, the recent view gets no category type here; setRecentData
        // later fills it from the recent ids.
        mRecentView = contentView.findViewById(R.id.mRecentView);
        // Each category view is given its type before it is added to mViewList, and a view missing
        // from the layout is skipped, so the list may hold fewer than four entries.
        ShapePopupChildView rectangleView = contentView.findViewById(R.id.mBasicShapesView);
        if (rectangleView != null) {
            rectangleView.setTypeAndInitData(TYPE_BASIC_SHAPES);
            mViewList.add(rectangleView);
        }
        ShapePopupChildView lineView = contentView.findViewById(R.id.mFlowChartView);
        if (lineView != null) {
            lineView.setTypeAndInitData(TYPE_FLOW_CHART);
            mViewList.add(lineView);
        }
        ShapePopupChildView arrowView = contentView.findViewById(R.id.mUMLView);
        if (arrowView != null) {
            arrowView.setTypeAndInitData(TYPE_UML);
            mViewList.add(arrowView);
        }
        ShapePopupChildView equationView = contentView.findViewById(R.id.mEquationsView);
        if (equationView != null) {
            equationView.setTypeAndInitData(TYPE_EQUATIONS);
            mViewList.add(equationView);
        }

        ivExpand = contentView.findViewById(R.id.ivExpand);
        tvExpand = contentView.findViewById(R.id.tvExpand);
        clExpand = contentView.findViewById(R.id.clExpand);
        // Tapping the expand row or the close icon is routed to onClick, which checks the clicked
        // view's id.
        if (clExpand != null) {
            clExpand.setOnClickListener(this);
        }

        ivClose = contentView.findViewById(R.id.ivClose);
        if (ivClose != null) {
            ivClose.setOnClickListener(this);
        }

        nsvShapes = contentView.findViewById(R.id.nsvShapes);

        // The search container is captured once as a final local so the focus listener can mark it
        // selected without another lookup.
        edtSearch = contentView.findViewById(R.id.edtSearch);
        final View clSearch = contentView.findViewById(R.id.clSearch);
        if (edtSearch != null) {
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Search runs after each edit has been applied, so doSearch sees the full current
                // text, including the empty string left after clearing.
                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    doSearch(text);
                }
            });
            // Makes the popup focusable only while the search field has focus, so the keyboard can
            // type into it, and gives focus back otherwise. update() applies the new focusable
            // flag to the popup that is already showing, and requestFocus keeps the caret in the
            // field after that update.
            edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (clSearch != null) {
                        clSearch.setSelected(hasFocus);
                    }
                    if (hasFocus) {
                        setFocusable(true);
                        update();
                        v.requestFocus();
                    } else {
                        setFocusable(false);
                        update();
                    }
                }
            });
        }
        tvSearchEmptyTip = contentView.findViewById(R.id.tvSearchEmptyTip);
        // Applies the initial collapsed layout: search hidden, recents hidden and the scroll area
        // capped at its short height.
        showLessOrMoreView(isShowLess);
    }

    /**
     * Reads the search field's own text rather than a passed keyword, so callers must have updated
     * the field before calling. If the search field is missing, this returns early and leaves the
     * recent view's visibility unchanged.
     */
    private void checkRecentView() {
        if (edtSearch == null) {
            return;
        }
        Editable keyword = edtSearch.getText();
        boolean hasMore = !isShowLess;
        // Recent shapes are only shown in the expanded view while no search keyword is entered
        boolean showRecently = hasMore && StringUtils.isEmpty(keyword);
        if (showRecently) {
            // An expanded popup with no keyword still hides the recent row when it has no items,
            // so an empty header never shows.
            boolean isEmpty = mRecentView != null && mRecentView.isEmpty();
            if (mRecentView != null) {
                mRecentView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            }
        } else {
            if (mRecentView != null) {
                mRecentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on every edit. Example: typing "star" shows the clear icon, hides the expand row so the
     * layout cannot be collapsed mid-search, filters each category view and, if none has a match,
     * shows the tip formatted with "star".
     */
    private void doSearch(String text) {
        // Null and empty both count as no keyword; that case restores the clear icon to hidden and
        // the expand row to visible.
        boolean empty = StringUtils.isEmptyOrNull(text);
        boolean hasKeyword = !empty;
        // Runs before the category views are filtered; it depends only on the field's text and the
        // expanded flag, not on the filter results.
        checkRecentView();

        if (ivClose != null) {
            ivClose.setVisibility(hasKeyword ? View.VISIBLE : View.GONE);
        }
        for (ShapePopupChildView it : mViewList) {
            if (it != null) {
                it.doSearch(text);
            }
        }
        if (clExpand != null) {
            clExpand.setVisibility(hasKeyword ? View.GONE : View.VISIBLE);
        }

        if (tvSearchEmptyTip != null) {
            // Starts true, so an empty mViewList, or one where every view reports no items, shows
            // the tip.
            boolean isAllEmpty = true;
            for (ShapePopupChildView it : mViewList) {
                if (it != null && !it.isEmpty()) {
                    isAllEmpty = false;
                    break;
                }
            }
            tvSearchEmptyTip.setVisibility(isAllEmpty ? View.VISIBLE : View.GONE);
            // The tip text is always refreshed with the current keyword, even while the tip is
            // hidden.
            tvSearchEmptyTip.setText(tvSearchEmptyTip
                    .getContext()
                    .getString(R.string.zm_wb_shape_search_empty_tip_410347, text));
        }
    }

    /**
     * Returns column 3, the accessibility string resource, for the given shape id, or -1 when the
     * id is not in the table.
     */
    public static int getToolbarContentDesByShapeType(int shapeType) {
        for (int[] item : sItemMap) {
            if (item[1] == shapeType) {
                return item[3];
            }
        }
        return -1;
    }

    /**
     * Returns column 2, the icon resource, for the given shape id, or -1 when the id is not in the
     * table.
     */
    public static int getToolbarResIdByShapeType(int type) {
        for (int[] item : sItemMap) {
            if (item[1] == type) {
                return item[2];
            }
        }
        return -1;
    }

    /**
     * Builds the recent list in the order of the ids passed in. Ids absent from sItemMap are
     * dropped, and a repeated id yields a repeated entry. A null array produces an empty list,
     * which clears the recent row. Each long id is compared with the int id widened to long, so
     * ids beyond int range never match.
     */
    private void setRecentData(long[] data) {
        ArrayList<CommonPopupModel> list = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                for (int[] item : sItemMap) {
                    if (data[i] == item[1]) {
                        // The model gets the shape id, icon and accessibility string, the same
                        // values the category views show, so recent items match their originals.
                        list.add(new CommonPopupModel(item[1], item[2], item[3]));
                    }
                }

            }
        }

        if (mRecentView != null) {
            mRecentView.setList(list);
        }
        // Recomputes visibility because the row may have changed between empty and non-empty.
        checkRecentView();
    }

    /**
     * Recent shapes are fetched each time the popup is shown, not once at construction, so shapes
     * used since the last show appear.
     */
    @Override
    public void afterShow() {
        super.afterShow();
        ZmAnnotationInstance zmAnnotationInstance = ZmAnnotationMgr.getInstance();
        // Without an annotation instance, the recent row keeps whatever the previous show loaded.
        if (zmAnnotationInstance == null) {
            return;
        }
        long[] recentList = zmAnnotationInstance.getAnnoUIControllerMgr().getRecentlyShapes();
        setRecentData(recentList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zm_whiteboard_toolbar_popup_shape;
    }

    /**
     * Returns the first non -1 value reported by a category view, checked from basic shapes to
     * equations. The recent view is not consulted, and -1 means no category view reports a
     * selection.
     */
    public int getSelectedValue() {
        int value = -1;
        for (ShapePopupChildView it : mViewList) {
            if (it != null) {
                int currentValue = it.getCurrentValue();
                if (currentValue != -1) {
                    value = currentValue;
                    break;
                }
            }
        }
        return value;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clExpand) {
            // Toggles between the collapsed and expanded layouts. This row is hidden while a
            // keyword is entered, so this branch normally runs only with an empty search.
            showLessOrMoreView(!isShowLess);
        } else if (id == R.id.ivClose) {
            if (edtSearch != null) {
                // Clearing the text fires the watcher, so doSearch("") runs and restores the
                // unfiltered views, the expand row and the hidden clear icon.
                edtSearch.setText("");
            }
        }
    }

    /**
     * Stores the flag before the null checks, so the state is kept even if the views are missing.
     * checkRecentView must run after the assignment, because it reads isShowLess.
     */
    private void showLessOrMoreView(boolean showLess) {
        isShowLess = showLess;
        View contentView = getContentView();
        if (contentView == null) {
            return;
        }
        Context context = contentView.getContext();
        if (context == null) {
            return;
        }
        View clSearch = contentView.findViewById(R.id.clSearch);
        if (clSearch != null) {
            // The search field exists only in the expanded layout; collapsing hides it but keeps
            // any text already in it.
            clSearch.setVisibility(showLess ? View.GONE : View.VISIBLE);
        }
        checkRecentView();
        for (ShapePopupChildView it : mViewList) {
            if (it != null) {
                it.showLessOrMoreView(showLess);
            }
        }

        if (tvExpand != null) {
            tvExpand.setText(showLess ? R.string.zm_wb_shape_more_shapes_401903 : R.string.zm_wb_shape_show_less_401903);
        }
        if (ivExpand != null) {
            // Rotates the expand arrow half a turn, so it points the other way when expanded.
            ivExpand.setRotation(showLess ? 0 : 180);
        }
        if (nsvShapes != null) {
            // Collapsed height is 114 dp converted to pixels, about 228 px at screen density 2.0.
            // Expanded height wraps the content, so all rows can show.
            int height = showLess ? DensityUtil.dip2px(nsvShapes.getContext(), 114.0F) : ViewGroup.LayoutParams.WRAP_CONTENT;
            new c_2(nsvShapes).c(height).a();
        }
    }

    /**
     * The recent view and every category view share one listener, so a tap anywhere in the popup
     * reports through the same callback.
     */
    public void setListener(MenuListPopup.OnPopupFuncSelectedListener listener) {
        if (mRecentView != null) {
            mRecentView.setListener(listener);
        }
        for (ShapePopupChildView it : mViewList) {
            if (it != null) {
                it.setListener(listener);
            }
        }
    }

    /**
     * The value goes to the recent view too, so a shape can be highlighted both in its category
     * and in the recent row.
     */
    public void setSelectedValue(int currentValue) {
        if (mRecentView != null) {
            mRecentView.setSelectedValue(currentValue);
        }
        for (ShapePopupChildView it : mViewList) {
            if (it != null) {
                it.setSelectedValue(currentValue);
            }
        }
    }
}
