/*
 * Binds a poster list item: a ConstraintLayout root with a CardView container, a poster image and
 * a heading text. The single inflate overload inflates detached, optionally adds the view to
 * parent, and then calls bind. bind finds cv_container, iv_poster and tv_poster_heading in that
 * order and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.nick.ttqov.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PosterItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivPoster;

    /** The poster's heading under its picture. */
    @NonNull
    public final TextView tvPosterHeading;

    /**
     * bind calls this only after all three children were found, so on that path the arguments are
     * non-null.
     */
    public PosterItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvContainer,
            @NonNull ImageView ivPoster, @NonNull TextView tvPosterHeading) {
        this.rootView = rootView;
        this.ivPoster = ivPoster;
        this.tvPosterHeading = tvPosterHeading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PosterItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only. It must be non-null if attachToParent is true,
        // because the next step adds the view to it.
        View root = inflater.inflate(R.layout.layout_poster_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PosterItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id holds the last id tried. For example, with cv_container present but iv_poster absent,
        // the break leaves id at R.id.iv_poster, and tv_poster_heading is never searched.
        missingId: {
            id = R.id.cv_container;
            CardView cvContainer = ViewBindings.findChildViewById(rootView, id);
            if (cvContainer == null) {
                break missingId;
            }

            id = R.id.iv_poster;
            ImageView ivPoster = ViewBindings.findChildViewById(rootView, id);
            if (ivPoster == null) {
                break missingId;
            }

            id = R.id.tv_poster_heading;
            TextView tvPosterHeading = ViewBindings.findChildViewById(rootView, id);
            if (tvPosterHeading == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new PosterItemBinding((ConstraintLayout) rootView, cvContainer, ivPoster, tvPosterHeading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
