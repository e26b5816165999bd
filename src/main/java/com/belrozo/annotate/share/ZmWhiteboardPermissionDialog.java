/*
 * Lets the user change one whiteboard collaborator's role or remove that collaborator, from a
 * dialog fragment. show() stores the current role and the serialized collaborator proto in the
 * arguments. onViewCreated marks the current role, hides the rows the local user may not use and
 * then registers LiveData observers. A row click sends an asynchronous role-change or removal
 * request and shows the loading overlay. The matching response hides the overlay; code 0 posts a
 * fragment result under "REQUEST_KEY_SHARE_WB" and dismisses, while code 1 shows a toast.
 */
package com.belrozo.annotate.share;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStoreOwner;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.proguard.AnnoLogUtil;
import us.zoom.proguard.AnnoViewModelProvider;
import us.zoom.proguard.FragmentShowUtil;
import us.zoom.proguard.ToastUtil;
import us.zoom.videomeetings.R;

import androidx.lifecycle.viewmodel.CreationExtras;

public class ZmWhiteboardPermissionDialog extends ZmBaseWhiteboardShareDialog implements
        View.OnClickListener {
    /**
     * Serves as the fragment tag and is passed with the manager to FragmentShowUtil.shouldShow
     * before a new instance is shown.
     */
    public static final String TAG_NAME = ZmWhiteboardPermissionDialog.class.getName();

    /**
     * Holds the observers registered in initViewModel, which onDestroyView releases through
     * unInitLiveDatas.
     */
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    private ZmAnnoViewModel mViewModel;

    /**
     * Argument keys: the role to mark when the view opens, and the collaborator proto as bytes,
     * which getUser reads back.
     */
    private static final String INTENT_USER_ROLE = "INTENT_USER_ROLE";
    private static final String INTENT_USER = "INTENT_USER";
    /**
     * Keys of the result Bundle posted by setResultLevelData and setResultRemoveData;
     * RESULT_USER_ROLE is only put there after a role change.
     */
    public static final String RESULT_USER_ROLE = "RESULT_USER_ROLE";
    public static final String RESULT_IS_REMOVE = "RESULT_IS_REMOVE";
    public static final String RESULT_USER_ID = "RESULT_USER_ID";

    /**
     * Check marks for the four selectable roles; after showUserLevel at most one is visible.
     */
    private View ivOwnerCheck;
    private View ivEditorCheck;
    private View ivCommentorCheck;
    private View ivViewerCheck;
    /**
     * Rows whose visibility depends on the local user's rights are set in onViewCreated; the
     * loading frame is toggled by showLoading.
     */
    private LinearLayout mLayoutRemove;
    private LinearLayout mLayoutEditor;
    private FrameLayout mLayoutLoading;
    private LinearLayout mLayoutOwner;

    /**
     * Returns the shown dialog, or null when FragmentShowUtil.shouldShow refuses for this tag;
     * showNow commits synchronously, so the returned dialog is already attached to the manager.
     */
    public static ZmWhiteboardPermissionDialog show(FragmentManager fragmentManager, AnnotationProtos.CloudWBUser user, int annoUserRole) {
        if (FragmentShowUtil.shouldShow(fragmentManager, TAG_NAME, null)) {
            ZmWhiteboardPermissionDialog dialog = new ZmWhiteboardPermissionDialog();
            Bundle args = new Bundle();
            args.putInt(INTENT_USER_ROLE, annoUserRole);
            // getUser parses these bytes again on every call, so each request builds on its own
            // copy of the argument user.
            args.putByteArray(INTENT_USER, user.toByteArray());
            dialog.setArguments(args);
            dialog.showNow(fragmentManager, TAG_NAME);
            return dialog;
        }
        return null;
    }


    /**
     * Returns null when there are no arguments or the bytes fail to parse; every caller then
     * returns without doing anything.
     */
    @Nullable
    private AnnotationProtos.CloudWBUser getUser() {
        try {
            Bundle arguments = getArguments();
            if (arguments != null) {
                return AnnotationProtos.CloudWBUser.parseFrom(arguments.getByteArray(INTENT_USER));
            }
        } catch (InvalidProtocolBufferException e) {
            AnnoLogUtil.logError("getUser");
        }
        return null;
    }

    /**
     * Does nothing while the fragment is detached. The view model comes from the activity's store,
     * and the activity is passed as both owner arguments, so each handler re-checks the activity
     * state before touching the dialog.
     */
    private void initViewModel() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        mViewModel = AnnoViewModelProvider.getViewModel((ViewModelStoreOwner) activity);

        HashMap<ZmAnnoLiveDataType, Observer> map = new HashMap<>();
        // A removal response carries only an error code; null values are ignored.
        map.put(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseUserRemove, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable final Integer result) {
                if (result == null) {
                    return;
                }
                onResponseRemoveUser(result);
            }
        });
        // A role-change response pairs the error code with the affected users. Each listed user is
        // handled with its new role, and a null list leaves the dialog unchanged, loading overlay
        // included.
        map.put(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseChangeDASUserRole, new Observer<Pair<Integer, List<AnnotationProtos.CloudWBUser>>>() {
            @Override
            public void onChanged(@Nullable final Pair<Integer, List<AnnotationProtos.CloudWBUser>> result) {
                if (result == null) {
                    return;
                }
                int error = result.first;
                List<AnnotationProtos.CloudWBUser> targetChangeList = result.second;
                if (targetChangeList != null) {
                    for (AnnotationProtos.CloudWBUser user : targetChangeList) {
                        onResponseChangeUserRole(error, user.getRole());
                    }
                }
            }
        });

        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, map);
    }


    /**
     * Any error code hides the loading overlay. Code 0 marks the new role, posts it to the parent
     * and closes; code 1 shows a toast and keeps the dialog open; other codes only hide the
     * overlay.
     */
    private void onResponseChangeUserRole(int error, int role) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        showLoading(false);
        if (error == 0) {
            showUserLevel(role);
            setResultLevelData(role);
            dismiss();
        } else if (error == 1) {
            ToastUtil.showToast(R.string.zm_wb_share_error_msg_289013, Toast.LENGTH_LONG);
        }
    }

    /**
     * Follows the same outcome rules as onResponseChangeUserRole, except that a success posts a
     * removal result instead of a role.
     */
    private void onResponseRemoveUser(int error) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        showLoading(false);
        if (error == 0) {
            setResultRemoveData();
            dismiss();
        } else if (error == 1) {
            ToastUtil.showToast(R.string.zm_wb_share_error_msg_289013, Toast.LENGTH_LONG);
        }
    }

    /**
     * Builds a one-element list holding a copy of the argument user with its role replaced (for
     * example 3 for the commenter row) and sends it. The overlay appears only after dispatch, so a
     * missing user or annotation instance leaves the dialog idle.
     */
    private void requestChangeUserRole(int role) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            AnnotationProtos.CloudWBUser annoUser = getUser();
            if (annoUser == null) {
                return;
            }
            ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
            if (annotationInstance == null) {
                return;
            }
            ArrayList<AnnotationProtos.CloudWBUser> targetChangeList = new ArrayList<>();
            AnnotationProtos.CloudWBUser newUser = annoUser.toBuilder().setRole(role).build();
            targetChangeList.add(newUser);
            annotationInstance.getAnnoUIControllerMgr().asyncRequestChangingDASUserRole(targetChangeList);
            showLoading(true);
        }
    }

    /**
     * Sends the argument user unchanged in a one-element list; completion arrives through the
     * removal observer.
     */
    private void requestRemoveUser() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            AnnotationProtos.CloudWBUser annoUser = getUser();
            if (annoUser == null) {
                return;
            }
            ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
            if (annotationInstance == null) {
                return;
            }
            ArrayList<AnnotationProtos.CloudWBUser> targetChangeList = new ArrayList<>();
            AnnotationProtos.CloudWBUser newUser = annoUser;
            targetChangeList.add(newUser);
            annotationInstance.getAnnoUIControllerMgr().asyncRequestDASUserRemove(targetChangeList);
            showLoading(true);
        }
    }

    /**
     * Posts the outcome on the manager returned by getFragmentManagerByType(1), so a listener
     * registered there for "REQUEST_KEY_SHARE_WB" receives it. Returns silently if the manager,
     * the arguments or the user is missing.
     */
    private void setResultLevelData(int role) {
        FragmentManager fragmentManager = getFragmentManagerByType(1);
        if (fragmentManager == null) {
            return;
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        AnnotationProtos.CloudWBUser annoUser = getUser();
        if (annoUser == null) {
            return;
        }
        Bundle args = new Bundle();
        // Request code 1002 is put in both result bundles; RESULT_IS_REMOVE false separates this
        // bundle from the removal one.
        args.putInt("REQUEST_CODE_FOR_RESULT", 1002);
        args.putInt(RESULT_USER_ROLE, role);
        args.putBoolean(RESULT_IS_REMOVE, false);
        args.putString(RESULT_USER_ID, annoUser.getId());
        fragmentManager.setFragmentResult("REQUEST_KEY_SHARE_WB", args);
    }
    
    /**
     * The removal result carries no role key; only the user id names who was removed.
     */
    private void setResultRemoveData() {
        FragmentManager fragmentManager = getFragmentManagerByType(1);
        if (fragmentManager == null) {
            return;
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        AnnotationProtos.CloudWBUser annoUser = getUser();
        if (annoUser == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("REQUEST_CODE_FOR_RESULT", 1002);
        args.putBoolean(RESULT_IS_REMOVE, true);
        args.putString(RESULT_USER_ID, annoUser.getId());
        fragmentManager.setFragmentResult("REQUEST_KEY_SHARE_WB", args);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.zm_whiteboard_share_permission_dialog;
    }

    /**
     * Makes this dialog the click handler for the four role rows, the close button and the remove
     * row, skipping ids absent from the layout. It then caches the views used by showUserLevel,
     * showLoading and onViewCreated.
     */
    @Override
    public void initView(@NonNull View view) {
        // 添加按钮监听
        int[] ids = new int[] {
                R.id.llOwner,
                R.id.llEditor,
                R.id.llCommentor,
                R.id.llViewer,
                R.id.btnClose,
                R.id.llRemove,
        };
        for (int id : ids) {
            View v = view.findViewById(id);
            if (v != null) {
                v.setOnClickListener(this);
            }

        }

        // 初始化成员变量
        ivOwnerCheck = view.findViewById(R.id.ivOwnerCheck);
        ivEditorCheck = view.findViewById(R.id.ivEditorCheck);
        ivCommentorCheck = view.findViewById(R.id.ivCommentorCheck);
        ivViewerCheck = view.findViewById(R.id.ivViewerCheck);
        mLayoutOwner = view.findViewById(R.id.llOwner);
        mLayoutEditor = view.findViewById(R.id.llEditor);
        mLayoutRemove = view.findViewById(R.id.llRemove);
        mLayoutLoading = view.findViewById(R.id.flLoading);
    }

    /**
     * llOwner requests role 1, llEditor 2, llCommentor 3 and llViewer 4; no row requests role 0,
     * which getUserRoleString labels separately.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btnClose) {
            dismiss();
        } else if (id == R.id.llRemove) {
            requestRemoveUser();
        } else if (id == R.id.llOwner) {
            requestChangeUserRole(1);
        } else if (id == R.id.llEditor) {
            requestChangeUserRole(2);
        } else if (id == R.id.llCommentor) {
            requestChangeUserRole(3);
        } else if (id == R.id.llViewer) {
            requestChangeUserRole(4);
        }
    }

    /**
     * Unregisters the LiveData observers so that a late response does not reach a dialog that has
     * lost its views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLiveDataImpl.unInitLiveDatas();
    }

    /**
     * Marks the role passed to show(); a missing INTENT_USER_ROLE reads as 0, which matches no
     * check mark.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            showUserLevel(arguments.getInt(INTENT_USER_ROLE));
        }

        // The owner and remove rows follow AnnoUtil permission checks; the editor row is shown
        // only when AnnoUtil.getCDCUserRole() returns 2 or less (3, for example, hides it).
        if (mLayoutOwner != null) {
            mLayoutOwner.setVisibility(AnnoUtil.canMakeAnotherUserOwner() ? View.VISIBLE : View.GONE);
        }
        if (mLayoutRemove != null) {
            mLayoutRemove.setVisibility(AnnoUtil.canDeleteCollaborators() ? View.VISIBLE : View.GONE);
        }
        if (mLayoutEditor != null) {
            mLayoutEditor.setVisibility(AnnoUtil.getCDCUserRole() <= 2 ? View.VISIBLE : View.GONE);
        }
        // Observers are registered last, after the initial UI state is set.
        initViewModel();
    }

    /**
     * Hides all four marks first, so a change from 2 to 4 leaves only the viewer mark; levels
     * outside 1 to 4, including 0, leave none visible.
     */
    private void showUserLevel(int level) {
        View[] levelViews = new View[] {
                ivOwnerCheck,
                ivEditorCheck,
                ivCommentorCheck,
                ivViewerCheck,
        };
        for (View levelView : levelViews) {
            if (levelView != null) {
                levelView.setVisibility(View.GONE);
            }
        }

        switch (level) {
            case 1:
                if (ivOwnerCheck != null) {
                    ivOwnerCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (ivEditorCheck != null) {
                    ivEditorCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (ivCommentorCheck != null) {
                    ivCommentorCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (ivViewerCheck != null) {
                    ivViewerCheck.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the layout has no flLoading view.
     */
    private void showLoading(boolean isShow) {
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Supplies empty creation extras instead of the defaults built from the fragment's arguments
     * and owners.
     */
    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
