/*
 * Builds one flat RecyclerView list out of three groups of SectionItem rows: headers, data and
 * footers. Each item goes into a named section, which may show its own section-key row, and all
 * rows are stored as ListItem wrappers in an AsyncListAdapter. The list starts with an EmptyItem
 * at position 0, which is inserted at construction and left in place by the clear methods; the
 * header, data and footer groups follow in that order. Each SectionGroup's count records its rows,
 * section-key rows included, and every group start is derived from those counts. Add, remove and
 * lookup calls find a section by walking the group's insertion-ordered sections and then its
 * key-sorted ones, adding up row counts to get a global position. Each change is then applied
 * directly on the adapter or queued on a Transaction that applies at commit, and view types pack
 * the row kind and a subclass sub-type so creation, binding and clicks dispatch to per-kind hooks.
 */
package us.zoom.uicommon.widget.recyclerview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.TreeMap
import us.zoom.proguard.SectionItem
import us.zoom.proguard.SortKeyComparator
import us.zoom.proguard.ZMRecyclerViewAdapter.ZMViewHolder
import us.zoom.uicommon.widget.recyclerview.AsyncListAdapter.Transaction

/**
 * Subclasses must supply the data and section-key view types, holders and binding. The header and
 * footer hooks have defaults that build a bare View and bind nothing. The constructor's context is
 * used only by the inner ItemAdapter, which getContext returns.
 */
