/*
 * Stand-in for the phone module's voicemail-encryption confirm screen (ZMEncryptDataConfirmFragment), the host of
 * the top bars, the data adapter and the backup-key entry: it shows the bar of its scene above the list of the key
 * store's rows (EncryptDataViewModel); ticking rows hands the count to the bar. The data-lost scene also shows the
 * backup-key entry: a complete key becomes the lost state's payload, which the bar's confirm restores from. Opened
 * in SimpleActivity (showInActivity / show) or as a dialog (showInDialog).
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import us.zoom.proguard.DataLostState
import us.zoom.proguard.EncryptDataViewModel
import us.zoom.proguard.IdentityItem
import us.zoom.proguard.TopBarHost
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

class ZMEncryptDataConfirmFragment : DialogFragment() {

    enum class Scene { ACTIVITY, SHARE, REVOKE, FIRST_SIGN_IN, DATA_LOST, UPDATE_ALERT }

    companion object {
        const val ARG_SCENE = "scene"
        const val ARG_FROM = "fromType"

        private fun args(scene: Scene, from: DataLostFromType = DataLostFromType.ACTIVITY) =
            Bundle().apply { putString(ARG_SCENE, scene.name); putString(ARG_FROM, from.name) }

        private fun argsFor(state: DataLostState) =
            args(Scene.DATA_LOST, if (state is DataLostState.SomethingWrong) DataLostFromType.REVIEW else DataLostFromType.ACTIVITY)

        /** Opens the confirm screen of [scene] from a host screen. */
        @JvmStatic fun show(activity: ZMActivity, scene: Scene) {
            SimpleActivity.show(activity, ZMEncryptDataConfirmFragment::class.java.name, args(scene), 0, false, false)
        }

        @JvmStatic fun showInActivity(fragment: Fragment, state: DataLostState) {
            SimpleActivity.show(fragment, ZMEncryptDataConfirmFragment::class.java.name, argsFor(state), 0)
        }

        @JvmStatic fun showInDialog(fragment: Fragment, state: DataLostState) {
            ZMEncryptDataConfirmFragment().apply { arguments = argsFor(state) }
                .show(fragment.parentFragmentManager, ZMEncryptDataConfirmFragment::class.java.name)
        }
    }

    lateinit var viewModel: EncryptDataViewModel
        private set
    lateinit var topBar: TopBarHost
        private set
    private val adapter by lazy { ZMEncryptDataAdapter(requireContext()) }
    private val scene get() = Scene.valueOf(requireArguments().getString(ARG_SCENE, Scene.ACTIVITY.name))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(FrameLayout(context).apply { id = R.id.zm_encrypt_data_top_bar })
            addView(BackupKeyEditText(context).apply { id = R.id.zm_encrypt_data_backup_key; visibility = View.GONE })
            addView(RecyclerView(context).apply {
                id = R.id.zm_encrypt_data_list
                layoutManager = LinearLayoutManager(context)
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this)[EncryptDataViewModel::class.java]
        val context = requireContext()
        topBar = when (scene) {
            Scene.ACTIVITY -> ActivityTopBar(context, this, viewModel)
            Scene.SHARE -> ShareTopBar(context, this, viewModel)
            Scene.REVOKE -> RevokeTopBar(context, this, viewModel)
            Scene.FIRST_SIGN_IN -> FirstSignInTopBar(context, this, viewModel)
            Scene.DATA_LOST -> DataLostTopBar(context, this, viewModel,
                DataLostFromType.valueOf(requireArguments().getString(ARG_FROM, DataLostFromType.ACTIVITY.name)))
            Scene.UPDATE_ALERT -> UpdateAlertTopBar(context, this, viewModel)
        }
        view.requireViewById<FrameLayout>(R.id.zm_encrypt_data_top_bar).addView(topBar as View)
        view.requireViewById<RecyclerView>(R.id.zm_encrypt_data_list).adapter = adapter
        // The bar is told the count selected at the start, on each tick and when the rows are reloaded.
        val countChanged = {
            val count = getSelectedIds().size
            if (topBar is RevokeTopBar) topBar.setStyle(count) else topBar.onSelectedCountChanged(count)
        }
        adapter.checkedChangeListener = { _, _ -> countChanged() }
        viewModel.items().observe(viewLifecycleOwner) { adapter.setData(it); countChanged() }
        viewModel.loading().observe(viewLifecycleOwner) { adapter.clickEnabled = !it }
        if (scene == Scene.UPDATE_ALERT) {
            viewModel.setReview(Scene.UPDATE_ALERT.ordinal, viewModel.items().value?.filterIsInstance<IdentityItem>()?.firstOrNull())
        }
        if (scene == Scene.DATA_LOST) {
            view.requireViewById<BackupKeyEditText>(R.id.zm_encrypt_data_backup_key).apply {
                visibility = View.VISIBLE
                textChangeListener = object : BackupKeyEditText.TextChangeListener {
                    override fun onInputChanged(allText: String, complete: Boolean) {
                        viewModel.setState(if (complete) DataLostState.Lost(allText) else null)
                    }
                }
            }
        }
        viewModel.done.observe(viewLifecycleOwner) { if (it) activity?.setResult(Activity.RESULT_OK) }
    }

    /** The ids of the rows ticked in the list. */
    fun getSelectedIds(): List<String> =
        adapter.getData().filterIsInstance<IdentityItem>().filter { it.checked == true }.map { it.id }

    fun cancel() {
        if (showsDialog) dismiss() else activity?.finish()
    }

    fun cancelConfirm() = cancel()
}
