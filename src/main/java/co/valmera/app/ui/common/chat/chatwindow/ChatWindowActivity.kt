package co.valmera.app.ui.common.chat.chatwindow

import android.os.Bundle
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.chat.DbParticipant
import co.valmera.app.ui.base.BaseActivity

/**
 * The chat window with one person, opened with "Participant_Parcel" (a [DbParticipant]) as the
 * profile's parent rows open it. Only its title (whom the chat is with) is built so far; the
 * conversation itself is not in this build.
 */
class ChatWindowActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val participant = intent.getParcelableExtra<DbParticipant>("Participant_Parcel")
        setContentView(TextView(this).apply {
            setPadding(32, 32, 32, 32)
            textSize = 18f
            text = getString(R.string.chat_with, participant?.name ?: "")
        })
    }
}
