/*
 * Holds typed references to the views of the activity_create_notifications layout, so callers need
 * no lookups of their own. inflate builds the view tree from that layout and passes its root to
 * bind. bind fetches each required view by id in a fixed order, wraps the included
 * layout_image_atttach view in its own ImageAttachBinding, and hands the results to the
 * constructor. If any id is absent, bind stops and throws, so an instance returned by bind has
 * every field set. The fields are final and public, and getRoot returns the same root view that
 * was bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import co.nick.app.R;

import com.github.lzyzsd.circleprogress.DonutProgress;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CreateNotificationsBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to RelativeLayout. getRoot returns this exact object, and
     * every other view field was found beneath it.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Found under R.id.b_done. OtpBinding uses the same id name, but each bind searches only below
     * the root it is given, so the two never pick up each other's button.
     */
    @NonNull
    public final Button bDone;

    @NonNull
    public final CheckBox cbSendSmsHomeworkOld;

    /**
     * bind casts the view found at donut_progress to this library widget class. The layout must
     * declare that class or a subclass there, or the cast fails with ClassCastException.
     */
    @NonNull
    public final DonutProgress donutProgress;

    @NonNull
    public final EditText etNotificationText;

    @NonNull
    public final EditText etNotificationTitle;

    @NonNull
    public final ImageView ivAddAttachment;

    @NonNull
    public final ImageView ivAddRecipient;

    @NonNull
    public final ImageView ivError;

    @NonNull
    public final ImageView ivVerifiedTick;

    /**
     * Holds the binding object for the included layout, not the included view itself. Children of
     * that layout are reached through this object's own fields.
     */
    @NonNull
    public final ImageAttachBinding layoutImageAtttach;

    @NonNull
    public final LinearLayout llBtnScheduleLater;

    @NonNull
    public final LinearLayout llImageResolutionCorrect;

    @NonNull
    public final LinearLayout llImageResolutionIncorrect;

    @NonNull
    public final LinearLayout llLandingContainer;

    @NonNull
    public final LinearLayout llScheduleLater;

    @NonNull
    public final LinearLayout llSelectRecipients;

    @NonNull
    public final RecyclerView rvRecipients;

    @NonNull
    public final ScrollView scrollLayout;

    @NonNull
    public final TextView smsUnitInfoTv;

    /**
     * The AppCompat SwitchCompat, not the platform Switch. The cast in bind succeeds only if the
     * layout declares this class or a subclass at sw_later_schedule.
     */
    @NonNull
    public final SwitchCompat swLaterSchedule;

    /**
     * The androidx.appcompat Toolbar, not android.widget.Toolbar. bind casts to the AppCompat
     * class, so a platform Toolbar in the layout would fail the cast.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvAddAttachment;

    @NonNull
    public final TextView tvChangeLanding;

    @NonNull
    public final TextView tvDataTimeSchedule;

    @NonNull
    public final TextView tvLanding;

    // llAttach, tvErrorInfo and tvVerifiedInfo are looked up but not kept as fields.
    public CreateNotificationsBinding(@NonNull RelativeLayout rootView, @NonNull Button bDone, @NonNull CheckBox cbSendSmsHomeworkOld, @NonNull DonutProgress donutProgress, @NonNull EditText etNotificationText, @NonNull EditText etNotificationTitle, @NonNull ImageView ivAddAttachment, @NonNull ImageView ivAddRecipient, @NonNull ImageView ivError, @NonNull ImageView ivVerifiedTick, @NonNull ImageAttachBinding layoutImageAtttach, @NonNull LinearLayout llAttach, @NonNull LinearLayout llBtnScheduleLater, @NonNull LinearLayout llImageResolutionCorrect, @NonNull LinearLayout llImageResolutionIncorrect, @NonNull LinearLayout llLandingContainer, @NonNull LinearLayout llScheduleLater, @NonNull LinearLayout llSelectRecipients, @NonNull RecyclerView rvRecipients, @NonNull ScrollView scrollLayout, @NonNull TextView smsUnitInfoTv, @NonNull SwitchCompat swLaterSchedule, @NonNull Toolbar toolbar, @NonNull TextView tvAddAttachment, @NonNull TextView tvChangeLanding, @NonNull TextView tvDataTimeSchedule, @NonNull TextView tvErrorInfo, @NonNull TextView tvLanding, @NonNull TextView tvVerifiedInfo) {
        // Stores the arguments as given, with no checks. The @NonNull annotations are the only
        // guard, so any caller other than bind must supply real views. The 29 parameters are
        // positional and many share a type, so swapping two TextView or LinearLayout arguments
        // still compiles but binds the wrong widget to a field.
        this.rootView = rootView;
        this.bDone = bDone;
        this.cbSendSmsHomeworkOld = cbSendSmsHomeworkOld;
        this.donutProgress = donutProgress;
        this.etNotificationText = etNotificationText;
        this.etNotificationTitle = etNotificationTitle;
        this.ivAddAttachment = ivAddAttachment;
        this.ivAddRecipient = ivAddRecipient;
        this.ivError = ivError;
        this.ivVerifiedTick = ivVerifiedTick;
        this.layoutImageAtttach = layoutImageAtttach;
        this.llBtnScheduleLater = llBtnScheduleLater;
        this.llImageResolutionCorrect = llImageResolutionCorrect;
        this.llImageResolutionIncorrect = llImageResolutionIncorrect;
        this.llLandingContainer = llLandingContainer;
        this.llScheduleLater = llScheduleLater;
        this.llSelectRecipients = llSelectRecipients;
        this.rvRecipients = rvRecipients;
        this.scrollLayout = scrollLayout;
        this.smsUnitInfoTv = smsUnitInfoTv;
        this.swLaterSchedule = swLaterSchedule;
        this.toolbar = toolbar;
        this.tvAddAttachment = tvAddAttachment;
        this.tvChangeLanding = tvChangeLanding;
        this.tvDataTimeSchedule = tvDataTimeSchedule;
        this.tvLanding = tvLanding;
    }

    /**
     * Walks the required ids one at a time, and each lookup sits inside the success branch of the
     * one before, so the first absent id ends the walk. The variable i is set before every lookup,
     * so it still holds the id that failed when control falls out of the nest. Example: if b_done
     * and cb_send_sms_homework_old are found but donut_progress is not, i equals
     * R.id.donut_progress at the throw. A view that exists but has the wrong class fails its cast
     * with ClassCastException instead of the missing-view error.
     */
    @NonNull
    public static CreateNotificationsBinding bind(@NonNull View view) {
        // The order of these lookups decides which id is reported when several are absent: only
        // the first one missing in this sequence is named.
        int i = R.id.b_done;
        Button bDone = (Button) ViewBindings.findChildViewById(view, i);
        if (bDone != null) {
            i = R.id.cb_send_sms_homework_old;
            CheckBox cbSendSmsHomeworkOld = (CheckBox) ViewBindings.findChildViewById(view, i);
            if (cbSendSmsHomeworkOld != null) {
                i = R.id.donut_progress;
                DonutProgress donutProgress = (DonutProgress) ViewBindings.findChildViewById(view, i);
                if (donutProgress != null) {
                    i = R.id.et_notification_text;
                    EditText etNotificationText = (EditText) ViewBindings.findChildViewById(view, i);
                    if (etNotificationText != null) {
                        i = R.id.et_notification_title;
                        EditText etNotificationTitle = (EditText) ViewBindings.findChildViewById(view, i);
                        if (etNotificationTitle != null) {
                            i = R.id.iv_add_attachment;
                            ImageView ivAddAttachment = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (ivAddAttachment != null) {
                                i = R.id.iv_add_recipient;
                                ImageView ivAddRecipient = (ImageView) ViewBindings.findChildViewById(view, i);
                                if (ivAddRecipient != null) {
                                    i = R.id.iv_error;
                                    ImageView ivError = (ImageView) ViewBindings.findChildViewById(view, i);
                                    if (ivError != null) {
                                        i = R.id.iv_verified_tick;
                                        ImageView ivVerifiedTick = (ImageView) ViewBindings.findChildViewById(view, i);
                                        if (ivVerifiedTick != null) {
                                            i = R.id.layout_image_atttach;
                                            // The included layout is fetched as a plain View, and
                                            // only its presence is checked here. It is not cast,
                                            // because its own root type is handled by
                                            // ImageAttachBinding.
                                            View layoutImageAtttachView = ViewBindings.findChildViewById(view, i);
                                            if (layoutImageAtttachView != null) {
                                                // Any exception thrown inside the included binding's
                                                // bind escapes this method at once, before ll_attach
                                                // and the later ids are checked.
                                                ImageAttachBinding layoutImageAtttach = ImageAttachBinding.bind(layoutImageAtttachView);
                                                // ll_attach, like tv_error_info and tv_verified_info
                                                // further down, is still required. If it is absent,
                                                // bind throws even though the instance keeps no
                                                // reference to it.
                                                i = R.id.ll_attach;
                                                LinearLayout llAttach = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                if (llAttach != null) {
                                                    i = R.id.ll_btn_schedule_later;
                                                    LinearLayout llBtnScheduleLater = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                    if (llBtnScheduleLater != null) {
                                                        i = R.id.ll_image_resolution_correct;
                                                        LinearLayout llImageResolutionCorrect = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                        if (llImageResolutionCorrect != null) {
                                                            i = R.id.ll_image_resolution_incorrect;
                                                            LinearLayout llImageResolutionIncorrect = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                            if (llImageResolutionIncorrect != null) {
                                                                i = R.id.llLandingContainer;
                                                                LinearLayout llLandingContainer = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                if (llLandingContainer != null) {
                                                                    i = R.id.ll_schedule_later;
                                                                    LinearLayout llScheduleLater = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                    if (llScheduleLater != null) {
                                                                        i = R.id.ll_select_recipients;
                                                                        LinearLayout llSelectRecipients = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                        if (llSelectRecipients != null) {
                                                                            i = R.id.rv_recipients;
                                                                            RecyclerView rvRecipients = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                                                            if (rvRecipients != null) {
                                                                                i = R.id.scroll_layout;
                                                                                ScrollView scrollLayout = (ScrollView) ViewBindings.findChildViewById(view, i);
                                                                                if (scrollLayout != null) {
                                                                                    i = R.id.sms_unit_info_tv;
                                                                                    TextView smsUnitInfoTv = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                    if (smsUnitInfoTv != null) {
                                                                                        i = R.id.sw_later_schedule;
                                                                                        SwitchCompat swLaterSchedule = (SwitchCompat) ViewBindings.findChildViewById(view, i);
                                                                                        if (swLaterSchedule != null) {
                                                                                            i = R.id.toolbar;
                                                                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
                                                                                            if (toolbar != null) {
                                                                                                i = R.id.tv_add_attachment;
                                                                                                TextView tvAddAttachment = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                if (tvAddAttachment != null) {
                                                                                                    i = R.id.tvChangeLanding;
                                                                                                    TextView tvChangeLanding = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                    if (tvChangeLanding != null) {
                                                                                                        i = R.id.tv_data_time_schedule;
                                                                                                        TextView tvDataTimeSchedule = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                        if (tvDataTimeSchedule != null) {
                                                                                                            i = R.id.tv_error_info;
                                                                                                            TextView tvErrorInfo = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                            if (tvErrorInfo != null) {
                                                                                                                i = R.id.tvLanding;
                                                                                                                TextView tvLanding = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                if (tvLanding != null) {
                                                                                                                    i = R.id.tv_verified_info;
                                                                                                                    TextView tvVerifiedInfo = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                    if (tvVerifiedInfo != null) {
                                                                                                                        // Reached only when all 28 lookups have succeeded.
                                                                                                                        // The root is cast here rather than at the start, so
                                                                                                                        // a root that is not a RelativeLayout passes every
                                                                                                                        // child lookup and then fails with
                                                                                                                        // ClassCastException.
                                                                                                                        return new CreateNotificationsBinding((RelativeLayout) view, bDone, cbSendSmsHomeworkOld, donutProgress, etNotificationText, etNotificationTitle, ivAddAttachment, ivAddRecipient, ivError, ivVerifiedTick, layoutImageAtttach, llAttach, llBtnScheduleLater, llImageResolutionCorrect, llImageResolutionIncorrect, llLandingContainer, llScheduleLater, llSelectRecipients, rvRecipients, scrollLayout, smsUnitInfoTv, swLaterSchedule, toolbar, tvAddAttachment, tvChangeLanding, tvDataTimeSchedule, tvErrorInfo, tvLanding, tvVerifiedInfo);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the numeric id left in i into its resource name for the message.
        // getResourceName throws Resources.NotFoundException for an id with no name, and that
        // exception would replace the one below.
        String resourceName = view.getResources().getResourceName(i);
        // Throwing instead of returning null keeps the @NonNull return of bind true. Callers
        // therefore never receive a partly filled binding and cannot test for one.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with no parent. The root's layout_* attributes then have no parent to resolve
     * against, and nothing is attached. The caller must add getRoot to a window or container
     * itself.
     */
    @NonNull
    public static CreateNotificationsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Passes false for attachToRoot regardless of the flag. The parent then only supplies layout
     * params, and the returned View is the layout's own RelativeLayout root, which bind needs for
     * its cast. Passing true would return the parent instead.
     */
    @NonNull
    public static CreateNotificationsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_create_notifications, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null because addView is called on it
        // directly. The attach happens before bind, so if bind then throws, the inflated view has
        // already been added to the parent.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers get the concrete root
     * without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
