/*
 * Shows an in-app roadblock as a full-screen dialog, taking the model from the arguments under
 * "ROADBLOCK_DATA" and the image from the constructor's bitmap. onCreate picks a full-screen
 * theme, onCreateView logs an impression and wires the close button and the root view, and onStart
 * styles the status bar. Both taps record the roadblock's category in the data manager's map, log
 * an event, clear the application's isRoadblockShowing flag and dismiss. The roadblock tap then
 * also opens the model's deeplink.
 */
package co.valmera.app.ui.common.utils.dialogs

import analytics.AnalyticsTracker
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import data.DataManager
import app.ui.binding.DialogFullScreenBinding
import app.ui.view.DeeplinkNavigator
import extensions.toVisibility
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.common.InAppRoadblockDataModel
import androidx.core.content.ContextCompat

/**
 * The bitmap and data manager go through the constructor, so they are not stored in the arguments
 * bundle; a dialog the system makes again has no bitmap and the application's data manager.
 */
class FullScreenDialog(
    private val bitmap: Bitmap? = null,
    private val dataManager: DataManager = (ValmeraApplication.appContext as ValmeraApplication).getDataManager()
) : DialogFragment() {

    lateinit var binding: DialogFullScreenBinding

    companion object Factory {
        fun newInstance(
            roadblockDataModel: InAppRoadblockDataModel?,
            bitmap: Bitmap?,
            dataManager: DataManager,
            ): FullScreenDialog {
            val dialog = FullScreenDialog(bitmap, dataManager).apply {
                val bundle = Bundle().apply {
                    putParcelable("ROADBLOCK_DATA", roadblockDataModel)
                }
                arguments = bundle
            }
            return dialog
        }
    }

    private fun onCloseClicked(data: InAppRoadblockDataModel?, v: View) {
        this.trackEvent("in_app_notification_dismiss", data?.roadblockName)

        // The id, as a Long, becomes a key in the stored map with a fixed marker value, and the
        // changed map is written back; a repeated id overwrites its own entry, and a null model or
        // id skips the write.
        data?.roadblockCategoryId?.toLong()?.let { roadblockCategoryId ->
            val currentValue = dataManager.getRoadblockCategoryMap()
            currentValue[roadblockCategoryId] = "roadblock_category_id"
            dataManager.setRoadblockCategoryMap(currentValue)
        }

        (requireActivity().application as ValmeraApplication).isRoadblockShowing = false

        // dialog is null when the fragment is not shown as a dialog, and then nothing is
        // dismissed.
        dialog?.dismiss()
    }

    private fun onRoadblockClicked(roadblockData: InAppRoadblockDataModel?, v: View) {
        val deeplinkModel = roadblockData?.deeplinkModel
        // Without a deeplink the tap does nothing: no event, no map write and no dismissal.
        if (deeplinkModel != null) {
            roadblockData?.roadblockCategoryId?.toLong()?.let { roadblockCategoryId ->
                val currentValue = dataManager.getRoadblockCategoryMap()
                currentValue[roadblockCategoryId] = "roadblock_category_id"
                dataManager.setRoadblockCategoryMap(currentValue)
            }

            this@FullScreenDialog.trackEvent("in_app_notification_click", roadblockData?.roadblockName)

            // The dialog is dismissed and the flag cleared before the deeplink is opened.
            dialog?.dismiss()

            (requireActivity().application as ValmeraApplication).isRoadblockShowing = false

            DeeplinkNavigator.openDeeplink(requireContext(),deeplinkModel,null)
        }
    }

    fun trackEvent(eventName :String, campaignName: String?) {
        val eventBuilder = HashMap<String, Any>()
        // A null campaign name sends the event with an empty parameter map; requireContext throws
        // IllegalStateException if the fragment is not attached.
        if (campaignName!=null) eventBuilder["campaign_name"] = campaignName
        AnalyticsTracker.logEvent(eventName, eventBuilder, this.requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the theme applies to it.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFullScreenBinding.inflate(layoutInflater)
        // Back presses and outside touches do not close the dialog; only the two click handlers
        // below dismiss it.
        dialog?.setCancelable(false)

        @Suppress("DEPRECATION")
        val roadblockData = arguments?.let {
            // From API 33 the typed getParcelable is used; older versions cast with as?, so a
            // value of another type or missing arguments give null, and the handlers then run with
            // null data.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("ROADBLOCK_DATA", InAppRoadblockDataModel::class.java)
            } else {
                it.getParcelable<Parcelable>("ROADBLOCK_DATA") as? InAppRoadblockDataModel
            }
        }

        binding.roadblockImage.setImageBitmap(bitmap)

        this.trackEvent("in_app_notification_impression", roadblockData?.roadblockName)

        binding.closeButton.visibility = roadblockData?.closeButton.toVisibility()

        binding.closeButton.setOnClickListener { view ->
            this.onCloseClicked(roadblockData, view)
        }

        // A tap anywhere except on the close button, which has its own listener, counts as a
        // roadblock click.
        binding.root.setOnClickListener { view ->
            this.onRoadblockClicked(roadblockData, view)
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            // Below API 30 the status bar is not hidden here, while the colour set below applies
            // on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window?.insetsController?.hide(WindowInsets.Type.statusBars())
            }

            window?.statusBarColor = ContextCompat.getColor(this@FullScreenDialog.requireContext(), R.color.colorPrimaryDark)
        }
    }
}
