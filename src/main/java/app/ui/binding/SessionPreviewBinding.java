/*
 * Binds the views of the activity_session_preview layout to typed final fields, so callers can use
 * them without looking up IDs themselves. The inflate methods create the layout and pass its root
 * to bind. bind looks up twenty-four IDs in a fixed order, stops at the first one it cannot find,
 * and hands all the resolved views to the constructor. The constructor keeps a subset of those
 * views as public fields. getRoot returns the root that bind received, which is the view to attach
 * or set as content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.ui.antmedia.ui.session.views.StepProgressBar;
import co.nick.ttqov.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * When built through bind, every field is non-null, because bind throws instead of constructing
 * the object if any required view is absent; all fields are final and set only in the constructor.
 */
public final class SessionPreviewBinding implements ViewBinding {
    /**
     * CameraX preview surface, resolved from R.id.cameraPreviewView.
     */
    public final PreviewView cameraPreviewView;

    /**
     * Resolved from R.id.ibMicControl.
     */
    public final ImageButton micControlButton;

    /**
     * Resolved from R.id.ibVideoControl.
     */
    public final ImageButton videoControlButton;

    public final ImageView cameraIcon;

    public final ImageView cameraDownArrow;

    public final ImageView micIcon;

    public final ImageView micDownArrow;

    /**
     * A nested binding rather than a view: it is built by TutorVideoDisabledBinding.bind from the
     * root of the include_tutor_video_disabled_layout include, so its own views are reached
     * through this object.
     */
    public final TutorVideoDisabledBinding tutorVideoDisabledLayout;

    public final ImageView infoTooltipIcon;

    /**
     * Resolved from R.id.spCameraType.
     */
    public final Spinner cameraTypeSpinner;

    /**
     * Resolved from R.id.spMicType.
     */
    public final Spinner micTypeSpinner;

    /**
     * Custom StepProgressBar from the app's session views, resolved from R.id.spbVoiceStrength.
     */
    public final StepProgressBar voiceStrengthBar;

    /**
     * Typed as a TextView even though it acts as the start button; resolved from
     * R.id.startSession.
     */
    public final TextView startSessionButton;

    /**
     * Material switch resolved from R.id.switchPrivateChat.
     */
    public final SwitchMaterial privateChatSwitch;

    public final TextView customisationsText;

    public final TextView goBackText;

    public final TextView privateChatText;

    public final TextView privateChatDescriptionText;

    public final TextView sessionNameText;

    /**
     * The same object bind received, cast to ConstraintLayout; it is what getRoot returns.
     */
    public final ConstraintLayout rootView;

    /**
     * Parameters follow the order in which bind looks the views up, twenty-five in all. Only
     * twenty are stored: the bottom and side configuration menus, the side menu scroll view, the
     * ticker EditText and the moving text are accepted but have no fields. Code that needs those
     * five views has to find them again through getRoot.
     */
    public SessionPreviewBinding(ConstraintLayout rootView2, ConstraintLayout bottomConfigurationMenu2, PreviewView cameraPreviewView2, EditText tickerMessageText2, ImageButton micControlButton2, ImageButton videoControlButton2, ImageView cameraIcon2, ImageView cameraDownArrow2, ImageView micIcon2, ImageView micDownArrow2, TutorVideoDisabledBinding tutorVideoDisabledLayout2, ImageView infoTooltipIcon2, ConstraintLayout sideConfigurationMenu2, ScrollView sideMenuScrollView2, Spinner cameraTypeSpinner2, Spinner micTypeSpinner2, StepProgressBar voiceStrengthBar2, TextView startSessionButton2, SwitchMaterial privateChatSwitch2, TextView customisationsText2, TextView goBackText2, TextView movingText2, TextView privateChatText2, TextView privateChatDescriptionText2, TextView sessionNameText2) {
        this.rootView = rootView2;
        this.cameraPreviewView = cameraPreviewView2;
        this.micControlButton = micControlButton2;
        this.videoControlButton = videoControlButton2;
        this.cameraIcon = cameraIcon2;
        this.cameraDownArrow = cameraDownArrow2;
        this.micIcon = micIcon2;
        this.micDownArrow = micDownArrow2;
        this.tutorVideoDisabledLayout = tutorVideoDisabledLayout2;
        this.infoTooltipIcon = infoTooltipIcon2;
        this.cameraTypeSpinner = cameraTypeSpinner2;
        this.micTypeSpinner = micTypeSpinner2;
        this.voiceStrengthBar = voiceStrengthBar2;
        this.startSessionButton = startSessionButton2;
        this.privateChatSwitch = privateChatSwitch2;
        this.customisationsText = customisationsText2;
        this.goBackText = goBackText2;
        this.privateChatText = privateChatText2;
        this.privateChatDescriptionText = privateChatDescriptionText2;
        this.sessionNameText = sessionNameText2;
    }

