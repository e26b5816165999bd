/*
 * Shows a RecyclerView list of mixed EncryptItem rows: titles, prompts, labels, selectable
 * identities, a loading spinner and a fingerprint line. getItemViewType asks each item for its
 * view type, which is also a layout resource id. onCreateViewHolder passes that id to the creator,
 * which inflates the layout and picks the matching holder factory. onBindViewHolder hands the item
 * to the holder's bind, which checks the item's class and logs an error on a mismatch. Identity
 * rows read clickEnabled and checkedChangeListener only when tapped, and loading rows start their
 * animation on bind and stop it on recycle.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.content.Context
import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import us.zoom.core.helper.ZMLog
import us.zoom.proguard.AnnoLogUtil
import us.zoom.proguard.BaseRecyclerAdapter
import us.zoom.proguard.EncryptItem
import us.zoom.proguard.FingerPrintItem
import us.zoom.proguard.IdentityItem
import us.zoom.proguard.LabelItem
import us.zoom.proguard.LoadingItem
import us.zoom.proguard.PromptItem
import us.zoom.proguard.TitleItem
import us.zoom.videomeetings.R

/**
 * The holder classes are inner so they can read this adapter's mContext, clickEnabled and
 * checkedChangeListener.
 */
class ZMEncryptDataAdapter(context: Context) : BaseRecyclerAdapter<EncryptItem>(context) {

    companion object {
        private const val TAG = "PBXEncryptVoicemailAdapter"
    }

    /**
     * Built once per adapter, so the layout-to-factory map is also built only once.
     */
    private val creator: PBXEncryptVoicemailViewHolderCreator = PBXEncryptVoicemailViewHolderCreator()

    /**
     * Read inside the identity row's click listener at tap time, so setting it to false turns taps
     * into no-ops without rebinding any rows.
     */
    var clickEnabled: Boolean = true

    /**
     * Invoked after the item's checked field has been updated, with the new state. When null, a
     * tap still flips the checkbox and the item, but nothing is notified.
     */
    var checkedChangeListener: ((IdentityItem, Boolean) -> Unit)? = null

    inner class PBXEncryptVoicemailViewHolderCreator {

        /**
         * Keys must match the layout ids that items return from getViewType. Each factory receives
         * a view inflated from its own key, so the holder's requireViewById lookups expect that
         * layout.
         */
        private val viewHolderMap = mapOf<Int, (View) -> BaseEncryptVoicemailViewHolder>(
            R.layout.zm_item_encrypt_data_title_item to ::createEncryptVoicemailTitleViewHolder,
            R.layout.zm_item_encrypt_data_prompt_item to ::createEncryptVoicemailPromptViewHolder,
            R.layout.zm_item_encrypt_data_label_item to ::createEncryptVoicemailLabelViewHolder,
            R.layout.zm_item_encrypt_data_identity_item to ::createEncryptVoicemailIdentityViewHolder,
            R.layout.zm_item_encrypt_data_loading_item to ::createEncryptVoicemailLoadingViewHolder,
            R.layout.zm_item_encrypt_data_fingerprint_item to ::createEncryptVoicemailFingerPrintViewHolder,
        )

        // The view type is the layout id; returns null when no holder is registered for it.
        fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): BaseEncryptVoicemailViewHolder? {
            // The safe call skips evaluating the inflate argument when no factory is registered,
            // so unknown types inflate nothing. Passing parent with attachToRoot false gives the
            // view its layout params and leaves attaching to the RecyclerView.
            return viewHolderMap[viewType]?.invoke(LayoutInflater.from(context).inflate(viewType, parent, false))
        }

        private fun createEncryptVoicemailFingerPrintViewHolder(view: View): EncryptVoicemailFingerPrintViewHolder {
            return EncryptVoicemailFingerPrintViewHolder(view)
        }

        private fun createEncryptVoicemailIdentityViewHolder(view: View): EncryptVoicemailIdentityViewHolder {
            return EncryptVoicemailIdentityViewHolder(view)
        }

