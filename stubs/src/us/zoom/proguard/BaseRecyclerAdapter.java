/*
 * Stand-in for the meeting host's list adapter base (renamed us.zoom.proguard.BaseRecyclerAdapter): the
 * items, the context and the item listener.
 */
package us.zoom.proguard;

import android.content.Context;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ItemViewHolder> {
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
        boolean onItemLongClick(View view, int position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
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

    public T getItem(int position) { return position >= 0 && position < mData.size() ? mData.get(position) : null; }

    @Override
    public int getItemCount() { return mData.size(); }
}
