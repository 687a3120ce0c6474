/*
 * Runs a dialog that collects a user name and password for a device found by the LAN search and
 * hands the completed search bean to the parent search fragment for login. The parent calls init
 * with the bean before showing the dialog. initCreat wires both buttons to this fragment, and
 * clicks arrive in onSingleClick. Cancel only closes the dialog. Confirm checks that the user name
 * is not empty, copies both fields into the bean, calls the parent's addDevice2 and closes. On a
 * validation error it shows a toast and stays open.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.IPConnnectionSearchBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.ui.baseui.BaseDialogFragment;
import com.ml.yunmonitord.util.ToastUtils;

public class I8HInputUserNameFragment extends BaseDialogFragment {
    public static final String TAG = I8HInputUserNameFragment.class
            .getSimpleName();

    @BindView(R.id.sure_cancle_dialog_layout_cancle)
    TextView sureCancleDialogLayoutCancle;
    @BindView(R.id.sure_cancle_dialog_layout_sure)
    TextView sureCancleDialogLayoutSure;
    @BindView(R.id.sure_cancle_dialog_layout_uname)
    EditText uName;
    @BindView(R.id.sure_cancle_dialog_layout_password)
    EditText password;
    private String title;
    String content = "";
    SpannableString spannableStringSizeColor = null;
    int type = 0;
    IPConnnectionSearchBean mIPConnnectionSearchBean = null;

    /**
     * Two pixel sizes returned by getDialogWH, read from dimension resources through the
     * application instance when the fragment object is built, so they exist before any view does;
     * setInts replaces the whole pair.
     */
    private int[] ints = new int[]{MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.encode_set_dialog_fragment_w),
            MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_315)};

    public void setInts(int[] ints) {
        this.ints = ints;
    }

    @Override
    public int[] getDialogWH() {
        return ints;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_i8h_input_user_name_layout;
    }

    @Override
    public void onFastClick(View v) {

    }

    @Override
    public void initCreat() {
        sureCancleDialogLayoutCancle.setOnClickListener(this);
        sureCancleDialogLayoutSure.setOnClickListener(this);

    }

    /**
     * Returns "" when the input is acceptable and a localized message otherwise; the caller treats
     * an empty result as valid. Only the user name is checked, so an empty password passes.
     */
    private String checkAddDeviceIsError(String userName, String password) {
        String content = null;
        if (TextUtils.isEmpty(userName)) {
            content = mActivity.getResources().getString(R.string.user_name_no_empty);
        }
        return TextUtils.isEmpty(content) ? "" : content;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.sure_cancle_dialog_layout_cancle:
                dismissAllowingStateLoss();
                break;
            case R.id.sure_cancle_dialog_layout_sure:
                String userName = uName.getText().toString();
                String passwordIn = password.getText().toString();
                String error = checkAddDeviceIsError(userName, passwordIn);
                if (TextUtils.isEmpty(error)) {
                    // When init was never called the bean is null, so nothing is forwarded and the
                    // dialog still closes below.
                    if (mIPConnnectionSearchBean != null) {
                        mIPConnnectionSearchBean.setUsername(userName);
                        mIPConnnectionSearchBean.setPassword(passwordIn);
                        Fragment parentFragment = getParentFragment();
                        // Forwarding happens only when this dialog was shown from an
                        // IPConnectionSearchFragment's child manager; any other parent just gets
                        // the dialog closed.
                        if (parentFragment instanceof IPConnectionSearchFragment) {
                            ((IPConnectionSearchFragment) parentFragment).addDevice2(mIPConnnectionSearchBean);
                        }
                    }
                } else {
                    // The dialog stays open with what was typed.
                    ToastUtils.getToastUtils().showToast(mActivity, error);
                    break;
                }
                // Reached only on the valid path; the error branch breaks out above so the dialog
                // keeps its input.
                dismissAllowingStateLoss();
                break;
        }

    }

    /**
     * Returns a fresh dialog with no bean; init must follow before show for confirm to do
     * anything.
     */
    public static I8HInputUserNameFragment getInstence() {
        return new I8HInputUserNameFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LoadWindowEditDialogStyle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dims the content behind the dialog to half strength; the dialog and its window exist by
        // this callback once the fragment is shown as a dialog.
        getDialog().getWindow().setDimAmount(0.5f);
    }

    /**
     * Keeps the caller's bean reference; confirm writes the typed credentials into this same
     * object.
     */
    public void init(IPConnnectionSearchBean iPConnnectionSearchBean) {
        this.mIPConnnectionSearchBean = iPConnnectionSearchBean;
    }
}
