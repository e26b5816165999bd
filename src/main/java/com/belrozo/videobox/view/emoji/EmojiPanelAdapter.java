/*
 * Binds CommonEmoji items into emoji-panel cells, each a single text view inflated from one
 * layout. An item whose output is null or empty is a blank cell: it gets view type -4, shows no
 * text and ignores click and long-click. Any other item gets type 2 and shows its output, with a
 * spoken description built from its formatted short name. Clicks and long-clicks go to the
 * inherited mListener with the cell's text view and its current position, while raw touches go to
 * touchListener.
 */
package com.belrozo.videobox.view.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import us.zoom.core.data.emoji.CommonEmoji;
import us.zoom.proguard.BaseRecyclerAdapter;
import us.zoom.proguard.EmojiHelper;
import us.zoom.proguard.StringUtils;
import us.zoom.videomeetings.R;

/**
 * 表情面板adapter
 */
public class EmojiPanelAdapter extends BaseRecyclerAdapter<CommonEmoji> {
    /**
     * Optional; while it is null, onTouch returns false, so the touch is not consumed and the
     * cell's click and long-click listeners still fire.
     */
    private OnItemViewTouchListener touchListener;

    public void setOnItemViewTouchListener(OnItemViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public EmojiPanelAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item whose output is an empty string gets -4, and one with a non-empty
        // output gets 2; the type is fixed when the cell is bound.
        if (isEmptyItem(position)) {
            return -4;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // A null item returns before any reset, so the recycled holder keeps the text, tag and
        // listeners from its previous bind.
        final CommonEmoji item = getItem(position);
        if (null == item) {
            return;
        }

        TextView input = holder.itemView.findViewById(R.id.emojiTextView);
        if (holder.getItemViewType() == 2) {
            input.setText(item.getOutput());
            input.setContentDescription(mContext.getString(R.string.zm_accessibility_add_sample_reaction_88133,
                    EmojiHelper.getInstance().getEmojiNameFormatter().format(StringUtils.safeString(item.getShortName()))));
        } else {
            input.setText("");
        }

        // The item is stored on the text view, the same view handed to the click, long-click and
        // touch listeners, so they can read it back.
        input.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time rather than captured at bind
                // time, so it matches the item's place even after inserts or removals.
                int position = holder.getAdapterPosition();
                if (isEmptyItem(position)) {
                    return;
                }
                if (mListener != null) {
                    mListener.onItemClick(holder.itemView.findViewById(R.id.emojiTextView), position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (isEmptyItem(position)) {
                    return false;
                }
                if (mListener != null) {
                    return mListener.onItemLongClick(holder.itemView.findViewById(R.id.emojiTextView), position);
                }
                return false;
            }
        });

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    return touchListener.onTouch(v.findViewById(R.id.emojiTextView), event);
                }
                return false;
            }
        });

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.zm_mm_emoji_common_panel_item, null);
        return new ItemViewHolder(view);
    }

    private boolean isEmptyItem(int position) {
        CommonEmoji emoji = getItem(position);
        // Example: any one-character output is not empty, while a null item, a null output or an
        // output of length 0 is empty.
        return emoji == null || emoji.getOutput() == null || emoji.getOutput().length() <= 0;
    }

    public interface OnItemViewTouchListener {
        boolean onTouch(View view, MotionEvent motionEvent);
    }
}
