/*
 * Popup of object actions: copy, paste, duplicate, group or ungroup, four layer-order moves, and
 * delete. The constructor wires every row it finds to onClick. Editing and ordering actions go
 * directly to the UI controller manager of the current annotation instance. Group goes only to the
 * self listener. Delete calls the controller's delete and then the self listener's onDelete. Every
 * click on a non-null view ends by dismissing the popup. The owner calls setCurrentGroupState to
 * set the group row's label and setMultiState to show or hide that row.
 */
package com.belrozo.annotate.popup.menupopup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.BaseToolbarPopup;

import us.zoom.videomeetings.R;

public class MenuMorePopup extends BaseToolbarPopup implements
        View.OnClickListener {

    /**
     * Callbacks for each menu action, one per row except group.
     */
    public interface OnMorePopupListener {
        void onClickCopy();
        void onClickPaste();
        void onClickDuplicate();
        void onClickBringForward();
        void onClickBringToFront();
        void onClickSendBackward();
        void onClickSendToBack();
        void onClickDelete();
    }

    /**
     * Lets the owner react to the group toggle and to a completed delete.
     */
    public interface OnMorePopupSelfListener {
        void onGroupChange();
        void onDelete();
    }

    private OnMorePopupListener mListener;
    private OnMorePopupSelfListener mPopupSelfListener;

    /**
     * With a null content view nothing is wired, and the popup shows no working rows.
     */
    public MenuMorePopup(Context context) {
        super(context);

        View view = getContentView();
        if (view == null) {
            return;
        }

        View tvCopy = view.findViewById(R.id.tvCopy);
        if (tvCopy != null) {
            tvCopy.setOnClickListener(this);
        }
        View tvPaste = view.findViewById(R.id.tvPaste);
        if (tvPaste != null) {
            tvPaste.setOnClickListener(this);
        }
        View tvDuplicate = view.findViewById(R.id.tvDuplicate);
        if (tvDuplicate != null) {
            tvDuplicate.setOnClickListener(this);
        }
        View tvGroup = view.findViewById(R.id.tvGroup);
        if (tvGroup != null) {
            tvGroup.setOnClickListener(this);
        }
        View tvBringForward = view.findViewById(R.id.tvBringForward);
        if (tvBringForward != null) {
            tvBringForward.setOnClickListener(this);
        }
        View tvBringToFront = view.findViewById(R.id.tvBringToFront);
        if (tvBringToFront != null) {
            tvBringToFront.setOnClickListener(this);
        }
        View tvSendBackward = view.findViewById(R.id.tvSendBackward);
        if (tvSendBackward != null) {
            tvSendBackward.setOnClickListener(this);
        }
        View tvSendToBack = view.findViewById(R.id.tvSendToBack);
        if (tvSendToBack != null) {
            tvSendToBack.setOnClickListener(this);
        }
        View tvDelete = view.findViewById(R.id.tvDelete);
        if (tvDelete != null) {
            tvDelete.setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.zm_whiteboard_menu_popup_more;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        final int id = v.getId();
        // The instance is fetched once per click; if it is null, the controller actions are
        // skipped but the popup is still dismissed.
        final ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        if (id == R.id.tvCopy) {
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().copy();
            }
        } else if (id == R.id.tvPaste) {
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().paste();
            }
        } else if (id == R.id.tvDuplicate) {
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().duplicate();
            }
        } else if (id == R.id.tvGroup) {
            if (mPopupSelfListener != null) {
                mPopupSelfListener.onGroupChange();
            }
        } else if (id == R.id.tvBringForward) {
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().bringForward();
            }
        } else if (id == R.id.tvBringToFront) {
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().bringToFront();
            }
        } else if (id == R.id.tvSendBackward) {
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().sendBackward();
            }
        } else if (id == R.id.tvSendToBack) {
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().sendToBack();
            }
        } else if (id == R.id.tvDelete) {
            // The controller's delete runs before onDelete, so the listener sees the state after
            // the deletion.
            if (annotationInstance != null) {
                annotationInstance.getAnnoUIControllerMgr().delete();
            }
            if (mPopupSelfListener != null) {
                mPopupSelfListener.onDelete();
            }
        }
        // Reached for any id, including ids not handled above, so every tap closes the popup.
        dismiss();
    }

    /**
     * True shows the ungroup label and false shows the group label; the same row sends
     * onGroupChange either way.
     */
    public void setCurrentGroupState(boolean hasGroup) {
        View view = getContentView();
        if (view == null) {
            return;
        }

        TextView tvGroup = view.findViewById(R.id.tvGroup);
        if (hasGroup) {
            tvGroup.setText(view.getContext().getString(R.string.zm_whiteboard_accessibility_ungroup_289013));
        } else {
            tvGroup.setText(view.getContext().getString(R.string.zm_whiteboard_accessibility_group_289013));
        }
    }

    public void setListener(OnMorePopupListener listener) {
        mListener = listener;
    }

    /**
     * Shows the group row when show is true and removes it from the layout (GONE) when false.
     */
    public void setMultiState(boolean show) {
        View view = getContentView();
        if (view == null) {
            return;
        }

        View tvGroup = view.findViewById(R.id.tvGroup);
        if (tvGroup == null) {
            return;
        }

        if (show) {
            tvGroup.setVisibility(View.VISIBLE);
        } else {
            tvGroup.setVisibility(View.GONE);
        }
    }

    public void setPopupSelfListener(OnMorePopupSelfListener mPopupSelfListener) {
        this.mPopupSelfListener = mPopupSelfListener;
    }
}
