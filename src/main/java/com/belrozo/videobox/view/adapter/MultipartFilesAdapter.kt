/*
 * Holds a capped, mixed list of preview cards (images, files and link previews) for a horizontal
 * RecyclerView, and can turn the link cards back into protobuf preview messages. Every card lives
 * in three places at once. The ordered `items` list drives positions and view types. `itemsByPath`
 * is keyed by file path or link title and is used for duplicate filtering. Each card also sits in
 * exactly one per-kind list: `imageItems`, `fileItems` or `hyperLinks`. The add methods check the
 * total cap, filter duplicates once that kind already has cards, trim the batch to the remaining
 * room and show a toast at a limit. The image and link view holders remove their own cards from
 * these shared lists when deleted.
 */
package com.belrozo.videobox.view.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.belrozo.videobox.ptapp.ZMsgProtos.ChatAppMessagePreview
import com.belrozo.videobox.ptapp.ZMsgProtos.ChatAppMessagePreviewField
import com.belrozo.videobox.ptapp.ZMsgProtos.ChatAppMessagePreviewV2
import com.belrozo.videobox.view.mm.MMFilePreSendView

import us.zoom.proguard.AbstractImageItemEntry
import us.zoom.proguard.BaseImageItemEntry
import us.zoom.proguard.BaseItemEntry
import us.zoom.proguard.BaseViewHolder
import us.zoom.proguard.FileItemEntry
import us.zoom.proguard.FilePreSendInfo
import us.zoom.proguard.HyperLinkItemEntry
import us.zoom.proguard.HyperLinkItemListener
import us.zoom.proguard.ImageItemBinder
import us.zoom.proguard.ImageItemEntry
import us.zoom.proguard.OnImageReadyCallback
import us.zoom.proguard.ToastUtil

import us.zoom.videomeetings.R

/**
 * maxPreviewCardsNumber caps all cards together, whatever their kind, and maxPreviewLinksNum adds
 * a separate cap on link cards alone. mRecyclerView is replaced by attachToRecyclerView and is
 * used to post toasts from background threads.
 */
