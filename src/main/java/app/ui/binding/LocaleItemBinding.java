/*
 * Binds one row of a language list: bind finds the tvLocaleName TextView among the root's
 * children, and the row's text comes from a held LocaleModel. setLocale only stores the model and
 * changes nothing on screen, so callers must then call executePendingBindings. That method builds
 * a java.util.Locale from the model's language code and shows the locale's display name written in
 * that same language.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Locale;

import co.nick.ttqov.R;
import co.valmera.app.data.model.LocaleModel;

/**
 * Holds the views of the item_locale layout, one row of the language list. The row shows the
 * name of its locale, in that language, once executePendingBindings applies the set locale.
 */
public final class LocaleItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvLocaleName;

  /**
   * Read by getLocale and executePendingBindings; null until setLocale is called.
   */
  @Nullable
  private LocaleModel locale;

  private LocaleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLocaleName) {
    this.rootView = rootView;
    this.tvLocaleName = tvLocaleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @Nullable
  public LocaleModel getLocale() {
    return locale;
  }

  public void setLocale(@Nullable LocaleModel locale) {
    this.locale = locale;
  }

  /** Shows the set locale's name now. */
  public void executePendingBindings() {
    // A null model and a null language code both lead to the empty label below.
    String code = locale == null ? null : locale.getLanguageCode();
    if (code == null) {
      tvLocaleName.setText("");
    } else {
      Locale value = new Locale(code);
      // The locale names itself in its own language: for code "fr" this shows "français", and for
      // "de" it shows "Deutsch".
      tvLocaleName.setText(value.getDisplayName(value));
    }
  }

  @NonNull
  public static LocaleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_locale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocaleItemBinding bind(@NonNull View rootView) {
    TextView tvLocaleName = ViewBindings.findChildViewById(rootView, R.id.tvLocaleName);
    if (tvLocaleName == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.tvLocaleName)));
    }
    return new LocaleItemBinding((LinearLayout) rootView, tvLocaleName);
  }
}
