/*
 * Hosts the sign-in history fragment. The pageName extra passed to launch is given to the fragment
 * and also decides what a back press does. onCreate sets the status bar first, then finishes if
 * the Mainboard is missing or not initialized, and shows the fragment only on a fresh start. Every
 * finish plays a slide-out animation.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrozo.videobox.mainboard.Mainboard;

import us.zoom.proguard.ZMActivityLauncher;
import us.zoom.proguard.StatusBarUtil;
import us.zoom.proguard.LoginPageLauncher;
import us.zoom.proguard.SigninHistoryFragment;
import us.zoom.proguard.ThemeUtil;
import us.zoom.proguard.DensityUtil;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class SigninHistoryActivity extends ZMActivity {

    private String pageName;

    public static void launch(ZMActivity activity, String pageName) {
        Intent intent = new Intent(activity, SigninHistoryActivity.class);
        intent.putExtra("pageName", pageName);
        ZMActivityLauncher.startActivity(activity, intent);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set after super.finish, so it applies to every way this screen
        // finishes.
        overridePendingTransition(R.anim.zm_slide_in_left, R.anim.zm_slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // The login page is shown unless the page name equals the switch-account label.
        // TextUtils.equals treats a null pageName as not equal, so a missing extra also shows the
        // login page.
        if (!TextUtils.equals(pageName, getString(R.string.zm_btn_switch_account))) {
            LoginPageLauncher.show(this, false);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this, !DensityUtil.isDarkMode(), R.color.zm_white, ThemeUtil.getStatusBarMode(this));
        Mainboard mainboard = Mainboard.getMainboard();
        if (mainboard == null || !mainboard.isInitialized()) {
            finish();
            return;
        }
        pageName = getIntent().getStringExtra("pageName");
        // A null bundle marks a fresh start, so show is not called again when the activity is
        // recreated from saved state.
        if (savedInstanceState == null) {
            SigninHistoryFragment.show(this, pageName);
        }
    }
}