    /**
     * Implements ViewBinding.getRoot with the return type narrowed to ConstraintLayout, so callers
     * get the concrete layout type without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and no attachment. With no parent, LayoutInflater cannot build layout
     * params for the root, so the root's layout_* attributes only take effect once the caller adds
     * it somewhere.
     */
    public static SessionPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, because it is dereferenced directly when
     * the root is added.
     */
    public static SessionPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot set to false. The inflater can then build layout
        // params suited to the parent, while this method keeps control of whether the view is
        // actually added.
        View root = inflater.inflate(R.layout.activity_session_preview, parent, false);
        if (attachToParent) {
            // Attaching happens here rather than inside inflate. The inflate call then still
            // returns the layout's own root, which bind needs, instead of the parent.
            parent.addView(root);
        }
        // bind runs after any attach. If a required view is missing, the exception is thrown while
        // the root is already a child of parent.
        return bind(root);
    }

    /**
     * Each lookup must succeed before the next one runs, so the nesting depth follows the lookup
     * order. On the first miss, control drops through the matching else into id and reaches the
     * throw at the end. On success, every resolved view goes to the constructor together with
     * rootView2 cast to ConstraintLayout.
     */
    public static SessionPreviewBinding bind(View rootView2) {
        int id;
        View view = rootView2;
        // Each idN holds the ID about to be looked up, so the else branch for that lookup can
        // record exactly which ID failed.
        int id2 = R.id.bottomConfigurationMenu;
        ConstraintLayout bottomConfigurationMenu2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.bottomConfigurationMenu);
        // A null here means the layout has no view with this ID under the root; every later check
        // in this method handles null the same way.
        if (bottomConfigurationMenu2 != null) {
            int id3 = R.id.cameraPreviewView;
            PreviewView cameraPreviewView2 = (PreviewView) ViewBindings.findChildViewById(view, R.id.cameraPreviewView);
            if (cameraPreviewView2 != null) {
                int id4 = R.id.etTickerMessage;
                EditText tickerMessageText2 = (EditText) ViewBindings.findChildViewById(view, R.id.etTickerMessage);
                // The ticker EditText must exist for bind to succeed, even though the constructor
                // keeps no field for it.
                if (tickerMessageText2 != null) {
                    int id5 = R.id.ibMicControl;
                    ImageButton micControlButton2 = (ImageButton) ViewBindings.findChildViewById(view, R.id.ibMicControl);
                    if (micControlButton2 != null) {
                        int id6 = R.id.ibVideoControl;
                        ImageButton videoControlButton2 = (ImageButton) ViewBindings.findChildViewById(view, R.id.ibVideoControl);
                        if (videoControlButton2 != null) {
                            int id7 = R.id.icCamera;
                            ImageView cameraIcon2 = (ImageView) ViewBindings.findChildViewById(view, R.id.icCamera);
                            if (cameraIcon2 != null) {
                                int id8 = R.id.icCameraDownArrow;
                                ImageView cameraDownArrow2 = (ImageView) ViewBindings.findChildViewById(view, R.id.icCameraDownArrow);
                                if (cameraDownArrow2 != null) {
                                    int id9 = R.id.icMic;
                                    ImageView micIcon2 = (ImageView) ViewBindings.findChildViewById(view, R.id.icMic);
                                    if (micIcon2 != null) {
                                        int id10 = R.id.icMicDownArrow;
                                        ImageView micDownArrow2 = (ImageView) ViewBindings.findChildViewById(view, R.id.icMicDownArrow);
                                        if (micDownArrow2 != null) {
                                            // The include is fetched as a plain View because its
                                            // root type comes from the included layout; only after
                                            // the null check is it turned into a nested binding.
                                            int id11 = R.id.include_tutor_video_disabled_layout;
                                            View findViewById = ViewBindings.findChildViewById(view, R.id.include_tutor_video_disabled_layout);
                                            if (findViewById != null) {
                                                // Any failure to bind the included layout happens
                                                // inside TutorVideoDisabledBinding.bind, not in the
                                                // null checks here.
                                                TutorVideoDisabledBinding tutorVideoDisabledLayout2 = TutorVideoDisabledBinding.bind(findViewById);
                                                int id12 = R.id.ivInfoTooltip;
                                                ImageView infoTooltipIcon2 = (ImageView) ViewBindings.findChildViewById(view, R.id.ivInfoTooltip);
                                                if (infoTooltipIcon2 != null) {
                                                    int id13 = R.id.sideConfigurationMenu;
                                                    ConstraintLayout sideConfigurationMenu2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.sideConfigurationMenu);
                                                    // The side menu container and its scroll view are
                                                    // required for bind to succeed, though neither is
                                                    // stored.
                                                    if (sideConfigurationMenu2 != null) {
                                                        int id14 = R.id.sideMenuScrollView;
                                                        ScrollView sideMenuScrollView2 = (ScrollView) ViewBindings.findChildViewById(view, R.id.sideMenuScrollView);
                                                        if (sideMenuScrollView2 != null) {
                                                            int id15 = R.id.spCameraType;
                                                            Spinner cameraTypeSpinner2 = (Spinner) ViewBindings.findChildViewById(view, R.id.spCameraType);
                                                            if (cameraTypeSpinner2 != null) {
                                                                int id16 = R.id.spMicType;
                                                                Spinner micTypeSpinner2 = (Spinner) ViewBindings.findChildViewById(view, R.id.spMicType);
                                                                if (micTypeSpinner2 != null) {
                                                                    int id17 = R.id.spbVoiceStrength;
                                                                    StepProgressBar voiceStrengthBar2 = (StepProgressBar) ViewBindings.findChildViewById(view, R.id.spbVoiceStrength);
                                                                    if (voiceStrengthBar2 != null) {
                                                                        int id18 = R.id.startSession;
                                                                        TextView startSessionButton2 = (TextView) ViewBindings.findChildViewById(view, R.id.startSession);
                                                                        if (startSessionButton2 != null) {
                                                                            int id19 = R.id.switchPrivateChat;
                                                                            SwitchMaterial privateChatSwitch2 = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.switchPrivateChat);
                                                                            if (privateChatSwitch2 != null) {
                                                                                int id20 = R.id.tvCustomisations;
                                                                                TextView customisationsText2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvCustomisations);
                                                                                if (customisationsText2 != null) {
                                                                                    int id21 = R.id.tvGoBack;
                                                                                    TextView goBackText2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvGoBack);
                                                                                    if (goBackText2 != null) {
                                                                                        int id22 = R.id.tvMovingText;
                                                                                        TextView movingText2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvMovingText);
                                                                                        // The moving-text view is required like the rest,
                                                                                        // even though no field holds it.
                                                                                        if (movingText2 != null) {
                                                                                            int id23 = R.id.tvPrivateChat;
                                                                                            TextView privateChatText2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvPrivateChat);
                                                                                            if (privateChatText2 != null) {
                                                                                                int id24 = R.id.tvPrivateChatDescription;
                                                                                                TextView privateChatDescriptionText2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvPrivateChatDescription);
                                                                                                if (privateChatDescriptionText2 != null) {
                                                                                                    int id25 = R.id.tvSessionName;
                                                                                                    TextView sessionNameText2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvSessionName);
                                                                                                    if (sessionNameText2 != null) {
                                                                                                        // The cast assumes the layout root is a
                                                                                                        // ConstraintLayout. Any other root type makes this
                                                                                                        // line throw ClassCastException rather than the
                                                                                                        // missing-view exception below.
                                                                                                        SessionPreviewBinding sessionPreviewBinding = new SessionPreviewBinding((ConstraintLayout) view, bottomConfigurationMenu2, cameraPreviewView2, tickerMessageText2, micControlButton2, videoControlButton2, cameraIcon2, cameraDownArrow2, micIcon2, micDownArrow2, tutorVideoDisabledLayout2, infoTooltipIcon2, sideConfigurationMenu2, sideMenuScrollView2, cameraTypeSpinner2, micTypeSpinner2, voiceStrengthBar2, startSessionButton2, privateChatSwitch2, customisationsText2, goBackText2, movingText2, privateChatText2, privateChatDescriptionText2, sessionNameText2);
                                                                                                        return sessionPreviewBinding;
                                                                                                    } else {
                                                                                                        // Each else copies only the ID of the lookup that
                                                                                                        // just failed. For example, if both tvGoBack and
                                                                                                        // tvSessionName are missing, the chain stops at
                                                                                                        // tvGoBack, so id21 is reported and tvSessionName is
                                                                                                        // never checked.
                                                                                                        id = id25;
                                                                                                    }
                                                                                                } else {
                                                                                                    id = id24;
                                                                                                }
                                                                                            } else {
                                                                                                id = id23;
                                                                                            }
                                                                                        } else {
                                                                                            id = id22;
                                                                                        }
                                                                                    } else {
                                                                                        id = id21;
                                                                                    }
                                                                                } else {
                                                                                    id = id20;
                                                                                }
                                                                            } else {
                                                                                id = id19;
                                                                            }
                                                                        } else {
                                                                            id = id18;
                                                                        }
                                                                    } else {
                                                                        id = id17;
                                                                    }
                                                                } else {
                                                                    id = id16;
                                                                }
                                                            } else {
                                                                id = id15;
                                                            }
                                                        } else {
                                                            id = id14;
                                                        }
                                                    } else {
                                                        id = id13;
                                                    }
                                                } else {
                                                    id = id12;
                                                }
                                            } else {
                                                id = id11;
                                            }
                                        } else {
                                            id = id10;
                                        }
                                    } else {
                                        id = id9;
                                    }
                                } else {
                                    id = id8;
                                }
                            } else {
                                id = id7;
                            }
                        } else {
                            id = id6;
                        }
                    } else {
                        id = id5;
                    }
                } else {
                    id = id4;
                }
            } else {
                id = id3;
            }
        } else {
            // The outermost else is reached when the very first lookup, bottomConfigurationMenu,
            // fails.
            id = id2;
        }
        // getResourceName returns the full package:id/entry form. A missing ibMicControl therefore
        // produces a message ending in ":id/ibMicControl", naming the first missing view by its
        // resource name rather than its raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
