/*
 * Shows a selectable, searchable RecyclerView list of Selectable items and marks one item by id.
 * In preview mode it also shows preview links and an assigned-before note for Topic items. The
 * adapter keeps two list references: filteredItems is the full list the filter searches, and items
 * is what is currently displayed, counted and clicked. A row click stores the item id, tells the
 * SelectionListener and rebinds every row so only the matching row stays highlighted. Filtering
 * swaps items for the matches and reports an empty or non-empty result to the optional
 * EmptyStateListener.
 */
package app.course.validity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mvp.PermissionViewHolder;
import app.ui.view.DateConstants;
import androidx.core.content.ContextCompat;

import co.valmera.app.data.model.tests.Topic;
import co.valmera.app.ui.base.Selectable;
import co.valmera.app.utils.AppUtils;
import co.nick.ttqov.R;

import java.util.ArrayList;
import java.util.Iterator;

public class TopicSelectAdapter extends RecyclerView.Adapter<TopicSelectAdapter.TopicViewHolder> implements Filterable {
    public Context context;
    /**
     * Id of the selected item, or null when none. Rows compare against it with equals, so the
     * highlight follows the item through filtering rather than staying at a position.
     */
    public String selectedItemId;
    /**
     * Full list the filter searches. It starts as the same list object as items and is never
     * replaced by a filter result.
     */
    public ArrayList<Selectable> filteredItems;
    /**
     * Not set by the constructor; while it is null, filtering gives no empty-state callbacks.
     */
    public EmptyStateListener emptyStateListener;
    /**
     * List currently shown. getItemCount, binding and clicks all index into it, and publishResults
     * replaces it with each new match list.
     */
    public ArrayList<Selectable> items;
    /**
     * Not set by the constructor; while it is null, tapping preview does nothing.
     */
    public PreviewListener previewListener;
    public SelectionListener selectionListener;
    /**
     * Chooses the row layout and turns on the preview text and assign notes. When it is true,
     * binding casts every item to Topic, so the list must then hold Topic objects.
     */
    public boolean showPreview;

    public interface EmptyStateListener {
        void showEmptyState();

        void showItems();
    }

    public interface PreviewListener {
        void onPreview(Topic topic);
    }

    public interface SelectionListener {
        void onSelected(String str);
    }

