/*
 * Lets the user pick a date range for the transaction history, keeping the choice in the
 * activity-scoped WalletViewModel so the host activity and this sheet read the same value. On view
 * creation the stored filter is checked in the radio group, and then the listeners are attached.
 * Each radio change writes the new filter to the view model immediately. Apply writes it once
 * more, tells the listener and dismisses.
 */
package co.valmera.app.ui.tutor.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import co.valmera.app.utils.AppConstants
import app.ui.binding.TransactionFilterBinding
import wallet.WalletViewModel

class TransactionFilterBottomSheet(private val listener: TransactionsHistoryActivity.FilterListener) :
    BaseBottomSheetDialogFragmentNew() {
    lateinit var binding: TransactionFilterBinding

    /**
     * Scoped to the activity rather than the fragment, so the selected filter outlives the sheet;
     * because of requireActivity, the first access must happen while the fragment is attached.
     */
    val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(WalletViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = TransactionFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyFilter(viewModel.getSelectedDateFilter())

        setupListeners()
    }

    fun setupListeners() = with(binding) {
        // Checking the stored option before the change listener is attached keeps this restore
        // from firing onDateOptionSelected.
        restoreFilterSelection()

        btnClose.setOnClickListener {
            dismiss()
        }

        rgDateFilter.setOnCheckedChangeListener { _, checkedId ->
            onDateOptionSelected(checkedId)
        }

        btnApply.setOnClickListener {
            viewModel.setSelectedDateFilter(currentFilter)
            listener.onFilterApplied(true)
            dismiss()
        }
    }

    fun onDateOptionSelected(checkedId: Int) = with(binding) {
        // An id matching no button, such as -1 when the group is cleared, keeps the current
        // filter.
        val newDateFilter = when (checkedId) {
            rbToday.id -> AppConstants.DateFilter.TODAY
            rbYesterday.id -> AppConstants.DateFilter.YESTERDAY
            rbWeek.id -> AppConstants.DateFilter.WEEK
            rbFifteenDays.id -> AppConstants.DateFilter.FIFTEEN_DAYS
            rbMonth.id -> AppConstants.DateFilter.MONTH
            rbThreeMonths.id -> AppConstants.DateFilter.THREE_MONTHS
            else -> currentFilter
        }

        applyFilter(newDateFilter)
    }

    fun applyFilter(dateFilter: AppConstants.DateFilter) {
        // Skips the write when the fragment is detached, because the lazy viewModel would call
        // requireActivity and throw.
        if (isAdded) {
            viewModel.setSelectedDateFilter(dateFilter)
        }
    }

    fun restoreFilterSelection() = with(binding) {
        when (currentFilter) {
            AppConstants.DateFilter.TODAY -> {
                rbToday.isChecked = true
            }
            AppConstants.DateFilter.YESTERDAY -> {
                rbYesterday.isChecked = true
            }
            AppConstants.DateFilter.WEEK -> {
                rbWeek.isChecked = true
            }
            AppConstants.DateFilter.FIFTEEN_DAYS -> {
                rbFifteenDays.isChecked = true
            }
            AppConstants.DateFilter.MONTH -> {
                rbMonth.isChecked = true
            }
            AppConstants.DateFilter.THREE_MONTHS -> {
                rbThreeMonths.isChecked = true
            }
            else -> {}
        }
    }

    /**
     * Read from the view model on each access with no local copy, so it reflects the last filter
     * written by applyFilter or by Apply.
     */
    val currentFilter: AppConstants.DateFilter
        get() = viewModel.getSelectedDateFilter()
}
