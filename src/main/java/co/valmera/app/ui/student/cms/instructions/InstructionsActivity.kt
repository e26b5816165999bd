package co.valmera.app.ui.student.cms.instructions

import android.os.Bundle
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity

/**
 * A native test's instructions (PARAM_TEST_ID, PARAM_CMS_ACT: the CMS access token). A shell: its
 * presenter (instructions.*) exists nowhere in the tree, so it only names the test.
 */
class InstructionsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setPadding(48, 48, 48, 48)
            text = getString(R.string.test_instructions_shell, intent.getIntExtra("PARAM_TEST_ID", -1))
        })
    }
}