class MultipartFilesAdapter @JvmOverloads constructor(
    private val mContext: Context,
    private var mRecyclerView: RecyclerView,
    val maxPreviewCardsNumber: Int = DEFAULT_MAX_CARDS,
    private val maxPreviewLinksNum: Int = DEFAULT_MAX_LINKS
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Display order of every card. Adapter positions index straight into this list, and every add
     * method appends to its end.
     */
    private val items: MutableList<BaseItemEntry> = mutableListOf()
    /**
     * The per-kind lists below mirror the entries in items, so counts and readiness checks don't
     * have to scan the mixed list.
     */
    val hyperLinks: MutableList<HyperLinkItemEntry> = mutableListOf()
    /**
     * Image and file cards are keyed by path, link cards by preview title. Removal goes through
     * values, so callers need no key. A later card with an equal key overwrites the earlier
     * mapping while both stay in items.
     */
    private val itemsByPath: HashMap<String, BaseItemEntry> = HashMap(16)
    val imageItems: MutableList<ImageItemEntry> = mutableListOf()
    val fileItems: MutableList<FileItemEntry> = mutableListOf()
    var selectedIndex: Int = 0

    /**
     * Recomputed by addImages and by the image delete callback. Reset to false by clearAll and by
     * both replace methods.
     */
    var isAllItemsReady: Boolean = false

    /**
     * Stores whatever index it receives into selectedIndex.
     */
    val onIndexChangedListener: (Int) -> Unit = {
        //onIndexChangedListener
        selectedIndex = it
    }

    val fileCount: Int
        get() {
            return fileItems.size
        }

    val hasReadyImage: Boolean
        get() {
            return imageItems.any { it.isReady }
        }

    val linkCount: Int
        get() = hyperLinks.size

    val imageCount: Int
        get() = imageItems.size

    /**
     * Counts cards of all kinds. With the default cap of 10, ten cards in any mix block every
     * further add.
     */
    val isFull: Boolean
        get() = items.size >= maxPreviewCardsNumber

    /**
     * Subtracts only links and files, so image cards do not lower it. With a cap of 10, 2 links
     * and 3 files give 5.
     */
    val remainingCount: Int
        get() = maxPreviewCardsNumber - linkCount - fileCount

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Chooses the type by the entry's entryClass. Image entries with layoutType 1 use the original
     * photo layout, and any other layoutType uses the V2 layout.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < 0 || position > items.size) {
            return TYPE_UNKNOWN
        }

        return when {
            items[position].entryClass == HyperLinkItemEntry::class.java -> TYPE_HYPERLINK
            items[position].entryClass == FileItemEntry::class.java -> TYPE_FILE
            items[position].entryClass == ImageItemEntry::class.java &&
                    (items[position] as BaseImageItemEntry).layoutType != 1 -> TYPE_IMAGE_V2

            else -> TYPE_IMAGE
        }
    }

    /**
     * itemsByPath is cleared too, so paths and titles from earlier cards are no longer treated as
     * present by the duplicate filters.
     */
    fun clearAll() {
        items.clear()
        itemsByPath.clear()
        imageItems.clear()
        fileItems.clear()
        hyperLinks.clear()
        isAllItemsReady = false
        // All positions may have changed, so the whole list is refreshed.
        notifyDataSetChanged()
    }

    /**
     * Builds one ChatAppMessagePreviewV2 per link card, in hyperLinks order, from the fields
     * copied in by addHyperLinks.
     */
    fun buildPreviewMessages(): List<ChatAppMessagePreviewV2> {
        return hyperLinks.map { item ->
            val chatAppMessagePreview: ChatAppMessagePreview =
                ChatAppMessagePreview.newBuilder()
                    .setZoomappId(item.zoomappId)
                    .setPreviewId(item.previewId)
                    .setTitle(item.title)
                    .setDescription(item.description)
                    .setChannelId(item.channelId)
                    .addAllFields(item.fields.map {
                        ChatAppMessagePreviewField.newBuilder()
                            .setFieldName(it.fieldName)
                            .setValue(it.value)
                            .build()
                    })
                    .build()
            ChatAppMessagePreviewV2.newBuilder()
                .setPayload(item.payload)
                .setPreviewInCompose(chatAppMessagePreview)
                .build()
        }
    }

    /**
     * Appends image cards after the cap and duplicate checks, then updates isAllItemsReady from
     * each new entry's isReady.
     */
    fun addImages(
        selectedPaths: List<String>,
        glide: RequestManager,
        source: Int,
        fromPreviewIfForward: Boolean,
        expireTime: Int? = null,
        callback: OnImageReadyCallback
    ) {
        if (selectedPaths.isEmpty()) {
            return
        }

        if (isFull) {
            showToast(
                mContext.resources.getQuantityString(
                    R.plurals.zm_lbl_chat_preview_card_number_416255,
                    maxPreviewCardsNumber,
                    maxPreviewCardsNumber
                )
            )
            return
        }
        // Filtering is skipped while there are no image cards. Otherwise it drops paths already in
        // itemsByPath as a card of any kind. It only compares against existing cards, not against
        // other paths in the same call.
        var linksTobeAdd =
            if (imageItems.isEmpty()) selectedPaths else selectedPaths.filter {
                itemsByPath[it] == null
            }

        // Trims the batch to the room left. Example: with a cap of 10 and 7 cards, 5 new paths
        // become the first 3, and the cap toast is shown.
        if ((items.size + linksTobeAdd.size) > maxPreviewCardsNumber) {
            if (maxPreviewCardsNumber > items.size) {
                linksTobeAdd = linksTobeAdd.subList(0, (maxPreviewCardsNumber - items.size))
                showToast(
                    mContext.resources.getQuantityString(
                        R.plurals.zm_lbl_chat_preview_card_number_416255,
                        maxPreviewCardsNumber,
                        maxPreviewCardsNumber
                    )
                )
            }
        }

        // once an image that is not ready has been added, the batch stays not ready
        var hasUnreadyImage = false
        // isReady is read right after construction. Images join imageItems only after this loop,
        // so the all() check sees earlier images only. Example: earlier images all ready and a
        // batch of ready, unready, ready. The first sets true, the second sets false and latches
        // hasUnreadyImage, and the third leaves it false.
        val imageAdded = linksTobeAdd.map { path ->
            ImageItemEntry(
                path,
                glide,
                R.drawable.zm_image_placeholder,
                R.drawable.zm_image_download_error,
                source,
                fromPreviewIfForward,
                expireTime,
                callback
            ).apply {
                items.add(this)
                itemsByPath[path] = this

                if (!isReady) {
                    isAllItemsReady = false
                    hasUnreadyImage = true
                } else if (!hasUnreadyImage && imageItems.all { it.isReady }) {
                    isAllItemsReady = true
                }
            }
        }
        imageItems.addAll(imageAdded)
    }

    fun replaceImage(
        selectedPath: String,
        glide: RequestManager,
        source: Int,
        fromPreviewIfForward: Boolean,
        expireTime: Int? = null,
        callback: OnImageReadyCallback
    ) {
        // Removes every image card from all three structures while keeping files and links.
        // Because imageItems is then empty, addImages skips duplicate filtering for the new path.
        items.removeAll(imageItems)
        itemsByPath.values.removeAll(imageItems)
        imageItems.clear()
        isAllItemsReady = false
        addImages(
            listOf(selectedPath),
            glide,
            source,
            fromPreviewIfForward,
            expireTime,
            callback
        )
    }

    /**
     * Same as replaceImage, but swaps in a whole list of paths. Duplicates within that list are
     * not filtered, since no image cards remain.
     */
    fun replaceImages(
        selectedPaths: List<String>,
        glide: RequestManager,
        source: Int,
        fromPreviewIfForward: Boolean,
        expireTime: Int? = null,
        callback: OnImageReadyCallback
    ) {
        items.removeAll(imageItems)
        itemsByPath.values.removeAll(imageItems)
        imageItems.clear()
        isAllItemsReady = false
        addImages(
            selectedPaths,
            glide,
            source,
            fromPreviewIfForward,
            expireTime,
            callback
        )
    }

    /**
     * Adds link preview cards. The total cap trims the batch, but the link cap rejects it
     * outright.
     */
    fun addHyperLinks(
        appMessagePres: List<ChatAppMessagePreviewV2>,
        isVideo: Boolean,
        listener: HyperLinkItemListener
    ) {
        if (appMessagePres.isEmpty()) {
            return
        }

        if (isFull) {
            showToast(
                mContext.resources.getQuantityString(
                    R.plurals.zm_lbl_chat_preview_card_number_416255,
                    maxPreviewCardsNumber,
                    maxPreviewCardsNumber
                )
            )
            return
        }

        // Unlike the total cap, this check refuses the whole batch instead of trimming it. With
        // the default 5 and 3 links present, a batch of 3 is refused entirely, while a batch of 2
        // passes.
        if (hyperLinks.size >= maxPreviewLinksNum ||
            hyperLinks.size + appMessagePres.size > maxPreviewLinksNum
        ) {
            //not allowed over size
            showToast(
                mContext.resources.getQuantityString(
                    R.plurals.zm_lbl_chat_preview_card_number_416255,
                    maxPreviewLinksNum,
                    maxPreviewLinksNum
                )
            )
            return
        }

        // Filtering applies only once link cards exist, and checks titles against cards of every
        // kind.
        var linksTobeAdd = if (hyperLinks.isEmpty()) appMessagePres else appMessagePres.filter {
            // Entries are stored under their title.
            itemsByPath[it.previewInCompose.title] == null
        }

        // Same trimming as for images. With a cap of 10 and 9 cards, only the first new link is
        // kept.
        if ((items.size + linksTobeAdd.size) > maxPreviewCardsNumber) {
            if (maxPreviewCardsNumber > items.size) {
                linksTobeAdd = linksTobeAdd.subList(0, (maxPreviewCardsNumber - items.size))
                showToast(
                    mContext.resources.getQuantityString(
                        R.plurals.zm_lbl_chat_preview_card_number_416255,
                        maxPreviewCardsNumber,
                        maxPreviewCardsNumber
                    )
                )
            }
        }

        // Each link card is appended to items and keyed by title as it is mapped, so the batch has
        // the same order in items and in hyperLinks.
        hyperLinks += linksTobeAdd.map { item ->
            val bitmap: Bitmap? =
                if (item.previewInCompose.icon != null) {
                    val base64Str = item.previewInCompose.icon
                    var bitmapFtm: Bitmap? = null
                    try {
                        // Strips a PNG, JPEG or GIF data-URL prefix before Base64 decoding.
                        // Invalid Base64 throws and is swallowed, and decodeByteArray returns null
                        // for bytes it cannot read. Either way the card gets no icon.
                        val icon: String = base64Str.removePrefix("data:image/png;base64,")
                            .removePrefix("data:image/jpeg;base64,")
                            .removePrefix("data:image/gif;base64,")
                        val imageAsBytes: ByteArray = Base64.decode(icon, Base64.DEFAULT)
                        bitmapFtm =
                            BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
                    } catch (_: Exception) {
                    }
                    bitmapFtm
                } else {
                    null
                }
            val h = HyperLinkItemEntry(
                item.payload,
                item.previewInCompose.title,
                item.previewInCompose.description,
                item.previewInCompose.zoomappId,
                item.previewInCompose.previewId,
                item.previewInCompose.channelId,
                bitmap,
                item.previewInCompose.fieldsList.map {
                    HyperLinkItemEntry.PreviewField(
                        it.fieldName,
                        it.value
                    )
                },
                isVideo,
                listener
            )
            items.add(h)
            itemsByPath[item.previewInCompose.title] = h
            h
        }
    }

    /**
     * Wraps the single file in a list so it goes through the same cap and duplicate checks as a
     * batch.
     */
    fun addFile(appMessagePre: FilePreSendInfo, clickListener: MMFilePreSendView.IClickListener) {
        addFiles(listOf(appMessagePre), clickListener)
    }

    /**
     * Follows the image flow: cap check, path-based duplicate filter once file cards exist, then
     * trimming to the remaining room. File cards carry no readiness state.
     */
    fun addFiles(appMessagePres: List<FilePreSendInfo>, clickListener: MMFilePreSendView.IClickListener) {
        if (appMessagePres.isEmpty()) {
            return
        }

        if (isFull) {
            showToast(
                mContext.resources.getQuantityString(
                    R.plurals.zm_lbl_chat_preview_card_number_416255,
                    maxPreviewCardsNumber,
                    maxPreviewCardsNumber
                )
            )
            return
        }

        var filesAdded = if (fileItems.isEmpty()) {
            appMessagePres
        } else {
            appMessagePres.filter { itemsByPath[it.path] == null }
        }

        if ((items.size + filesAdded.size) > maxPreviewCardsNumber) {
            if (maxPreviewCardsNumber > items.size) {
                filesAdded = filesAdded.subList(0, (maxPreviewCardsNumber - items.size))
                showToast(
                    mContext.resources.getQuantityString(
                        R.plurals.zm_lbl_chat_preview_card_number_416255,
                        maxPreviewCardsNumber,
                        maxPreviewCardsNumber
                    )
                )
            }
        }

        val f = filesAdded.map {
            FileItemEntry(
                it,
                clickListener
            ).apply {
                items.add(this)
                itemsByPath[it.path] = this
            }
        }
        fileItems.addAll(f)
    }

    /**
     * Indexes outside items are ignored. The removed card is taken out of itemsByPath by value and
     * out of whichever per-kind list matches its runtime type.
     */
    fun removeItem(index: Int) {
        if (index < 0 || index >= items.size) {
            return
        }

        val removed = items.removeAt(index)
        itemsByPath.values.remove(removed)
        if (removed is ImageItemEntry) {
            imageItems.remove(removed)
        } else if (removed is HyperLinkItemEntry) {
            hyperLinks.remove(removed)
        } else if (removed is FileItemEntry) {
            fileItems.remove(removed)
        }
    }

    /**
     * Replaces the layout manager when there is none or when it is not a horizontal
     * LinearLayoutManager (any other manager yields -1 for the orientation). Then it attaches this
     * adapter and refreshes.
     */
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.mRecyclerView = recyclerView
        if (recyclerView.layoutManager == null ||
            (recyclerView.layoutManager is LinearLayoutManager &&
                    recyclerView.layoutManager !is LinearLayoutManager) ||
            ((recyclerView.layoutManager as? LinearLayoutManager)?.orientation ?: -1) != RecyclerView.HORIZONTAL
        ) {
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        }
        recyclerView.adapter = this
        notifyDataSetChanged()
    }

    /**
     * TYPE_UNKNOWN gets an empty View. Every other unmatched type, which covers TYPE_FILE, gets a
     * file preview view built in code rather than inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_HYPERLINK -> {
                HyperLinkVH(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.zm_item_chat_message_preview, parent, false)
                )
            }

            TYPE_IMAGE -> {
                ImageVH(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.zm_picker_horizental_item_photo, parent, false)
                )
            }

            TYPE_IMAGE_V2 -> {
                ImageVH(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.zm_picker_horizental_item_photov2, parent, false)
                )
            }

            TYPE_UNKNOWN -> {
                PlaceholderVH(View(mContext))
            }

            else -> {
                FileVH(MMFilePreSendView(mContext))
            }
        }
    }

    /**
     * Each branch re-checks the entry's runtime type before casting. A mismatch or TYPE_UNKNOWN
     * leaves the holder as it was.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_HYPERLINK -> {
                if (items[position] is HyperLinkItemEntry) {
                    (holder as HyperLinkVH).bind(this, items[position] as HyperLinkItemEntry, position)
                }
            }

            TYPE_IMAGE, TYPE_IMAGE_V2 -> {
                if (items[position] is AbstractImageItemEntry) {
                    (holder as ImageVH).bind(this, items[position] as AbstractImageItemEntry, position)
                }
            }

            TYPE_FILE -> {
                if (items[position] is FileItemEntry) {
                    (holder as FileVH).bind(items[position] as FileItemEntry, position)
                }
            }
        }
    }

    /**
     * absoluteAdapterPosition can be RecyclerView.NO_POSITION or stale after removals, which the
     * range check excludes before indexing items.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        if (holder is ImageVH) {
            // detach the photo view from its image item before the holder is recycled
            if (holder.absoluteAdapterPosition < items.size && holder.absoluteAdapterPosition >= 0) {
                (items[holder.absoluteAdapterPosition] as? AbstractImageItemEntry)
                    ?.run { imageLoader.clear(holder.ivPhoto) }
            }
        }
        super.onViewRecycled(holder)
    }

    /**
     * Shows directly on the main thread. From any other thread it posts to mRecyclerView so that
     * ToastUtil runs on the UI thread.
     */
    fun showToast(content: String) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ToastUtil.show(content, 1)
        } else {
            mRecyclerView.post {
                ToastUtil.show(content, 1)
            }
        }
    }

    /**
     * The non-null assertions throw at construction if a layout lacks one of these ids, so both
     * photo layouts must provide all of them.
     */
    class ImageVH(view: View) : BaseViewHolder(view) {
        val itemRoot = view
        var ivPhoto: ImageView = itemView.findViewById(R.id.iv_photo)!!
        var cover: View = itemView.findViewById(R.id.cover)!!
        var ivDelete: ImageView = itemView.findViewById(R.id.iv_delete)!!
        val txtDuration: TextView = itemView.findViewById(R.id.txtDuration)!!
        val mask: View = itemView.findViewById(R.id.mask)!!
        /**
         * The delete callback removes the card at the given index from items and the image from
         * the other structures, then recomputes isAllItemsReady. The flag is false when no images
         * remain, and otherwise true only if every remaining image is ready. The recompute runs
         * even when the index is out of range.
         */
        fun bind(adapter: MultipartFilesAdapter, data: AbstractImageItemEntry, position: Int) {
            itemRoot.tag = position
            ImageItemBinder.bind(adapter, this, data, position) { index ->
                if (index >= 0 && index < adapter.items.size) {
                    adapter.items.removeAt(index)
                    adapter.itemsByPath.values.remove(data)
                    adapter.imageItems.remove(data)
                }
                if (adapter.imageItems.isEmpty()) {
                    adapter.isAllItemsReady = false
                } else {
                    adapter.isAllItemsReady = true
                    for (it in adapter.imageItems) {
                        if (!it.isReady) {
                            adapter.isAllItemsReady = false
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders a link card's title, description and optional icon, and owns its delete button.
     */
    class HyperLinkVH(view: View) : BaseViewHolder(view) {
        val itemRoot = view
        private val tvTitle: TextView = view.findViewById(R.id.chatMsgTitle)!!
        private val tvDescription: TextView = view.findViewById(R.id.chatMsgDes)!!
        private val ivDelete: AppCompatImageView = view.findViewById(R.id.iv_delete)!!
        private val ivIcon: ImageView = view.findViewById(R.id.icon)!!
        fun bind(adapter: MultipartFilesAdapter, data: HyperLinkItemEntry, position: Int) {
            tvTitle.text = data.title
            tvDescription.text = data.description
            // The icon is the bitmap decoded in addHyperLinks, and it is null when decoding
            // failed.
            if (data.icon != null) {
                ivIcon.visibility = View.VISIBLE
                ivIcon.setImageBitmap(data.icon)
            } else {
                ivIcon.visibility = View.GONE
            }
            if (data.isDeletable) {
                ivDelete.visibility = View.VISIBLE
                ivDelete.setOnClickListener {
                    //onDeleteClick
                    val listener: HyperLinkItemListener? = data.deleteListener
                    // Nothing is removed when the card has no deleteListener.
                    if (listener != null) {
                        // Taken before removal, so the listener receives the card's position among
                        // link cards, not its adapter position.
                        val index: Int = adapter.hyperLinks.indexOf(data)
                        adapter.items.remove(data)
                        adapter.itemsByPath.values.remove(data)
                        adapter.hyperLinks.remove(data)
                        listener.onDelete(itemRoot, data, index)
                    }
                }
            } else {
                ivDelete.visibility = View.GONE
            }
            itemRoot.tag = position
        }
    }

    /**
     * Sets the click listener and file info on every bind, since a recycled view may have shown
     * another file.
     */
    class FileVH(view: MMFilePreSendView) : BaseViewHolder(view) {
        val preview = view
        fun bind(data: FileItemEntry, position: Int) {
            preview.tag = position
            preview.setIClickListener(data.clickListener)
            preview.bindFile(data.fileInfo)
        }
    }

    /**
     * Backs TYPE_UNKNOWN positions with an empty view so the adapter still returns a holder.
     */
    class PlaceholderVH(view: View) : BaseViewHolder(view) {
        fun getView(): View {
            return itemView
        }
    }

    /**
     * The view-type ids only need to differ from each other. The defaults apply when the
     * constructor is called without the cap arguments.
     */
    companion object {
        private const val TYPE_IMAGE = 0b00010000
        private const val TYPE_IMAGE_V2 = 0b00010001
        private const val TYPE_FILE = 0b100000000
        private const val TYPE_HYPERLINK = 0b00000001
        private const val TYPE_UNKNOWN = -1
        private const val DEFAULT_MAX_LINKS = 5
        private const val DEFAULT_MAX_CARDS = 10
    }

}
