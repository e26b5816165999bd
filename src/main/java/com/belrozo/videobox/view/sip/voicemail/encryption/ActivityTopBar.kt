/*
 * Top bar for a confirm screen where items are selected for revoking, with Cancel and Revoke
 * buttons and a loading spinner. Cancel calls the fragment's cancelConfirm, and Revoke sends the
 * fragment's selected ids to the view model. The bar observes two view-model LiveData streams on
 * the fragment's view lifecycle. The loading stream disables Cancel and swaps Revoke for the
 * spinner. The revoking stream, together with the count pushed in through onSelectedCountChanged,
 * decides whether Revoke is enabled. Because init subscribes through viewLifecycleOwner, the bar
 * has to be created after the fragment's view exists.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import us.zoom.proguard.EncryptDataViewModel
import us.zoom.proguard.LoadingViewHelper
import us.zoom.proguard.TopBarHost
import us.zoom.videomeetings.R

class ActivityTopBar(
    context: Context,
    confirmFragment: ZMEncryptDataConfirmFragment,
    override val viewModel: EncryptDataViewModel
) : FrameLayout(context), View.OnClickListener, TopBarHost {

    override val confirmFragment: ZMEncryptDataConfirmFragment

    /**
     * The last selected count reported by the host; Revoke stays disabled while it is 0.
     */
    private var count = 0
    private val cancelButton: Button
    private val revokeButton: Button
    private val loadingView: ImageView

    init {
        this.confirmFragment = confirmFragment
        // With this as the root, the layout attaches to the bar and inflate returns the bar
        // itself, so the lookups below search its children.
        val view = LayoutInflater.from(context).inflate(R.layout.zm_encrypt_data_activity_top_bar, this)

        cancelButton = view.requireViewById<Button>(R.id.btnCancel).apply {
            setOnClickListener(this@ActivityTopBar)
        }
        revokeButton = view.requireViewById<Button>(R.id.btnRevoke).apply {
            setOnClickListener(this@ActivityTopBar)
        }
        loadingView = view.requireViewById(R.id.ivReviewLoading)
        initViewModel()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnCancel -> {
                confirmFragment.cancelConfirm()
            }
            R.id.btnRevoke -> {
                val selected = confirmFragment.getSelectedIds()
                // An empty selection never reaches the view model.
                if (selected.isNotEmpty()) {
                    viewModel.revoke(selected)
                }
            }
        }
    }

    private fun initViewModel() {
        viewModel.loadingLiveData().observe(confirmFragment.viewLifecycleOwner) { loadingState ->
            cancelButton.isEnabled = !loadingState
            // INVISIBLE keeps Revoke's space in the layout while the spinner runs.
            if (loadingState) {
                revokeButton.visibility = View.INVISIBLE
                LoadingViewHelper.startLoading(loadingView)
            } else {
                revokeButton.visibility = View.VISIBLE
                LoadingViewHelper.stopLoading(loadingView)
            }
        }
        viewModel.revokingLiveData().observe(confirmFragment.viewLifecycleOwner) {
           updateRevokeEnabled(it)
        }
    }

    private fun updateRevokeEnabled(loading: Boolean) {
        // Example: 3 selected and not revoking enables Revoke; 0 selected, or a revoke in
        // progress, disables it.
        revokeButton.isEnabled = count > 0 && !loading
    }

    override fun onSelectedCountChanged(selectedCount: Int) {
        this.count = selectedCount
        // A revoking LiveData that has no value yet counts as not revoking.
        updateRevokeEnabled(viewModel.revokingLiveData().value ?: false)
    }

}
