/*
 * Lets the user set the advanced permissions of a group being created: who may add members,
 * whether and how external users may be added, whether externals may get a share link, who may
 * post and who may use @All. The values travel in InnerParams: start puts them in the fragment
 * arguments, and onCreateView binds the option panels, copies the arguments into params and
 * renders them through updatePermissionViews. Each click changes params and, except for the
 * share-link toggle, re-renders the whole screen from them. Back or close hands params back,
 * through onFragmentResult on tablets or a result intent otherwise, which getParamsFromIntent
 * reads.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.io.Serializable;
import java.util.HashMap;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.ActivityUtils;
import us.zoom.proguard.ZoomAppContext;
import us.zoom.proguard.ZmMenuMessageRepository;
import us.zoom.proguard.ZmMenuMessageViewModel;
import us.zoom.proguard.ZmMenuMessageViewModelFactory;
import us.zoom.proguard.FragmentShowUtil;
import us.zoom.videomeetings.R;

/**
 * 配置高级权限
 */
public class AdvancedPermissionsForCreateGroupFragment extends FragmentShowUtil implements View.OnClickListener {
    /**
     * One key serves the argument bundle built by start, the result intent extra and the tablet
     * result bundle.
     */
    public static final String RESULT_PARAMS_KEY = "resultParams";
    public static final String FRAGMENT_CLASS_NAME = AdvancedPermissionsForCreateGroupFragment.class.getName();

    private View includeExternalOption;
    private View inviteExternalUsersOption;

    /**
     * Whole add-members section, hidden when the channel is public.
     */
    private View addMembersPanel;
    private View addMemberByAllPanel;
    private View addMemberByAdminPanel;

    /**
     * Checked means external users are allowed; when configuration permits externals it shows the
     * inverse of params.isRestrictSameOrg.
     */
    private CheckedTextView externalCheckBox;
    private CheckedTextView inviteExternalCheckBox;

    private View addExternalByAllPanel;
    private View addExternalBySameOrgPanel;
    private View addExternalByAdminPanel;

    private View postByAllPanel;
    private View postByAdminPanel;

    private View atAllByEveryonePanel;
    private View atAllByAdminsPanel;
    private View atAllByNobodyPanel;

    //region data
    private ZmMenuMessageViewModel viewModel = null;
    /**
     * option panel -> its selection image
     */
    private final HashMap<View, View> panelImageMap = new HashMap<>();

    /**
     * Working copy edited by the click handlers; it starts with InnerParams defaults, is
     * overwritten from the arguments in onCreateView, and this same instance is put in the result.
     */
    private final InnerParams params = new InnerParams();

