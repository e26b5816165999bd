/*
 * An abstract base for a data-binding class whose layout is tied to a BroadcastViewModel. It
 * extends ViewDataBinding and exposes the layout's groups, images, spinners, step progress bar,
 * switches, texts and plain views as final public fields. Subclasses supply those views through
 * the constructor and implement setState to receive the model. This class holds references only:
 * it performs no lookups and has no binding logic of its own, so how views reach the constructor
 * and how state is applied are both up to the subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import app.livesession.BroadcastViewModel;

import co.valmera.app.ui.antmedia.ui.session.views.StepProgressBar;

import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class LayoutBindingBase extends ViewDataBinding {
    /**
     * A subclass calls this once with views it has already resolved. Each view kept as a field is
     * assigned once here and never reassigned, because every field is final. Some of the
     * parameters are not stored by this class.
     */
    public LayoutBindingBase(Object bindingComponent, View root, int localFieldCount, Group includedGroup, Group groupPrimary, Group groupSecondary, ImageView imageFirst, ImageView imageSecond, ImageView imageThird, ImageView imageFourth, ImageView imageFifth, ImageView imageSixth, Spinner spinnerFirst, Spinner spinnerSecond, StepProgressBar stepProgress, SwitchMaterial switchFirst, SwitchMaterial switchSecond, SwitchMaterial switchThird, SwitchMaterial switchFourth, SwitchMaterial switchFifth, TextView textSeventh, TextView textEighth, TextView textNinth, TextView textFirst, TextView textSecond, TextView textThird, TextView textFourth, TextView textTenth, TextView textFifth, TextView textSixth, TextView textEleventh, View viewFirst, View viewSecond, View viewThird, View viewFourth) {
        // Forwards the binding component, the root and localFieldCount to ViewDataBinding, which
        // uses the count to size its tracking of observable fields for this binding.
        super(bindingComponent, root, localFieldCount);
        this.groupPrimary = groupPrimary;
        this.groupSecondary = groupSecondary;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.imageFourth = imageFourth;
        this.imageFifth = imageFifth;
        this.imageSixth = imageSixth;
        this.spinnerFirst = spinnerFirst;
        this.spinnerSecond = spinnerSecond;
        this.stepProgress = stepProgress;
        this.switchFirst = switchFirst;
        this.switchSecond = switchSecond;
        this.switchThird = switchThird;
        this.switchFourth = switchFourth;
        this.switchFifth = switchFifth;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.textSixth = textSixth;
        this.viewFirst = viewFirst;
        this.viewSecond = viewSecond;
        this.viewThird = viewThird;
        this.viewFourth = viewFourth;
    }

    /**
     * Subclasses implement this to take a BroadcastViewModel as the binding's state. The shown
     * code only declares it and never calls it.
     */
    public abstract void setState(BroadcastViewModel state);

    public final Group groupPrimary;
    public final Group groupSecondary;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final ImageView imageThird;
    public final ImageView imageFourth;
    public final ImageView imageFifth;
    public final ImageView imageSixth;
    public final Spinner spinnerFirst;
    public final Spinner spinnerSecond;
    public final StepProgressBar stepProgress;
    public final SwitchMaterial switchFirst;
    public final SwitchMaterial switchSecond;
    public final SwitchMaterial switchThird;
    public final SwitchMaterial switchFourth;
    public final SwitchMaterial switchFifth;
    public final TextView textFirst;
    public final TextView textSecond;
    public final TextView textThird;
    public final TextView textFourth;
    public final TextView textFifth;
    public final TextView textSixth;
    public final View viewFirst;
    public final View viewSecond;
    public final View viewThird;
    public final View viewFourth;
}
