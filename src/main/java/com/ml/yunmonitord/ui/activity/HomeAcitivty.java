/*
 * Hosts every screen in one container, starting with the device list. It gives the screens shared
 * window helpers: stacking a screen over the current one, keeping the screen on, status bar and
 * orientation changes, text input dialogs and loading dialogs. A back press goes first to the
 * screen at the top of the container, which can consume it. Loading dialogs are kept in a map by
 * id, so a caller opens and closes its dialog with the same id.
 */
package com.ml.yunmonitord.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.EditText;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.ui.baseui.BaseFragment;
import com.ml.yunmonitord.ui.fragment.I8HDeviceFragment;
import com.ml.yunmonitord.ui.fragment.IPConnectionIPFragment;
import com.ml.yunmonitord.ui.fragment.MediaPlayVideo4DirectFragment;
import com.ml.yunmonitord.util.PermissionUtils;
import com.ml.yunmonitord.util.ToastUtils;

/**
 * The one activity: its container holds the screens, the direct-device list first. Back goes to
 * the top screen first, then closes that screen.
 */
public class HomeAcitivty extends FragmentActivity implements PermissionUtils.PermissionGrant {

    /** load dialogs by id */
    private final SparseArray<Dialog> loadDialogs = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_layout);
        // the screens read the requested orientation: portrait until one goes full screen
        screenCrientation(false);
        // On recreation the fragment manager restores the list screen itself. Adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_layout_fl, new I8HDeviceFragment(), I8HDeviceFragment.TAG).commit();
        }
    }

    /** Shows a screen over the current one; back closes it. */
    public void addFragment(Fragment fragment, String tag) {
        // commitAllowingStateLoss lets this run after the state is saved without throwing, but
        // such a transaction can be lost if the activity is later restored. The back stack entry
        // is what lets the system back press undo the add.
        getSupportFragmentManager().beginTransaction().add(R.id.home_layout_fl, fragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }

    public Fragment getCurFragmentById() {
        // When screens are stacked in the container, this returns the one added last, which is the
        // visible top.
        return getSupportFragmentManager().findFragmentById(R.id.home_layout_fl);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurFragmentById();
        // Only BaseFragment screens get this chance. Returning true stops the default pop or
        // finish.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public void keepScreenLight() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void stopScreenLight() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void changeStatusColor(int colorRes) {
        // setStatusBarColor needs API 21 or later.
        getWindow().setStatusBarColor(getResources().getColor(colorRes));
    }

    /** Full screen hides the status bar. */
    public void changeStatusBar(boolean full) {
        if (full) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void screenCrientation(boolean landscape) {
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Opens the recordings of the device's channel over the live view. */
    public void enterI8HReplayFragment(I8HDeviceInfo info, int channel) {
        MediaPlayVideo4DirectFragment fragment = new MediaPlayVideo4DirectFragment();
        fragment.setI8HDeviceInfo(info);
        fragment.setCurChannel(channel);
        addFragment(fragment, MediaPlayVideo4DirectFragment.TAG);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    /** Asks for a new name of the device (the add form's rules) and renames it. */
    public void editDeviceName(final I8HDeviceInfo info) {
        inputDialog(getString(R.string.device_name), info.getDeviceName(), new InputListener() {
            @Override
            public void input(String name) {
                // The checks run in this order, and only the first failure is shown: empty, then
                // more than 16 characters, then the character rule. For example, a 17-character
                // name gets the length toast. The dialog has already closed, so the name has to be
                // typed again.
                if (name.isEmpty()) {
                    ToastUtils.getToastUtils().showToast(HomeAcitivty.this, getString(R.string.device_name_no_empty));
                } else if (name.length() > 16) {
                    ToastUtils.getToastUtils().showToast(HomeAcitivty.this, getString(R.string.device_name_max_16));
                } else if (!IPConnectionIPFragment.checkAccountMark(name)) {
                    ToastUtils.getToastUtils().showToast(HomeAcitivty.this, getString(R.string.device_name_rule));
                } else {
                    IPDirectConnectionController.getInstance().editDeviceName(info, name);
                }
            }
        });
    }

    /** Asks for a value; the listener gets it trimmed when the user confirms. */
    public void inputDialog(String title, String value, final InputListener listener) {
        final EditText editText = new EditText(this);
        editText.setSingleLine(true);
        // The current value is filled in so the user can edit it instead of retyping it.
        editText.setText(value);
        // A null listener on the negative button just dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(title).setView(editText)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value is trimmed, so "  cam  " arrives as "cam" and a blank entry
                        // arrives as an empty string.
                        listener.input(editText.getText().toString().trim());
                    }
                }).show();
    }

    public interface InputListener {
        void input(String value);
    }

    public void creatLoadDialog(String text, int id) {
        // There is one dialog per id. A second call with an id that is already showing is ignored,
        // and a finishing activity shows no dialog.
        if (loadDialogs.get(id) != null || isFinishing()) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(text);
        // The dialog can't be cancelled, so back or a tap outside doesn't close it. Only
        // cancleLoadDialog with the same id does.
        dialog.setCancelable(false);
        dialog.show();
        loadDialogs.put(id, dialog);
    }

    public void cancleLoadDialog(int id) {
        Dialog dialog = loadDialogs.get(id);
        if (dialog != null) {
            // An unknown id is ignored. The entry is removed so that the id can open a new dialog
            // later.
            loadDialogs.remove(id);
            dialog.dismiss();
        }
    }
}
