/*
 * Popup for choosing a connector's thickness (thin or thick) and line type (solid or dashed) from
 * four icon buttons. The constructor finds the icons in the inflated content view and routes their
 * clicks to onClick. A click first marks the matching icon as selected and then reports the choice
 * to the registered listener. The setters only change which icon is selected and never notify the
 * listener, so owners use them to show the current style when the popup opens.
 */
package com.belrozo.annotate.popup.menupopup;

import android.content.Context;
import android.view.View;

import com.belrozo.annotate.popup.BaseToolbarPopup;
import com.belrozo.annotate.popup.icon.ShapeIconView;

import us.zoom.videomeetings.R;

/**
 * 线条属性
 */
public class ConnectorPropertyPopup extends BaseToolbarPopup implements
        View.OnClickListener {

    /**
     * Thickness codes passed to setThickness and onThicknessChange.
     */
    public static final int THIN = 0;
    public static final int THICK = 1;

    /**
     * Line type codes reuse the values 0 and 1, so a number only has meaning together with the
     * callback or setter it comes through.
     */
    public static final int SOLID_LINE = 0;
    public static final int DASHED_LINE = 1;

    private OnConnectorPropertyChangeListener mListener;
    private ShapeIconView mIvThin;
    private ShapeIconView mIvThick;
    private ShapeIconView mIvSolid;
    private ShapeIconView mIvDashed;

    /**
     * If the content view is null the constructor returns early, all four icon fields stay null,
     * and the setters and clicks then do nothing.
     */
    public ConnectorPropertyPopup(Context context) {
        super(context);

        View view = getContentView();
        if (view == null) {
            return;
        }

        mIvThin = view.findViewById(R.id.ivThin);
        if (mIvThin != null) {
            mIvThin.setOnClickListener(this);
        }

        mIvThick = view.findViewById(R.id.ivThick);
        if (mIvThick != null) {
            mIvThick.setOnClickListener(this);
        }

        mIvSolid = view.findViewById(R.id.ivSolid);
        if (mIvSolid != null) {
            mIvSolid.setOnClickListener(this);
        }

        mIvDashed = view.findViewById(R.id.ivDashed);
        if (mIvDashed != null) {
            mIvDashed.setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.zm_whiteboard_menu_popup_connector_property;
    }

    /**
     * Each branch updates the icon selection before notifying, so the popup already shows the new
     * choice when the listener runs; with no listener set, only the selection changes.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        if(v.getId() == R.id.ivThin) {
            setThickness(THIN);
            if (mListener != null) {
                mListener.onThicknessChange(THIN);
            }
        } else if(v.getId() == R.id.ivThick) {
            setThickness(THICK);
            if (mListener != null) {
                mListener.onThicknessChange(THICK);
            }
        } else if(v.getId() == R.id.ivSolid) {
            setLineType(SOLID_LINE);
            if (mListener != null) {
                mListener.onLineTypeChange(SOLID_LINE);
            }
        } else if(v.getId() == R.id.ivDashed) {
            setLineType(DASHED_LINE);
            if (mListener != null) {
                mListener.onLineTypeChange(DASHED_LINE);
            }
        }
    }

    /**
     * Selects at most one of the two line type icons; a value other than SOLID_LINE or DASHED_LINE
     * clears both.
     */
    public void setLineType(int type) {
        if (mIvSolid != null) {
            mIvSolid.setSelected(type == SOLID_LINE);
        }
        if (mIvDashed != null) {
            mIvDashed.setSelected(type == DASHED_LINE);
        }
    }

    public void setListener(OnConnectorPropertyChangeListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Works like setLineType: THIN selects the thin icon and clears the thick one, and any unknown
     * value clears both.
     */
    public void setThickness(int value) {
        if (mIvThin != null) {
            mIvThin.setSelected(value == THIN);
        }
        if (mIvThick != null) {
            mIvThick.setSelected(value == THICK);
        }
    }

    /**
     * Receives THIN/THICK or SOLID_LINE/DASHED_LINE after the user taps an icon.
     */
    public interface OnConnectorPropertyChangeListener {
        void onThicknessChange(int value);
        void onLineTypeChange(int value);
    }
}
