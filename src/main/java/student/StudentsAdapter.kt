/*
 * Binds a list of students to RecyclerView rows that show a profile image, name, masked mobile
 * number and optional email. The adapter keeps the passed list itself and changes it in
 * replaceStudents. A row click reports the student at the holder's current position to an optional
 * listener.
 */
package student

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.utils.ImageUtils
import app.ui.binding.StudentItemBinding
import app.ui.view.ViewUtils
import listeners.StudentClickListener
import java.util.ArrayList

class StudentsAdapter(studentsList: ArrayList<StudentBaseModel>, context: Context?, listener: StudentClickListener?) :
    RecyclerView.Adapter<StudentsAdapter.StudentViewHolder>() {
    private val students: ArrayList<StudentBaseModel>
    private val inflater: LayoutInflater
    private val listener: StudentClickListener?

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder {
        val binding: StudentItemBinding = StudentItemBinding.inflate(inflater, parent, false)
        return StudentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        val userBaseModel: UserBaseModel = students[position]

        ImageUtils.setProfileImage(holder.binding.ivProfile, userBaseModel.getImageUrl(), userBaseModel.getName())
        holder.binding.tvName.setText(userBaseModel.getName())
        // Only numbers longer than four characters are shown, masked, so "9876543210" displays as
        // "XXXXXX3210"; otherwise the text is cleared so a recycled row keeps no old number.
        if (ViewUtils.isNotEmpty(userBaseModel.getMobile()) && userBaseModel.getMobile().length > 4) holder.binding.tvMobile.setText(
            "XXXXXX" + userBaseModel.getMobile()
                .substring(userBaseModel.getMobile().length - 4)
        ) else holder.binding.tvMobile.setText("")
        // Visibility is set in both branches because a recycled holder may still carry the
        // previous row's state.
        if (ViewUtils.isNotEmpty(userBaseModel.getEmail())) {
            holder.binding.tvEmail.setText(userBaseModel.getEmail())
            holder.binding.tvEmail.setVisibility(View.VISIBLE)
        } else {
            holder.binding.tvEmail.setVisibility(View.GONE)
        }
    }

    override fun getItemCount(): Int {
        return students.size
    }

    fun replaceStudents(list: ArrayList<StudentBaseModel>?) {
        students.clear()
        // A null list throws through !!, so callers must pass a non-null list; the whole list is
        // then redrawn.
        students.addAll(list!!)
        notifyDataSetChanged()
    }

    inner class StudentViewHolder(val binding: StudentItemBinding): RecyclerView.ViewHolder(
        binding.getRoot()
    ) {
        init {
            binding.layoutSelection.setVisibility(View.GONE)
            binding.layoutExtra.layoutAction.setVisibility(View.GONE)
            binding.itemContainer.setOnClickListener { view -> onItemClick(view) }
        }

        private fun onItemClick(view: View) {
            // NO_POSITION occurs when the holder is not tied to a data position, such as during
            // removal, and the click is then ignored.
            if (listener != null && absoluteAdapterPosition != RecyclerView.NO_POSITION) listener.onStudentClicked(
                students[absoluteAdapterPosition]
            )
        }
    }

    init {
        // The caller's list is stored directly, not copied, so later changes through either
        // reference affect both.
        students = studentsList
        inflater = LayoutInflater.from(context)
        this.listener = listener
    }
}
