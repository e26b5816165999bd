/*
 * A no-op Animation subclass that overrides nothing from its base class.
 */
package us

import android.view.animation.Animation

class EmptyAnimation : Animation()
