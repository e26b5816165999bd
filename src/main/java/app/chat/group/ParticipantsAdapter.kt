/*
 * Binds a list of ChatUser rows for a group info screen, each showing name, image, optional
 * sub-name, a role label and option or reply icons. The mode and adminView flags and each user's
 * permissions decide which icons show and what a row tap does. Image taps go to onUserSelected,
 * row taps to onUserRemoved. The adapter works on the list object it was given, and updateList
 * changes that same list.
 */
package app.chat.group

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R
import com.github.siyamed.shapeimageview.CircularImageView

class ParticipantsAdapter(
    private val context: Context, private val users: ArrayList<ChatUser>, private val listener: ParticipantListener,
    private val mode: Int, private val adminView: Boolean
) :
    RecyclerView.Adapter<ParticipantsAdapter.ParticipantViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_group_info_new, parent, false)
        return ParticipantViewHolder(view)
    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        val user = users.get(position)
        val permissions = user.permissions
        // Every view state is set on each bind because RecyclerView reuses holders, so a skipped
        // branch would keep the previous row's look.
        holder.itemView.visibility = View.VISIBLE
        holder.imageView.setOnClickListener(View.OnClickListener { listener.onUserSelected(user) })
        holder.nameView.text = user.name
        ImageUtils.loadUserImage(holder.imageView, user.imageUrl, user.name)
        if (TextUtils.isEmpty(user.subName)) {
            holder.descriptionView.visibility = View.GONE
        } else {
            holder.descriptionView.visibility = View.VISIBLE
            holder.descriptionView.text = user.subName
        }
        // Kotlin's && binds tighter than ||, so this reads mode == 1 || (mode == 8 && !adminView):
        // mode 1 hides controls even in admin view, mode 8 only when adminView is false.
        if ((mode == 1)||(mode == 8) && !adminView) {
            holder.optionsIcon.visibility = View.INVISIBLE
            holder.optionsLayout.visibility = View.GONE
            holder.replyStatusView.visibility = View.GONE
        } else {
            // Admins get an invisible options icon that keeps its space; null permissions count as
            // non-admin and show it.
            if (permissions != null && permissions.isAdmin == AppConstants.ApiValue.YES.value) holder.optionsIcon.visibility =
                View.INVISIBLE else holder.optionsIcon.visibility = View.VISIBLE
            // An admin value of -1 hides the options layout
            if (!(permissions != null && permissions.isAdmin == -1)) {
                // Net effect: the layout shows only when isAdmin is exactly 0; null, -1 or any
                // other value leaves it GONE.
                if (permissions != null && permissions.isAdmin == 0) holder.optionsLayout.visibility =
                    View.VISIBLE else holder.optionsLayout.visibility = View.GONE
            } else {
                holder.optionsLayout.visibility = View.GONE
            }
            // Same pattern: the reply status icon shows only when canReply is exactly 0.
            if (!(permissions != null && permissions.canReply == -1)) {
                if (permissions != null && permissions.canReply == 0) holder.replyStatusView.visibility =
                    View.VISIBLE else holder.replyStatusView.visibility = View.GONE
            } else {
                holder.replyStatusView.visibility = View.GONE
            }
        }
        // Admin status wins over userType, so an admin with userType 2 gets admin colours;
        // labelView is nullable, so these calls do nothing when the row has no label view.
        if (permissions != null && permissions.isAdmin == AppConstants.ApiValue.YES.value) {
            holder.labelView?.visibility = View.VISIBLE
            holder.labelView?.text = context.getString(R.string.admin_caps)
            holder.labelView?.setBackgroundColor(
                getColor(
                    context,
                    R.color.admin_background
                )
            )
            holder.labelView?.setTextColor(getColor(context, R.color.admin_text))
        } else if (user.userType == 2) {
            holder.labelView?.visibility = View.VISIBLE
            holder.labelView?.text = user.label
            holder.labelView?.setBackgroundColor(
                getColor(
                    context,
                    R.color.parent_background
                )
            )
            holder.labelView?.setTextColor(getColor(context, R.color.parent_text))
        } else if (user.userType == 3) {
            holder.labelView?.visibility = View.VISIBLE
            holder.labelView?.text = user.label
            holder.labelView?.setBackgroundColor(
                getColor(
                    context,
                    R.color.faculty_background
                )
            )
            holder.labelView?.setTextColor(getColor(context, R.color.faculty_text))
        } else {
            // No admin flag and a userType other than 2 or 3 hides the label.
            holder.labelView?.visibility = View.GONE
        }
        // Mode 8 removes anyone when adminView is true and nothing otherwise; other modes remove
        // only non-admins, read from permissions at tap time.
        holder.itemView.setOnClickListener {
            if (mode == 8 && adminView) {
                listener.onUserRemoved(user)
            } else if (mode != 8) {
                val currentPermissions = user.permissions
                if (!(currentPermissions != null && currentPermissions.isAdmin == AppConstants.ApiValue.YES.value)) {
                    listener.onUserRemoved(user)
                }
            }
        }
    }

    override fun getItemCount(): Int = users.size

    /**
     * True replaces the contents, false appends without checking duplicates; every row is then
     * rebound.
     */
    fun updateList(list: ArrayList<ChatUser>, contactCall: Boolean) {
        if (contactCall) users.clear()
        users.addAll(list)
        notifyDataSetChanged()
    }

    inner class ParticipantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! and non-null types throw at holder creation if the layout lacks an id; only the
         * label lookup may be absent.
         */
        val nameView: TextView = itemView.findViewById(R.id.tv_participants_name)!!
        val imageView: CircularImageView = itemView.findViewById(R.id.iv_user_image)!!
        val labelView: TextView? = itemView.findViewById(R.id.tv_permmission_label)
        val optionsLayout: LinearLayout =
            itemView.findViewById(R.id.ll_options)!!
        val descriptionView: TextView = itemView.findViewById(R.id.tv_description)!!
        val replyStatusView: ImageView = itemView.findViewById(R.id.ic_reply_status)!!
        val optionsIcon: ImageView = itemView.findViewById(R.id.ivOptions)!!

    }

    /**
     * The adapter always passes a non-null user from its list, despite the nullable parameters.
     */
    interface ParticipantListener {
        fun onUserSelected(user: ChatUser?)
        fun onUserRemoved(user: ChatUser?)
    }
}
