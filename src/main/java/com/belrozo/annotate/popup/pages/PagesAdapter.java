/*
 * Lists whiteboard pages as thumbnails, plus any create-page entry shown as an add tile. convert
 * fetches each page's bitmap from the cloud whiteboard page manager and sets the thumbnail and
 * accessibility text. It also shows the reload, loading or delete controls according to the page
 * status. The row whose page id equals mCurrentPageId is selected. setCanDelete and
 * setCurrentPageId store state and rebind all rows. The delete and reload icons are registered as
 * child click ids, so the base adapter reports their clicks.
 */
package com.belrozo.annotate.popup.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrozo.annotate.AnnoNewPageInfo;
import com.belrozo.videobox.confapp.ZmCloudDocMgr;

import java.util.ArrayList;

import us.zoom.proguard.BaseItemAdapter;
import us.zoom.proguard.ItemViewHolder;
import us.zoom.videomeetings.R;

class PagesAdapter extends BaseItemAdapter<AnnoNewPageInfo, ItemViewHolder> {

  /**
   * Starts at -1, so no page row is selected until setCurrentPageId is called, unless a page's id
   * is itself -1.
   */
  private long mCurrentPageId = -1;
  private boolean canDelete = false;
  private boolean childMatchParent = false;

  public PagesAdapter(boolean childMatchParent) {
    super(R.layout.zm_whiteboard_popup_pages_item, new ArrayList<>());
    this.childMatchParent = childMatchParent;
    addChildClickViewIds(R.id.ivDelete);
    addChildClickViewIds(R.id.ivReload);
  }

  public long getCurrentPageId() {
    return mCurrentPageId;
  }

  public void setCanDelete(boolean canDelete) {
    this.canDelete = canDelete;
    notifyDataSetChanged();
  }

  public void setCurrentPageId(long currentPageId) {
    this.mCurrentPageId = currentPageId;
    notifyDataSetChanged();
  }

  /**
   * Counts real pages by skipping create-page entries; it walks the whole list on each page bind.
   * With one page and the add tile the count is 1, so the delete icon stays hidden.
   */
  private int noAddDataSize() {
    int count = 0;
    for (AnnoNewPageInfo info : getData()) {
      if (!info.isCreatePage()) {
        count += 1;
      }
    }
    return count;
  }

  @Override
  public ItemViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
    View view = inflateView(parent, layoutResId);
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    // With childMatchParent set, each inflated row is widened to its parent's width; otherwise the
    // layout's own width is kept.
    if (lp != null && childMatchParent) {
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
    return createBaseViewHolder(view);
  }

  @Override
  public void convert(ItemViewHolder helper, AnnoNewPageInfo item) {
    if (item == null) {
      return;
    }
    ImageView imageView = (ImageView) helper.findView(R.id.whiteboardThumbnail);
    View ivDelete = helper.findView(R.id.ivDelete);
    View mAddNew = helper.findView(R.id.addNew);
    View ivReload = helper.findView(R.id.ivReload);
    View flLoading = helper.findView(R.id.flLoading);
    if (item.isCreatePage()) {
      showView(mAddNew, true);
      // The add tile clears any thumbnail and description a recycled view may still hold, and
      // hides every page control.
      imageView.setImageBitmap(null);
      imageView.setContentDescription(null);
      showView(ivDelete,false);
      showView(ivReload,false);
      showView(flLoading,false);

      helper.itemView.setBackgroundResource(R.drawable.zm_whiteboard_popup_pages_new_bg);
      helper.itemView.setSelected(false);
    } else {
      showView(mAddNew, false);

      if (imageView != null) {
        Context context = getContext();
        // Without a context the bind ends here. The status controls, background and selection then
        // keep whatever an earlier binding left on this view.
        if (context == null) {
          return;
        }
        Bitmap bmp = ZmCloudDocMgr.getInstance().getCloudWhiteboardPageMgr().getAnnoPageBitmapInfos()
            .getShowPageBitmap(item.getPageId());
        if (bmp != null) {
          imageView.setImageBitmap(bmp);
          // The adapter position is formatted into the accessibility text. When no bitmap is
          // available, the row gets an empty image and a failure description instead.
          int position = helper.getBindingAdapterPosition();
          imageView.setContentDescription(context.getString(R.string.zm_whiteborad_accessibility_pages_sort_289013, position));
        } else {
          imageView.setImageBitmap(null);
          imageView.setContentDescription(context.getString(R.string.zm_whiteborad_accessibility_pages_fail_289013));
        }
      }

      // page status: 3 = failed, 2 = loading, 1 = loaded
      showView(ivReload,item.getWbPageStatus() == 3);
      showView(flLoading,item.getWbPageStatus() == 2);
      // Delete appears only for a loaded page, when deletion is allowed and more than one real
      // page exists.
      showView(ivDelete,
          item.getWbPageStatus() == 1 && canDelete && noAddDataSize() > 1);

      helper.itemView.setBackgroundResource(R.drawable.zm_whiteboard_popup_pages_bg);
      helper.itemView.setSelected(item.getPageId() == mCurrentPageId);
    }
  }

  private void showView(View view, boolean visible) {
    if (view != null) {
      view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }
}
