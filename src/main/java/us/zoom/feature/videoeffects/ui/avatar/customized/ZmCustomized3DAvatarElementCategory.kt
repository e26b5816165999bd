/*
 * Holds a 3D avatar element category as a model code or a color code, where zero in either field
 * means unset.
 */
package us.zoom.feature.videoeffects.ui.avatar.customized

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable

@StabilityInferred(parameters = 0)
data class ZmCustomized3DAvatarElementCategory(
    val modelCategory: Int = 0,
    val colorCategory: Int = 0,
) : Serializable {
    /**
     * Both flags can be true at once; getCategoryValue then picks the model, so (3, 5) gives 3 and
     * (0, 0) gives 0.
     */
    val isModel: Boolean
        get() = modelCategory != 0

    val isColor: Boolean
        get() = colorCategory != 0

    // A model category takes precedence over a color category.
    fun getCategoryValue(): Int = when {
        isModel -> modelCategory
        isColor -> colorCategory
        else -> 0
    }
}
