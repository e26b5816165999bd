package app.qualatro;

import co.valmera.app.ui.common.qualatro.SmsRechargeBottomSheet;

import com.google.android.material.slider.Slider;

/**
 * Adapts the slider callback to the bottom sheet; the untyped first argument is cast to Slider, so
 * any other source throws ClassCastException.
 */
public final class SmsRechargeSliderListener implements com.google.android.material.slider.a_2 {
    public final SmsRechargeBottomSheet sheet;

    @Override
    public final void a(Object obj, float value, boolean fromUser) {
        onSliderChanged((Slider) obj, value, fromUser);
    }

    /**
     * Hands value and fromUser on unchanged; the sheet decides whether programmatic changes
     * matter.
     */
    public final void onSliderChanged(Slider slider, float value, boolean fromUser) {
        SmsRechargeBottomSheet.forwardSliderChanged(this.sheet, slider, value, fromUser);
    }

    public SmsRechargeSliderListener(SmsRechargeBottomSheet smsRechargeBottomSheet) {
        this.sheet = smsRechargeBottomSheet;
    }
}
