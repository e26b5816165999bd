/*
 * Shows a bottom sheet about a batch's live classes, with the live card's eligibility text as its
 * description. When showRechargeButton is 1, the sheet offers a recharge button that opens
 * SmsRechargeActivity with "live" set to true, plus a button to close it. Otherwise a single OK
 * button runs onEligible. Either button dismisses the sheet.
 */
package app.batch.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import co.nick.ttqov.R
import com.google.android.material.bottomsheet.BottomSheetDialog

fun showLiveCardSheet(
    liveCard: BatchList.LiveCard?,
    context: Context,
    layoutInflater: LayoutInflater,
    onEligible: (() -> Unit)? = null // live: the batch's live classes, when no recharge is needed
) {
    // A null card shows nothing.
    if (liveCard == null) return

    val bottomSheetDialog = BottomSheetDialog(context)
    val dialogView: View =
        layoutInflater.inflate(R.layout.layout_bottom_sheet_video_course_buy, null)

    // requireViewById throws if the inflated layout lacks the id, rather than returning null.
    val btnPurchase = dialogView.requireViewById<Button>(R.id.btn_purchase)
    val btnGoBack = dialogView.requireViewById<TextView>(R.id.btn_go_back)
    val tvTitle = dialogView.requireViewById<TextView>(R.id.title_tv)
    val tvDescription = dialogView.requireViewById<TextView>(R.id.description_tv)

    tvTitle.setText(R.string.live_classes)
    tvDescription.text = liveCard.eligibilityText

    // Any value other than 1 takes the single-OK branch and hides the second button.
    if (liveCard.showRechargeButton == 1) {
        btnPurchase.setText(R.string.recharge_now)
        btnGoBack.setText(R.string.do_it_later)
        btnGoBack.visibility = View.VISIBLE
        btnPurchase.visibility = View.VISIBLE
    } else {
        btnPurchase.setText(us.zoom.core.R.string.ok)
        btnGoBack.visibility = View.GONE
        btnPurchase.visibility = View.VISIBLE
    }

    btnGoBack.setOnClickListener {
        bottomSheetDialog.dismiss()
    }

    // With onEligible null, the OK branch only dismisses.
    btnPurchase.setOnClickListener {
        if (liveCard.showRechargeButton == 1) {
            val intent = Intent(context, SmsRechargeActivity::class.java)
            intent.putExtra("live", true)
            context.startActivity(intent)
        } else onEligible?.invoke() // live
        bottomSheetDialog.dismiss()
    }

    bottomSheetDialog.setContentView(dialogView)
    bottomSheetDialog.show()

}
