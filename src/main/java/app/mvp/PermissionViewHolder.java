/*
 * A RecyclerView row holder that also acts as an MvpView, forwarding most view calls to the
 * hosting BaseActivity, and that runs a permission flow for its row. showPermissionDialog lists
 * the permissions of a PermissionRequest that are not yet granted, rewrites the request's own list
 * for the storage and media settings, and shows a PermissionDialog. On confirm the permissions are
 * requested and the callback reaches onResult, where buildPermissionResult updates the permission
 * map kept by the activity's data manager and picks a result subtype. handlePermissionResult may
 * then open the app settings screen. isPermissionGranted reads the same map and removes entries
 * once they are granted.
 */
package app.mvp;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.data.model.base.Permissions;
import co.valmera.app.data.model.payments.zentelix.CreateLeadResponse;
import co.valmera.app.data.model.payments.settings.FeeSettingsModel;
import co.valmera.app.ui.base.BaseActivity;
import co.nick.ttqov.R;

import app.dialog.PermissionDialog;

import app.ui.view.PermissionRequest;

import config.PermissionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import rebus.permissionutils.PermissionEnum;

public abstract class PermissionViewHolder extends RecyclerView.ViewHolder implements MvpView {

    /**
     * Set only by the constructor and null when the row was built with some other Context. The
     * forwarding methods check it for null, but the permission methods need it to be set.
     */
    public BaseActivity activity;

