/*
 * Stand-in for the meeting host's contact picker of the whiteboard's share dialog
 * (com.belrozo.annotate.share.selectcontact.ZmWhiteboardSelecteContactsDialog): a name or email typed in its
 * SelectEndEditText finds the annotation core's contacts (a typed email is a contact of its own), listed by
 * ZmWhiteboardContactAdapter; a tap picks one; Share asks the core to share the board with the picked contacts
 * (as viewers), and the core's answer closes the picker (a refusal shows the error).
 */
package com.belrozo.annotate.share.selectcontact;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.share.ZmBaseWhiteboardShareDialog;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import us.zoom.proguard.AnnoViewModelProvider;
import us.zoom.proguard.FragmentShowUtil;
import us.zoom.proguard.ToastUtil;
import us.zoom.videomeetings.R;

public class ZmWhiteboardSelecteContactsDialog extends ZmBaseWhiteboardShareDialog {
    public static final String TAG_NAME = ZmWhiteboardSelecteContactsDialog.class.getName();
    private static final int SHARE_ROLE_VIEWER = 4;

    private final ArrayList<ZmWhiteboardContactUser> picked = new ArrayList<>();
    private final ZmAnnoLiveDataMgr liveData = new ZmAnnoLiveDataMgr();
    private ZmWhiteboardContactAdapter adapter;
    private TextView tvPicked;
    private TextView edtContact;
    private View btnShare;

    public static void show(FragmentManager manager) {
        if (!FragmentShowUtil.shouldShow(manager, TAG_NAME, null)) return;
        new ZmWhiteboardSelecteContactsDialog().showNow(manager, TAG_NAME);
    }

    @Override
    public int getLayoutResId() { return R.layout.zm_whiteboard_select_contacts_dialog; }

    @Override
    public void initView(View root) {
        tvPicked = root.findViewById(R.id.tvPicked);
        edtContact = root.findViewById(R.id.edtContact);
        btnShare = root.findViewById(R.id.btnShare);
        root.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        btnShare.setOnClickListener(v -> share());
        adapter = new ZmWhiteboardContactAdapter(new ArrayList<>());
        AnnoUIControllerMgr controller = AnnoUtil.getAnnoUIControllerMgr();
        adapter.setShowAvatar(controller != null && controller.isProfileAvatarVisible());
        adapter.setOnItemClickListener((a, view, position) -> pick(adapter.getItem(position)));
        RecyclerView list = root.findViewById(R.id.contactList);
        list.setLayoutManager(new LinearLayoutManager(root.getContext()));
        list.setAdapter(adapter);
        edtContact.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { search(s.toString()); }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        HashMap<ZmAnnoLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseSharing, (Observer<Integer>) code -> {
            if (code == null) return;
            if (code == 0) dismiss();
            else ToastUtil.show(R.string.zm_wb_share_error_msg_289013, 1);
        });
        liveData.addObservers(activity, activity, AnnoViewModelProvider.getCloudDocViewModel(activity), true, observers);
    }

    private void search(String text) {
        AnnoUIControllerMgr controller = AnnoUtil.getAnnoUIControllerMgr();
        List<ZmWhiteboardContactUser> found = controller == null ? new ArrayList<>() : controller.searchContacts(text);
        String typed = text.trim();
        boolean known = false;
        for (ZmWhiteboardContactUser c : found) known |= c.getEmail().equalsIgnoreCase(typed);
        if (!known && android.util.Patterns.EMAIL_ADDRESS.matcher(typed).matches()) found.add(new ZmWhiteboardContactUser(typed));
        adapter.setList(found);
    }

    private void pick(ZmWhiteboardContactUser contact) {
        if (contact == null) return;
        for (ZmWhiteboardContactUser c : picked) if (c.getId().equals(contact.getId())) return;
        picked.add(contact);
        List<String> names = new ArrayList<>();
        for (ZmWhiteboardContactUser c : picked) names.add(c.getDisplayName());
        tvPicked.setText(getString(R.string.zm_wbshare_contacts_picked, TextUtils.join(", ", names)));
        tvPicked.setVisibility(View.VISIBLE);
        btnShare.setEnabled(true);
        edtContact.setText("");
    }

    private void share() {
        AnnoUIControllerMgr controller = AnnoUtil.getAnnoUIControllerMgr();
        if (controller != null) controller.asyncRequestSharing(new ArrayList<>(picked), SHARE_ROLE_VIEWER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        liveData.unInitLiveDatas();
    }
}
