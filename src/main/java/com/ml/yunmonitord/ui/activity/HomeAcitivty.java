package com.ml.yunmonitord.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.ui.baseui.BaseFragment;
import com.ml.yunmonitord.ui.fragment.I8HDeviceFragment;

/**
 * The one activity: its container holds the screens, the direct-device list first. Back goes to
 * the top screen first, then closes that screen.
 */
public class HomeAcitivty extends FragmentActivity {

    /** load dialogs by id */
    private final SparseArray<Dialog> loadDialogs = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_layout);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_layout_fl, new I8HDeviceFragment(), I8HDeviceFragment.TAG).commit();
        }
    }

    /** Shows a screen over the current one; back closes it. */
    public void addFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(R.id.home_layout_fl, fragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }

    public Fragment getCurFragmentById() {
        return getSupportFragmentManager().findFragmentById(R.id.home_layout_fl);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurFragmentById();
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public void creatLoadDialog(String text, int id) {
        if (loadDialogs.get(id) != null || isFinishing()) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(text);
        dialog.setCancelable(false);
        dialog.show();
        loadDialogs.put(id, dialog);
    }

    public void cancleLoadDialog(int id) {
        Dialog dialog = loadDialogs.get(id);
        if (dialog != null) {
            loadDialogs.remove(id);
            dialog.dismiss();
        }
    }
}
