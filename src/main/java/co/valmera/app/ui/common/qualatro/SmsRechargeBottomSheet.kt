/*
 * Lets the user pick a coin amount on a stepped slider and shows how many SMS that amount buys,
 * using a "coins/sms" ratio string. Arguments are read in onViewCreated. setupSlider then sets the
 * slider's bounds, and parseRatio computes the starting count and wires up the buttons and the
 * slider listener. Slider moves arrive through SmsRechargeSliderListener, which calls
 * forwardSliderChanged. Confirm sends the coin amount and SMS count to the listener and closes the
 * sheet.
 */
package co.valmera.app.ui.common.qualatro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.slider.Slider
import app.ui.binding.FragmentSmsRechargeBinding
import app.qualatro.SmsRechargeSliderListener
import app.ui.view.AppUtils

class SmsRechargeBottomSheet : BottomSheetDialogFragment() {

    private var binding: FragmentSmsRechargeBinding? = null
    private val getBinding get() = binding!!

    /**
     * Null until parseRatio sets it. While null, Confirm only dismisses and the listener is not
     * called.
     */
    private var selectedCount: Int? = null
    private var coinRatio: String? = null
    private var maxValue: Float? = null

    private var smsCount = 0
    private var coinsPerStep = 0
    /**
     * Both ratio parts stay 0 until parseRatio reads a string with at least two parts.
     */
    private var ratioCoins = 0
    private var ratioSms = 0

    private var listener: RechargeListener? = null

    private fun onCloseClick(view: View) = dismiss()
    private fun onSliderChanged(
        slider: Slider, value: Float, fromUser: Boolean
    ) {
        // Ratio "2/5" with value 300 gives 0.4 × 300 = 120, and toInt truncates any fraction. With
        // both parts 0, 0f / 0 is NaN, which toInt turns into 0.
        smsCount = (ratioCoins.toFloat() / ratioSms * value).toInt()
        selectedCount = value.toInt()
        getBinding.tvSmsCount.text = getString(R.string.sms_count, smsCount.toString())
    }

    private fun onConfirmClick(view: View) {
        selectedCount?.let { listener?.onRechargeConfirmed(it, smsCount) }
        dismiss()
    }

    fun setListener(listener: RechargeListener?) {
        this.listener = listener
    }

    /**
     * The start value and the minimum are both one step. The maximum is rounded down to a whole
     * number of steps: a max of 1050 with a step of 100 gives 1000. Without maxValue, valueTo
     * keeps its layout value.
     */
    private fun setupSlider() {
        getBinding.slider.value = coinsPerStep.toFloat()
        getBinding.slider.stepSize = coinsPerStep.toFloat()
        getBinding.slider.valueFrom = coinsPerStep.toFloat()
        maxValue?.let { maxValue ->
            getBinding.slider.valueTo = (maxValue - (maxValue % coinsPerStep))
            getBinding.tvMaxValue.text =
                AppUtils.getNumberFormat().format((maxValue - (maxValue % coinsPerStep)).toInt())
        }
        getBinding.tvMinValue.text = AppUtils.getNumberFormat().format(coinsPerStep)
        parseRatio()
    }

    private fun parseRatio() {
        // Non-numeric parts make toInt throw NumberFormatException. With fewer than two parts, the
        // ratio stays as it was.
        coinRatio?.split("/")?.let {
            if (it.size >= 2) {
                ratioCoins = it[0].toInt()
                ratioSms = it[1].toInt()
            }
        }
        // Initial count uses the same formula as the slider callback, so the two agree for the
        // same value.
        smsCount = (ratioCoins.toFloat() / ratioSms * coinsPerStep).toInt()
        selectedCount = coinsPerStep

        getBinding.tvSmsCount.text = getString(R.string.sms_count, smsCount.toString())
        getBinding.btnClose.setOnClickListener(this::onCloseClick)
        // The listener is added after the initial values are set, so the starting count comes from
        // parseRatio rather than from a slider callback.
        getBinding.slider.addOnChangeListener(SmsRechargeSliderListener(this))
        getBinding.btnConfirm.setOnClickListener(this::onConfirmClick)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentSmsRechargeBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only when arguments exist. Missing int keys read as 0 from the Bundle, so maxValue
        // becomes 0f rather than null.
        arguments?.run {
            coinsPerStep = getInt("PARAM_COINS_PER_STEP")
            coinRatio = getString("PARAM_SMS_COIN_RATIO")
            maxValue = getInt("PARAM_MAX_VALUE").toFloat()
        }
        setupSlider()
    }

    /**
     * Declared as a fun interface so callers can pass a lambda to setListener.
     */
    fun interface RechargeListener {
        fun onRechargeConfirmed(selectedCount: Int, smsCount: Int)
    }

    companion object {
        /** The slider listener's way in (app.qualatro.SmsRechargeSliderListener). */
        @JvmStatic
        fun forwardSliderChanged(sheet: SmsRechargeBottomSheet, slider: Slider, value: Float, fromUser: Boolean) =
            sheet.onSliderChanged(slider, value, fromUser)

        /**
         * Values are stored as arguments and read back in onViewCreated, not held in fields, so
         * they come back if the fragment is recreated.
         */
        fun newInstance(coinsPerStep: Int, smsCoinRatio: String, maxValue: Int): SmsRechargeBottomSheet =
            SmsRechargeBottomSheet().apply {
                arguments = Bundle().apply {
                    putInt("PARAM_COINS_PER_STEP", coinsPerStep)
                    putString("PARAM_SMS_COIN_RATIO", smsCoinRatio)
                    putInt("PARAM_MAX_VALUE", maxValue)
                }
            }
    }
}
