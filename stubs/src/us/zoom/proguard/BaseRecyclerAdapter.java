/*
 * Stand-in for the meeting host's list adapter base (renamed us.zoom.proguard.BaseRecyclerAdapter): the
 * items (mData), the context (mContext) and the item listener. Its holder is ViewHolder; an adapter that
 * binds ItemViewHolder (a ViewHolder) overrides the ItemViewHolder form, which the ViewHolder form hands on to.
 */
package us.zoom.proguard;

import android.content.Context;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
        boolean onItemLongClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) { super(itemView); }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) { super(itemView); }
    }

    protected final Context mContext;
    protected OnRecyclerViewListener mListener;
    protected final List<T> mData = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) { mContext = context; }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) { mListener = listener; }

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getData() { return mData; }

    public T getItem(int position) { return position >= 0 && position < mData.size() ? mData.get(position) : null; }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) onBindViewHolder((ItemViewHolder) holder, position);
    }

    public void onBindViewHolder(ItemViewHolder holder, int position) {}

    @Override
    public int getItemCount() { return mData.size(); }
}
