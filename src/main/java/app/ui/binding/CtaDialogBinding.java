/*
 * Wraps an inflated dialog_cta view tree so callers reach its title, image, description and two
 * buttons through final fields instead of repeated lookups. inflate builds the tree with no parent
 * and hands it to bind. bind casts the root to LinearLayout and finds the five children by ID, and
 * the private constructor only stores them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.nick.ttqov.R;

/** Holds the views of the dialog_cta layout: the image dialog with two CTA buttons. */
public final class CtaDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView title;
  @NonNull
  public final ImageView image;
  @NonNull
  public final TextView description;
  @NonNull
  public final Button cta1;
  @NonNull
  public final Button cta2;

  private CtaDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull ImageView image, @NonNull TextView description, @NonNull Button cta1,
      @NonNull Button cta2) {
    this.rootView = rootView;
    this.title = title;
    this.image = image;
    this.description = description;
    this.cta1 = cta1;
    this.cta2 = cta2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtaDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout parameters, so
    // the window that shows the dialog decides its size.
    return bind(inflater.inflate(R.layout.dialog_cta, null, false));
  }

  @NonNull
  public static CtaDialogBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new CtaDialogBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.title), rootView.findViewById(R.id.image),
        rootView.findViewById(R.id.description), rootView.findViewById(R.id.cta1),
        rootView.findViewById(R.id.cta2));
  }
}