    /**
     * Both fields point to the caller's list object, so the adapter sees the caller's changes
     * until the first filter result replaces items. A null Boolean fails on unboxing.
     */
    public TopicSelectAdapter(Context context, ArrayList<? extends Selectable> arrayList, Boolean bool, SelectionListener selectionListener) {
        this.context = context;
        this.items = (ArrayList<Selectable>) arrayList;
        this.filteredItems = (ArrayList<Selectable>) arrayList;
        this.showPreview = bool.booleanValue();
        this.selectionListener = selectionListener;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Preview mode inflates item_select_single_topic; otherwise item_select_single_new is
        // used.
        return new TopicViewHolder(this.showPreview ? LayoutInflater.from(this.context).inflate(R.layout.item_select_single_topic, viewGroup, false) : LayoutInflater.from(this.context).inflate(R.layout.item_select_single_new, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(TopicViewHolder topicViewHolder, int i) {
        topicViewHolder.nameText.setText(this.items.get(i).getItemName());
        // Rows other than the selected one, or every row when nothing is selected, get the gray
        // outlined circle and have their assign note hidden.
        if (this.selectedItemId == null || !this.selectedItemId.equals(this.items.get(i).getItemId())) {
            // findViewById returns null when the inflated layout lacks an id, which is why the
            // assign views are null-checked before use.
            LinearLayout linearLayout = topicViewHolder.assignFlagLayout;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
            }
            topicViewHolder.selectedBackground.setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.shape_circle_filled_white_gray_outline));
        } else {
            topicViewHolder.selectedBackground.setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.shape_circle_filled_green));
            if (!(topicViewHolder.assignFlagText == null || topicViewHolder.assignFlagLayout == null)) {
                // The note appears only on the selected row in preview mode, when getIsAssigned()
                // is 1 and getCreatedAt() is non-empty. For example, an assigned topic with a
                // creation date shows the string resource followed by that date, converted from
                // the source format to TARGET_FORMAT.
                if (this.showPreview && ((Topic) this.items.get(i)).getIsAssigned() == 1 && !TextUtils.isEmpty(((Topic) this.items.get(i)).getCreatedAt())) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.context.getString(R.string.this_test_has_been_assigned_before));
                    sb.append(DateConstants.INSTANCE.convertDate(((Topic) this.items.get(i)).getCreatedAt(), DateConstants.INSTANCE.getSourceFormat(), DateConstants.TARGET_FORMAT));
                    topicViewHolder.assignFlagText.setText(sb.toString());
                    topicViewHolder.assignFlagLayout.setVisibility(View.VISIBLE);
                } else {
                    topicViewHolder.assignFlagLayout.setVisibility(View.GONE);
                }
            }
        }
        if (this.showPreview) {
            topicViewHolder.previewText.setVisibility(View.VISIBLE);
            // The preview label is always visible in preview mode. Its color only signals whether
            // a preview URL exists; previewTopic decides what a tap does.
            if (!TextUtils.isEmpty(((Topic) this.items.get(i)).getPreviewUrl())) {
                topicViewHolder.previewText.setTextColor(ContextCompat.getColor(this.context, R.color.link));
            } else {
                topicViewHolder.previewText.setTextColor(ContextCompat.getColor(this.context, R.color.colorSecondaryText));
            }
        } else {
            topicViewHolder.previewText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so after a filter it reports only the matches.
        return this.items.size();
    }

    /**
     * Holds one row's views and handles both the row click and the preview click for the item at
     * the holder's current adapter position.
     */
    public class TopicViewHolder extends PermissionViewHolder implements View.OnClickListener {
        public LinearLayout assignFlagLayout;
        public TextView assignFlagText;
        public TextView nameText;
        public TextView previewText;
        public RelativeLayout selectedBackground;

        public TopicViewHolder(View view) {
            super(TopicSelectAdapter.this.context, view);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
            this.selectedBackground = (RelativeLayout) view.findViewById(R.id.rl_selected);
            this.previewText = (TextView) view.findViewById(R.id.tv_preview);
            this.assignFlagText = (TextView) view.findViewById(R.id.tv_assign_flag);
            this.assignFlagLayout = (LinearLayout) view.findViewById(R.id.ll_assignFlag);
            view.setOnClickListener(this);
            // The label is hidden here as well as in onBindViewHolder, so it never shows in
            // non-preview rows.
            if (!TopicSelectAdapter.this.showPreview) {
                this.previewText.setVisibility(View.GONE);
            }
            view.findViewById(R.id.tv_preview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPreviewClick(view);
                }
            });
        }

        /**
         * Reads the item at the current adapter position, so it follows the filtered list. A
         * position of -1 (RecyclerView.NO_POSITION) means the row is no longer bound, and the tap
         * is ignored.
         */
        public void previewTopic() {
            if (TopicSelectAdapter.this.previewListener != null && getAdapterPosition() != -1) {
                Topic topic = (Topic) TopicSelectAdapter.this.items.get(getAdapterPosition());
                // A topic without a preview URL shows a not-available message instead of calling
                // the listener.
                if (!TextUtils.isEmpty(topic.getPreviewUrl())) {
                    TopicSelectAdapter.this.previewListener.onPreview(topic);
                } else {
                    showMessage(TopicSelectAdapter.this.context.getString(R.string.test_preview_not_available));
                }
            }
        }

        private void onPreviewClick(View view) {
            previewTopic();
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onClick(View view) {
            // The position is read at click time rather than bind time because rows are reused and
            // positions change after filtering.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition != -1) {
                // Colors this row at once. The notifyDataSetChanged at the end then rebinds every
                // row, which clears the green circle from the row that was selected before.
                this.selectedBackground.setBackgroundDrawable(ContextCompat.getDrawable(TopicSelectAdapter.this.context, R.drawable.shape_circle_filled_green));
                TopicSelectAdapter.this.selectedItemId = TopicSelectAdapter.this.items.get(adapterPosition).getItemId();
                if (TopicSelectAdapter.this.selectionListener != null) {
                    TopicSelectAdapter.this.selectionListener.onSelected(TopicSelectAdapter.this.selectedItemId);
                }
                if (!(this.assignFlagLayout == null || this.assignFlagText == null)) {
                    // selectedItemId was just copied from this item, so the hidden branch is taken
                    // only when that id is null. Otherwise the same assign-note rule as in
                    // onBindViewHolder applies.
                    if (TopicSelectAdapter.this.selectedItemId == null || !TopicSelectAdapter.this.selectedItemId.equals(TopicSelectAdapter.this.items.get(adapterPosition).getItemId())) {
                        this.assignFlagLayout.setVisibility(View.GONE);
                    } else if (TopicSelectAdapter.this.showPreview && ((Topic) TopicSelectAdapter.this.items.get(adapterPosition)).getIsAssigned() == 1 && !TextUtils.isEmpty(((Topic) TopicSelectAdapter.this.items.get(adapterPosition)).getCreatedAt())) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(TopicSelectAdapter.this.context.getString(R.string.this_test_has_been_assigned_before));
                        sb.append(DateConstants.INSTANCE.convertDate(((Topic) TopicSelectAdapter.this.items.get(adapterPosition)).getCreatedAt(), DateConstants.INSTANCE.getSourceFormat(), DateConstants.TARGET_FORMAT));
                        this.assignFlagText.setText(sb.toString());
                        this.assignFlagLayout.setVisibility(View.VISIBLE);
                    }
                }
                TopicSelectAdapter.this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call. Android runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            public Filter.FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new Filter.FilterResults();
                ArrayList arrayList = new ArrayList();
                // Falls back to the displayed list when filteredItems has been set to null.
                if (TopicSelectAdapter.this.filteredItems == null) {
                    TopicSelectAdapter topicSelectAdapter = TopicSelectAdapter.this;
                    topicSelectAdapter.filteredItems = topicSelectAdapter.items;
                }
                // A null query leaves values null, so publishResults changes nothing. Otherwise
                // the matches keep the full list's order, and an empty full list yields an empty
                // result.
                if (charSequence != null) {
                    if (!(TopicSelectAdapter.this.filteredItems == null || TopicSelectAdapter.this.filteredItems.size() <= 0)) {
                        Iterator it = TopicSelectAdapter.this.filteredItems.iterator();
                        while (it.hasNext()) {
                            Selectable selectable = (Selectable) it.next();
                            // AppUtils.matchesSearch decides whether a name matches, with the
                            // query passed as a String.
                            if (AppUtils.matchesSearch(selectable.getItemName(), String.valueOf(charSequence))) {
                                arrayList.add(selectable);
                            }
                        }
                    }
                    filterResults.values = arrayList;
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                if (filterResults.values != null) {
                    // items now refers to the new match list while filteredItems still holds the
                    // full list, so the next search starts again from all items.
                    TopicSelectAdapter.this.items = (ArrayList) filterResults.values;
                    if (TopicSelectAdapter.this.emptyStateListener != null) {
                        // For example, a query that matches none of three items sets items to an
                        // empty list and calls showEmptyState, and the RecyclerView then shows no
                        // rows.
                        if (TopicSelectAdapter.this.items.size() < 1) {
                            TopicSelectAdapter.this.emptyStateListener.showEmptyState();
                        } else {
                            TopicSelectAdapter.this.emptyStateListener.showItems();
                        }
                    }
                    TopicSelectAdapter.this.notifyDataSetChanged();
                }
            }
        };
    }
}
