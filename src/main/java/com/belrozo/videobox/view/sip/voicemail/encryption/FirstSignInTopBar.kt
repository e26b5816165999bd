/*
 * Shows the first-sign-in top bar with a single okay button inside the encryption confirm
 * fragment. Construction inflates the layout, finds the button and loading image, then subscribes
 * to the view model's loading flag with the fragment's view lifecycle owner, so it must be built
 * while that fragment's view exists. Tapping okay reports the acknowledgement to the view model;
 * while loading is true the button is hidden and the loading image animates in its place.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import us.zoom.proguard.EncryptDataViewModel
import us.zoom.proguard.LoadingViewHelper
import us.zoom.proguard.TopBarHost
import us.zoom.proguard.ViewStyleHelper
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class FirstSignInTopBar(
    context: Context,
    override val confirmFragment: ZMEncryptDataConfirmFragment,
    override val viewModel: EncryptDataViewModel
) : FrameLayout(context), TopBarHost, View.OnClickListener {

    private val okayButton: Button

    private val loadingView: ImageView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.zm_encrypt_data_first_sign_in_top_bar, this)
        okayButton = requireViewById(R.id.btnOkay)
        okayButton.setOnClickListener(this)
        loadingView = requireViewById(R.id.ivReviewLoading)
        initViewModel()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnOkay -> viewModel.firstSignInOkay()
            else -> {}
        }
    }

    override fun setStyle(style: Int) {
        ViewStyleHelper.applyStyle(this, style)
    }

    private fun initViewModel() {
        viewModel.loading().observe(confirmFragment.viewLifecycleOwner) { loading ->
            if (loading) {
                // Nothing is disabled in this bar; hiding its only button is what blocks repeat
                // taps during loading.
                okayButton.isInvisible = true
                LoadingViewHelper.startLoading(loadingView)
            } else {
                okayButton.isVisible = true
                LoadingViewHelper.stopLoading(loadingView)
            }
        }
    }
}
