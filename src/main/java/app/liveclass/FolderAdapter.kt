/*
 * Shows folder rows in a RecyclerView with one radio-style selection, and forwards selection and
 * sub-folder taps to a FolderStructureListener. The selection is kept only as selectedPosition, an
 * index into the backing list, and every bind recomputes a row's checked state from it. A folder
 * id passed at construction pre-selects the first bound row with that id once, without calling the
 * listener. Callers append pages with addFolders or empty the list with clearFolders; clearFolders
 * leaves selectedPosition as it was.
 */
package app.liveclass

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GlobalFolderBinding
import co.valmera.app.data.model.liveClasses.FolderDetailsResult
import app.ui.view.ViewUtils

class FolderAdapter(
    private var folderDetailsResultList: ArrayList<FolderDetailsResult>,
    private var folderStructureAdapterListener: FolderStructureListener,
    private var selectedFolderId: Int?
) : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {

    /**
     * -1 means no row is selected; getSelectedFolder indexes the list with this value, so call it
     * only once a row has been chosen.
     */
    private var selectedPosition = -1

    fun clearFolders() {
        // The size is read before clear, since afterwards it is 0 and the removal would announce
        // no rows.
        val items = folderDetailsResultList.size
        folderDetailsResultList.clear()
        notifyItemRangeRemoved(0, items)
    }

    fun getSelectedFolder(): FolderDetailsResult {
        return folderDetailsResultList[selectedPosition]
    }

    fun getSelectedPosition() = selectedPosition

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderAdapter.FolderViewHolder {
        val globalFolderBinding = GlobalFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FolderViewHolder(globalFolderBinding)
    }

    override fun getItemCount(): Int {
        return folderDetailsResultList.size
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        holder.bind(folderDetailsResultList[position])
    }

    /**
     * With 5 rows and 3 new folders, the list grows to 8 and rows 5 to 7 are announced.
     */
    fun addFolders(folders: ArrayList<FolderDetailsResult>) {
        folderDetailsResultList.addAll(folders)
        // The rows just appended are announced as inserted at the end.
        notifyItemRangeInserted(folderDetailsResultList.size - folders.size, folders.size)
    }

    inner class FolderViewHolder(var binding: GlobalFolderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(result: FolderDetailsResult) {

            binding.tvFolderName.text =result.folderName
            // The checked state is recomputed on each bind, so a recycled holder never keeps
            // another row's check.
            binding.rbSelect.isChecked = absoluteAdapterPosition == selectedPosition
            binding.ivSubFolders.visibility = ViewUtils.toVisibility(ViewUtils.isTrue(result.hasSubFolders))

            binding.rbSelect.setOnClickListener {
                // Tapping the row that is already selected does nothing and does not call the
                // listener again.
                if (selectedPosition==absoluteAdapterPosition)
                    return@setOnClickListener
                selectedPosition = absoluteAdapterPosition
                // All rows are rebound so that the previously checked row clears its radio button.
                notifyItemRangeChanged(0, folderDetailsResultList.size)
                folderStructureAdapterListener.onFolderSelected(result)
            }

            // The folder name is a second tap target with the same selection logic as the radio
            // button.
            binding.tvFolderName.setOnClickListener {
                if (selectedPosition==absoluteAdapterPosition)
                    return@setOnClickListener
                selectedPosition = absoluteAdapterPosition
                notifyItemRangeChanged(0, folderDetailsResultList.size)
                folderStructureAdapterListener.onFolderSelected(result)
            }

            binding.ivSubFolders.setOnClickListener {
                // Taps are forwarded only for folders flagged with sub-folders, which matches the
                // visibility set above.
                if(ViewUtils.isTrue(result.hasSubFolders))
                folderStructureAdapterListener.onSubFolderOpened(result)
            }

            // pre-select the initially chosen folder once, then clear the marker
            if (selectedFolderId != -1 && binding.rbSelect.isChecked.not() && selectedFolderId == result.folderId){
                // Stores the position too, so rebinding and getSelectedFolder keep this pre-selection.
                selectedPosition = absoluteAdapterPosition
                binding.rbSelect.isChecked = true
                selectedFolderId = -1
            }
        }
    }

    interface FolderStructureListener {
        fun onFolderSelected(folder: FolderDetailsResult)

        fun onSubFolderOpened(folder: FolderDetailsResult)
    }

}