    public PermissionViewHolder(Context context, View itemView) {
        super(itemView);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    /**
     * Records denials in the activity's stored permission map, then wraps the permissions in a
     * PermissionRequest subtype that is chosen only by requestCode, not by what was granted.
     */
    private PermissionRequest buildPermissionResult(int requestCode, ArrayList<PermissionEnum> granted, ArrayList<PermissionEnum> rationale,
                                                    ArrayList<PermissionEnum> denied, ArrayList<PermissionEnum> permissions) {
        Map<String, Boolean> permissionMap = activity.dataManager.getPermissionMap();
        // A missing map starts empty, so a first denial can still be stored.
        if (permissionMap == null) {
            permissionMap = new HashMap<>();
        }
        // A granted permission loses its entry, so a later denial of it counts as a first denial
        // again.
        for (PermissionEnum permission : granted) {
            permissionMap.remove(permission.toString());
        }
        // A first denial stores false, and a denial of a key that is already present stores true.
        // Example: CAMERA denied once gives CAMERA=false, denied again gives CAMERA=true. Only
        // true entries make handlePermissionResult open the settings screen.
        for (PermissionEnum permission : denied) {
            if (permissionMap.containsKey(permission.toString())) {
                permissionMap.put(permission.toString(), true);
            } else {
                permissionMap.put(permission.toString(), false);
            }
        }
        activity.dataManager.setPermissionMap(permissionMap);
        // The codes 1004, 1011, 1012 and 1013 each pick a fixed subtype. Any other code, such as
        // 1000, yields a PermissionPendingResult.
        switch (requestCode) {
            case 1004:
                return new PermissionRequest.PermissionSuccessResult(requestCode, permissions);
            case 1011:
                return new PermissionRequest.GrantedResult(requestCode, permissions);
            case 1012:
                return new PermissionRequest.PermissionRationaleResult(requestCode, permissions);
            case 1013:
                return new PermissionRequest.PermissionDeniedResult(requestCode, permissions);
            default:
                return new PermissionRequest.PermissionPendingResult(requestCode, permissions);
        }
    }

    /**
     * Returns true as soon as any denied permission gets false from
     * ActivityCompat.shouldShowRequestPermissionRationale. An empty list gives false.
     */
    private boolean shouldShowRationale(ArrayList<PermissionEnum> denied) {
        if (denied.size() > 0) {
            for (PermissionEnum permission : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only permissions that isPermissionGranted reports as missing get a row in the dialog. That
     * check can itself remove granted entries from the stored map while the list is being built.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void showPermissionDialog(PermissionRequest request) {
        String message = getContext2().getString(R.string.enable_permissions);
        ArrayList<Permissions> permissionsList = new ArrayList<>();
        // Holds one representative per merged pair, so paired permissions yield a single row.
        // Example: requesting READ_CONTACTS and WRITE_CONTACTS with neither granted adds the
        // WRITE_CONTACTS row once and skips the second.
        HashSet<PermissionEnum> sharedEntries = new HashSet<>();
        for (PermissionEnum permission : request.getPermissions()) {
            if (isPermissionGranted(permission.toString())) continue;
            // Permissions without a case here are still requested on confirm, but they get no row
            // in the dialog.
            switch (permission) {
                case READ_CONTACTS:
                case WRITE_CONTACTS:
                    if (!sharedEntries.add(PermissionEnum.WRITE_CONTACTS)) break;
                    permissionsList.add(new Permissions(PermissionEnum.WRITE_CONTACTS,
                            getContext2().getString(R.string.contact_permission),
                            getContext2().getString(R.string.contact_permission_main_text), R.drawable.ic_contact_perm));
                    break;
                case RECEIVE_SMS:
                case SEND_SMS:
                    if (!sharedEntries.add(PermissionEnum.SEND_SMS)) break;
                    permissionsList.add(new Permissions(PermissionEnum.SEND_SMS,
                            getContext2().getString(R.string.sms_permission),
                            getContext2().getString(R.string.sms_permission_text), R.drawable.ic_message_perm));
                    break;
                case CAMERA:
                    permissionsList.add(new Permissions(PermissionEnum.CAMERA,
                            getContext2().getString(R.string.camera_permission),
                            getContext2().getString(R.string.camera_permission_text), R.drawable.ic_camera_perm));
                    break;
                case WRITE_EXTERNAL_STORAGE:
                case READ_EXTERNAL_STORAGE:
                    if (!sharedEntries.add(PermissionEnum.READ_EXTERNAL_STORAGE)) break;
                    permissionsList.add(new Permissions(PermissionEnum.READ_EXTERNAL_STORAGE,
                            getContext2().getString(R.string.storage_permission),
                            getContext2().getString(R.string.storage_permission_text), R.drawable.ic_storage_perm));
                    break;
                case RECORD_AUDIO:
                    permissionsList.add(new Permissions(PermissionEnum.RECORD_AUDIO,
                            getContext2().getString(R.string.microphone_permission),
                            getContext2().getString(R.string.microphone_permission_text), R.drawable.ic_mic_perm));
                    break;
                default:
                    break;
            }
        }

        // If storage migration is in need
        // and the list has WRITE permission, replace it with READ
        if (PermissionConfig.INSTANCE.isStorageMigrationNeeded() && request.getPermissions().contains(PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
            // This rewrites the request's own list before the dialog is built. That same list is
            // what gets requested on confirm and what onCancel reports.
            request.getPermissions().remove(PermissionEnum.WRITE_EXTERNAL_STORAGE);
            // The check avoids a duplicate READ entry when both storage permissions were asked
            // for.
            if (!request.getPermissions().contains(PermissionEnum.READ_EXTERNAL_STORAGE)) {
                request.getPermissions().add(PermissionEnum.READ_EXTERNAL_STORAGE);
            }
        }

        // If media permission is enabled
        if (PermissionConfig.INSTANCE.isMediaPermissionEnabled()) {
            // and the list has READ permission, replace it with new equivalents
            if (request.getPermissions().contains(PermissionEnum.READ_EXTERNAL_STORAGE)) {
                // Runs after the migration step, so a WRITE entry already turned into READ is
                // expanded here too. With both flags on, [WRITE_EXTERNAL_STORAGE] ends as
                // READ_MEDIA_AUDIO, READ_MEDIA_IMAGES and READ_MEDIA_VIDEO.
                request.getPermissions().remove(PermissionEnum.READ_EXTERNAL_STORAGE);
                request.getPermissions().add(PermissionEnum.READ_MEDIA_AUDIO);
                request.getPermissions().add(PermissionEnum.READ_MEDIA_IMAGES);
                request.getPermissions().add(PermissionEnum.READ_MEDIA_VIDEO);
            }
        }

        PermissionDialog dialog = new PermissionDialog(activity, message, permissionsList, new PermissionDialog.Listener() {
            // On devices below API level M, confirming does nothing, so no result is delivered to
            // handlePermissionResult.
            @Override
            public void onConfirm() {
                // If the Android version is M or greater
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The lambda passed here forwards the four lists to onResult.
                    yy.c_2.a()
                            .j(request.getPermissions().toArray(new PermissionEnum[0]))
                            .e((granted, rationale, denied, permissions) -> onResult(request, granted, rationale, denied, permissions))
                            .b(activity);
                }
            }

            private void onResult(PermissionRequest request, ArrayList<PermissionEnum> granted, ArrayList<PermissionEnum> rationale,
                                  ArrayList<PermissionEnum> denied, ArrayList<PermissionEnum> permissions) {

                // The subtype comes from the original request code, and the lists from the
                // callback are then attached. allGranted compares only counts: 3 requested and 3
                // granted gives true, while 3 requested and 2 granted gives false.
                PermissionRequest result = buildPermissionResult(request.getRequestCode(), granted, rationale, denied, permissions);
                result.setGranted(granted);
                result.setRationale(rationale);
                result.setDenied(denied);
                result.setShowRationale(shouldShowRationale(denied));
                result.setAllGranted(permissions.size() == granted.size());

                handlePermissionResult(result);
            }

            @Override
            public void onCancel() {
                // Cancelling reports a pending result that carries the possibly rewritten
                // permission list, without touching the stored map.
                PermissionRequest result = new PermissionRequest.PermissionPendingResult(request.getRequestCode(), request.getPermissions());
                result.setAllGranted(false);
                handlePermissionResult(result);
            }
        });
        dialog.show();
    }

    /**
     * Empty overrides such as this one leave the MvpView call with no effect for rows.
     */
    @Override
    public void openScreen(Bundle bundle, String url, String type) {

    }

    /**
     * Like most MvpView methods below, this forwards to the activity only when one was captured
     * and otherwise does nothing.
     */
    @Override
    public void showWarning(String s) {
        if (activity != null) {
            activity.showWarning(s);
        }
    }

    @Override
    public Integer getStatusCode() {
        if (activity != null) {
            return activity.getStatusCode();
        } else {
            return 1;
        }

    }

    @Override
    public void dismissDialog() {
        if (activity != null) {
            activity.dismissDialog();
        }
    }

    @Override
    public void showRetry() {
        if (activity != null) {
            activity.showRetry();
        }
    }

    @Override
    public void setProgress(int step) {
        if (activity != null) {
            activity.setProgress(step);
        }
    }

    /**
     * Returns null without an activity, so the getString calls in showPermissionDialog need one to
     * be set.
     */
    @Override
    public Context getContext2() {
        return (activity != null) ? activity.getContext2() : null;
    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    public void showEmptyView() {
        if (activity != null) {
            activity.showEmptyView();
        }
    }

    @Override
    public void showCount(int count) {
        if (activity != null) {
            activity.showCount(count);
        }
    }

    @Override
    public void setVisibility2(int visibility) {
        if (activity != null) {
            activity.setVisibility2(visibility);
        }
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void showSnackbar(String s) {
        if (activity != null) {
            activity.showSnackbar(s);
        }
    }

    @Override
    public void onError(String message) {
        if (activity != null) {
            activity.onError(message);
        }
    }

    @Override
    public void onLeadCreated(CreateLeadResponse createLeadResponse) {

    }

    @Override
    public void clearInput() {

    }

    @Override
    public void showFeeSettings(FeeSettingsModel feeSettingsModel) {

    }

    // Checks the permission and, when granted, drops it from the stored permission map
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isPermissionGranted(String permission) {
        // With media permissions enabled, storage access needs all three media permissions
        if (PermissionConfig.INSTANCE.isMediaPermissionEnabled() &&
                (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            // This branch returns early and leaves the stored map unchanged, even when all three
            // media permissions are granted.
            return yy.d_2.a(activity, PermissionEnum.READ_MEDIA_IMAGES) &&
                    yy.d_2.a(activity, PermissionEnum.READ_MEDIA_AUDIO) &&
                    yy.d_2.a(activity, PermissionEnum.READ_MEDIA_VIDEO);
        } else {
            // If storage migration is in need
            // and permission requested is WRITE, replace it with READ
            if (PermissionConfig.INSTANCE.isStorageMigrationNeeded() && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The map entry removed below is then the READ key, not the WRITE key that was
                // passed in.
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            }

            // Below API level M every permission counts as granted.
            boolean isPermitted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    yy.d_2.a(activity, PermissionEnum.fromManifestPermission(permission));

            if (isPermitted) {
                Map<String, Boolean> permissionMap = activity.dataManager.getPermissionMap();
                if (permissionMap != null) {
                    permissionMap.remove(permission);
                    activity.dataManager.setPermissionMap(permissionMap);
                }
            }

            // Return the result
            return isPermitted;
        }
    }

    @Override
    public void finishActivity() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    /**
     * Returns false when there is no activity.
     */
    @Override
    public boolean isNetworkAvailable() {
        return activity != null && activity.isNetworkAvailable();
    }

    @Override
    public void onError(int resId) {
        if (activity != null) activity.onError(resId);
    }

    @Override
    public void showMessage(int resId) {
        if (activity != null) activity.showMessage(resId);
    }

    @Override
    public void showMessage(String message) {
        if (activity != null) activity.showMessage(message);
    }

    /**
     * Does nothing unless the result asks for settings. In that case it scans the stored map in
     * the map's iteration order and opens this app's details settings screen for the first entry
     * marked true, at most once per call. Entries marked false, which mark a first denial, never
     * trigger it.
     */
    public void handlePermissionResult(PermissionRequest result) {
        // If we need to ask permission for the field from settings
        if (result.isSettingsRequired()) {

            // Get permission map
            Map<String, Boolean> permissionMap = activity.dataManager.getPermissionMap();
            if (permissionMap != null) {
                for (String permissionKey : permissionMap.keySet()) {
                    // Open the app's settings screen for the first flagged permission
                    if (permissionMap.get(permissionKey)) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                        break;
                    }
                }
            }
        }
    }

}