        private fun createEncryptVoicemailLabelViewHolder(view: View): EncryptVoicemailLabelViewHolder {
            return EncryptVoicemailLabelViewHolder(view)
        }

        private fun createEncryptVoicemailLoadingViewHolder(view: View): EncryptVoicemailLoadingViewHolder {
            return EncryptVoicemailLoadingViewHolder(view)
        }

        private fun createEncryptVoicemailPromptViewHolder(view: View): EncryptVoicemailPromptViewHolder {
            return EncryptVoicemailPromptViewHolder(view)
        }

        private fun createEncryptVoicemailTitleViewHolder(view: View): EncryptVoicemailTitleViewHolder {
            return EncryptVoicemailTitleViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The returned value reaches onCreateViewHolder as viewType and is used directly as the
        // layout to inflate.
        return mData[position].getViewType()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A holder made by the fallback in onCreateViewHolder fails this check, so it is logged
        // here instead of being bound.
        if (holder is BaseEncryptVoicemailViewHolder) {
            holder.bind(mData[position], position)
        } else {
            AnnoLogUtil.logException(IllegalArgumentException("[EncryptVoicemailAdapter] onBindViewHolder, not BaseEncryptVoicemailViewHolder."))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Used when the creator returns null because the view type has no registered layout.
        return creator.createViewHolder(mContext, parent, viewType) ?: ViewHolder(null)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        // Stopping here keeps a recycled loading row's drawable from animating while it waits for
        // reuse. The next bind of a LoadingItem starts it again.
        super.onViewRecycled(holder)
        if (holder is EncryptVoicemailLoadingViewHolder) {
            holder.stopAnimation()
        }
    }

    /**
     * Each subclass checks the item's class itself. On a mismatch it only logs, so a recycled view
     * keeps whatever it last showed.
     */
    abstract class BaseEncryptVoicemailViewHolder(itemView: View) : ViewHolder(itemView) {

       abstract fun bind(item: EncryptItem, position: Int)
    }

    inner class EncryptVoicemailTitleViewHolder(itemView: View) : BaseEncryptVoicemailViewHolder(itemView) {

        private val titleView: TextView = itemView.requireViewById(R.id.title)

        override fun bind(item: EncryptItem, position: Int) {
            if (item is TitleItem) {
                titleView.text = item.title
            } else {
                ZMLog.e(TAG, "[EncryptVoicemailTitleViewHolder] bindView, not EncryptVoicemailTitleItem.")
            }
        }
    }

    inner class EncryptVoicemailPromptViewHolder(itemView: View) : BaseEncryptVoicemailViewHolder(itemView) {

        private val promptView: TextView = itemView.requireViewById(R.id.prompt)

        override fun bind(item: EncryptItem, position: Int) {
            if (item is PromptItem) {
                promptView.text = item.text
            } else {
                ZMLog.e(TAG, "[EncryptVoicemailPromptViewHolder] bindView, not EncryptVoicemailPromptItem.")
            }
        }
    }

    inner class EncryptVoicemailLabelViewHolder(itemView: View) : BaseEncryptVoicemailViewHolder(itemView) {

        private val labelView: TextView = itemView.requireViewById(R.id.label)

        override fun bind(item: EncryptItem, position: Int) {
            if (item is LabelItem) {
                labelView.text = item.text
            } else {
                ZMLog.e(TAG, "[EncryptVoicemailLabelViewHolder] bindView, not EncryptVoicemailLabelItem.")
            }
        }
    }

    inner class EncryptVoicemailIdentityViewHolder(itemView: View) : BaseEncryptVoicemailViewHolder(itemView) {

        private val checkBox: CheckBox = itemView.requireViewById(R.id.checkBox)
        private val itemIcon: ImageView = itemView.requireViewById(R.id.itemIcon)
        private val itemTitle: TextView = itemView.requireViewById(R.id.itemTitle)
        private val itemSubTitle: TextView = itemView.requireViewById(R.id.itemSubTitle)
        private val itemSubTitle2: TextView = itemView.requireViewById(R.id.itemSubTitle2)
        private val subTitleGroup: Group = itemView.requireViewById(R.id.gpSubTitle)

        override fun bind(item: EncryptItem, position: Int) {
            if (item is IdentityItem) {
                // A null checked value hides the checkbox and clears the click listener, so a
                // recycled view cannot keep an earlier item's listener.
                if (item.checked == null) {
                    checkBox.visibility = View.GONE
                    itemView.setOnClickListener(null)
                } else {
                    checkBox.visibility = View.VISIBLE
                    checkBox.isChecked = item.checked!!
                    // The lambda captures this item. Rebinding the view to another item replaces
                    // the listener, so taps always act on the item currently shown.
                    itemView.setOnClickListener start@ {
                        if (!clickEnabled) {
                            return@start
                        }
                        // The checkbox is flipped first, then written back to the item so a later
                        // rebind shows the same state, then the listener is told.
                        checkBox.isChecked = !checkBox.isChecked
                        item.checked = checkBox.isChecked
                        checkedChangeListener?.invoke(item, checkBox.isChecked)
                    }
                }
                itemIcon.setImageResource(item.iconRes)
                itemTitle.text = item.title
                itemSubTitle.text = item.subTitle
                itemSubTitle2.text = item.subTitle2
                // Example: a subTitle of "a" with an empty subTitle2 shows the group and hides
                // itemSubTitle2. An empty subTitle hides both, whatever subTitle2 holds.
                if (item.subTitle.isNullOrEmpty()) {
                    subTitleGroup.visibility = View.GONE
                    itemSubTitle2.visibility = View.GONE
                } else {
                    subTitleGroup.visibility = View.VISIBLE
                    itemSubTitle2.visibility = if (item.subTitle2.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            } else {
                ZMLog.e(TAG, "[EncryptVoicemailItemViewHolder] bindView, not EncryptVoicemailIdentityItem.")
            }
        }
    }

    inner class EncryptVoicemailLoadingViewHolder(itemView: View) : BaseEncryptVoicemailViewHolder(itemView) {

        private val loadingImage: ImageView = itemView.requireViewById(R.id.ivListLoading)

        override fun bind(item: EncryptItem, position: Int) {
            if (item is LoadingItem) {
                // Runs on every bind of a LoadingItem. The matching stop happens in the adapter's
                // onViewRecycled.
                startAnimation()
            } else {
                ZMLog.e(TAG, "[EncryptVoicemailLoadingViewHolder] bindView, not EncryptVoicemailTitleItem.")
            }
        }

        fun stopAnimation() {
            // Only Animatable drawables are stopped. A null or non-Animatable drawable fails the
            // is check and is left alone.
            val imageViewDrawable = loadingImage.drawable
            if (imageViewDrawable is Animatable) {
                val animatable: Animatable = imageViewDrawable as Animatable
                animatable.stop()
            }
        }

        fun startAnimation() {
            // Same check as stopAnimation. Starting again each time the view is bound relies on
            // the drawable's own start handling.
            val imageViewDrawable = loadingImage.drawable
            if (imageViewDrawable is Animatable) {
                val animatable: Animatable = imageViewDrawable as Animatable
                animatable.start()
            }
        }
    }

    inner class EncryptVoicemailFingerPrintViewHolder(itemView: View) : BaseEncryptVoicemailViewHolder(itemView) {

        private val fingerPrintView: TextView = itemView.requireViewById(R.id.tvFingerPrint)

        override fun bind(item: EncryptItem, position: Int) {
            if (item is FingerPrintItem) {
                // The fingerprint is passed as a format argument to the string resource, so the
                // resource decides the wording around it.
                fingerPrintView.text = mContext.getString(R.string.zm_encrypt_data_fingerprint_386885, item.fingerPrint)
            } else {
                ZMLog.e(TAG, "[EncryptVoicemailFingerPrintViewHolder] bindView, not EncryptDataFingerPrintItem.")
            }
        }
    }
}
