/*
 * The screen implements two view interfaces. The presenter delivers names through onNamesLoaded,
 * or through showEmptyState when the batch has no co-owners. Tapping a row marks only that NameId
 * as selected in the delivered list and records a pick holding its name and id. Remove hands the
 * batch code and id to the presenter, which checks the pick against its own list before sending
 * anything.
 */
package co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.batch.settings.BatchSettingsView
import app.names.CownerDetailsView
import app.names.NameSelectionView
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.batch.settings.BatchSettingsModel
import co.valmera.app.data.model.login_signup_otp.AppSharingData
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * A batch's co-owners (PARAM_BATCH_CODE, PARAM_BATCH_ID), opened from its settings: a tapped name
 * is picked, and Remove takes the picked co-owner off the batch.
 */
class CownerDetailsActivity : BaseActivity(), NameSelectionView, BatchSettingsView {

    @Inject
    lateinit var presenter: CownerDetailsView<NameSelectionView>
    private var batchCode = ""
    /**
     * This holds a new NameId built from the tapped row, not the list's own object.
     */
    private var selected: NameId? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCownerDetailsActivity(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_cowner_details)
        batchCode = intent.getStringExtra("PARAM_BATCH_CODE") ?: ""
        requireViewById<Button>(R.id.btn_remove_coowner).setOnClickListener { onSubmit() }
        presenter.loadCoowners(batchCode)
    }

    override fun onNamesLoaded(nameIds: ArrayList<NameId>) {
        val list = requireViewById<LinearLayout>(R.id.ll_coowner_names)
        list.removeAllViews()
        // The pick is cleared on every load, so after a removal, which reloads the list, nothing
        // stays picked.
        selected = null
        requireViewById<TextView>(R.id.tv_selected_coowner).text = ""
        nameIds.forEach { nameId ->
            list.addView(TextView(this).apply {
                text = nameId.name
                // setPadding takes raw pixels, not dp.
                setPadding(0, 16, 0, 16)
                // The identity comparison leaves exactly one entry selected in the delivered list.
                // The pick then passes through onItemSelected with type 0.
                setOnClickListener { nameIds.forEach { it.isSelected = it === nameId }; onItemSelected(nameId.name, 0, nameId.id) }
            })
        }
    }

    /**
     * The type argument is ignored, and the new NameId is marked selected.
     */
    override fun onItemSelected(itemValue: String?, type: Int, id: Int) = onNameSelected(NameId(itemValue, id, true))

    override fun onNameSelected(nameId: NameId) {
        selected = nameId
        requireViewById<TextView>(R.id.tv_selected_coowner).text = nameId.name
    }

    /**
     * The presenter matches the co-owner to remove by this name.
     */
    override fun getSelectedName(): String? = selected?.name

    override fun showEmptyState() {
        // Reusing onNamesLoaded clears the rows and the pick. The empty-state text then replaces
        // the blank label, and Remove is hidden.
        onNamesLoaded(arrayListOf())
        requireViewById<TextView>(R.id.tv_selected_coowner).setText(R.string.no_coowners)
        requireViewById<Button>(R.id.btn_remove_coowner).visibility = View.GONE
    }

    /**
     * A missing batch id extra is sent as -1.
     */
    override fun onSubmit() = presenter.removeCoowner(batchCode, intent.getIntExtra("PARAM_BATCH_ID", -1))

    /**
     * This view does not use settings loads; the method exists only to satisfy the interface.
     */
    override fun onBatchSettingsLoaded(s: BatchSettingsModel.BatchSettings?) = Unit

    override fun showShareOptions(basicTestBaseModel: TestBaseModel?, assestCoursePreviewData: AppSharingData) = Unit

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
