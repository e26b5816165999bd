/*
 * Stand-in for the meeting host's account authorisation (its sign-in and consent page, which answers the app with an
 * authorisation code): it asks whether the app may use the user's meeting account. Allow hands back RESULT_OK with a
 * new code as PARAM_CODE (the meeting class picker exchanges it for the account's tokens on the app's server);
 * Deny hands back RESULT_CANCELED. No sign-in of the meeting host is rebuilt.
 */
package com.belrozo.videobox

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.UUID

class MeetingAuthorizationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(TextView(this@MeetingAuthorizationActivity).apply {
                text = "Allow ${applicationInfo.loadLabel(packageManager)} to use your meeting account?"
            })
            addView(Button(this@MeetingAuthorizationActivity).apply {
                id = co.valmera.app.R.id.btn_meeting_auth_allow
                text = "Allow"
                setOnClickListener {
                    setResult(RESULT_OK, Intent().putExtra(PARAM_CODE, UUID.randomUUID().toString()))
                    finish()
                }
            })
            addView(Button(this@MeetingAuthorizationActivity).apply {
                id = co.valmera.app.R.id.btn_meeting_auth_deny
                text = "Deny"
                setOnClickListener {
                    setResult(RESULT_CANCELED)
                    finish()
                }
            })
        })
    }

    companion object {
        /** The extra the authorisation code comes back in (the picker's PARAM_CODE). */
        const val PARAM_CODE = "PARAM_CODE"
    }
}
