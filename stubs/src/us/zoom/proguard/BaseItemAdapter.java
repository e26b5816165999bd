/*
 * Stand-in for the meeting host's list adapter (renamed us.zoom.proguard.BaseItemAdapter): rows of one layout
 * bound by convert, a row click listener and click listeners on the child views named by addChildClickViewIds.
 */
package us.zoom.proguard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds rows in a list and binds each one through convert; the constructor keeps the caller's list
 * itself, while setList copies it. onCreateViewHolder inflates the single layout, stores the
 * parent's context for getContext, and wires the row click plus each child id already added by
 * addChildClickViewIds. Clicks report the holder's current position and are dropped at
 * NO_POSITION.
 */
public abstract class BaseItemAdapter<T, VH extends ItemViewHolder> extends RecyclerView.Adapter<VH> {
    public interface OnItemClickListener {
        void onItemClick(BaseItemAdapter<?, ?> adapter, View view, int position);
    }

    private final int layoutResId;
    private List<T> data;
    private final List<Integer> childClickIds = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private ItemChildClickListener childClickListener;
    private Context context;

    public BaseItemAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public abstract void convert(VH holder, T item);

    public List<T> getData() { return data; }

    public void setList(List<T> list) {
        data = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public T getItem(int position) { return position >= 0 && position < data.size() ? data.get(position) : null; }

    public Context getContext() { return context; }

    public void addChildClickViewIds(int... ids) { for (int id : ids) childClickIds.add(id); }

    public void setOnItemClickListener(OnItemClickListener listener) { itemClickListener = listener; }

    public void setOnItemChildClickListener(ItemChildClickListener listener) { childClickListener = listener; }

    public View inflateView(ViewGroup parent, int layoutResId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    public VH createBaseViewHolder(View view) { return (VH) new ItemViewHolder(view); }

    public VH createBaseViewHolder(ViewGroup parent, int layoutResId) { return createBaseViewHolder(inflateView(parent, layoutResId)); }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        final VH holder = createBaseViewHolder(parent, layoutResId);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) itemClickListener.onItemClick(this, v, position);
        });
        for (int id : childClickIds) {
            View child = holder.itemView.findViewById(id);
            if (child == null) continue;
            child.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (childClickListener != null && position != RecyclerView.NO_POSITION) childClickListener.onItemChildClick(this, v, position);
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) { convert(holder, data.get(position)); }

    @Override
    public int getItemCount() { return data.size(); }

    /** Follow invitations: removes the row at position. */
    public void removeAt(int position) {
        if (position < 0 || position >= data.size()) return;
        data.remove(position);
        notifyItemRemoved(position);
    }
}
