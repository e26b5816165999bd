/*
 * Fills a list where each row pairs a permission text with an icon. The icon is a check circle
 * when isAllowed is true, or a red cross circle when it is not. Each row's views are looked up
 * once when its holder is created and then reused for every later bind.
 */
package app.videostore.permission

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.overview.faculty.FacultyPermissionTextModel
import co.nick.ttqov.R
import java.util.ArrayList

class PermissionAdapter(
    private val context: Context,
    private val permissionList: ArrayList<FacultyPermissionTextModel>
) :
    RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {

    /**
     * Built once from the constructor context and used to inflate every row.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)


    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        holder.permissionText.text = permissionList[position].permissionText

        // Both branches set an image, so a recycled row never keeps the previous row's icon.
        if (permissionList[position].isAllowed) {
            holder.checkIcon.setImageResource(R.drawable.ic_check_circle)
        } else {
            holder.checkIcon.setImageResource(R.drawable.ic_close_cross_red_circle_24)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        val view = inflater.inflate(
            R.layout.item_store_faculty_permission,
            parent,
            false
        )
        return PermissionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return permissionList.size
    }

    inner class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkIcon: ImageView
        val permissionText: TextView
        val rowView: View

        init {
            // requireViewById throws IllegalArgumentException if the layout lacks the id, so a
            // missing view fails at holder creation rather than at bind.
            checkIcon = itemView.requireViewById(R.id.iv_permissions_check)
            permissionText = itemView.requireViewById(R.id.tv_permission_text)
            rowView = itemView.requireViewById(R.id.ll_store_faculty_permission)
        }
    }

}
