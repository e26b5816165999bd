/*
 * Base dialog fragment for whiteboard share screens; subclasses supply a layout id and an initView
 * hook. The isTabletUI flag, fixed at construction, picks the path: a no-title style on phones, or
 * an alert-style dialog on tablets that receives the inflated view in onViewCreated. The dialog
 * closes itself when no annotation manager instance exists.
 */
package com.belrozo.annotate.share;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;

import com.belrozo.annotate.ZmAnnotationMgr;

import us.zoom.proguard.AlertDialogUtil;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.FragmentShowUtil;
import us.zoom.videomeetings.R;

import androidx.lifecycle.viewmodel.CreationExtras;

public abstract class ZmBaseWhiteboardShareDialog extends FragmentShowUtil implements HasDefaultViewModelProviderFactory {

    /**
     * The field starts false, but the no-argument constructor, which Android uses when it
     * recreates a fragment, sets it to true.
     */
    public boolean isTabletUI = false;

    public ZmBaseWhiteboardShareDialog() {
        this(true);
    }

    public ZmBaseWhiteboardShareDialog(boolean isTabletUI) {
        this.isTabletUI = isTabletUI;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTabletUI) {
            setStyle(STYLE_NO_TITLE, R.style.ZMDialog_NoTitle);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (isTabletUI) {
            Dialog dialog = AlertDialogUtil.createDialog(requireContext(), 0.7f);
            // Taps outside the tablet dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        // initView runs on the freshly inflated root before it is returned, so subclasses bind
        // their views before onViewCreated.
        initView(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ZmAnnotationMgr annotationMgr = ZmAnnotationMgr.getInstance();
        // Without an annotation manager instance, the dialog closes at once and skips both the
        // padding and the attachment below.
        if (annotationMgr == null) {
            dismiss();
            return;
        }
        view.setPadding(0, 0, 0, DensityUtil.dpToPx(view.getContext(), 10.0F));
        Dialog dialog = getDialog();
        // The tablet dialog is built on its own, so the inflated view has to be set on it here;
        // getShowsDialog skips this when the fragment is embedded rather than shown as a dialog.
        if (dialog instanceof androidx.appcompat.app.AlertDialog && getShowsDialog()) {
            ((androidx.appcompat.app.AlertDialog) dialog).setView(view);
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Empty extras mean view models built by the default factory get no argument or
        // saved-state entries.
        return CreationExtras.Empty.INSTANCE;
    }

    public abstract int getLayoutResId();

    public abstract void initView(View root);
}
