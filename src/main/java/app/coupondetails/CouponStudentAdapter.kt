/*
 * Shows coupon users in a RecyclerView, one row each with photo, name and mobile number. addUsers
 * appends a page and setUsers replaces the contents. Both redraw every row, and onBindViewHolder
 * then takes each row's user by position.
 */
package app.coupondetails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.tutor.couponManagement.couponModels.UsersModel
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R
import com.github.siyamed.shapeimageview.CircularImageView

class CouponStudentAdapter(context: Context) : RecyclerView.Adapter<CouponStudentAdapter.StudentViewHolder>() {
    /**
     * Backing list for every row; setUsers can swap it for the caller's own list object.
     */
    private var users = ArrayList<UsersModel>()
    override fun getItemCount(): Int {
        return users.size
    }

    /**
     * A null list is ignored; otherwise the users are added after those already shown, as for a
     * further page.
     */
    fun addUsers(list: ArrayList<UsersModel>?) {
        list?.let {
            users.addAll(it)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        holder.bind(users[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder {
        return StudentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.coupon_studentlist_item, parent, false))
    }

    inner class StudentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(studentDetails: UsersModel) {
            val ivImage: CircularImageView = itemView.findViewById(R.id.iv_photo)!!
            val studentName = itemView.findViewById<TextView>(R.id.name)!!
            val studentNumber = itemView.findViewById<TextView>(R.id.number)!!
            studentName.text = studentDetails.name
            studentNumber.text = studentDetails.mobile.toString()
            ImageUtils.loadCircularImage(ivImage, studentDetails.imageUrl, studentDetails.name)
        }
    }

    /**
     * Keeps the passed list itself instead of copying it, so later changes the caller makes to
     * that list appear at the next redraw.
     */
    fun setUsers(list: ArrayList<UsersModel>?) {
        list?.let {
            users = list
            notifyDataSetChanged()
        }
    }
}
