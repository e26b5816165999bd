package co.valmera.app.data.model.payments

import com.google.gson.annotations.SerializedName

/** The server's answer to an instalment reminder: its message. */
class SendReminderModel(@SerializedName("message") var message: String? = null)
