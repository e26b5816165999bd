/*
 * Stand-in for the meeting host's fragment screen (com.belrozo.videobox.SimpleActivity): it shows
 * the fragment whose class name it was started with, with that fragment's arguments.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import us.zoom.uicommon.activity.ZMActivity;

/**
 * Started for result with a fragment class name and optional arguments, it adds that fragment to
 * the content view on first creation only and finishes at once if no name came; the title, screen,
 * animation and style arguments are ignored, and a request code of zero or less becomes -1, for
 * which Android returns no result.
 */
public class SimpleActivity extends ZMActivity {
    public static final String EXTRA_FRAGMENT_CLASS = "fragmentClass";
    public static final String EXTRA_ARGUMENTS = "fragmentArguments";

    private static Intent intentFor(Activity from, String fragmentClass, Bundle args) {
        Intent intent = new Intent(from, SimpleActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass);
        if (args != null) intent.putExtra(EXTRA_ARGUMENTS, args);
        return intent;
    }

    public static void show(ZMActivity activity, String fragmentClass, Bundle args, int requestCode,
                            boolean hideTitle, boolean fullScreen) {
        activity.startActivityForResult(intentFor(activity, fragmentClass, args), requestCode > 0 ? requestCode : -1);
    }

    public static void show(ZMActivity activity, String fragmentClass, Bundle args, int requestCode,
                            int animation, boolean hideTitle, int style) {
        activity.startActivityForResult(intentFor(activity, fragmentClass, args), requestCode > 0 ? requestCode : -1);
    }

    public static void show(Fragment fragment, String fragmentClass, Bundle args, int requestCode) {
        fragment.startActivityForResult(intentFor(fragment.requireActivity(), fragmentClass, args), requestCode > 0 ? requestCode : -1);
    }

    public static void show(Fragment fragment, String fragmentClass, Bundle args, int requestCode,
                            boolean hideTitle, int style) {
        show(fragment, fragmentClass, args, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (name == null) {
            finish();
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
        fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGUMENTS));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, name).commitNow();
    }
    // Compose shortcuts: a shown fragment may take the back press.
    public interface OnBackPressedListener {
        boolean onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof OnBackPressedListener && ((OnBackPressedListener) fragment).onBackPressed()) return;
        super.onBackPressed();
    }
}
