/*
 * Stand-in for the meeting host's list row holder (renamed us.zoom.proguard.ItemViewHolder): a RecyclerView
 * holder that finds the row's views by id and sets their text, colour, background and visibility.
 */
package us.zoom.proguard;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View view) { super(view); }

    public View findView(int id) { return itemView.findViewById(id); }

    public View getView(int id) {
        View view = findView(id);
        if (view == null) throw new IllegalStateException("No view " + id + " in the row");
        return view;
    }

    public ItemViewHolder setText(int id, CharSequence text) { ((TextView) getView(id)).setText(text); return this; }
    public ItemViewHolder setTextColor(int id, int color) { ((TextView) getView(id)).setTextColor(color); return this; }
    public ItemViewHolder setBackgroundResource(int id, int res) { getView(id).setBackgroundResource(res); return this; }
    public ItemViewHolder setBackgroundColor(int id, int color) { getView(id).setBackgroundColor(color); return this; }
    public ItemViewHolder setGone(int id, boolean gone) { getView(id).setVisibility(gone ? View.GONE : View.VISIBLE); return this; }
    public ItemViewHolder setVisible(int id, boolean visible) { getView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE); return this; }
    // Share dialog
    public ItemViewHolder setEnabled(int id, boolean enabled) { getView(id).setEnabled(enabled); return this; }
}
