/*
 * Edits the scene texts of one video template and then asks for the video to be made. Three view
 * models come from one activity-scoped provider. VideoTemplateViewModel loads the template form,
 * SceneEditorViewModel holds the template name, the scenes and the element being edited, and
 * BaseMarketingViewModel answers the free-trial check. A tapped text is stored as selectedElement
 * and edited in FormInputBottomSheet. onSaved writes the new text back into that element and
 * rebuilds the rows. A successful create opens MyVideosActivity and finishes this screen.
 */
package co.valmera.app.ui.tutor.grow.videos

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.grow.videos.SceneEditorViewModel
import app.grow.videos.VideoTemplateViewModel
import app.marketing.BaseMarketingViewModel
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import co.valmera.app.R
import co.valmera.app.data.model.grow.videos.CreateVideoTemplateResponseModel
import co.valmera.app.data.model.grow.videos.Variable
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import com.google.gson.Gson

/**
 * A video template's scenes before its video is made ([TemplateFormActivity]'s Next): the
 * template's edit form ([VideoTemplateViewModel.loadEditTemplateForm]) brings its scenes, which
 * [SceneEditorViewModel] holds; a scene's text opens [FormInputBottomSheet] (its length limits).
 * Create video makes the video from the form's texts (PARAM_VARIABLES) and the scenes, unless the
 * tutor is on the free trial ([BaseMarketingViewModel.isFreeTrial]); the video made shows in
 * [MyVideosActivity].
 */
class SceneEditorActivity : BaseActivity(), FormInputBottomSheet.OnInputSavedListener {

    /**
     * This holds the scenes, so edits survive re-creation of the activity.
     */
    private lateinit var sceneViewModel: SceneEditorViewModel
    private lateinit var templateViewModel: VideoTemplateViewModel
    private lateinit var marketingViewModel: BaseMarketingViewModel

    /**
     * This is "" when the extra is missing.
     */
    private val templateId get() = intent.getStringExtra(PARAM_TEMPLATE_ID) ?: ""
    /**
     * The JSON is parsed once on first use; a missing extra parses "[]" and gives an empty list.
     */
    private val variables: List<Variable> by lazy {
        Gson().fromJson(intent.getStringExtra(PARAM_VARIABLES) ?: "[]", Array<Variable>::class.java).toList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSceneEditorActivity(this)
        setContentView(R.layout.activity_scene_editor)
        // One provider scoped to this activity serves all three view models.
        val models = ViewModelProvider(this, vmFactory)
        sceneViewModel = models[SceneEditorViewModel::class.java]
        templateViewModel = models[VideoTemplateViewModel::class.java]
        marketingViewModel = models[BaseMarketingViewModel::class.java]
        templateViewModel.getTemplateFormResult().observe(this) {
            when (it.status) {
                // A success without a form changes nothing.
                ResourceStatus.SUCCESS -> it.data?.videoTemplateFormModel?.let { form ->
                    sceneViewModel.templateName = form.templateName
                    // Null scenes become an empty list, which also keeps onCreate from fetching
                    // the form again after re-creation.
                    sceneViewModel.scenes = form.scenes ?: arrayListOf()
                    showScenes()
                }
                // The message comes from errorOf, which can be null.
                ResourceStatus.ERROR -> showErrorMessage(errorOf(it))
                else -> {}
            }
        }
        sceneViewModel.getCreateVideoResult().observe(this) { onVideoCreated(it) }
        requireViewById<View>(R.id.btn_create_video).setOnClickListener { createVideo() }
        // The scenes are null only before the first form load in this view model. After a
        // rotation, the held scenes, including edits, are drawn instead of fetched again.
        if (sceneViewModel.scenes == null) templateViewModel.loadEditTemplateForm(templateId, null, null) else showScenes()
    }

    /**
     * A server message is preferred, then the exception's message; the result can be null.
     */
    private fun errorOf(resource: Resource<*>): String? =
        (resource.error as? NetworkErrorWrapper)?.retrofitException?.errorMessage ?: resource.exception?.message

    /** Each scene's name, then its texts; a text's tap edits it. */
    private fun showScenes() {
        requireViewById<TextView>(R.id.tv_template_name).text = sceneViewModel.templateName
        val rows = requireViewById<LinearLayout>(R.id.ll_scenes)
        // The rows are rebuilt from scratch on every call, so redraws do not duplicate them.
        rows.removeAllViews()
        sceneViewModel.scenes.orEmpty().forEach { scene ->
            rows.addView(TextView(this).apply {
                text = scene.sceneName
                // The current typeface is kept and only made bold, so scene names stand apart from
                // their texts.
                setTypeface(typeface, Typeface.BOLD)
                setPadding(0, 24, 0, 8)
            })
            // A scene without elements shows only its name.
            scene.elements.orEmpty().forEach { element ->
                rows.addView(TextView(this).apply {
                    // A null text shows as an empty value, for example "Title: ".
                    text = "${element.fieldTitle}: ${element.text ?: ""}"
                    setPadding(0, 16, 0, 16)
                    setOnClickListener {
                        // This remembers which element the sheet is editing, so onSaved knows
                        // where to write.
                        sceneViewModel.selectedElement = element
                        // The sheet gets the element's title, its minimum and maximum characters
                        // and its current text.
                        val variable = Variable(element.fieldTitle, element.minCharacters, element.maxCharacters, element.text)
                        // The position is always 0 here, and onSaved does not use it.
                        FormInputBottomSheet(variable, 0, this@SceneEditorActivity).show(supportFragmentManager, "scene_input")
                    }
                })
            }
        }
    }

    override fun onSaved(variable: Variable, position: Int) {
        // The element is the object inside sceneViewModel.scenes, so the new text is written into
        // the held scenes.
        sceneViewModel.selectedElement?.text = variable.preFilledText
        showScenes()
    }

    /** A tutor on the free trial is told that videos need a plan; no video is made. */
    private fun createVideo() {
        // A free-trial tutor gets the message and createVideo is not called.
        if (marketingViewModel.isFreeTrial()) return showMessage(R.string.marketing_trial_video)
        // The form's texts from the intent go along with the template id.
        sceneViewModel.createVideo(templateId, variables)
    }

    private fun onVideoCreated(resource: Resource<CreateVideoTemplateResponseModel>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                // The server's message is shown as-is and can be null.
                showToast(resource.data?.message)
                // CLEAR_TOP removes any activities above an existing MyVideosActivity in the task.
                startActivity(Intent(this, MyVideosActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                // This screen is closed whether or not the flag cleared it.
                finish()
            }
            ResourceStatus.ERROR -> showErrorMessage(errorOf(resource))
            else -> {}
        }
    }

    companion object {
        /**
         * This carries the id of the template whose form and video are requested.
         */
        const val PARAM_TEMPLATE_ID = "PARAM_TEMPLATE_ID"
        /**
         * This carries the form's texts as JSON and is parsed by variables.
         */
        const val PARAM_VARIABLES = "PARAM_VARIABLES"

        /** The scenes of [templateId], with the form's texts [variables] as filled in. */
        fun newIntent(context: Context, templateId: String, variables: List<Variable>): Intent =
            Intent(context, SceneEditorActivity::class.java).putExtra(PARAM_TEMPLATE_ID, templateId)
                .putExtra(PARAM_VARIABLES, Gson().toJson(variables))
    }
}
