package co.valmera.app.ui.common.freeresources

import android.os.Bundle
import android.widget.FrameLayout
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.freeresources.studymaterial.StudyMaterialFragment

/** The organisation's free study material, opened from the tutor home's drawer: hosts [StudyMaterialFragment]. */
class FreeResourcesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectFreeResourcesActivity(this)
        setContentView(FrameLayout(this).apply { id = R.id.fl_free_resources })
        setTitle(R.string.study_material)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_free_resources, StudyMaterialFragment()).commit()
        }
    }
}