    /**
     * Returns null for a null intent or for an intent that carries no extra under the key.
     */
    public static InnerParams getParamsFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        return (InnerParams) intent.getSerializableExtra(RESULT_PARAMS_KEY);
    }
    //end region

    //region functions

    private boolean isExternalContactAllowed() {
        // Externals are refused when the messenger is unavailable; otherwise private channels
        // always allow them, and public channels only when the messenger permits adding externals
        // to public rooms. Example: isPublicChannel false gives true whatever the room setting.
        ZoomMessenger zoomMessenger = ZoomAppContext.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        return !params.isPublicChannel || zoomMessenger.isAllowAddExternalContactToPublicRoom();
    }

    private void setViewVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private boolean isViewSelected(View view) {
        return view != null && view.isSelected();
    }

    /**
     * Keeps a panel's selected flag and its check image in step; a panel with no image in
     * panelImageMap only gets the flag.
     */
    private void setPanelSelected(View panel, boolean selected) {
        if (panel == null) {
            return;
        }
        panel.setSelected(selected);
        View view = panelImageMap.get(panel);
        if (view != null) {
            view.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 屏幕内容更新
     */
    private void updatePermissionViews() {
        // add members
        if (params.isPublicChannel) {
            // public channel
            setViewVisible(addMembersPanel, false);
        }
        // The add-members section is only ever hidden above, never shown, so for private channels
        // its visibility comes from the layout; the choice below is applied either way.
        if (params.isOnlyAdminCanAddMembers) {
            // owner/admin only
            setPanelSelected(addMemberByAllPanel, false);
            setPanelSelected(addMemberByAdminPanel, true);
        } else {
            // all
            setPanelSelected(addMemberByAllPanel, true);
            setPanelSelected(addMemberByAdminPanel, false);
        }

        // external
        if (externalCheckBox != null) {
            // Example: with externals allowed and the default isRestrictSameOrg true, the box is
            // enabled and unchecked; with externals not allowed it is disabled and unchecked
            // whatever params hold.
            if (!isExternalContactAllowed()) {
                externalCheckBox.setEnabled(false);
                externalCheckBox.setChecked(false);
            } else {
                externalCheckBox.setEnabled(true);
                externalCheckBox.setChecked(!params.isRestrictSameOrg);
            }

            // Reads the box just set, so this branch reflects both the configuration check and
            // params.
            if (externalCheckBox.isChecked()) {
                // external allowed
                if (viewModel != null && viewModel.isInviteExternalUsersEnabled()) {
                    // invite external
                    setViewVisible(inviteExternalUsersOption, true);
                }

                // The invite option is only shown above when the view model exists and reports
                // invitations enabled; nothing on this path hides it.
                setViewVisible(addExternalByAllPanel, true);
                setViewVisible(addExternalBySameOrgPanel, true);
                setViewVisible(addExternalByAdminPanel, true);

                final boolean externalUsersCanAddExternal = params.isExternalUsersCanAddExternalUsers;
                // Admin-only wins over the other flag: (onlyAdmin, externalsCanAdd) of (true, any)
                // selects admin, (false, true) selects all, (false, false) selects same org; the
                // defaults (false, true) select all.
                if (params.isOnlyAdminCanAddExternalUsers) {
                    // owner/admin only
                    setPanelSelected(addExternalByAdminPanel, true);
                    setPanelSelected(addExternalBySameOrgPanel, false);
                    setPanelSelected(addExternalByAllPanel, false);
                } else if (externalUsersCanAddExternal) {
                    // all
                    setPanelSelected(addExternalByAdminPanel, false);
                    setPanelSelected(addExternalBySameOrgPanel, false);
                    setPanelSelected(addExternalByAllPanel, true);
                } else {
                    // same org
                    setPanelSelected(addExternalByAdminPanel, false);
                    setPanelSelected(addExternalBySameOrgPanel, true);
                    setPanelSelected(addExternalByAllPanel, false);
                }

                // external invite to share link
                inviteExternalCheckBox.setChecked(params.isCanMakeShareLink);
            } else {
                // Without externals, the invite option and all three external panels are hidden,
                // but their selection state is left as it was.
                setViewVisible(inviteExternalUsersOption, false);

                setViewVisible(addExternalByAllPanel, false);
                setViewVisible(addExternalBySameOrgPanel, false);
                setViewVisible(addExternalByAdminPanel, false);
            }
        }

        // Runs after the external block so it overrides it: when members may only be added by
        // admins, the three external panels are hidden even if externals are checked, while the
        // invite option and both checkboxes keep what was set above.
        if (isViewSelected(addMemberByAdminPanel)) {
            //when add member choose as only owner/admin ,no need display advanced setting.
            setViewVisible(addExternalByAllPanel, false);
            setViewVisible(addExternalBySameOrgPanel, false);
            setViewVisible(addExternalByAdminPanel, false);
        }

        if (params.isPostByAdmin) {
            // owner/admin only
            setPanelSelected(postByAllPanel, false);
            setPanelSelected(postByAdminPanel, true);
        } else {
            // all
            setPanelSelected(postByAllPanel, true);
            setPanelSelected(postByAdminPanel, false);
        }

        // @All/@channel
        if (params.isAtAllDisabled) {
            // isAtAllDisabled is tested first, so when both @All flags are true the nobody option
            // is the one selected.
            setPanelSelected(atAllByEveryonePanel, false);
            setPanelSelected(atAllByAdminsPanel, false);
            setPanelSelected(atAllByNobodyPanel, true);
        } else if (params.isAtAllRestrictedToAdmins) {
            setPanelSelected(atAllByEveryonePanel, false);
            setPanelSelected(atAllByAdminsPanel, true);
            setPanelSelected(atAllByNobodyPanel, false);
        } else {
            setPanelSelected(atAllByEveryonePanel, true);
            setPanelSelected(atAllByAdminsPanel, false);
            setPanelSelected(atAllByNobodyPanel, false);
        }
    }
    //end region

    /**
     * 打开高级权限设置页面
     * @param fragment 当前的fragment
     * @param requestCode 请求码
     */
    public static void start(Fragment fragment, int requestCode, InnerParams params) {
        // A null fragment does nothing; with null params the bundle carries no key, so the screen
        // opens on InnerParams defaults.
        if (fragment == null) {
            return;
        }
        Bundle bundle = new Bundle();

        if (params != null) {
            bundle.putSerializable(RESULT_PARAMS_KEY, params);
        }

        SimpleActivity.show(fragment,
                AdvancedPermissionsForCreateGroupFragment.class.getName(),
                bundle,
                requestCode
        );
    }

    //region life cycle

    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        final int viewId = v.getId();
        // Back (phone) and close (tablet) both return params: the tablet path copies the original
        // arguments, overwrites the key with the edited params and dismisses, while the phone path
        // finishes with RESULT_OK and an intent holding params.
        if (viewId == R.id.btnBack || viewId == R.id.btnClose) {
            if (ActivityUtils.isTablet(ZmBaseApplication.getAppContext())) {
                Bundle bundle = new Bundle(getArguments());
                bundle.putSerializable(RESULT_PARAMS_KEY, params);
                onFragmentResult(bundle);
                dismiss();
            } else {
                Intent intent = new Intent();
                intent.putExtra(RESULT_PARAMS_KEY, params);

                finishFragment(Activity.RESULT_OK, intent);
            }
        } else {
            // Each remaining branch rewrites params and re-renders; ids matching no branch are
            // ignored.
            if (viewId == R.id.addMemberByAllPanel) {
                // all
                params.isOnlyAdminCanAddMembers = false;
                updatePermissionViews();
            } else if (viewId == R.id.addMemberByAdminPanel) {
                // owner admin only
                params.isOnlyAdminCanAddMembers = true;
                // Choosing admin-only members also forces external adding to admin-only (both
                // flags true), so switching members back to all afterwards leaves external adding
                // at admin-only.
                params.isOnlyAdminCanAddExternalUsers = true;
                params.isExternalUsersCanAddExternalUsers = true;
                updatePermissionViews();
            } else if (viewId == R.id.optionIncludeExternal) {
                // external

                // 判断配置
                if (!isExternalContactAllowed()) {
                    // Taps on the external toggle and on the external panels are ignored while
                    // configuration forbids externals, so params stay unchanged.
                    return;
                }

                // Flipping isRestrictSameOrg flips the external box on the re-render, e.g. true
                // becomes false and the box turns checked.
                params.isRestrictSameOrg = !params.isRestrictSameOrg;
                updatePermissionViews();
            } else if (viewId == R.id.addExternalByAllPanel) {
                // external allowed

                // 判断配置
                if (!isExternalContactAllowed()) {
                    return;
                }

                // all
                params.isExternalUsersCanAddExternalUsers = true;
                // The two external flags encode three choices: all sets externalsCanAdd true and
                // onlyAdmin false, same org sets both false, and admin-only sets both true.
                params.isOnlyAdminCanAddExternalUsers = false;
                updatePermissionViews();
            } else if (viewId == R.id.addExternalBySameOrgPanel) {
                // external allowed

                // 判断配置
                if (!isExternalContactAllowed()) {
                    return;
                }

                // same org
                params.isExternalUsersCanAddExternalUsers = false;
                params.isOnlyAdminCanAddExternalUsers = false;
                updatePermissionViews();
            } else if (viewId == R.id.addExternalByAdminPanel) {
                // external allowed

                // 判断配置
                if (!isExternalContactAllowed()) {
                    return;
                }

                // owner admin only
                params.isOnlyAdminCanAddExternalUsers = true;
                params.isExternalUsersCanAddExternalUsers = true;
                updatePermissionViews();
            } else if (viewId == R.id.postByAllPanel) {
                // all
                params.isPostByAdmin = false;
                updatePermissionViews();
            } else if (viewId == R.id.postByAdminPanel) {
                // owner admin only
                params.isPostByAdmin = true;
                updatePermissionViews();
            } else if (viewId == R.id.panelUseAtAllByEveryone) {
                // all
                params.isAtAllDisabled = false;
                params.isAtAllRestrictedToAdmins = false;
                updatePermissionViews();
            } else if (viewId == R.id.panelUseAtAllByAdmins) {
                // owner admin only
                params.isAtAllDisabled = false;
                params.isAtAllRestrictedToAdmins = true;
                updatePermissionViews();
            } else if (viewId == R.id.optionInviteExternalUsers) {
                // Only acts once the view model exists. It sets isCanMakeShareLink to the opposite
                // of the current box, clears isRestrictSameOrg either way and flips the box
                // directly without re-rendering, so other views pick up these params at the next
                // updatePermissionViews call. Example: a checked box gives isCanMakeShareLink
                // false and leaves the box unchecked.
                if (viewModel != null) {
                    if (inviteExternalCheckBox.isChecked()) {
                        params.isRestrictSameOrg = false;
                        params.isCanMakeShareLink = false;
                    } else {
                        params.isRestrictSameOrg = false;
                        params.isCanMakeShareLink = true;
                    }
                    inviteExternalCheckBox.setChecked(!inviteExternalCheckBox.isChecked());
                }
            } else if (viewId == R.id.panelUseAtAllByNobody) {
                // disable
                params.isAtAllDisabled = true;
                params.isAtAllRestrictedToAdmins = false;
                updatePermissionViews();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_advanced_permissions_for_create_group, null);
        view.findViewById(R.id.btnBack).setOnClickListener(this);

        inviteExternalUsersOption = view.findViewById(R.id.optionInviteExternalUsers);
        inviteExternalUsersOption.setOnClickListener(this);
        inviteExternalCheckBox = (CheckedTextView) view.findViewById(R.id.chkSetInviteExternalUsers);

        // Tablets get a white title bar and a close button in place of back; both buttons reach
        // the same result handling in onClick.
        if (ActivityUtils.isTablet(ZmBaseApplication.getAppContext())) {
            View panelTitleBar = view.findViewById(R.id.panelTitleBar);
            panelTitleBar.setBackgroundColor(requireContext().getColor(R.color.zm_white));

            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtTitle.setTextColor(requireContext().getColor(R.color.zm_v2_txt_primary));

            view.findViewById(R.id.btnClose).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btnClose).setOnClickListener(this);
            view.findViewById(R.id.btnBack).setVisibility(View.GONE);
        }

        // add members
        addMembersPanel = view.findViewById(R.id.panelAddMembers);
        // all
        addMemberByAllPanel = view.findViewById(R.id.addMemberByAllPanel);
        // Each panel is registered with its check image so setPanelSelected can toggle it; the
        // null checks let a layout leave out any panel.
        if (addMemberByAllPanel != null) {
            addMemberByAllPanel.setOnClickListener(this);
            panelImageMap.put(addMemberByAllPanel, view.findViewById(R.id.addMemberByAllImg));
        }
        // owner admin only
        addMemberByAdminPanel = view.findViewById(R.id.addMemberByAdminPanel);
        if (addMemberByAdminPanel != null) {
            addMemberByAdminPanel.setOnClickListener(this);
            panelImageMap.put(addMemberByAdminPanel, view.findViewById(R.id.addMemberByAdminImg));
        }

        includeExternalOption = view.findViewById(R.id.optionIncludeExternal);
        if (includeExternalOption != null) {
            includeExternalOption.setOnClickListener(this);
        }
        // The box itself gets no listener here; taps arrive through the surrounding option view's
        // click handling.
        externalCheckBox = (CheckedTextView) view.findViewById(R.id.chkSetExternal);

        // all
        addExternalByAllPanel = view.findViewById(R.id.addExternalByAllPanel);
        if (addExternalByAllPanel != null) {
            addExternalByAllPanel.setOnClickListener(this);
            panelImageMap.put(addExternalByAllPanel, view.findViewById(R.id.addExternalByAllImg));
        }
        // same org
        addExternalBySameOrgPanel = view.findViewById(R.id.addExternalBySameOrgPanel);
        if (addExternalBySameOrgPanel != null) {
            addExternalBySameOrgPanel.setOnClickListener(this);
            panelImageMap.put(addExternalBySameOrgPanel, view.findViewById(R.id.addExternalBySameOrgImg));
        }
        // Only Admins/Owners Are Able to Add External Participants
        addExternalByAdminPanel = view.findViewById(R.id.addExternalByAdminPanel);
        if (addExternalByAdminPanel != null) {
            addExternalByAdminPanel.setOnClickListener(this);
            panelImageMap.put(addExternalByAdminPanel, view.findViewById(R.id.addExternalByAdminImg));
        }

        // all
        postByAllPanel = view.findViewById(R.id.postByAllPanel);
        if (postByAllPanel != null) {
            postByAllPanel.setOnClickListener(this);
            panelImageMap.put(postByAllPanel, view.findViewById(R.id.postByAllImg));
        }
        // owner admin only
        postByAdminPanel = view.findViewById(R.id.postByAdminPanel);
        if (postByAdminPanel != null) {
            postByAdminPanel.setOnClickListener(this);
            panelImageMap.put(postByAdminPanel, view.findViewById(R.id.postByAdminImg));
        }

        // everyone
        atAllByEveryonePanel = view.findViewById(R.id.panelUseAtAllByEveryone);
        if (atAllByEveryonePanel != null) {
            atAllByEveryonePanel.setOnClickListener(this);
            panelImageMap.put(atAllByEveryonePanel, view.findViewById(R.id.useAtAllByEveryoneImg));
        }
        // admins
        atAllByAdminsPanel = view.findViewById(R.id.panelUseAtAllByAdmins);
        if (atAllByAdminsPanel != null) {
            atAllByAdminsPanel.setOnClickListener(this);
            panelImageMap.put(atAllByAdminsPanel, view.findViewById(R.id.useAtAllByAdminsImg));
        }
        // nobody
        atAllByNobodyPanel = view.findViewById(R.id.panelUseAtAllByNobody);
        if (atAllByNobodyPanel != null) {
            atAllByNobodyPanel.setOnClickListener(this);
            panelImageMap.put(atAllByNobodyPanel, view.findViewById(R.id.useAtAllByNobodyImg));
        }

        // The three admin-only labels switch between owner-and-admins and owner-only wording by
        // the multi-admin option; without a messenger the layout's own text stays.
        ZoomMessenger zoomMessenger = ZoomAppContext.getInstance().getZoomMessenger();
        if (zoomMessenger != null) {

            boolean multiAdmins = zoomMessenger.getEnableMultiChannelAdminsOption();
            TextView addMemberByAdminText = (TextView) view.findViewById(R.id.addMemberByAdminText);
            if (addMemberByAdminText != null) {
                addMemberByAdminText.setText(multiAdmins ? R.string.zm_lbl_advanced_permissions_owner_and_admins_387580 : R.string.zm_lbl_advanced_permissions_owner_only_387580);
            }

            TextView addExternalByAdminText = (TextView) view.findViewById(R.id.addExternalByAdminText);
            if (addExternalByAdminText != null) {
                addExternalByAdminText.setText(multiAdmins ? R.string.zm_lbl_advanced_permissions_send_by_admins_label_387580 : R.string.zm_lbl_advanced_permissions_send_by_owner_only_label_387580);
            }

            TextView postByAdminText = (TextView) view.findViewById(R.id.postByAdminText);
            if (postByAdminText != null) {
                postByAdminText.setText(multiAdmins ? R.string.zm_lbl_advanced_permissions_post_by_owner_and_admins_label_387580 : R.string.zm_mm_lbl_posting_permissions_admin_only_358252);
            }
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Fields are copied one by one into the existing params, so with no arguments, or no
            // params in them, the InnerParams defaults remain.
            InnerParams paramsFromArgs = (InnerParams) arguments.getSerializable(RESULT_PARAMS_KEY);
            if (paramsFromArgs != null) {
                // add members
                params.isPublicChannel = paramsFromArgs.isPublicChannel;
                params.isOnlyAdminCanAddMembers = paramsFromArgs.isOnlyAdminCanAddMembers;
                // external
                params.isRestrictSameOrg = paramsFromArgs.isRestrictSameOrg;
                params.isExternalUsersCanAddExternalUsers = paramsFromArgs.isExternalUsersCanAddExternalUsers;
                params.isOnlyAdminCanAddExternalUsers = paramsFromArgs.isOnlyAdminCanAddExternalUsers;
                // post control
                params.isPostByAdmin = paramsFromArgs.isPostByAdmin;
                // At All
                params.isAtAllDisabled = paramsFromArgs.isAtAllDisabled;
                params.isAtAllRestrictedToAdmins = paramsFromArgs.isAtAllRestrictedToAdmins;
                //external invite to shareLink
                params.isCanMakeShareLink = paramsFromArgs.isCanMakeShareLink;
            }
        }

        // This first render runs before onViewCreated, so viewModel is still null and the invite
        // option is not made visible in this pass.
        updatePermissionViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ZmMenuMessageRepository zmMenuMessageRepo = ZmMenuMessageRepository.Companion.getInstance(ZoomAppContext.getInstance());

        ZmMenuMessageViewModelFactory factory = new ZmMenuMessageViewModelFactory(zmMenuMessageRepo);

        // Scoped to the activity, so fragments of the same activity that ask for this class share
        // one instance.
        viewModel = new ViewModelProvider(requireActivity(), factory).get(ZmMenuMessageViewModel.class);

    }

    //end region

    /**
     * 用于界面传参的类型
     */
    public static class InnerParams implements Serializable {
        private static final long serialVersionUID = 1L;

        // add members
        public boolean isPublicChannel = false;
        public boolean isOnlyAdminCanAddMembers = false;
        // external
        public boolean isRestrictSameOrg = true;//是否限制为同母公司
        public boolean isExternalUsersCanAddExternalUsers = true;
        public boolean isOnlyAdminCanAddExternalUsers = false;
        //invite external to share link
        public boolean isCanMakeShareLink = false;
        // post control
        public boolean isPostByAdmin = false;
        // At All
        public boolean isAtAllDisabled = false;
        public boolean isAtAllRestrictedToAdmins = false;
    }
}
