/*
 * Builds its form in code: three EditTexts and a save button in a vertical LinearLayout. Save
 * sends a JSON body of the trimmed fields to the data manager's addStudentParent for the student,
 * subscribing on the io scheduler and observing on the main thread. Success finishes with
 * RESULT_OK; failure shows the error and keeps the form open. The subscription is held in a
 * CompositeDisposable that onDestroy clears.
 */
package co.valmera.app.ui.common.userprofile.editparent

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import co.valmera.app.R
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Adds a parent to a student (EXTRA_STUDENT_ID) or, with EXTRA_PARENT_ID, edits one (name, mobile
 * and e-mail prefilled from EXTRA_USER_NAME / EXTRA_USER_NUMBER / EXTRA_USER_EMAIL), as the
 * profile's info tab opens it; RESULT_OK once the server has it.
 */
class AddEditParentActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectAddEditParentActivity(this)
        // -1 when the extra is missing; sent to the server as is.
        val studentId = intent.getIntExtra("EXTRA_STUDENT_ID", -1)
        // -1 (no extra) means adding; any id above 0 means editing.
        val parentId = intent.getIntExtra("EXTRA_PARENT_ID", -1)
        val name = field(R.string.parent_name, intent.getStringExtra("EXTRA_USER_NAME"), InputType.TYPE_CLASS_TEXT)
        val mobile = field(R.string.parent_mobile, intent.getStringExtra("EXTRA_USER_NUMBER"), InputType.TYPE_CLASS_PHONE)
        val email = field(R.string.parent_email, intent.getStringExtra("EXTRA_USER_EMAIL"), InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        val save = Button(this).apply { setText(R.string.save) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(name); addView(mobile); addView(email); addView(save)
        })
        save.setOnClickListener {
            val body = JsonObject().apply {
                // Adding and editing use the same call; only a positive parentId in the body tells
                // them apart, so 0 or -1 sends an add.
                if (parentId > 0) addProperty("parentId", parentId)
                // Fields are trimmed but not checked, so an empty field is sent as an empty
                // string.
                addProperty("name", name.text.toString().trim())
                addProperty("mobile", mobile.text.toString().trim())
                addProperty("email", email.text.toString().trim())
            }
            // On error the RetrofitException's message is preferred, else the throwable's own
            // message.
            disposables.add(
                dataManager.addStudentParent(dataManager.getAccessToken(), studentId, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A reply message is shown when present; the screen closes either way.
                        it?.message?.let { message -> showToast(message) }
                        setResult(Activity.RESULT_OK)
                        finish()
                    }, { showErrorMessage((it as? RetrofitException)?.getErrorMessage() ?: it.message) })
            )
        }
    }

    /**
     * A null prefill gives an empty field.
     */
    private fun field(hint: Int, value: String?, type: Int) = EditText(this).apply {
        setHint(hint)
        inputType = type
        setText(value ?: "")
    }

    override fun onDestroy() {
        // clear disposes a pending request, so its callbacks cannot call finish on a destroyed
        // screen.
        disposables.clear()
        super.onDestroy()
    }
}
