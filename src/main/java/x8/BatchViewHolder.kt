/*
 * Binds one batch progress row: names, an options button, an inactive label, attendance counts, an
 * attendance percentage and a coloured progress bar. A row click reports whether hasPermission
 * equals the YES value, together with the batch code. The options button passes the batch id,
 * code, active flag and created date to the listener. Attendance becomes a percentage that drives
 * the text, the bar's colour band and its progress.
 */
package x8

import android.annotation.SuppressLint
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R
import androidx.core.content.ContextCompat
import java.util.Locale

class BatchViewHolder(view: View, val showActions: Boolean) : RecyclerView.ViewHolder(view) {

    val batchName: TextView = view.requireViewById(R.id.tvBatchName)
    val courseName: TextView = view.requireViewById(R.id.tvCourseName)
    val categoryName: TextView = view.requireViewById(R.id.tvCategoryName)
    val inactiveLabel: TextView = view.requireViewById(R.id.tv_inactive_label)
    val optionsButton: ImageView = view.requireViewById(R.id.ivOptions)
    val attendanceView: TextView = view.requireViewById(R.id.tvAttendance)
    val attendancePercentage: TextView = view.requireViewById(R.id.tvAttendancePercentage)
    val progressBar: ProgressBar = view.requireViewById(R.id.pb_view_progress)

    @SuppressLint("SetTextI18n")
    fun bind(batchProgressModel: BatchProgressModel, callback: BatchProgressAdapter.OnBatchActionListener?) {
        // Listeners are set again on every bind because RecyclerView reuses holders for different
        // rows.
        itemView.setOnClickListener {
            callback?.onAccessClick(batchProgressModel.hasPermission == AppConstants.ApiValue.YES.value, batchProgressModel.batchCode)
        }
        batchName.text = batchProgressModel.name
        courseName.text = batchProgressModel.courseName
        categoryName.text = batchProgressModel.categoryName

        // The button appears when the adapter's showActions is true or the student has permission.
        if (showActions == true || batchProgressModel.hasPermission == AppConstants.ApiValue.YES.value) {
            optionsButton.visibility = View.VISIBLE
            optionsButton.setOnClickListener {
                if (showActions != true && batchProgressModel.hasPermission != AppConstants.ApiValue.YES.value) {
                    Toast.makeText(itemView.context, ValmeraApplication.S.getString(R.string.you_dont_have_permission), Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }
                callback?.onBatchOptionSelected(batchProgressModel.batchId, batchProgressModel.batchCode, batchProgressModel.isActive, batchProgressModel.createdDate)
            }
        } else {
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            optionsButton.visibility = View.INVISIBLE
        }

        // Any isActive other than the YES value shows the inactive label.
        if (batchProgressModel.isActive == AppConstants.ApiValue.YES.value) {
            inactiveLabel.visibility = View.INVISIBLE
        } else {
            inactiveLabel.visibility = View.VISIBLE
        }

        // With no attendance data the count reads 0/0 and the percentage stays at 0.
        if (batchProgressModel.attendace == null) {
            attendanceView.text = "0/0"
        }
        batchProgressModel.attendace?.let {
            attendanceView.text = String.format(Locale.getDefault(), "%d/%d", it.classesAttended, it.totalClasses)
        }


        var percentAttendance = 0f

        batchProgressModel.attendace?.let {
            // A batch without classes counts as zero percent
            if (it.totalClasses != 0) {
                // Example: 7 of 20 classes gives 7 / 20 * 100 = 35.0. Converting to float first
                // keeps the fraction.
                percentAttendance = it.classesAttended.toFloat() / it.totalClasses * 100
            }
        }


        // A zero percentage, whether from missing data, no classes or no attendance, uses the
        // fixed zero text instead of the formatted one.
        if (percentAttendance == 0f) {
            attendancePercentage.text = ValmeraApplication.S.getString(R.string.class_attended_zero)
        } else {
            // The resource format receives the float, and a literal "%)" is appended after it.
            attendancePercentage.text = String.format(Locale.getDefault(), ValmeraApplication.S.getString(R.string.classes_attended_per), percentAttendance) + "%)"
        }
        // The cast requires the bar's progress drawable to be a LayerDrawable. The colour is
        // applied only to its android.R.id.progress layer.
        val progressDrawable = progressBar.progressDrawable as LayerDrawable

        // Below 31 uses the first colour, 31 up to just under 60 the second, and 60 or more the
        // third. For example, 30.5 still falls in the first band.
        when {
            percentAttendance < 31 -> {
                ImageUtils.setDrawableColor(progressDrawable.findDrawableByLayerId(android.R.id.progress), ContextCompat.getColor(itemView.context, R.color.progress_0_30))
            }
            percentAttendance < 60 -> {
                ImageUtils.setDrawableColor(progressDrawable.findDrawableByLayerId(android.R.id.progress), ContextCompat.getColor(itemView.context, R.color.progress_31_60))
            }
            else -> {
                ImageUtils.setDrawableColor(progressDrawable.findDrawableByLayerId(android.R.id.progress), ContextCompat.getColor(itemView.context, R.color.progress_61_100))
            }
        }
        // toInt truncates, so 35.7 is drawn as 35.
        progressBar.progress = percentAttendance.toInt()
    }
}
