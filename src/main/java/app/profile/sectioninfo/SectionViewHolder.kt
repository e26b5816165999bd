/*
 * View holder for one section card. It looks up its views once through requireViewById, which
 * throws if an id is missing from the inflated layout. It also builds the nested list of the
 * section's items. Each bindSubSections call filters the items and installs a new
 * InfoFieldAdapter, replacing any earlier one.
 */
package app.profile.sectioninfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.data.model.studentprofile.info.SectionFooterData
import co.nick.app.R

import extensions.isTrue

class SectionViewHolder(val root: View) : RecyclerView.ViewHolder(root) {

    val recyclerView: RecyclerView = root.requireViewById(R.id.recyclerView)
    val editIcon: ImageView = root.requireViewById(R.id.iv_edit)
    val addIcon: ImageView = root.requireViewById(R.id.iv_add)
    val editLayout: LinearLayoutCompat = root.requireViewById(R.id.editLayout)
    val headerLayout: LinearLayoutCompat = root.requireViewById(R.id.layout_header)
    val sectionName: AppCompatTextView = root.requireViewById(R.id.sectionName)
    val order: AppCompatTextView = root.requireViewById(R.id.order)
    /**
     * This id comes from a different R class than the other views.
     */
    val icon: AppCompatImageView = root.requireViewById(com.draw.vj.R.id.icon)
    val editTextView: TextView = root.requireViewById(R.id.tv_edit)

    init {
        // The inner list takes no part in nested scrolling, so scrolling is left to the enclosing
        // list.
        recyclerView.isNestedScrollingEnabled = false
    }

    fun bindSubSections(
        showEditOptions: Boolean,
        showAddOptions: Boolean,
        showOrder: Boolean,
        sectionId: Int,
        subSections: ArrayList<InfoItemModel>,
        listener: InfoFieldListener,
        sectionFooter: SectionFooterData?
    ) {
        // Items whose showOnlyOnEdit isTrue() are dropped here, so they never reach the nested
        // adapter, whatever showEditOptions is.
        val displaySections = ArrayList<InfoItemModel>()
        subSections.forEach {
            if (!it.showOnlyOnEdit.isTrue()) {
                displaySections.add(it)
            }
        }

        // absoluteAdapterPosition gives the nested adapter this section's position in the outer
        // list at bind time.
        recyclerView.adapter = InfoFieldAdapter(
            showEditOptions,
            showAddOptions,
            showOrder,
            sectionId,
            absoluteAdapterPosition,
            displaySections,
            listener,
            sectionFooter
        )
    }
}
