/*
 * Each checkbox writes its state straight into its item, so Done only filters the same list. A
 * missing extra gives an empty list, and Done then returns an empty list with RESULT_OK.
 */
package co.valmera.app.ui.common.utils.multiitemselector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import co.valmera.app.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.ui.base.BaseActivity

/**
 * Picks several of the batches given under "param_selectable_list" (ticks); Done returns the ticked
 * ones under "param_selected_items" with RESULT_OK.
 */
class SelectMultiItemActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_multi_item)
        @Suppress("DEPRECATION")
        val items = intent.getParcelableArrayListExtra<BatchBaseModel>(PARAM_SELECTABLE_LIST) ?: arrayListOf()
        val list = requireViewById<LinearLayout>(R.id.ll_items)
        items.forEach { item ->
            list.addView(CheckBox(this).apply {
                text = item.name
                isChecked = item.isSelected
                // Changes the item object held in this screen's list, which Done reads back.
                setOnCheckedChangeListener { _, checked -> item.isSelected = checked }
            })
        }
        requireViewById<Button>(R.id.btn_done).setOnClickListener {
            // Done returns even with nothing ticked; leaving by back sets no result here.
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(PARAM_SELECTED_ITEMS, ArrayList(items.filter { it.isSelected })))
            finish()
        }
    }

    companion object {
        const val PARAM_SELECTABLE_LIST = "param_selectable_list"
        const val PARAM_SELECTED_ITEMS = "param_selected_items"
    }
}
