/*
 * Stand-in for the Material slider's change listener (Slider.OnChangeListener) under its renamed
 * name a_2 and short member a (= onValueChange): the real Slider calls onValueChange, which hands
 * the call on to a.
 */
package com.google.android.material.slider;

import androidx.annotation.NonNull;

public interface a_2 extends Slider.OnChangeListener {
    void a(Object slider, float value, boolean fromUser);

    @Override
    default void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
        a(slider, value, fromUser);
    }
}
