/*
 * Stand-in for the meeting host's view binding of the reminders screen (renamed us.zoom.proguard.FragmentMmRemindersBinding, layout fragment_mm_reminders).
 */
package us.zoom.proguard

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import us.zoom.videomeetings.R

class FragmentMmRemindersBinding private constructor(
    private val rootView: ConstraintLayout,
    val panelTitleBar: LinearLayout,
    val btnBack: ImageButton,
    val btnClose: ImageButton,
    val tabLayout: TabLayout,
    val remindersList: RecyclerView,
    val loadingView: ProgressBar,
    val emptyView: LinearLayout,
    val txtEmptyTitle: TextView,
    val txtEmptySubTitle: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMmRemindersBinding {
            val root = inflater.inflate(R.layout.fragment_mm_reminders, parent, false)
            // A null parent is skipped here; generated view binding calls addView on it and
            // throws.
            if (attachToParent) parent?.addView(root)
            // A missing view throws IllegalArgumentException here, not the generated binding's
            // NullPointerException.
            return FragmentMmRemindersBinding(
                root as ConstraintLayout,
                root.requireViewById<LinearLayout>(R.id.panelTitleBar), root.requireViewById<ImageButton>(R.id.btnBack), root.requireViewById<ImageButton>(R.id.btnClose),
                root.requireViewById<TabLayout>(R.id.tabLayout), root.requireViewById<RecyclerView>(R.id.remindersList), root.requireViewById<ProgressBar>(R.id.loadingView),
                root.requireViewById<LinearLayout>(R.id.emptyView), root.requireViewById<TextView>(R.id.txtEmptyTitle), root.requireViewById<TextView>(R.id.txtEmptySubTitle),
            )
        }
    }
}
