/*
 * Binds the recipient details layout: a RelativeLayout root with a done button and a card, a
 * header row, a recipient list, a search bar subtree, a toolbar and two labels. inflate creates
 * activity_recipient_details and calls bind. bind checks each required child in turn and wraps the
 * search bar subtree in its own SearchBarBinding. It then either builds this binding or throws
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.nick.ttqov.R;

public final class RecipientDetailsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button bDone;

  @NonNull
  public final RecyclerView rvAllRecipients;

  /**
   * Nested binding for the search bar subtree, made by SearchBarBinding.bind from the view with id
   * sv_recipient.
   */
  @NonNull
  public final SearchBarBinding svRecipient;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBatchesLabel;

  @NonNull
  public final TextView tvRecipientSelectAll;

  public RecipientDetailsBinding(@NonNull RelativeLayout rootView, @NonNull Button bDone,
      @NonNull CardView cvDone, @NonNull LinearLayout llRecipientHeader,
      @NonNull RecyclerView rvAllRecipients, @NonNull SearchBarBinding svRecipient,
      @NonNull Toolbar toolbar, @NonNull TextView tvBatchesLabel,
      @NonNull TextView tvRecipientSelectAll) {
    this.rootView = rootView;
    this.bDone = bDone;
    this.rvAllRecipients = rvAllRecipients;
    this.svRecipient = svRecipient;
    this.toolbar = toolbar;
    this.tvBatchesLabel = tvBatchesLabel;
    this.tvRecipientSelectAll = tvRecipientSelectAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root typed as RelativeLayout rather than as a plain View.
    return rootView;
  }

  @NonNull
  public static RecipientDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipientDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.activity_recipient_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipientDetailsBinding bind(@NonNull View rootView) {
    // Set before every lookup so the error path knows which id failed.
    int id;
    missingId: {
      id = R.id.b_done;
      Button bDone = ViewBindings.findChildViewById(rootView, id);
      if (bDone == null) {
        break missingId;
      }

      id = R.id.cv_done;
      CardView cvDone = ViewBindings.findChildViewById(rootView, id);
      if (cvDone == null) {
        break missingId;
      }

      id = R.id.ll_recipient_header;
      LinearLayout llRecipientHeader = ViewBindings.findChildViewById(rootView, id);
      if (llRecipientHeader == null) {
        break missingId;
      }

      id = R.id.rv_all_recipients;
      RecyclerView rvAllRecipients = ViewBindings.findChildViewById(rootView, id);
      if (rvAllRecipients == null) {
        break missingId;
      }

      id = R.id.sv_recipient;
      // Looked up as a plain View, because its inner views are resolved by SearchBarBinding, not
      // by this class.
      View svRecipient = ViewBindings.findChildViewById(rootView, id);
      if (svRecipient == null) {
        break missingId;
      }
      // Built right after the null check, so SearchBarBinding.bind only ever receives the located
      // view.
      SearchBarBinding binding_svRecipient = SearchBarBinding.bind(svRecipient);

      // id is reassigned before this lookup, so a later failure is reported under the toolbar's id
      // rather than sv_recipient.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_batches_label;
      TextView tvBatchesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBatchesLabel == null) {
        break missingId;
      }

      id = R.id.tv_recipient_select_all;
      TextView tvRecipientSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientSelectAll == null) {
        break missingId;
      }

      // Receives the nested binding for the search bar rather than the raw view; the root must be
      // a RelativeLayout or the cast throws.
      return new RecipientDetailsBinding((RelativeLayout) rootView, bDone, cvDone,
          llRecipientHeader, rvAllRecipients, binding_svRecipient, toolbar, tvBatchesLabel,
          tvRecipientSelectAll);
    }
    // If tv_batches_label is missing, every earlier view, including the search bar, has already
    // been found and bound, and the message names tv_batches_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
