/*
 * Shows a bottom sheet of chat-recipient filters with four sections: recipients, batches, courses
 * and app downloads. Each section is a list whose checked items live in a map keyed by id. The
 * constructor copies the item lists and keeps the given selection maps, and onCreateView builds
 * the adapters, restores locks from the app-download selection and expands the sheet. Adapter
 * callbacks update the maps, the selected counts and a set of enabled flags that the adapters read
 * back through checker objects. Apply hands every list and map to the hosting
 * SelectRecipientActivity.
 */
package co.valmera.app.ui.common.chat.chatwindow

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import co.valmera.app.R
import co.valmera.app.data.model.chatV2.filters.AppDownloads
import co.valmera.app.data.model.chatV2.filters.UserType
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.FilterBottomSheetBinding
import extensions.toVisibility

/**
 * Takes the available items for each section plus the current selections. The selection maps are
 * kept as the same objects, so checks and clears in the sheet change the maps the caller passed
 * in, except where onActivityResult swaps in a new map.
 */
class FiltersBottomSheetDialog(
    recipientsList: List<UserType> = listOf(),
    batchesList: List<UserType> = listOf(),
    coursesList: List<UserType> = listOf(),
    appDownloads: AppDownloads? = null,
    recipientsHash: HashMap<Int, UserType> = HashMap(),
    batchesHash: HashMap<Int, UserType> = HashMap(),
    coursesHash: HashMap<Int, UserType> = HashMap(),
    appDownloadsHash: HashMap<Int, UserType> = HashMap()
) : BottomSheetDialogFragment(), UserTypeFilterAdapter.ItemCheckListener,
    AppDownloadsAdapter.AppDownloadCheckListener {

    /**
     * Request code 200 is treated as batches and 201 as courses, matching the codes
     * setupClickListeners starts ShowAllFiltersActivity with. A result without a SELECTED_IDS
     * extra keeps the current map but still refreshes the count text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            200 -> { // batches
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getSerializableExtra("SELECTED_IDS") != null) {
                        // The returned map replaces the selection entirely, so earlier checks
                        // missing from it are dropped.
                        selectedBatches = data.getSerializableExtra("SELECTED_IDS") as HashMap<Int, UserType>
                    }
                    binding.batchesSelectedText.text = getString(R.string.batches_selected, selectedBatches.size)
                    if (selectedBatches.size > 0) {
                        // Each selected batch moves to the front. With batches [A(1), B(2), C(3)]
                        // and a result of {3: C}, C is removed by id and reinserted at index 0,
                        // giving [C, A, B]. A selected batch the list did not hold is added as
                        // well. With several keys, HashMap iteration order decides, and the last
                        // one processed ends up first.
                        for (i in selectedBatches.keys) {
                            batches.filter { b -> b.id == i }.toSet().let {
                                batches.removeAll(it)
                            }
                            selectedBatches[i]?.let { batches.add(0, it) }
                        }
                    }
                    // Pushes the new map to the adapter so its checkboxes match.
                    batchesAdapter?.setSelectedItems(selectedBatches)
                }
            }

            201 -> { // courses
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getSerializableExtra("SELECTED_IDS") != null) {
                        selectedCourses = data.getSerializableExtra("SELECTED_IDS") as HashMap<Int, UserType>
                    }
                    binding.coursesSelectedText.text = getString(R.string.courses_selected, selectedCourses.size)
                    if (selectedCourses.size > 0) {
                        // Courses are handled differently from batches: a selected course is
                        // removed by equality and appended at the end, so selected courses gather
                        // at the bottom, and one that was absent is added.
                        for (i in selectedCourses.keys) {
                            if (courses.contains(selectedCourses[i])) {
                                courses.remove(selectedCourses[i])
                            }
                            selectedCourses[i]?.let { courses.add(it) }
                        }
                    }
                    coursesAdapter?.setSelectedItems(selectedCourses)
                }
            }
        }
    }


    private lateinit var binding: FilterBottomSheetBinding
    private var dialog: Dialog? = null
    private var recipientsAdapter: UserTypeFilterAdapter? = null
    private var batchesAdapter: UserTypeFilterAdapter? = null
    private var coursesAdapter: UserTypeFilterAdapter? = null
    private var appDownloadsAdapter: AppDownloadsAdapter? = null
    /**
     * Working copies filled in init. The result handler reorders and extends batches and courses
     * without touching the lists given to the constructor.
     */
    private var recipients: MutableList<UserType> = arrayListOf()
    private var batches: MutableList<UserType> = arrayListOf()
    private var courses: MutableList<UserType> = arrayListOf()
    private var appDownloads: MutableList<UserType> = arrayListOf()
    /**
     * Whether the app-download options at positions 0 and 1 are checked; only these two drive
     * updateSectionStates.
     */
    private var firstDownloadChecked = false
    private var secondDownloadChecked = false
    /**
     * Read through isAppDownloadsEnabled and the SelectionEnabledChecker objects, so changing a
     * flag takes effect on the next check without rebuilding an adapter.
     */
    private var appDownloadsEnabled = true
    private var coursesEnabled = true
    private var batchesEnabled = true
    private var recipientsEnabled = true
    private val enabledAlpha = 1f
    private val disabledAlpha = 0.4f

    private val selectedRecipients = recipientsHash
    private var selectedBatches = batchesHash
    private var selectedCourses = coursesHash
    private val selectedAppDownloads = appDownloadsHash
    /**
     * Must be set before setupRecyclerViews, which only builds the app-download list when this is
     * true.
     */
    private var hasAppDownloads = false
    /**
     * Read once from the constructor argument; null when none was given.
     */
    private var sectionName = appDownloads?.sectionName

    /**
     * A null appDownloads or list leaves that section empty, and onCreateView then hides it.
     */
    init {
        recipients.addAll(recipientsList)
        batches.addAll(batchesList)
        courses.addAll(coursesList)
        appDownloads?.appDownloadsList?.let { this.appDownloads.addAll(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system makes again has none of its constructor's values: it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FilterBottomSheetBinding.inflate(inflater, container, false)
        // Kept so the close and apply buttons can dismiss the sheet.
        dialog = getDialog()

        binding.appDownloadsLayout.visibility = appDownloads.isNotEmpty().toVisibility()
        hasAppDownloads = appDownloads.isNotEmpty()
        // Empty course and batch sections are hidden; the recipients section's visibility is not
        // changed here.
        binding.coursesLayout.visibility = courses.isNotEmpty().toVisibility()
        binding.batchesLayout.visibility = batches.isNotEmpty().toVisibility()

        // The adapters must exist before updateSectionStates runs below, since its
        // setSelectedItems calls are skipped on null adapters.
        setupRecyclerViews()
        setupClickListeners()

        // Recipients and app downloads exclude each other, so an existing recipient selection
        // starts the app-download section locked and dimmed.
        if (hasAppDownloads && selectedRecipients.isNotEmpty()) {
            appDownloadsEnabled = false
            binding.appDownloadsLayout.alpha = disabledAlpha
        }
        // The flags are restored from the existing app-download selection, so the matching locks
        // apply again before the selected counts are refreshed.
        firstDownloadChecked = appDownloads.getOrNull(0)?.let { selectedAppDownloads.containsKey(it.id) } == true
        // With a single app-download option, getOrNull(1) is null and the second flag stays false.
        secondDownloadChecked = appDownloads.getOrNull(1)?.let { selectedAppDownloads.containsKey(it.id) } == true
        updateSectionStates(firstDownloadChecked, secondDownloadChecked)

        // Expands the sheet fully when shown, rather than leaving it collapsed, by finding the
        // design_bottom_sheet frame inside the dialog.
        getDialog()?.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheetInternal: FrameLayout? =
                d.findViewById(R.id.design_bottom_sheet)
            if (bottomSheetInternal != null) {
                val behaviour = BottomSheetBehavior.from(bottomSheetInternal)
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        return binding.root
    }

    /**
     * The integer given to each adapter is the type code it reports to onItemChecked, so it must
     * match that method's branches. Adapters are created only while an activity is attached.
     */
    private fun setupRecyclerViews() {
        binding.recipientsRecycler.layoutManager = LinearLayoutManager(activity)
        recipientsAdapter = activity?.let {
            UserTypeFilterAdapter(
                it,
                recipients,
                0,
                true,
                this,
                object : UserTypeFilterAdapter.SelectionEnabledChecker {
                    override fun isEnabled(): Boolean {
                        return recipientsEnabled
                    }
                }
            )
        }
        // Applies the incoming selection so restored checks show at once.
        recipientsAdapter?.setSelectedItems(selectedRecipients)
        binding.recipientsRecycler.adapter = recipientsAdapter

        binding.batchesRecycler.layoutManager = LinearLayoutManager(activity)
        activity?.let {
            batchesAdapter = UserTypeFilterAdapter(
                it,
                batches,
                1,
                false,
                this,
                object : UserTypeFilterAdapter.SelectionEnabledChecker {
                    override fun isEnabled(): Boolean {
                        return batchesEnabled
                    }
                }
            )
        }
        batchesAdapter?.setSelectedItems(selectedBatches)
        binding.batchesRecycler.adapter = batchesAdapter

        binding.coursesRecycler.layoutManager = LinearLayoutManager(activity)
        activity?.let {
            coursesAdapter = UserTypeFilterAdapter(
                it,
                courses,
                2,
                false,
                this,
                object : UserTypeFilterAdapter.SelectionEnabledChecker {
                    override fun isEnabled(): Boolean {
                        return coursesEnabled
                    }
                }
            )
        }
        coursesAdapter?.setSelectedItems(selectedCourses)
        binding.coursesRecycler.adapter = coursesAdapter

        if (hasAppDownloads) {
            // One option gives one row; two or more are laid out in two rows that scroll
            // horizontally.
            val spanCount = if (appDownloads.size > 1) 2 else 1
            binding.appDownloadsRecycler.layoutManager = StaggeredGridLayoutManager(
                spanCount,
                StaggeredGridLayoutManager.HORIZONTAL
            )

            appDownloadsAdapter = activity?.let {
                AppDownloadsAdapter(it, appDownloads, this)
            }

            binding.appDownloadsRecycler.adapter = appDownloadsAdapter
            binding.appDownloadsTitle.text = sectionName
        }

        // Initial counts come from the selections passed in.
        binding.batchesSelectedText.text = getString(R.string.batches_selected, selectedBatches.size)
        binding.coursesSelectedText.text = getString(R.string.courses_selected, selectedCourses.size)
    }

    /**
     * pos indexes the list of the section named by type, so each adapter must hold the same list
     * object as the matching field.
     */
    override fun onItemChecked(pos: Int, type: Int, check: Boolean) {
        // type: 0 = recipients, 1 = batches, 2 = courses
        when (type) {
            0 -> {
                if (check) {
                    // Any checked recipient locks app downloads. The lock lifts only when the last
                    // recipient is unchecked: unchecking one of two selected recipients leaves it
                    // locked.
                    if (hasAppDownloads) {
                        appDownloadsEnabled = false
                        binding.appDownloadsLayout.alpha = disabledAlpha
                    }
                    selectedRecipients[recipients[pos].id] = recipients[pos]
                } else {
                    selectedRecipients.remove(recipients[pos].id)
                    if (hasAppDownloads) {
                        appDownloadsEnabled = selectedRecipients.isEmpty()
                        if (selectedRecipients.isEmpty()) {
                            binding.appDownloadsLayout.alpha = enabledAlpha
                        }
                    }
                }
            }

            1 -> {
                if (check) {
                    selectedBatches[batches[pos].id] = batches[pos]
                } else {
                    selectedBatches.remove(batches[pos].id)
                }
                // Keeps the count text in step with the map after each check.
                binding.batchesSelectedText.text = getString(R.string.batches_selected, selectedBatches.size)
            }

            2 -> {
                if (check) {
                    selectedCourses[courses[pos].id] = courses[pos]
                } else {
                    selectedCourses.remove(courses[pos].id)
                }
                binding.coursesSelectedText.text = getString(R.string.courses_selected, selectedCourses.size)
            }
        }
    }

    /**
     * Switches the three list sections together; app downloads keep their own flag.
     */
    private fun setFiltersEnabled(enabled: Boolean) {
        val alpha = if (enabled) enabledAlpha else disabledAlpha
        recipientsEnabled = enabled
        batchesEnabled = enabled
        coursesEnabled = enabled
        binding.batchesLayout.alpha = alpha
        binding.coursesLayout.alpha = alpha
        binding.recipientsLayout.alpha = alpha
    }

    private fun setupClickListeners() {
        binding.closeButton.setOnClickListener {
            dialog?.dismiss()
        }

        // Opens the full list only while the section is enabled and passes the current selection.
        // Request code 200 is the one onActivityResult treats as batches.
        binding.viewAllBatches.setOnClickListener {
            if (batchesAdapter?.selectionEnabledChecker?.isEnabled() == true) {
                val i = Intent(activity, ShowAllFiltersActivity::class.java)
                i.putExtra("EXTRA_TYPE", 1)
                i.putExtra("SELECTED_IDS", selectedBatches)
                activity?.startActivityForResult(i, 200)
            }
        }

        binding.viewAllCourses.setOnClickListener {
            // Same as batches, with type 2 and request code 201.
            if (coursesAdapter?.selectionEnabledChecker?.isEnabled() == true) {
                val i = Intent(activity, ShowAllFiltersActivity::class.java)
                i.putExtra("EXTRA_TYPE", 2)
                i.putExtra("SELECTED_IDS", selectedCourses)
                activity?.startActivityForResult(i, 201)
            }
        }

        // Clears every selection in place, which also empties the caller's maps. All sections are
        // re-enabled through updateSectionStates only when app downloads exist.
        binding.clearAllButton.setOnClickListener {
            selectedRecipients.clear()
            recipientsAdapter?.setSelectedItems(selectedRecipients)
            selectedBatches.clear()
            batchesAdapter?.setSelectedItems(selectedBatches)
            selectedCourses.clear()
            coursesAdapter?.setSelectedItems(selectedCourses)

            if (hasAppDownloads) {
                firstDownloadChecked = false
                secondDownloadChecked = false
                appDownloadsEnabled = true
                binding.appDownloadsLayout.alpha = enabledAlpha
                selectedAppDownloads.clear()
                // Redraws the options after their map is cleared.
                appDownloadsAdapter?.notifyDataSetChanged()
                updateSectionStates(firstDownloadChecked, secondDownloadChecked)
            }

            binding.batchesSelectedText.text = getString(R.string.batches_selected, selectedBatches.size)
            binding.coursesSelectedText.text = getString(R.string.courses_selected, selectedCourses.size)
        }

        // The host must be a SelectRecipientActivity, because the cast throws otherwise. The full
        // lists go along with the selections, so the host receives the reordered batches and
        // courses.
        binding.applyButton.setOnClickListener {
            activity?.let {
                (it as SelectRecipientActivity).applyFilters(
                    recipients,
                    batches,
                    courses,
                    appDownloads,
                    selectedRecipients,
                    selectedBatches,
                    selectedCourses,
                    selectedAppDownloads
                )
            }
            dialog?.dismiss()
        }
    }

    // Checking the first app-download option locks batches, the second locks courses, both lock everything.
    private fun updateSectionStates(firstChecked: Boolean, secondChecked: Boolean) {
        // Starts from all enabled, so each call depends only on the two flags. Each lock then dims
        // its sections and clears the locked section's selection. For example, first only locks
        // batches and recipients, clears batches, and leaves courses enabled. Recipients are
        // locked but their selection is never cleared here.
        setFiltersEnabled(true)

        if (firstChecked && secondChecked) {
            setFiltersEnabled(false)
            selectedBatches.clear()
            batchesAdapter?.setSelectedItems(selectedBatches)
            selectedCourses.clear()
            coursesAdapter?.setSelectedItems(selectedCourses)
        } else if (firstChecked) {
            binding.batchesLayout.alpha = disabledAlpha
            binding.recipientsLayout.alpha = disabledAlpha
            selectedBatches.clear()
            batchesAdapter?.setSelectedItems(selectedBatches)
            batchesEnabled = false
            recipientsEnabled = false
        } else if (secondChecked) {
            binding.coursesLayout.alpha = disabledAlpha
            binding.recipientsLayout.alpha = disabledAlpha
            selectedCourses.clear()
            coursesAdapter?.setSelectedItems(selectedCourses)
            coursesEnabled = false
            recipientsEnabled = false
        }

        binding.batchesSelectedText.text = getString(R.string.batches_selected, selectedBatches.size)
        binding.coursesSelectedText.text = getString(R.string.courses_selected, selectedCourses.size)
    }


    /**
     * Only positions 0 and 1 set the lock flags, so a third option is stored in the map but
     * changes no section. Checking position 1 after 0 sets both flags, and updateSectionStates
     * then locks all three sections and clears batches and courses.
     */
    override fun onAppDownloadChecked(pos: Int, check: Boolean) {
        if (check) {
            selectedAppDownloads[appDownloads[pos].id] = appDownloads[pos]
            when (pos) {
                0 -> firstDownloadChecked = true
                1 -> secondDownloadChecked = true
            }
        } else {
            when (pos) {
                0 -> firstDownloadChecked = false
                1 -> secondDownloadChecked = false
            }
            selectedAppDownloads.remove(appDownloads[pos].id)
        }
        updateSectionStates(firstDownloadChecked, secondDownloadChecked)
    }

    /**
     * Queried by the app-download adapter; false while any recipient is selected.
     */
    override fun isAppDownloadsEnabled(): Boolean {
        return appDownloadsEnabled
    }

    /**
     * Returns the map the sheet itself changes, so the adapter sees every update made here.
     */
    override fun getSelectedAppDownloads(): HashMap<Int, UserType> {
        return selectedAppDownloads
    }
}
