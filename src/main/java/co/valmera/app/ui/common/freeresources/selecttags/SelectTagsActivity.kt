package co.valmera.app.ui.common.freeresources.selecttags

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import app.addcategory.AddCategoryMvpPresenter
import app.addcategory.AddCategoryMvpView
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.ui.base.BaseActivity

/**
 * Adds a resource tag (from a folder's tags, "New tag"): a name and Add ([AddCategoryMvpPresenter]);
 * the tag made comes back as PARAM_TAG with RESULT_OK, a refusal shows the server's message.
 */
class SelectTagsActivity : BaseActivity(), AddCategoryMvpView {

    lateinit var presenter: AddCategoryMvpPresenter<AddCategoryMvpView>

    companion object {
        const val PARAM_TAG = "PARAM_TAG"

        fun intent(context: Context) = Intent(context, SelectTagsActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_tags)
        activityComponent.injectSelectTagsActivity(this)
        presenter.attachView(this)
        requireViewById<Button>(R.id.btn_add_tag).setOnClickListener {
            presenter.addCategory(requireViewById<EditText>(R.id.et_tag_name).text.toString().trim())
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showNewCategory(nameId: NameId) {
        setResult(RESULT_OK, Intent().putExtra(PARAM_TAG, nameId))
        finish()
    }
}
