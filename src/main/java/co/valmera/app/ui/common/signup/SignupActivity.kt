/*
 * Attaches itself to the presenter in onCreate. Register reads every field trimmed, checks the
 * referral, and passes everything to presenter.registerUser as a student together with the current
 * time. The presenter's callbacks write success or failure to the status line, and onDestroy
 * detaches.
 */
package co.valmera.app.ui.common.signup

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.signup.SignupCallbackView
import app.signup.SignupView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.AppConstants

/**
 * The older sign-up screen: a form with the fields SignupView.registerUser takes; a referral the
 * presenter finds invalid is not sent. The outcome shows in the status line.
 */
class SignupActivity : BaseActivity(), SignupCallbackView {

    lateinit var presenter: SignupView<SignupCallbackView>

    /**
     * The non-null assertion throws if the layout has no view with that id.
     */
    private fun <T : android.view.View> view(id: Int): T = findViewById<T>(id)!!

    private fun field(id: Int) = view<EditText>(id).text.toString().trim()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSignupActivity(this)
        setContentView(R.layout.activity_signup)
        presenter.attachView(this)
        view<Button>(R.id.signup_register).setOnClickListener { register() }
    }

    private fun register() {
        val referral = field(R.id.signup_referral)
        // An invalid referral stops here, before any request is sent.
        if (!presenter.isReferralValid(referral)) {
            view<TextView>(R.id.signup_status).setText(R.string.signup2_invalid_referral)
            return
        }
        // A country code that is not a whole number, for example an empty field, becomes 0.
        presenter.registerUser(field(R.id.signup_country_code).toIntOrNull() ?: 0, AppConstants.UserType.STUDENT.value,
            field(R.id.signup_name), field(R.id.signup_address), field(R.id.signup_mobile), field(R.id.signup_email),
            field(R.id.signup_password), referral, System.currentTimeMillis())
    }

    override fun onSignupSuccess() {
        view<TextView>(R.id.signup_status).setText(R.string.signup2_success)
    }

    override fun onSignupFailed() {
        view<TextView>(R.id.signup_status).setText(R.string.signup2_failed)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
