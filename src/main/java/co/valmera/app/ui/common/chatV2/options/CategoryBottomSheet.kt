/*
 * A two-step category picker shown as a bottom sheet of chips. In the first step, taps collect
 * top-level categories. If any selected category has subcategories, the button reads Next, and
 * submitting switches to subcategory mode and asks the CategoryListener for the next list. The
 * host supplies each list through onCategoriesLoaded, and in subcategory mode Done sends the
 * top-level and subcategory choices together. isSubCategoryMode decides which set a tap changes,
 * and updateActionButton must run after every change because it sets showNext, which
 * submitSelection reads.
 */
package co.valmera.app.ui.common.chatV2.options

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import co.valmera.app.R
import co.valmera.app.data.model.chatV2.Category
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.utils.AppConstants
import app.ui.binding.BottomSheetOptionsBinding
import app.category.CategoryAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import extensions.isGreaterThan
import java.util.HashSet

/**
 * Also receives chip taps from CategoryAdapter through onCategorySelected.
 */
class CategoryBottomSheet(private val listener: CategoryListener) : BottomSheetDialogFragment(),
    CategoryAdapter.CategoryClickListener {

    companion object

    // UI
    private lateinit var binding: BottomSheetOptionsBinding
    /**
     * Set in onViewCreated. showContent, hideContent and onCategoriesLoaded use it as a sign that
     * the view exists.
     */
    private var rootView: View? = null
    private var categoryAdapter: CategoryAdapter? = null

    // State
    private var isSubCategoryMode = false
    /**
     * True when at least one selected top-level category has subcategories; only
     * updateActionButton sets it.
     */
    private var showNext = false
    private var selectedCategories = HashSet<Category>(0)
    private var selectedSubCategories = HashSet<Category>(0)

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Only a cancel, such as a tap outside the sheet or the back key, reaches the listener
        // here; dismissals from code do not.
        listener.onDismissed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetOptionsBinding.c(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView = view

        binding.recyclerView.apply {
            // flex layout settings for the category chips
            layoutManager = FlexboxLayoutManager(requireContext()).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }

            categoryAdapter = CategoryAdapter(
                requireContext(),
                this@CategoryBottomSheet
            )
            adapter = categoryAdapter
        }

        binding.btnApplyFilter.setOnClickListener {
            submitSelection()
        }

        binding.btnBack.setOnClickListener {
            // Subcategory picks are dropped but top-level picks are kept, so the host's reloaded
            // list can show them ticked again.
            if (isSubCategoryMode) {
                selectedSubCategories.clear()
            }

            setSubCategoryMode(false)
            this@CategoryBottomSheet.listener.onBackPressed()
        }
    }

    fun showContent() {
        rootView?.let {
            binding.layoutContent.visibility = View.VISIBLE
            binding.layoutLoading.visibility = View.GONE
        }
    }

    fun hideContent() {
        rootView?.let {
            binding.layoutContent.visibility = View.GONE
            binding.layoutLoading.visibility = View.VISIBLE
        }
    }

    interface CategoryListener {
        fun onDismissed()
        fun onBackPressed()
        fun onCategoriesConfirmed(categories: HashSet<Category>)
        fun onNextCategories(categories: HashSet<Category>)
        fun onSubCategoriesSelected(categories: HashSet<Category>)
    }

    override fun onCategorySelected(item: Category, isSelected: Boolean) {
        if (isSubCategoryMode) {
            // Taps in subcategory mode change only selectedSubCategories, and the top-level
            // choices stay as they were.
            if (isSelected) selectedSubCategories.add(item)
            else selectedSubCategories.remove(item)

        } else {
            if (isSelected) selectedCategories.add(item)
            else selectedCategories.remove(item)
        }

        updateActionButton()
    }

    fun onCategoriesLoaded(data: CategoryResponseModel.CategoryResponse?) {
        // An empty or missing list notifies the listener, but the headings and adapter are still
        // updated below.
        if (!(data?.categories?.size isGreaterThan 0)) {
            listener.onDismissed()
        }

        rootView?.let {
            // Headings are only overwritten with non-empty text, so a response without them keeps
            // the previous ones.
            if (!TextUtils.isEmpty(data?.heading))
                binding.tvHeading.text = data?.heading

            if (!TextUtils.isEmpty(data?.subHeading))
                binding.tvSubHeading.text = data?.subHeading
        }

        // The adapter's ticks are rebuilt each time. In top-level mode they come from
        // selectedCategories so earlier picks stay shown, and in subcategory mode they start
        // empty.
        categoryAdapter?.selectedCategories?.clear()
        if (!isSubCategoryMode) categoryAdapter?.selectedCategories?.addAll(
            selectedCategories
        )
        categoryAdapter?.setCategories(data?.categories)
        updateActionButton()
    }

    fun submitSelection() {
        if (isSubCategoryMode) {
            if (selectedSubCategories.isEmpty()) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.please_select_any_subcategory),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Example: top-level {A} with subcategories {A1, A2} is sent as {A, A1, A2}.
                val allSelectedSubCategories = HashSet<Category>()
                allSelectedSubCategories.addAll(selectedCategories)
                allSelectedSubCategories.addAll(selectedSubCategories)
                listener.onSubCategoriesSelected(allSelectedSubCategories)
            }
        } else {
            if (showNext) {
                // setSubCategoryMode also sets this flag and shows the back button, and the
                // listener then loads the subcategories for the chosen categories.
                isSubCategoryMode = true
                setSubCategoryMode(true)
                listener.onNextCategories(selectedCategories)

            } else {
                // With nothing selected the button is grey but still clickable, so the empty case
                // is caught here with a toast.
                if (selectedCategories.isEmpty()) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.please_select_any_subcategory),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    listener.onCategoriesConfirmed(selectedCategories)
                }
            }
        }
    }

    fun updateActionButton() {
        binding.btnApplyFilter.apply {
            if (isSubCategoryMode) {
                if (selectedSubCategories.isEmpty()) {
                    setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.grayE5))
                } else {
                    setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                }
                text = getString(R.string.done)
            } else {
                if (selectedCategories.isEmpty()) {
                    setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.grayE5))
                    showNext = false
                    text = getString(R.string.done)
                } else {
                    setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    // showNext ends true exactly when any selected category's hasSubCategory
                    // equals YES. A YES breaks the loop, and a non-YES only sets false before a
                    // YES is reached, so {A: no, B: YES} ends with Next in either iteration order.
                    for (selectedCategory in selectedCategories) {
                        if (selectedCategory.hasSubCategory == AppConstants.ApiValue.YES.value) {
                            showNext = true
                            text = getString(R.string.label_next)
                            break
                        } else {
                            showNext = false
                            text = getString(R.string.done)
                        }
                    }
                }
            }
        }
    }

    fun setSubCategoryMode(isSubCategoryMode: Boolean) {
        this.isSubCategoryMode = isSubCategoryMode
        if (this.isSubCategoryMode) {
            // The back button is offered only in subcategory mode.
            binding.btnBack.visibility = View.VISIBLE
        } else {
            binding.btnBack.visibility = View.GONE
        }
    }
}
