/*
 * Takes a dial code and a phone number and asks the presenter to check them for the current
 * organisation: a known user's name goes into the title, and an unknown number opens sign-up with
 * the number, the dial code and the country list.
 */
package co.valmera.app.ui.common.checkUser

import android.content.Intent
import android.os.Bundle
import app.ui.binding.CheckUserBinding
import app.ui.checkuser.CheckUserPresenterContract
import app.ui.checkuser.CheckUserView
import co.valmera.app.R
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.signups.CountryResponse
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.signup.SignUpActivityV2

/**
 * Checks a phone number: a known user is greeted by name; an unknown number goes on to sign-up
 * ([SignUpActivityV2]) with the number and the server's country list.
 */
class CheckUserActivity : BaseActivity(), CheckUserView {

    lateinit var presenter: CheckUserPresenterContract<CheckUserView>
    private lateinit var binding: CheckUserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCheckUserActivity(this)
        binding = CheckUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.attachView(this)
        // Uses the caller's dial code, or "91" when the intent has none.
        binding.tvCcInitial.text = intent.getStringExtra("param_country_code") ?: "91"
        binding.bDone.setOnClickListener {
            // A dial code that is not a whole number is sent as 0; the user name is null and
            // orgCode is 0.
            presenter.showUserDetails(null, binding.etMobile.text.toString(),
                binding.tvCcInitial.text.toString().toIntOrNull() ?: 0, dataManager.getOrgId().toLong(), 0)
        }
    }

    override fun showUserResult(first: String, user: UserBaseModel, second: String, countries: ArrayList<CountryResponse>, number: Long) {
        // Only the found user's name is shown; the screen stays open.
        binding.tvTitleMobNo.text = getString(R.string.check_user_found, user.name)
    }

    override fun showCountryList(first: String, second: String, countries: ArrayList<CountryResponse>, number: Long) {
        val i = Intent(this, SignUpActivityV2::class.java)
        // The number goes on as the user typed it, with login type 0 and the dial code as a
        // string.
        i.putExtra("param_mobile_number_or_email", first)
        i.putExtra("param_login_type", 0)
        i.putParcelableArrayListExtra("param_country", countries)
        i.putExtra("param_country_code", second)
        startActivity(i)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
