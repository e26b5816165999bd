/*
 * Binds bottom_sheet_edit_poster so the sheet's code can fill and read each poster text and its
 * counter. inflate builds the layout, attaches it when asked, and gives the root to the private
 * constructor, which resolves every field once with findViewById. Nothing reassigns them
 * afterwards, so the fields stay fixed for the binding's life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * The poster's edit sheet (bottom_sheet_edit_poster): for each text of the poster (heading, three
 * titles, four tips, the organisation and the WhatsApp number) its layout, field and counter; Save.
 */
public final class EditPosterBottomSheetBinding implements ViewBinding {
    /**
     * Root kept as a plain View, so getRoot returns it without a cast.
     */
    @NonNull public final View root;
    /**
     * Heading group: the container, the input field and the counter that goes with it.
     */
    @NonNull public final View headingLayout;
    @NonNull public final EditText enterHeading;
    @NonNull public final TextView tvHeadingCharCount;
    /**
     * Title groups one to three follow the same container, field and counter pattern, with the
     * counters named tvText1 to tvText3.
     */
    @NonNull public final View title1Layout;
    @NonNull public final EditText enterTitle1;
    @NonNull public final TextView tvText1;
    @NonNull public final View title2Layout;
    @NonNull public final EditText enterTitle2;
    @NonNull public final TextView tvText2;
    @NonNull public final View title3Layout;
    @NonNull public final EditText enterTitle3;
    @NonNull public final TextView tvText3;
    /**
     * Tip groups one to four use tipText1 to tipText4 as their counters.
     */
    @NonNull public final View tips1Layout;
    @NonNull public final EditText enterTip1;
    @NonNull public final TextView tipText1;
    @NonNull public final View tips2Layout;
    @NonNull public final EditText enterTip2;
    @NonNull public final TextView tipText2;
    @NonNull public final View tips3Layout;
    @NonNull public final EditText enterTip3;
    @NonNull public final TextView tipText3;
    @NonNull public final View tips4Layout;
    @NonNull public final EditText enterTip4;
    @NonNull public final TextView tipText4;
    /**
     * Organisation group, whose counter view is tvOrgName.
     */
    @NonNull public final View orgLayout;
    @NonNull public final EditText enterOrg;
    @NonNull public final TextView tvOrgName;
    /**
     * WhatsApp number group, whose counter view is tvWhatsAppNo.
     */
    @NonNull public final View whatsAppLayout;
    @NonNull public final EditText enterWhatsapp;
    @NonNull public final TextView tvWhatsAppNo;
    /**
     * Typed as View, so the layout may use any view type for the save control.
     */
    @NonNull public final View btnSave;

    /**
     * Lookups follow the field order. Each EditText or TextView assignment casts the found view
     * and throws ClassCastException if the layout holds a different type under that ID.
     */
    private EditPosterBottomSheetBinding(@NonNull View root) {
        this.root = root;
        headingLayout = root.findViewById(R.id.heading_layout);
        enterHeading = root.findViewById(R.id.enter_heading);
        tvHeadingCharCount = root.findViewById(R.id.tv_heading_char_count);
        title1Layout = root.findViewById(R.id.title1_layout);
        enterTitle1 = root.findViewById(R.id.enter_title1);
        tvText1 = root.findViewById(R.id.tv_text1);
        title2Layout = root.findViewById(R.id.title2_layout);
        enterTitle2 = root.findViewById(R.id.enter_title2);
        tvText2 = root.findViewById(R.id.tv_text2);
        title3Layout = root.findViewById(R.id.title3_layout);
        enterTitle3 = root.findViewById(R.id.enter_title3);
        tvText3 = root.findViewById(R.id.tv_text3);
        tips1Layout = root.findViewById(R.id.tips1_layout);
        enterTip1 = root.findViewById(R.id.enter_tip1);
        tipText1 = root.findViewById(R.id.tip_text1);
        tips2Layout = root.findViewById(R.id.tips2_layout);
        enterTip2 = root.findViewById(R.id.enter_tip2);
        tipText2 = root.findViewById(R.id.tip_text2);
        tips3Layout = root.findViewById(R.id.tips3_layout);
        enterTip3 = root.findViewById(R.id.enter_tip3);
        tipText3 = root.findViewById(R.id.tip_text3);
        tips4Layout = root.findViewById(R.id.tips4_layout);
        enterTip4 = root.findViewById(R.id.enter_tip4);
        tipText4 = root.findViewById(R.id.tip_text4);
        orgLayout = root.findViewById(R.id.org_layout);
        enterOrg = root.findViewById(R.id.enter_org);
        tvOrgName = root.findViewById(R.id.tv_org_name);
        whatsAppLayout = root.findViewById(R.id.whats_app_layout);
        enterWhatsapp = root.findViewById(R.id.enter_whatsapp);
        tvWhatsAppNo = root.findViewById(R.id.tv_whats_app_no);
        btnSave = root.findViewById(R.id.btn_save);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static EditPosterBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent for layout parameters only, and attached by hand below, so
        // the root returned here is always the sheet's own.
        View root = inflater.inflate(R.layout.bottom_sheet_edit_poster, parent, false);
        // parent must not be null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return new EditPosterBottomSheetBinding(root);
    }
}
