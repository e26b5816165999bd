package co.valmera.app.ui.parent.home

import android.os.Bundle
import co.valmera.app.ui.base.BaseActivity

/**
 * Shell of the screen that the start and the login open; its own screen comes with the job that
 * fills it. It takes the base members from the component.
 */
class ParentHomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectBaseActivity(this)
    }
}
