/*
 * A bottom-bar view for the whiteboard that shows a zoom percentage and has zoom-out, zoom-in and
 * reset controls, which act through the shared annotation UI controller. At construction it
 * inflates its layout and fetches the host activity's annotation view model. On attach it
 * registers live-data observers that show or hide the bar and refresh the percentage text, and on
 * detach it releases them. Every control click first signals the text-note editor to finish
 * editing, then changes the scale.
 */
package com.belrozo.annotate.whiteboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.HashMap;

import us.zoom.proguard.AnnoViewModelProvider;
import us.zoom.proguard.NoteEditFinishLiveData;
import us.zoom.proguard.DensityUtil;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class ZmCloudWhiteBoardBottombar extends ConstraintLayout
        implements View.OnClickListener {

    private TextView tvPercentage;

    /**
     * Stays null unless the host activity is a ZMActivity, and then no observers are ever
     * registered.
     */
    public ZmAnnoViewModel mViewModel;
    /**
     * Holds the observers added in reigisterViewModel until onDetachedFromWindow clears them.
     */
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    public ZmCloudWhiteBoardBottombar(Context context) {
        this(context, null);
    }

    public ZmCloudWhiteBoardBottombar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZmCloudWhiteBoardBottombar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ZmCloudWhiteBoardBottombar(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * With a null context nothing is inflated and tvPercentage stays null, so later updateScale
     * calls do nothing.
     */
    private void initView(Context context) {
        if (context == null) {
            return;
        }
        inflate(context, R.layout.zm_whiteboard_bottombar, this);
        setBackground(androidx.core.content.ContextCompat.getDrawable(context,
                R.drawable.zm_whiteboard_common_toolbar_bg));
        initViewModel();
        View viewZoomOut = findViewById(R.id.zoomout);
        if (viewZoomOut != null) {
            viewZoomOut.setOnClickListener(this);
        }
        View viewZoomIn = findViewById(R.id.zoomin);
        if (viewZoomIn != null) {
            viewZoomIn.setOnClickListener(this);
        }
        tvPercentage = findViewById(R.id.percentage);
        if (tvPercentage != null) {
            tvPercentage.setOnClickListener(this);
        }

        // init scalefactor
        updateScale(100);
    }

    private void initViewModel() {
        // Resolves the hosting activity from this view, and only a ZMActivity yields a view model.
        FragmentActivity activity = DensityUtil.getActivity(this);
        if (activity instanceof ZMActivity) {
            mViewModel = AnnoViewModelProvider.getViewModel(activity);
        }
    }

    private void onShowHideScaleMenu(boolean show) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden bar takes no layout space.
        setVisibility(show ? VISIBLE : GONE);
    }

    private void onUpdateScaleFactor(int percentage) {
        updateScale(percentage);
    }

    /**
     * Runs on every attach and builds three observers keyed by live-data type, then hands them to
     * mLiveDataImpl with the activity passed as both of the first two arguments.
     */
    private void reigisterViewModel() {
        FragmentActivity context = DensityUtil.getActivity(this);
        if (context == null) {
            return;
        }
        if (mViewModel == null) {
            return;
        }
        // tell livedatas
        HashMap<ZmAnnoLiveDataType, Observer> liveDatas = new HashMap<>();
        Observer observer = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    return;
                }
                // Only the value 3 shows the bar, and any other value is ignored.
                if (integer.equals(3)) {
                    onShowHideScaleMenu(true);
                }
            }
        };
        liveDatas.put(ZmAnnoLiveDataType.AnnoNewShowWnd, observer);
        observer = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    return;
                }
                // Mirrors the show observer: only the value 3 hides the bar.
                if (integer.equals(3)) {
                    onShowHideScaleMenu(false);
                }
            }
        };
        liveDatas.put(ZmAnnoLiveDataType.AnnoNewHideWnd, observer);
        observer = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    return;
                }
                // The value is used directly as the percentage, so 150 displays "150%".
                onUpdateScaleFactor(integer);
            }
        };
        liveDatas.put(ZmAnnoLiveDataType.AnnoNewUpdateScaleFactor, observer);
        mLiveDataImpl.addObservers(context, context, mViewModel, true, liveDatas);
    }

    /**
     * Looks up the view model through AnnoUtil rather than mViewModel, so it can still signal when
     * the field is null. It posts Pair(true, true) and does nothing if the view model or the live
     * data is missing.
     */
    private void toFinishEdit() {
        ZmAnnoViewModel zmAnnoViewModel = AnnoUtil.getViewModel();
        if (zmAnnoViewModel != null) {
            NoteEditFinishLiveData finishEditNoteLiveData = zmAnnoViewModel.getAnnoNewFinishTextNoteEdit();
            if (finishEditNoteLiveData != null) {
                //we need to notify finish edit text
                finishEditNoteLiveData.setValue(new Pair<>(true, true));
            }
        }

    }

    private void updateScale(int percentage) {
        if (tvPercentage != null) {
            // The format "%s%%" appends a literal percent sign, so 100 renders as "100%".
            tvPercentage.setText(String.format("%s%%", percentage));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers a fresh set of observers, and the matching detach removes them, so
        // attaches and detaches must stay paired.
        reigisterViewModel();
    }

    @Override
    public void onClick(View view) {
        if(view == null) {
            return;
        }
        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        int id = view.getId();
        // In all three branches toFinishEdit runs before the scale change. Without an annotation
        // instance, only the finish-edit signal is sent.
        if (id == R.id.zoomout) {
            toFinishEdit();
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().zoomOut();
            }
        } else if (id == R.id.zoomin) {
            toFinishEdit();
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().zoomIn();
            }
        } else if (id == R.id.percentage) {
            toFinishEdit();
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().resetScale();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the observers registered on attach, so the view stops reacting to live-data
        // changes while it is detached.
        mLiveDataImpl.unInitLiveDatas();
    }
}
