/*
 * Stand-in for the meeting host's pages list (com.belrozo.annotate.popup.pages.PagesView): the board's pages
 * (PagesAdapter) as the annotation core reports them; a tap on a page opens it, on the "add page" tile adds
 * one, on a page's delete button removes it. Its height is capped by setMaxHeight.
 */
package com.belrozo.annotate.popup.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belrozo.annotate.AnnoNewPageInfo;
import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;
import java.util.ArrayList;
import java.util.HashMap;
import us.zoom.proguard.AnnoViewModelProvider;
import us.zoom.proguard.DensityUtil;
import us.zoom.videomeetings.R;

public class PagesView extends FrameLayout {
    public interface PagesListener {
        void afterClickItem();
        void afterDataChange();
    }

    private final ZmAnnoLiveDataMgr liveData = new ZmAnnoLiveDataMgr();
    private final RecyclerView list;
    private final PagesAdapter adapter = new PagesAdapter(true);
    private PagesListener listener;
    private int maxHeight = -1;

    public PagesView(Context context) { this(context, null); }

    public PagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        list.setId(R.id.rvList);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        adapter.setOnItemClickListener((a, view, position) -> {
            AnnoNewPageInfo page = adapter.getItem(position);
            AnnoUIControllerMgr controller = AnnoUtil.getAnnoUIControllerMgr();
            if (page == null || controller == null) return;
            if (page.isCreatePage()) {
                controller.addNewPage();
            } else {
                controller.gotoPage(page.getPageId());
                if (listener != null) listener.afterClickItem();
            }
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            AnnoNewPageInfo page = adapter.getItem(position);
            AnnoUIControllerMgr controller = AnnoUtil.getAnnoUIControllerMgr();
            if (page == null || controller == null) return;
            if (view.getId() == R.id.ivDelete) controller.deletePage(page.getPageId());
            else if (view.getId() == R.id.ivReload) controller.gotoPage(page.getPageId());
        });
    }

    public void setListener(PagesListener listener) { this.listener = listener; }

    public void setMaxHeight(int height) {
        maxHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Scrolls to the current page. */
    public void scrooToCompantPos() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            AnnoNewPageInfo page = adapter.getItem(i);
            if (page != null && page.getPageId() == adapter.getCurrentPageId()) list.scrollToPosition(i);
        }
    }

    /** The page button's icon for a page index (0 the first page); -1 for none. */
    public static int getToolbarResIdByPageSize(int index) {
        return index >= 0 && index < AnnoUIControllerMgr.MAX_PAGES ? R.drawable.zm_ic_whiteboard_pages : -1;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FragmentActivity activity = DensityUtil.findActivity(this);
        if (activity == null) return;
        ZmAnnoViewModel viewModel = AnnoViewModelProvider.get(activity);
        HashMap<ZmAnnoLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmAnnoLiveDataType.AnnoNewUpdatePageList, (Observer<ArrayList<AnnoNewPageInfo>>) pages -> {
            if (pages == null) return;
            adapter.setCanDelete(AnnoUtil.canModifyContent());
            adapter.setList(pages);
            if (listener != null) listener.afterDataChange();
        });
        observers.put(ZmAnnoLiveDataType.AnnoNewUpdateCurrentPage, (Observer<Long>) id -> {
            if (id != null) adapter.setCurrentPageId(id);
        });
        liveData.addObservers(activity, activity, viewModel, true, observers);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        liveData.unInitLiveDatas();
    }
}
