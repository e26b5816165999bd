package co.valmera.app.ui.tutor.grow.videos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.grow.videos.TemplateForm
import co.valmera.app.data.model.grow.videos.Variable
import co.valmera.app.data.model.notifications.NotificationRecipientsModel
import co.valmera.app.ui.base.BaseActivity
import x7.TemplatePresenter
import x7.TemplateView

/**
 * A video template's form (PARAM_TEMPLATE_ID), loaded by the x7 template presenter: the template's
 * name and its texts; a text's tap opens [FormInputBottomSheet], whose saved value (within the
 * text's length limits) shows in its row. Next opens the template's scenes ([SceneEditorActivity])
 * with the texts as filled in.
 */
class TemplateFormActivity : BaseActivity(), TemplateView, FormInputBottomSheet.OnInputSavedListener {

    lateinit var presenter: TemplatePresenter<TemplateView>
    private var variables: List<Variable> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectTemplateFormActivity(this)
        setContentView(R.layout.activity_template_form)
        presenter.attachView(this)
        presenter.getTemplateForm(intent.getStringExtra(PARAM_TEMPLATE_ID) ?: "", null, null)
        requireViewById<android.view.View>(R.id.btn_next_scenes).setOnClickListener {
            startActivity(SceneEditorActivity.newIntent(this, intent.getStringExtra(PARAM_TEMPLATE_ID) ?: "", variables))
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showTemplateForm(templateForm: TemplateForm?) {
        requireViewById<TextView>(R.id.tv_template_name).text = templateForm?.templateName
        variables = templateForm?.variables.orEmpty()
        showVariables()
    }

    private fun showVariables() {
        val rows = requireViewById<LinearLayout>(R.id.ll_template_variables)
        rows.removeAllViews()
        variables.forEachIndexed { i, variable ->
            rows.addView(TextView(this).apply {
                text = "${variable.fieldTitle}: ${variable.preFilledText ?: ""}"
                setPadding(0, 24, 0, 24)
                setOnClickListener { FormInputBottomSheet(variable, i, this@TemplateFormActivity).show(supportFragmentManager, "form_input") }
            })
        }
    }

    override fun onSaved(variable: Variable, position: Int) = showVariables()

    /** No recipient list is asked for on this screen. */
    override fun showRecipients(recipientsModel: NotificationRecipientsModel, type: String) {}

    companion object {
        const val PARAM_TEMPLATE_ID = "PARAM_TEMPLATE_ID"

        fun newIntent(context: Context, templateId: String): Intent =
            Intent(context, TemplateFormActivity::class.java).putExtra(PARAM_TEMPLATE_ID, templateId)
    }
}
