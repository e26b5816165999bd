/*
 * Dialog fragment that hosts the share participant list view under a back button. show adds it
 * under its class-name tag, and dismissDialog finds it by the same tag to close it. onViewCreated
 * closes it at once when there is no annotation instance. Otherwise initView closes it when back
 * is pressed or when a row tap reports a nonzero capability.
 */
package com.belrozo.annotate.share.dcs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;

import us.zoom.proguard.FragmentShowUtil;
import us.zoom.videomeetings.R;

public class ZmWhiteboardShareDCSFragment extends FragmentShowUtil {

    private final static String TAG_NAME = ZmWhiteboardShareDCSFragment.class.getName();

    /**
     * Looks the fragment up by TAG_NAME; if no fragment of this type is under that tag, nothing
     * happens.
     */
    public static void dismissDialog(FragmentActivity activity) {
        Fragment shareDialog = activity.getSupportFragmentManager().findFragmentByTag(TAG_NAME);
        if (shareDialog instanceof ZmWhiteboardShareDCSFragment) {
            ((ZmWhiteboardShareDCSFragment) shareDialog).dismiss();
        }
    }

    private void initView(View view) {
        if (view.getContext() == null) {
            return;
        }
        ZmWhiteboardShareDCSView shareDCSView = view.findViewById(R.id.mZmWhiteboardShareDCSView);
        if (shareDCSView != null) {
            shareDCSView.setOnItemClickListener(new ZmWhiteboardShareDCSView.OnItemClickListener() {
                @Override
                public void onClickItem(int checkType) {
                    // Capability 0 only shows the cannot-follow tip, so the dialog stays open for
                    // another choice; any other reported value closes it.
                    if (checkType != 0) {
                        dismiss();
                    }
                }
            });
        }

        View btnBack = view.findViewById(R.id.btnBack);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public static void show(FragmentManager fragmentManager) {
        Bundle bundle = new Bundle();
        String name = TAG_NAME;
        // The empty bundle goes to shouldShow and then becomes the arguments. showNow adds the
        // fragment synchronously under TAG_NAME, which is the tag dismissDialog searches for.
        if (shouldShow(fragmentManager, name, bundle)) {
            ZmWhiteboardShareDCSFragment shareFragment = new ZmWhiteboardShareDCSFragment();
            shareFragment.setArguments(bundle);
            shareFragment.showNow(fragmentManager, name);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ZMDialog_NoTitle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_whiteboard_share_dcs_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no annotation instance the fragment dismisses itself and returns before initView,
        // so no listeners are attached.
        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        if (annotationInstance == null) {
            dismiss();
            return;
        }

        initView(view);
    }
}