@SuppressLint("NewApi")
abstract class ZMQuickSearchAdapter<Header : SectionItem, Data : SectionItem, Footer : SectionItem>(
    context: Context
) {
    /**
     * The *_VIEW_TYPE values serve two purposes: they are ListItem.viewType for each row kind, and
     * they form the high 16 bits of the RecyclerView view type built in computeViewType.
     */
    companion object {
        // Allocate 1 space for empty view
        private const val DEFAULT_OFFSET = 1

        /**
         * Returned by the lookups when a row or section is not found, and rejected by
         * createViewHolder.
         */
        const val INVALID_VIEW_TYPE = -1
        const val DATA_VIEW_TYPE = 1
        const val SECTION_KEY_VIEW_TYPE = 2
        const val HEADER_VIEW_TYPE = 3
        const val FOOTER_VIEW_TYPE = 4
        const val RESERVED_VIEW_TYPE = 5

        /**
         * Used only by the EmptyItem at position 0. computeViewType returns it unpacked, so its
         * high bits are zero and createViewHolder builds a plain View for it.
         */
        const val EMPTY_VIEW_TYPE = 6

        /**
         * Fallback section char and key for names that are empty or that start with a character
         * that is neither an ASCII letter nor indexable.
         */
        const val DEFAULT_SECTION_CHAR = '#'
        const val DEFAULT_SECTION_KEY = "#"

        private const val TAG = "ZMQuickSearchAdapter"
    }

    /**
     * Links each SectionGroup to the row kind stamped on its DataItems and section-key rows.
     */
    enum class SectionType(val viewType: Int) {
        HEADER((HEADER_VIEW_TYPE)),
        FOOTER((FOOTER_VIEW_TYPE)),
        DATA((DATA_VIEW_TYPE))
    }

    /**
     * Value handed to section-key binding and clicks. Equality needs both key and label to match,
     * and DiffCallback relies on this when comparing section-key rows.
     */
    class SectionKey(var key: String?, var label: String?) {

        override fun equals(other: Any?): Boolean {
            val other = other as? SectionKey ?: return false
            return TextUtils.equals(key, other.key)
                && TextUtils.equals(label, other.label)
        }
    }

    /**
     * Only onDataClick must be implemented. The long-click hooks return false by default, which
     * leaves the long press unconsumed under Android's View.OnLongClickListener contract.
     */
    abstract class ItemClickListener<Header : SectionItem, Data : SectionItem, Footer : SectionItem> {

        open fun onSectionKeyClick(holder: ZMViewHolder, view: View, position: Int, key: SectionKey?) {}

        open fun onHeaderClick(holder: ZMViewHolder, view: View, position: Int, header: Header?) {}

        abstract fun onDataClick(holder: ZMViewHolder, view: View, position: Int, data: Data?)

        open fun onFooterClick(holder: ZMViewHolder, view: View, position: Int, footer: Footer?) {}

        open fun onSectionKeyLongClick(holder: ZMViewHolder, view: View, position: Int, key: SectionKey?): Boolean {
            return false
        }

        open fun onHeaderLongClick(holder: ZMViewHolder, view: View, position: Int, header: Header?): Boolean {
            return false
        }

        open fun onDataLongClick(holder: ZMViewHolder, view: View, position: Int, data: Data?): Boolean {
            return false
        }

        open fun onFooterLongClick(holder: ZMViewHolder, view: View, position: Int, footer: Footer?): Boolean {
            return false
        }
    }

    /**
     * Wrapper stored in the async list. viewType is one of the *_VIEW_TYPE kinds, and value()
     * returns the wrapped object through an unchecked cast, so the T the caller asks for must
     * match the row kind.
     */
    abstract class ListItem(val viewType: Int, var label: String?) {
        abstract fun itemId(): Long
        abstract fun <T> value(): T?
    }

    /**
     * Section-key row placed before a section's items when the section shows a header. Its value
     * is a SectionKey built from key and label, and its id is the key's hash.
     */
    class SectionHeaderItem(label: String?, val offset: Int, val key: String) :
        ListItem(SECTION_KEY_VIEW_TYPE, label) {
        private val sectionKey = SectionKey(key, label)
        override fun itemId(): Long {
            return key.hashCode().toLong()
        }

        override fun <T> value(): T {
            return sectionKey as T
        }
    }

    /**
     * Row for a header, data or footer item. Its id and its diff identity come from the wrapped
     * SectionItem.
     */
    class DataItem<T : SectionItem>(viewType: Int, label: String?, val item: T) : ListItem(viewType, label) {
        override fun <T> value(): T {
            return item as T
        }

        override fun itemId(): Long {
            return item.itemId()
        }
    }

    /**
     * Placeholder row kept at position 0. Its fixed id of Int.MAX_VALUE keeps it steady when
     * stable ids are on.
     */
    class EmptyItem : ListItem(EMPTY_VIEW_TYPE, null) {
        override fun <T> value(): T? = null

        override fun itemId(): Long {
            return Int.MAX_VALUE.toLong()
        }
    }

    /**
     * Orders section keys in every group's TreeMap and in findSection. Equal strings, including
     * two nulls, compare as 0, a null sorts first, and any other pair goes to SortKeyComparator.
     */
    class KeyComparator : Comparator<String> {
        override fun compare(o1: String?, o2: String?): Int {
            return if (o1 == o2) {
                0
            } else if (o1 == null) {
                -1
            } else if (o2 == null) {
                1
            } else {
                SortKeyComparator.compare(o1, o2)
            }
        }
    }

    abstract class SectionComparator<T : SectionItem> : Comparator<T>

    /**
     * Orders items inside a sorted section by sortKey, treating a null sortKey as an empty string.
     * It drives binary-search insertion, binary-search removal and the sorting of new batches.
     */
    class ItemComparator<T : SectionItem> : SectionComparator<T>() {
        override fun compare(o1: T?, o2: T?): Int {
            return if (o1 == o2) {
                0
            } else if (o1 == null) {
                -1
            } else if (o2 == null) {
                1
            } else {
                val sortVal1 = o1.sortKey ?: ""
                val sortVal2 = o2.sortKey ?: ""
                SortKeyComparator.compare(sortVal1, sortVal2)
            }
        }
    }

    /**
     * Lets the async list diff old against new rows. Rows of different kinds are never the same
     * item, item rows defer to the SectionItem's own checks, section-key rows compare their
     * SectionKey values, and the empty row always matches itself.
     */
    class DiffCallback : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(
            oldItem: ListItem,
            newItem: ListItem
        ): Boolean {
            if (oldItem.viewType != newItem.viewType) {
                return false
            }
            return when (newItem.viewType) {
                HEADER_VIEW_TYPE,
                FOOTER_VIEW_TYPE,
                DATA_VIEW_TYPE -> {
                    // The !! holds because item rows wrap a non-null SectionItem, and the viewType
                    // check above ensures the old row is an item row too.
                    val oldData = oldItem.value<SectionItem>()!!
                    val newData = newItem.value<SectionItem>()
                    oldData.areItemsTheSame(newData)
                }

                SECTION_KEY_VIEW_TYPE -> {
                    oldItem.value<Any>() == newItem.value<Any>()
                }

                else -> {
                    true
                }
            }
        }

        /**
         * There is no viewType check here because DiffUtil only asks about contents for pairs that
         * areItemsTheSame has already accepted.
         */
        override fun areContentsTheSame(
            oldItem: ListItem,
            newItem: ListItem
        ): Boolean {
            return when (newItem.viewType) {
                HEADER_VIEW_TYPE,
                FOOTER_VIEW_TYPE,
                DATA_VIEW_TYPE -> {
                    val oldData = oldItem.value<SectionItem>()!!
                    val newData = newItem.value<SectionItem>()
                    oldData.areContentsTheSame(newData)
                }

                SECTION_KEY_VIEW_TYPE -> {
                    oldItem.value<Any>() == newItem.value<Any>()
                }

                else -> {
                    true
                }
            }
        }

    }

    /**
     * The adapter RecyclerView actually sees. It stores the rows and forwards holder creation,
     * view types and binding to the outer class, so subclasses only override the outer hooks.
     */
    inner class ItemAdapter(context: Context) : AsyncListAdapter<ListItem, ZMViewHolder>(DiffCallback()) {
        private val ctx = context

        fun getContext(): Context {
            return ctx
        }

        override fun getItemId(position: Int): Long {
            // Falls back to the base id when there is no row at the position.
            val item = getItem(position) ?: return super.getItemId(position)
            return item.itemId()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ZMViewHolder {
            return this@ZMQuickSearchAdapter.createViewHolder(parent, viewType)
        }

        override fun getItemViewType(position: Int): Int {
            return computeViewType(position)
        }

        override fun onBindViewHolder(
            holder: ZMViewHolder,
            position: Int
        ) {
            this@ZMQuickSearchAdapter.bindViewHolder(holder, position)
        }
    }

    /**
     * One group as a list of sections. normalList keeps sections in the order they were first
     * created, orderedList keeps key-sorted sections, and rows are laid out normalList first, then
     * orderedList in key order. count is the group's number of flat-list rows, section-key rows
     * included, and the outer add, remove and clear methods keep it up to date.
     */
    class SectionGroup<T : SectionItem>(
        val normalList: ArrayList<Section<T>>,
        val orderedList: TreeMap<String, Section<T>>,
        val type: SectionType,
        var count: Int = 0
    ) {
        // 直接对每个分组进行操作，并将结果合并。
        fun allSections() = ArrayList<List<T>>().apply {
            // Collects each section's item list in display order, without section-key rows.
            // applyChanges keeps these lists while the groups are cleared and then re-adds them.
            for (section in normalList) {
                this.add(section.items)
            }
            for ((k, v) in orderedList) {
                this.add(v.items)
            }
        }

        /**
         * Counts items only, so it is smaller than count by the number of section-key rows. The
         * public get*Count methods report this value.
         */
        fun totalSize() = normalList.sumBy {
            it.items.size
        } + orderedList.entries.sumBy { it.value.items.size }

        /**
         * Emptiness is judged from the row count, not from the section lists.
         */
        fun isEmpty() = count <= 0

        fun clear() {
            normalList.clear()
            orderedList.clear()
            count = 0
        }
    }

    /**
     * A run of items within a group, kept in display order. showHeader is fixed at creation from
     * the first item's showSectionHeader(), and is false for an empty list.
     */
    class Section<T : SectionItem> {
        val items: ArrayList<T> = ArrayList()
        val name: String
        val key: String
        val showHeader: Boolean

        constructor(name: String, key: String, item: T) {
            this.name = name
            this.key = key
            items.add(item)
            showHeader = item.showSectionHeader()
        }

        constructor(name: String, key: String, items: List<T>) {
            this.name = name
            this.key = key
            this.items.addAll(items)
            showHeader = if (items.isNotEmpty()) {
                items[0].showSectionHeader()
            } else {
                false
            }
        }
    }

    /**
     * position is an index into the full flat list, where 0 is the empty row.
     */
    data class FindResult<T : SectionItem>(val position: Int, val data: T)

    interface UpdateCallback {
        fun onStart()

        fun onEnd()
    }

    /**
     * Holds every row; all position values in this class index its list.
     */
    private val itemAdapter: ItemAdapter = ItemAdapter(context)

    private val itemComparator = ItemComparator<SectionItem>()
    private val keyComparator = KeyComparator()
    /**
     * The three TreeMaps share keyComparator, so sorted sections come out in the same order that
     * findSection walks and compares against.
     */
    private val headerGroup = SectionGroup<Header>(ArrayList(), TreeMap(keyComparator), SectionType.HEADER)
    private val dataGroup = SectionGroup<Data>(ArrayList(), TreeMap(keyComparator), SectionType.DATA)
    private val footerGroup = SectionGroup<Footer>(ArrayList(), TreeMap(keyComparator), SectionType.FOOTER)

    // values that will not be changed.
    private val headerStart = DEFAULT_OFFSET

    /**
     * When on, data items are grouped by the first character of sectionName and labelled through
     * sectionIndexer. When off, the whole sectionName is the section.
     */
    private var sectionIndexEnabled = true // 是否启用xxxSectionIndexer关联的一堆设置
    private var sectionIndexer: SectionIndexer = SectionIndexer.DEFAULT

    private var animationEnabled = true

    /**
     * Fallback labels for header, footer and data items with an empty sectionName. Data also uses
     * dataKey for the '#' section.
     */
    private var headerKey = ""
    private var footerKey = ""
    private var dataKey = DEFAULT_SECTION_KEY

    private var onItemClickListener: ItemClickListener<Header, Data, Footer>? = null

    // values that will be changed.
    private fun getDataStart() = headerStart + headerGroup.count
    /**
     * Group starts follow from the counts. With 3 header rows and 10 data rows, data starts at 1 +
     * 3 = 4 and footers at 4 + 10 = 14.
     */
    private fun getFooterStart() = getDataStart() + dataGroup.count

    fun setSectionIndexEnabled(enabled: Boolean) {
        sectionIndexEnabled = enabled
    }

    /**
     * Labels are resolved at the moment rows are added, so once any row besides the empty one
     * exists, a new key throws instead of applying. Setting the current value again is always
     * allowed.
     */
    fun setDataKey(key: String) {
        if (key == dataKey) {
            return
        }
        if (hasData()) {
            throw IllegalStateException(
                "You should always call this before adding any data into the list"
            )
        }
        dataKey = key
    }

    fun getContext() = itemAdapter.getContext()

    fun getAdapter(): RecyclerView.Adapter<ZMViewHolder> {
        return itemAdapter
    }

    /**
     * Counts data items only, without section-key rows.
     */
    fun getDataCount(): Int {
        return dataGroup.totalSize()
    }

    fun getDataKey(): String {
        return dataKey
    }

    fun getFooterKey(): String {
        return footerKey
    }

    fun getHeaderKey(): String {
        return headerKey
    }

    fun isAnimationEnabled(): Boolean {
        return animationEnabled
    }

    fun isSectionIndexEnabled(): Boolean {
        return sectionIndexEnabled
    }

    fun getFooterCount(): Int {
        return footerGroup.totalSize()
    }

    fun getHeaderCount(): Int {
        return headerGroup.totalSize()
    }

    /**
     * Includes the empty row at position 0.
     */
    fun getItemCount(): Int {
        return itemAdapter.getItemCount()
    }

    fun getOnItemClickListener(): ItemClickListener<Header, Data, Footer>? {
        return onItemClickListener
    }

    fun getSectionIndexer(): SectionIndexer {
        return sectionIndexer
    }

    /**
     * More than one row means there is something besides the empty row at 0, whether header, data
     * or footer.
     */
    fun hasData(): Boolean {
        return getItemCount() > 1
    }

    /**
     * Runs after itemAdapter and the groups are set up, because Kotlin runs initialisers in
     * declaration order. The EmptyItem inserted here is why headerStart is 1.
     */
    init {
        // Empty view as the first element
        insertItem(0, EmptyItem(), null)
    }

    fun setOnItemClickListener(listener: ItemClickListener<Header, Data, Footer>?) {
        onItemClickListener = listener
    }

    /**
     * Rebuilds every group from its current items: the lists are collected, groups and rows are
     * cleared, and the lists are re-added through addItems in one transaction. Section names,
     * labels and in-section order are therefore recomputed from the present indexer, keys and sort
     * keys. Headers go back before data, and data before footers, because each group's start is
     * read from the counts of the groups before it.
     */
    fun applyChanges() {
        if (getItemCount() <= 0) {
            return
        }
        val headerList = headerGroup.allSections()
        val dataList = dataGroup.allSections()
        val footerList = footerGroup.allSections()
        // The steps below only queue changes; the adapter sees the net result at commit.
        val tx = itemAdapter.beginTransaction()
        clearAllSections(tx)
        for (l in headerList) {
            addHeaders(l, tx)
        }
        for (l in dataList) {
            addDataItems(l, tx)
        }
        for (l in footerList) {
            addFooters(l, tx)
        }
        tx.commit()
    }

    fun clearData() {
        clearData(null)
    }

    fun clearFooters() {
        clearFooters(null)
    }

    fun clearHeaders() {
        clearHeaders(null)
    }

    /**
     * Removes the rows using the count from before clearing, then clears. Afterwards
     * getFooterStart drops by the same amount.
     */
    private fun clearData(tx: Transaction<ListItem>?) {
        if (dataGroup.isEmpty()) {
            return
        }
        removeRange(getDataStart(), dataGroup.count, tx)
        dataGroup.clear()
    }

    private fun clearFooters(tx: Transaction<ListItem>?) {
        if (footerGroup.isEmpty()) {
            return
        }
        removeRange(getFooterStart(), footerGroup.count, tx)
        footerGroup.clear()
    }

    /**
     * Clearing headers moves the data and footer starts down by the old header count, since both
     * are derived from headerGroup.count.
     */
    private fun clearHeaders(tx: Transaction<ListItem>?) {
        if (headerGroup.isEmpty()) {
            return
        }
        removeRange(headerStart, headerGroup.count, tx)
        headerGroup.clear()
    }

    /**
     * Reports the row at pos through onDataClick, using a holder built around a new, unattached
     * View. It does nothing without a listener or without a row at pos, and the row's value is
     * passed as Data whatever the row's kind.
     */
    fun notifyItemClicked(pos: Int) {
        val holder = ZMViewHolder(View(getContext()))
        val listener = onItemClickListener ?: return
        val item = itemAdapter.getItem(pos) ?: return
        val data = item.value<Data>()
        listener.onDataClick(holder, holder.itemView, pos, data)
    }

    /**
     * Returns -1 when the header is not in the list.
     */
    fun getHeaderPosition(item: Header): Int {
        return findItemPosition(item, headerGroup, headerStart)
    }

    fun addDataItem(item: Data) {
        addItem(item, dataGroup, getDataStart())
    }

    fun removeFooter(item: Footer) {
        removeItem(item, footerGroup, getFooterStart())
    }

    fun removeHeader(item: Header) {
        removeItem(item, headerGroup, headerStart)
    }

    fun removeDataItem(item: Data) {
        removeItem(item, dataGroup, getDataStart())
    }

    /**
     * Linear scan that compares wrapped SectionItems by equals. Only the first match is notified,
     * and rows whose value is not a SectionItem, such as section-key and empty rows, are skipped.
     */
    fun notifyItemChangedFor(item: SectionItem) {
        val n = getItemCount()
        for (i in 0 until n) {
            val res = getItem(i)
            val data = res?.value<Any>() as? SectionItem ?: continue
            if (data == item) {
                itemAdapter.notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Out-of-range positions are ignored instead of being passed to the adapter.
     */
    fun notifyItemChangedAt(position: Int) {
        if (position < 0 || position >= getItemCount()) {
            return
        }
        itemAdapter.notifyItemChanged(position)
    }

    fun setHasStableIds(hasStableIds: Boolean) {
        itemAdapter.setHasStableIds(hasStableIds)
    }

    /**
     * Builds the RecyclerView view type as sub-type xor (kind shl 16). A data row whose
     * getDataItemType returns 3 gives 3 xor 65536 = 65539, which createViewHolder splits back into
     * kind 1 and sub-type 3, so sub-types must lie in 0..0xFFFF. Position 0 yields
     * EMPTY_VIEW_TYPE, and a missing row or value yields 0.
     */
    private fun computeViewType(position: Int): Int {
        if (position < 1) {
            return EMPTY_VIEW_TYPE
        }
        val item = itemAdapter.getItem(position) ?: return 0
        var sectionViewType: Int = 0
        sectionViewType = when (item.viewType) {
            DATA_VIEW_TYPE -> {
                val data = item.value<Data>() ?: return 0
                getDataItemType(data, position)
            }

            SECTION_KEY_VIEW_TYPE -> {
                getSectionKeyItemType(item.value(), position)
            }

            HEADER_VIEW_TYPE -> {
                val data = item.value<Header>() ?: return 0
                getHeaderItemType(data, position)
            }

            FOOTER_VIEW_TYPE -> {
                val data = item.value<Footer>() ?: return 0
                getFooterItemType(data, position)
            }

            else -> {
                sectionViewType
            }
        }
        sectionViewType = sectionViewType xor (item.viewType shl 16)
        return sectionViewType
    }

    /**
     * Decodes the kind from the high 16 bits and the sub-type from the low 16 bits, builds the
     * holder through the matching hook, then attaches click handlers. Kinds without a hook, such
     * as the empty row (6 shr 16 = 0), get a plain View holder.
     */
    private fun createViewHolder(parent: ViewGroup, viewType: Int): ZMViewHolder {
        if (viewType == INVALID_VIEW_TYPE) {
            throw IllegalStateException(
                "invalid view type"
            )
        }
        val type = viewType shr 16
        val sectionViewType = viewType and 0xFFFF
        val holder = when (type) {
            DATA_VIEW_TYPE -> {
                createDataViewHolder(parent, sectionViewType)
            }

            SECTION_KEY_VIEW_TYPE -> {
                createSectionKeyViewHolder(parent, sectionViewType)
            }

            HEADER_VIEW_TYPE -> {
                createHeaderViewHolder(parent, sectionViewType)
            }

            FOOTER_VIEW_TYPE -> {
                createFooterViewHolder(parent, sectionViewType)
            }

            else -> {
                ZMViewHolder(View(getContext()))
            }
        }

        // 以下为通过type选择不同点击事件的内容。
        holder.itemView.setOnClickListener { view ->
            val listener = onItemClickListener ?: return@setOnClickListener
            // The position, the row and the listener are all read at click time. The handler
            // therefore follows the holder as rows move, and a listener set later still applies.
            val pos = holder.bindingAdapterPosition
            val item = itemAdapter.getItem(pos) ?: return@setOnClickListener
            when (type) {
                DATA_VIEW_TYPE -> {
                    listener.onDataClick(holder, view, pos, item.value<Data>())
                }

                SECTION_KEY_VIEW_TYPE -> {
                    listener.onSectionKeyClick(holder, view, pos, item.value<SectionKey>())
                }

                HEADER_VIEW_TYPE -> {
                    listener.onHeaderClick(holder, view, pos, item.value<Header>())
                }

                FOOTER_VIEW_TYPE -> {
                    listener.onFooterClick(holder, view, pos, item.value<Footer>())
                }

                else -> {
                    // ignore
                }
            }
        }
        // The long-click result comes from the listener, so returning true consumes the press.
        // With no listener or no row, the press is not consumed.
        holder.itemView.setOnLongClickListener { view ->
            val listener = onItemClickListener ?: return@setOnLongClickListener false
            val pos = holder.bindingAdapterPosition
            val item = itemAdapter.getItem(pos) ?: return@setOnLongClickListener false
            when (type) {
                DATA_VIEW_TYPE -> {
                    return@setOnLongClickListener listener.onDataLongClick(holder, view, pos, item.value<Data>())
                }

                SECTION_KEY_VIEW_TYPE -> {
                    return@setOnLongClickListener listener.onSectionKeyLongClick(holder, view, pos, item.value<SectionKey>())
                }

                HEADER_VIEW_TYPE -> {
                    return@setOnLongClickListener listener.onHeaderLongClick(holder, view, pos, item.value<Header>())
                }

                FOOTER_VIEW_TYPE -> {
                    return@setOnLongClickListener listener.onFooterLongClick(holder, view, pos, item.value<Footer>())
                }

                else -> return@setOnLongClickListener false
            }
        }
        return holder
    }

    /**
     * Classifies a position by group range only, so section-key rows report their group's kind.
     * With 2 header rows and 5 data rows, positions 1–2 are headers, 3–7 data, and 8 up to the
     * item count footers. Position 0 and anything past the end give INVALID_VIEW_TYPE.
     */
    fun getItemViewTypeForPosition(position: Int): Int {
        return when {
            position in headerStart until getDataStart() -> {
                HEADER_VIEW_TYPE
            }

            position in getDataStart() until getFooterStart() -> {
                DATA_VIEW_TYPE
            }

            position in getFooterStart() until getItemCount() -> {
                FOOTER_VIEW_TYPE
            }

            else -> {
                INVALID_VIEW_TYPE
            }
        }
    }

    /**
     * Adding a header shifts the data and footer starts by the rows it adds.
     */
    fun addHeader(item: Header) {
        addItem(item, headerGroup, headerStart)
    }

    fun getDataPosition(item: Data): Int {
        return findItemPosition(item, dataGroup, getDataStart())
    }

    fun addHeaders(headers: List<Header>) {
        addHeaders(headers, null)
    }

    private fun addHeaders(headers: List<Header>, tx: Transaction<ListItem>?) {
        addItems(headers, headerGroup, headerStart, tx)
    }

    /**
     * The group state is cleared before the rows are removed. This order is harmless because the
     * removal range comes from getItemCount, not from the counts.
     */
    private fun clearAllSections(tx: Transaction<ListItem>?) {
        headerGroup.clear()
        footerGroup.clear()
        dataGroup.clear()
        clearAllItems(tx)
    }

    /**
     * Returns the row's raw value: a SectionItem for item rows, a SectionKey for section-key rows,
     * or null for the empty row or a missing position.
     */
    fun getItemData(pos: Int): Any? {
        val item = getItem(pos) ?: return null
        return item.value()
    }

    fun setSectionIndexer(indexer: SectionIndexer) {
        sectionIndexer = indexer
    }

    /**
     * Removes every row from headerStart to the end, leaving only the empty row at 0.
     */
    private fun clearAllItems(tx: Transaction<ListItem>?) {
        removeRange(headerStart, getItemCount() - headerStart, tx)
    }

    open fun clearAll() {
        clearAllSections(null)
    }

    fun refresh() {
        notifyDataChanged()
    }

    abstract fun getDataItemType(item: Data, position: Int): Int

    /**
     * Sub-type hooks. Whatever they return is packed into the low 16 bits by computeViewType and
     * handed back to the matching create hook.
     */
    open fun getSectionKeyItemType(key: SectionKey?, position: Int): Int {
        return 0
    }

    open fun getHeaderItemType(item: Header, position: Int): Int {
        return 0
    }

    open fun getFooterItemType(item: Footer, position: Int): Int {
        return 0
    }

    fun setAnimationEnabled(enabled: Boolean) {
        animationEnabled = enabled
    }

    fun setFooterKey(key: String) {
        if (key == footerKey) {
            return
        }
        if (hasData()) {
            throw IllegalStateException(
                "You should always call this before adding any data into the list"
            )
        }
        footerKey = key
    }

    fun setHeaderKey(key: String) {
        if (key == headerKey) {
            return
        }
        if (hasData()) {
            throw IllegalStateException(
                "You should always call this before adding any data into the list"
            )
        }
        headerKey = key
    }

    fun getItem(position: Int): ListItem? = itemAdapter.getItem(position)

    /**
     * sectKey must be in the resolveSectionName form. For data with indexing on, that is one
     * upper-case letter, an indexable char or "#". The result is the position of the section's
     * first row, or -1 for an unknown sectionType or when no section matches.
     */
    fun getSectionPosition(sectKey: String, sectionType: Int): Int {
        return when (sectionType) {
            DATA_VIEW_TYPE -> {
                positionOfSection(sectKey, dataGroup, getDataStart())
            }

            HEADER_VIEW_TYPE -> {
                positionOfSection(sectKey, headerGroup, headerStart)
            }

            FOOTER_VIEW_TYPE -> {
                positionOfSection(sectKey, footerGroup, getFooterStart())
            }

            else -> {
                INVALID_VIEW_TYPE
            }
        }
    }

    private fun <T : SectionItem> positionOfSection(sectKey: String, group: SectionGroup<T>, start: Int): Int {
        val res = findSection(sectKey, group)
        if (res.first != null) {
            return start + res.second
        }
        return INVALID_VIEW_TYPE
    }

    /**
     * Returns the matched section and its row offset within the group. Insertion-ordered sections
     * must match exactly, while among sorted sections the first whose key is at or after the
     * request wins. A request for "B" with sorted sections "A" and "C" therefore lands on "C", and
     * the section is null if nothing qualifies.
     */
    private fun <T : SectionItem> findSection(key: String, group: SectionGroup<T>): Pair<Section<T>?, Int> {
        var pos = 0
        for (section in group.normalList) {
            if (section.key == key) {
                return Pair(section, pos)
            }
            // Each section occupies its items plus one row for its section-key row when shown.
            pos += section.items.size + (if (section.showHeader) 1 else 0)
        }
        var target: Section<T>? = null
        for ((k, section) in group.orderedList) {
            if (keyComparator.compare(k, key) >= 0) {
                target = section
                break
            }
            pos += section.items.size + (if (section.showHeader) 1 else 0)
        }
        return Pair(target, pos)
    }

    /**
     * Item rows answer from their own showSectionHeader(), section-key rows always answer true,
     * and the empty row or null answers false.
     */
    fun shouldShowHeader(item: ListItem?): Boolean {
        if (item == null) {
            return false
        }
        when (item.viewType) {
            DATA_VIEW_TYPE -> {
                val data = item.value<Data>()
                return data?.showSectionHeader() ?: false
            }

            HEADER_VIEW_TYPE -> {
                val data = item.value<Header>()
                return data?.showSectionHeader() ?: false
            }

            FOOTER_VIEW_TYPE -> {
                val data = item.value<Footer>()
                return data?.showSectionHeader() ?: false
            }

            SECTION_KEY_VIEW_TYPE -> {
                return true
            }

            else -> {
                return false
            }
        }
    }

    /**
     * Gives the string a section is stored and searched under, used for Section.key and the
     * TreeMap key. Header and footer names are used whole, or "#" when empty. Data with indexing
     * on is reduced to one char, so "bob" gives "B" and an empty name gives "#".
     */
    private fun resolveSectionName(name: String?, type: SectionType): String {
        return when (type) {
            SectionType.HEADER, SectionType.FOOTER -> {
                if (name.isNullOrEmpty()) DEFAULT_SECTION_KEY else name
            }

            SectionType.DATA -> {
                if (sectionIndexEnabled) {
                    firstSectionChar(name).toString() // 直接转换
                } else if (name.isNullOrEmpty()) {
                    DEFAULT_SECTION_KEY
                } else {
                    name
                }
            }
        }

    }

    /**
     * Gives the section label, stored as Section.name and shown on the section-key row. Empty
     * header or footer names fall back to headerKey or footerKey. With indexing on, data maps its
     * first char through sectionIndexer and falls back to dataKey for '#' or when the indexer
     * returns null.
     */
    private fun resolveSectionKey(name: String?, type: SectionType): String {
        return when (type) {
            SectionType.HEADER -> {
                if (name.isNullOrEmpty()) headerKey else name
            }

            SectionType.FOOTER -> {
                if (name.isNullOrEmpty()) footerKey else name
            }

            SectionType.DATA -> {
                if (sectionIndexEnabled) {
                    val section = firstSectionChar(name)
                    if (section == DEFAULT_SECTION_CHAR) {
                        dataKey
                    } else {
                        sectionIndexer.getSectionKey(section) ?: run {
                            dataKey
                        }
                    }
                } else if (name.isNullOrEmpty()) {
                    dataKey
                } else {
                    name
                }
            }
        }
    }

    /**
     * ASCII letters are upper-cased so that "a" and "A" share a section. Any other first char is
     * kept only if sectionIndexer reports it indexable; otherwise it becomes '#'.
     */
    private fun firstSectionChar(name: String?): Char {
        if (name.isNullOrEmpty()) { // kotlin有nullable类型
            return DEFAULT_SECTION_CHAR
        }
        val c = name[0]   // kotlin用name[0] 获取第一个字符
        return if (c.code in ('a'.code..'z'.code) || c.code in ('A'.code..'Z'.code)) {
            c.uppercaseChar()
        } else if (sectionIndexer.isIndexable(c)) {
            c
        } else {
            DEFAULT_SECTION_CHAR
        }
    }

    /**
     * Finds or creates the target section and the global position of its first row, then lets
     * insertIntoSection add the rows and return how many it added. The newSection flag tells the
     * callback whether a section-key row must be inserted too. onCreateSection already puts the
     * new item or items in the section, so the callback does not add them to the section again.
     */
    private fun <T : SectionItem> insertSection(
        sectKey: String,
        sortMode: SortMode,
        normalList: ArrayList<Section<T>>,
        orderedList: TreeMap<String, Section<T>>,
        globalPosOffset: Int,
        onCreateSection: () -> Section<T>,
        insertIntoSection: (section: Section<T>, position: Int, newSection: Boolean) -> Int
    ): Int {
        var target: Section<T>? = null
        var insertPos = globalPosOffset
        return when (sortMode) {
            SortMode.SORT_NONE -> {
                for (section in normalList) {
                    if (section.key == sectKey) {
                        target = section
                        break
                    }
                    insertPos += section.items.size + (if (section.showHeader) 1 else 0)
                }
                // Create a new group if neither exist
                val newSection = target == null
                if (target == null) {
                    target = onCreateSection()
                    normalList.add(target)
                }
                insertIntoSection(target, insertPos, newSection)
            }

            SortMode.SORT_DEFAULT -> {
                for (section in normalList) {
                    insertPos += section.items.size + (if (section.showHeader) 1 else 0)
                }
                // Sorted mode skips all normalList rows first. A new section is put in the map
                // before the walk, so the walk always reaches it and target!! holds.
                val newSection = orderedList[sectKey] == null
                if (newSection) {
                    orderedList[sectKey] = onCreateSection()
                }
                // With normal sections taking 3 rows and a sorted section "A" taking 2, a new
                // sorted section "C" starts at globalPosOffset + 5.
                for ((sk, section) in orderedList) {
                    if (sk == sectKey) {
                        target = section
                        break
                    }
                    insertPos += section.items.size + (if (section.showHeader) 1 else 0)
                }
                insertIntoSection(target!!, insertPos, newSection)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyDataChanged() {
        itemAdapter.notifyDataSetChanged()
    }

    /**
     * Scans only the data range. Section-key rows there carry a SectionKey, which fails the
     * SectionItem check and is skipped. The returned position indexes the full list.
     */
    fun findData(condition: (Data) -> Boolean): FindResult<Data>? {
        for (i in getDataStart() until getFooterStart()) {
            val item = (getItem(i)?.value<Any>() as? SectionItem ?: continue) as Data
            if (condition(item)) {
                return FindResult(i, item)
            }
        }
        return null
    }

    /**
     * Notifies every data row for which action returns true, not just the first.
     */
    fun notifyChangedIf(action: (Data) -> Boolean) {
        for (i in getDataStart() until getFooterStart()) {
            val item = (getItem(i)?.value<Any>() as? SectionItem ?: continue) as Data
            if (action(item)) {
                itemAdapter.notifyItemChanged(i)
            }
        }
    }

    abstract fun createDataViewHolder(parent: ViewGroup, viewType: Int): ZMViewHolder

    abstract fun onBindData(holder: ZMViewHolder, position: Int, item: Data)

    open fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): ZMViewHolder {
        return ZMViewHolder(View(getContext()))
    }

    open fun onBindHeader(holder: ZMViewHolder, position: Int, item: Header) {
    }

    abstract fun createSectionKeyViewHolder(parent: ViewGroup, viewType: Int): ZMViewHolder

    abstract fun onBindSectionKey(holder: ZMViewHolder, position: Int, key: SectionKey?)

    open fun createFooterViewHolder(parent: ViewGroup, viewType: Int): ZMViewHolder {
        return ZMViewHolder(View(getContext()))
    }

    open fun onBindFooter(holder: ZMViewHolder, position: Int, item: Footer) {
    }

    /**
     * Position 0, the empty row, is never bound. Other rows reach the hook for their kind, and
     * item rows with a null value are skipped.
     */
    private fun bindViewHolder(holder: ZMViewHolder, position: Int) {
        if (position < 1) {
            return
        }
        val item = itemAdapter.getItem(position) ?: return
        when (item.viewType) {
            DATA_VIEW_TYPE -> {
                val data = item.value<Data>() ?: return
                onBindData(holder, position, data)
            }

            SECTION_KEY_VIEW_TYPE -> {
                onBindSectionKey(holder, position, item.value())
            }

            HEADER_VIEW_TYPE -> {
                val data = item.value<Header>() ?: return
                onBindHeader(holder, position, data)
            }

            FOOTER_VIEW_TYPE -> {
                val data = item.value<Footer>() ?: return
                onBindFooter(holder, position, data)
            }

            else -> return
        }
    }

    fun addDataItems(list: List<Data>) {
        addDataItems(list, null)
    }

    /**
     * Replaces only the data group and leaves headers and footers untouched. The clear and re-add
     * share one transaction, so the commit applies the net change, with callback and
     * animationEnabled passed on.
     */
    fun setDataList(newList: List<Data>, callback: Runnable? = null) {
        val tx = itemAdapter.beginTransaction()
        clearData(tx)
        addDataItems(newList, tx)
        tx.commit(callback, animationEnabled)
    }

    /**
     * Adds one item's rows to a section whose first row is at position. A new section already
     * holds the item, so only its rows are inserted: the section-key row plus the item (2), or the
     * item alone (1). In an existing section the item goes in at the offset computed below.
     */
    private fun <T : SectionItem> insertIntoSection(
        data: T,
        section: Section<T>,
        sectName: String,
        sectKey: String,
        viewType: Int,
        position: Int,
        newSection: Boolean,
        tx: Transaction<ListItem>?
    ): Int {
        val item = DataItem(viewType, sectName, data)

        if (newSection) {
            var itemAddCount = 0
            if (section.showHeader) {
                insertItems(position,
                    listOf(
                        SectionHeaderItem(sectName, viewType, sectKey),
                        item
                    ),
                    tx
                )
                itemAddCount += 2
            } else {
                insertItem(position, item, tx)
                itemAddCount++
            }
            return itemAddCount
        }
        var addPos = position
        // Placement within a section follows the item's sortMode, while placement of the section
        // in insertSection follows sectionSortMode. Unsorted items go to the end.
        if (data.sortMode == SortMode.SORT_NONE) {
            addPos = section.items.size
        } else {
            val idx = section.items.binarySearch(data, itemComparator)
            // A miss from binarySearch is -(insertion point) - 1, so -idx - 1 recovers the slot,
            // and a hit inserts before the equal element. For a section at 10 with a key row and
            // items [a, c], inserting b gives index 1 and row 10 + 1 + 1 = 12.
            addPos = if (idx >= 0) {
                idx
            } else {
                -idx - 1
            }
        }
        section.items.add(addPos, data)
        insertItem(position + addPos + (if (section.showHeader) 1 else 0), item, tx)
        return 1
    }

    /**
     * Adds one item and grows the group's count by the 1 or 2 rows returned. sectName holds the
     * resolveSectionKey label and sectKey holds the resolveSectionName key, which is what sections
     * are stored and searched under.
     */
    private fun <T : SectionItem> addItem(item: T, group: SectionGroup<T>, position: Int, tx: Transaction<ListItem>? = null) {
        val sectName = resolveSectionKey(item.sectionName, group.type)
        val sectKey = resolveSectionName(item.sectionName, group.type)
        val oldCount = group.count
        val onCreateSection: () -> Section<T> = { Section(sectName, sectKey, item) }
        val insertAction: (section: Section<T>, position: Int, newSection: Boolean) -> Int = { section, p, newSection ->
            insertIntoSection(item, section, sectName, sectKey, group.type.viewType, p, newSection, tx)
        }
        val count = insertSection(
            sectKey,
            item.sectionSortMode,
            group.normalList,
            group.orderedList,
            position,
            onCreateSection,
            insertAction
        )
        group.count = oldCount + count
    }

    /**
     * Batch form of insertIntoSection. newDataList must not be empty, because the mode is read
     * from its first element. A new section gets its optional key row and all items in one insert,
     * and the count returned includes that row.
     */
    private fun <T : SectionItem> insertListIntoSection(
        newDataList: List<T>,
        section: Section<T>,
        sectName: String,
        sectKey: String,
        viewType: Int,
        position: Int,
        newSection: Boolean,
        tx: Transaction<ListItem>?
    ): Int {
        val itemList = ArrayList<ListItem>()
        var addPos = position

        if (newSection) {
            if (section.showHeader) {
                itemList.add(SectionHeaderItem(sectName, viewType, sectKey))
            }
            for (data in newDataList) {
                itemList.add(DataItem(viewType, sectName, data))
            }
            insertItems(
                addPos,
                itemList,
                tx
            )
            return itemList.size
        }
        // Unsorted batches are appended after the section's last row: the section start, plus its
        // key row, plus its current item count.
        if (newDataList.get(0).sortMode == SortMode.SORT_NONE) {
            // position in the group
            addPos += (if (section.showHeader) 1 else 0) + section.items.size

            for (data in newDataList) {
                itemList.add(DataItem(viewType, sectName, data))
            }
            section.items.addAll(newDataList)
            insertItems(
                addPos,
                itemList,
                tx
            )
        } else {
            // Sorted batches are binary-inserted one item at a time. Each position is computed
            // against the section as already updated by the earlier items.
            addPos += (if (section.showHeader) 1 else 0)
            var globalPos = position
            for (data in newDataList) {
                var idx = section.items.binarySearch(data, itemComparator)
                idx = if (idx >= 0) {
                    idx
                } else {
                    -idx - 1
                }
                section.items.add(idx, data)
                globalPos = addPos + idx
                insertItem(globalPos, DataItem(viewType, sectName, data), tx)
            }
        }
        return newDataList.size
    }

    /**
     * Removes one item from its section and its rows from the list, returning how many rows went.
     * That is 0 when the section or item is missing, 2 when the section empties and had a key row,
     * and 1 otherwise.
     */
    private fun <T : SectionItem> removeFromSection(
        item: T,
        section: Section<T>?,
        position: Int,
        transaction: Transaction<ListItem>?
    ): Int {
        var itemRemoveCount = 0
        if (section == null) {
            // No data to remove
            return itemRemoveCount
        }
        // Try to remove with data comparator
        val idx: Int = if (item.sortMode == SortMode.SORT_NONE) {
            section.items.indexOf(item)
        } else {
            // For sorted items, binary search relies on the sort key being unchanged since
            // insertion, and a miss is treated as not found. A hit on a different item with an
            // equal key falls back to indexOf to find the exact one.
            section.items.binarySearch(item, itemComparator).let {
                if (it >= 0 && section.items[it] != item) section.items.indexOf(item) else it
            }
        }
        if (idx < 0) {
            // No data to remove
            return itemRemoveCount
        }

        section.items.removeAt(idx)

        // The key-row offset comes from the removed item's showSectionHeader().
        val offset = if (item.showSectionHeader()) 1 else 0
        if (section.items.isEmpty()) {
            // When the section empties, its rows begin at position, so removing 1 or 2 rows there
            // drops the item and any key row.
            itemRemoveCount = if (offset != 0) 2 else 1
            // Remove the header if no data in section
            removeRange(position, itemRemoveCount, transaction)
        } else {
            itemRemoveCount = 1
            // Otherwise the row is the section start, plus the item's index, plus the key row.
            removeRange(position+idx+offset, itemRemoveCount, transaction)
        }
        return itemRemoveCount
    }

    /**
     * Computes an item's global row with the same walk as insertSection, but never creates
     * sections. It returns -1 when the section or the item, compared by equals, is missing. With a
     * section at 7 showing a key row and the item at index 2, the result is 7 + 2 + 1 = 10.
     */
    private fun <T : SectionItem> findItemPosition(item: T, group: SectionGroup<T>, pos: Int): Int {
        val name = resolveSectionName(item.sectionName, group.type)
        var position = pos
        var target: Section<T>? = null

        when (item.sectionSortMode) {
            SortMode.SORT_NONE -> {
                for (section in group.normalList) {
                    if (section.key == name) {
                        target = section
                        break
                    }
                    position += section.items.size + (if (section.showHeader) 1 else 0)
                }
            }
            SortMode.SORT_DEFAULT -> {
                for (section in group.normalList) {
                    position += section.items.size + (if (section.showHeader) 1 else 0)
                }
                // The walk is skipped when no sorted section has this key, leaving target null.
                if (group.orderedList[name] != null) {
                    for ((k, section) in group.orderedList) {
                        if (k == name) {
                            target = section
                            break
                        }
                        position += section.items.size + (if (section.showHeader) 1 else 0)
                    }
                }
            }
        }
        if (target != null) {
            val p = target.items.indexOf(item)
            // The section header row is added to the result when the section shows one.
            if (p >= 0) {
                return position + p + (if (target.showHeader) 1 else 0)
            }
        }

        return INVALID_VIEW_TYPE
    }

    /**
     * Finds the item's section and first row as findItemPosition does, then removes the item
     * through removeFromSection. A result of 2 means an emptied section lost its key row too, so
     * that section is dropped from its list. The group's count shrinks by the rows removed.
     */
    private fun <T : SectionItem> removeItem(item: T, group: SectionGroup<T>, position: Int, transaction: Transaction<ListItem>? = null) {
        val name = resolveSectionName(item.sectionName, group.type)
        var position = position
        var removeCount = 0
        var fillOutput: Section<T>? = null

        when (item.sectionSortMode) {
            SortMode.SORT_NONE -> {
                for (section in group.normalList) {
                    if (section.key == name) {
                        fillOutput = section
                        break
                    }
                    position += section.items.size + (if (section.showHeader) 1 else 0)
                }
                removeCount = removeFromSection(item, fillOutput, position,transaction)

                if (removeCount > 1) {
                    group.normalList.remove(fillOutput!!)
                }
            }
            SortMode.SORT_DEFAULT -> {
                for (section in group.normalList) {
                    position += section.items.size + (if (section.showHeader) 1 else 0)
                }
                for ((k, section) in group.orderedList) {
                    if (k == name) {
                        fillOutput = section
                        break
                    }
                    position += section.items.size + (if (section.showHeader) 1 else 0)
                }
                removeCount = removeFromSection(item, fillOutput, position,transaction)
                if (removeCount > 1) {
                    group.orderedList.remove(name)
                }
            }
        }
        group.count -= removeCount
    }

    /**
     * Inserts a batch by first bucketing items by resolved section key, then adding each bucket as
     * one section batch. Insertion-ordered buckets go first, in first-appearance order, followed
     * by sorted buckets in key order. position is the group's start, which does not move while
     * this group grows, and insertSection recomputes each section's offset.
     */
    private fun <T : SectionItem> addItems(items: List<T>, group: SectionGroup<T>, position: Int, transaction: Transaction<ListItem>?) {
        // Group first
        if (items.isEmpty()) {
            return
        }
        val normalMap = LinkedHashMap<String, Pair<String, ArrayList<T>>>()
        val sortedMap = TreeMap<String, Pair<String, ArrayList<T>>>(keyComparator)

        // Fill data in correct group
        for (item in items) {
            val key = resolveSectionKey(item.sectionName, group.type)
            val name = resolveSectionName(item.sectionName, group.type)
            when (item.sectionSortMode) {
                SortMode.SORT_NONE -> {
                    // Sort section as order
                    val dataGroup = normalMap.getOrPut(name) { Pair(key, ArrayList()) }
                    dataGroup.second.add(item)
                }

                SortMode.SORT_DEFAULT -> {
                    // Sort section into a tree-map
                    val dataGroup = sortedMap.getOrPut(name) { Pair(key, ArrayList()) }
                    dataGroup.second.add(item)
                }


            }
        }

        // Inserts one bucket. Buckets are never empty, so index 0 exists, and a sorted bucket is
        // sorted by sort key first so that a new section starts in order.
        fun addItemsAction(sectKey: String, kv: Pair<String, ArrayList<T>>): Int {
            val name = kv.first
            val sectList = kv.second
            if (sectList.get(0).sortMode == SortMode.SORT_DEFAULT) {
                sectList.sortWith(itemComparator)
            }
            val endPos = position
            val onCreateSection = { Section(name, sectKey, sectList) }
            val insertIntoSection = { section: Section<T>, p: Int, newSection: Boolean ->
                insertListIntoSection(sectList, section, name, sectKey, group.type.viewType, p, newSection, transaction)
            }
            return insertSection(
                sectKey,
                sectList[0].sectionSortMode,
                group.normalList,
                group.orderedList,
                endPos,
                onCreateSection,
                insertIntoSection
            )
        }

        // Add to list group by group
        for ((k, v) in normalMap) {
            // Each call returns the rows it added, including a new section's key row, which keeps
            // group.count equal to the group's rows.
            val res = addItemsAction(k, v)
            group.count += res
        }

        for ((k, v) in sortedMap) {
            val res = addItemsAction(k, v)
            group.count += res
        }
    }

    private fun addDataItems(dataList: List<Data>, tx: Transaction<ListItem>?) {
        addItems(dataList, dataGroup, getDataStart(), tx)
    }

    private fun addFooters(footers: List<Footer>, tx: Transaction<ListItem>?) {
        addItems(footers, footerGroup, getFooterStart(), tx)
    }

    fun addFooters(footers: List<Footer>) {
        addFooters(footers, null)
    }

    fun addFooter(item: Footer) {
        addItem(item, footerGroup, getFooterStart())
    }

    fun getFooterPosition(item: Footer): Int {
        return findItemPosition(item, footerGroup, getFooterStart())
    }

    /**
     * Without a transaction the change goes straight to the adapter; otherwise it is queued on tx
     * and applied at commit. insertItems and removeRange make the same split.
     */
    private fun insertItem(pos: Int, item: ListItem, tx: Transaction<ListItem>?) {
        if (tx == null) {
            itemAdapter.insert(pos, item)
            return
        }
        tx.insert(pos, item)
    }

    private fun insertItems(pos: Int, items: List<ListItem>, tx: Transaction<ListItem>?) {
        if (tx == null) {
            itemAdapter.insert(pos, items)
            return
        }
        tx.insert(pos, items)
    }

    /**
     * Callers compute positions from group counts that already reflect earlier steps, so within a
     * transaction each position assumes the earlier queued steps have been applied.
     */
    private fun removeRange(position: Int, itemCount: Int, tx: Transaction<ListItem>?) {
        if (tx == null) {
            itemAdapter.remove(position, itemCount)
            return
        }
        tx.remove(position, itemCount)
    }
}
