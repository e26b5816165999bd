/*
 * Forwards each Slider value change, with its slider, value and fromUser flag, to the static
 * SmsRechargeBottomSheet.forwardSliderChanged for the sheet given at construction.
 */
package app.qualatro;

import co.valmera.app.ui.common.qualatro.SmsRechargeBottomSheet;

import com.google.android.material.slider.Slider;

/**
 * Adapts the slider callback to the bottom sheet.
 */
public final class SmsRechargeSliderListener implements Slider.OnChangeListener {
    public final SmsRechargeBottomSheet sheet;

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        onSliderChanged(slider, value, fromUser);
    }

    /**
     * Public, so other code can trigger the same forwarding directly without going through the
     * listener callback.
     */
    public final void onSliderChanged(Slider slider, float value, boolean fromUser) {
        SmsRechargeBottomSheet.forwardSliderChanged(this.sheet, slider, value, fromUser);
    }

    public SmsRechargeSliderListener(SmsRechargeBottomSheet smsRechargeBottomSheet) {
        this.sheet = smsRechargeBottomSheet;
    }
}
