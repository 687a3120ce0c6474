/*
 * Runs a manual add-device form that takes an IP address or domain, port, device name, user name
 * and password, and logs in to the device. addDevice validates the fields with
 * checkAddDeviceIsError and passes them to IPDirectConnectionController.loginDevice, showing a
 * loading dialog keyed 20483 when the call is accepted. Results come back as messages to
 * handleMessage, which is reachable while the fragment is registered with LiveDataBusController
 * between initCreat and onDestroyView. On success it toasts and moves back through the parent. On
 * failure it toasts, or for one code builds a styled dialog whose confirm is routed to selectSure.
 * The selectIP flag, switched by two check images, picks which validation rules apply.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.controller.LiveDataBusController;
import com.ml.yunmonitord.controller.SystemController;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.ui.baseui.BaseFragment;
import com.ml.yunmonitord.util.SpanUtil;
import com.ml.yunmonitord.util.ToastUtils;

import java.util.regex.Pattern;

public class IPConnectionIPFragment extends BaseFragment<AddDeviceIpFragment> {
    public static final String TAG = IPConnectionIPFragment.class
            .getSimpleName();

    @BindView(R.id.ip_connection_ip_layout_domain_et)
    EditText ipConnectionIpLayoutDomainEt;
    @BindView(R.id.ip_connection_ip_layout_port_et)
    EditText ipConnectionIpLayoutPortEt;
    @BindView(R.id.ip_connection_ip_layout_device_name_et)
    EditText ipConnectionIpLayoutDeviceNameEt;
    @BindView(R.id.ip_connection_ip_layout_user_name_et)
    EditText ipConnectionIpLayoutUserNameEt;
    @BindView(R.id.ip_connection_ip_layout_password_et)
    EditText ipConnectionIpLayoutPasswordEt;
    @BindView(R.id.ip_connection_ip_layout_add)
    TextView ipConnectionIpLayoutAdd;
    @BindView(R.id.domain_ip_im)
    ImageView domainIpIm;
    @BindView(R.id.domain_name_im)
    ImageView domainNameIm;
    @BindView(R.id.lan_search)
    TextView lanSearch;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Clears the address and password and regenerates the default device name after restore,
        // replacing whatever text the system put back. Any exception is swallowed so restore
        // itself never fails here.
        editTextClean();
    }

    public void editTextClean(){
        try {
            ipConnectionIpLayoutDomainEt.setText("");
            // Suggests the next name from the known device count; with 2 devices in the list the
            // field shows "DeviceName3".
            ipConnectionIpLayoutDeviceNameEt.setText("DeviceName" + (IPDirectConnectionController.getInstance().getDeviceList().size() + 1));
            ipConnectionIpLayoutPasswordEt.setText("");
        }catch (Exception e){

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Three result codes share one handling. The loading dialog is cancelled with the same
            // key 20483 that addDevice opened it with, and arg1 == 0 means success.
            case 20483:
            case 20488:
            case 20550:
                ((HomeAcitivty) mActivity).cancleLoadDialog(20483);
                if (msg.arg1 == 0) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.add_device_success));
                    getMyParentFragment().leftClick();
                } else {
                    if(msg.arg2 == 2456){
                        // serial number prefix not in the batch list: show a dialog
                        String content = (String) msg.obj;
                        String id = mActivity.getResources().getString(R.string.no_find_batch);
                        // The placeholder index is taken before the replace, so it marks where the
                        // inserted prefix begins in the final text.
                        int whereA = id.indexOf("%s");
                        // Only serials of at least 4 characters produce the dialog; an empty or
                        // shorter one shows nothing at all, not even a toast. For "ABCD1234" the
                        // prefix is "ABCD", and characters whereA..whereA+4 are coloured red.
                        if (!TextUtils.isEmpty(content) && content.length() > 3) {
                            String substring = content.substring(0, 4);
                            id = id.replace("%s", substring);
                            // Text after the last '?' gets the smaller red style; if there is no
                            // '?' the index is -1 and that span starts at 0, covering the whole
                            // string.
                            int lastIndex = id.lastIndexOf("?");
                            SpannableString spannableStringColor = SpanUtil.getSpannableStringColor(id, whereA, whereA + substring.length(), R.color.red);
                            // The whole text is first sized to font_size_14, then the tail after
                            // the last '?' gets font_size_12 and red.
                            SpanUtil.getSpannableStringSize(spannableStringColor, 0, id.length(), R.dimen.font_size_14);
                            SpanUtil.getSpannableStringSizeColor(
                                    spannableStringColor,
                                    lastIndex + 1,
                                    id.length(), R.dimen.font_size_12, R.color.red);
                            creatDialog(1,
                                    spannableStringColor,
                                    new int[]{mActivity.getResources().getDimensionPixelSize(R.dimen.dp_315),
                                            mActivity.getResources().getDimensionPixelSize(R.dimen.dp_230)});
                        }
                    }else{
                        // A String payload is shown as the device's own error text; anything else
                        // falls back to the generic failure message.
                        ToastUtils.getToastUtils().showToast(mActivity, msg.obj instanceof String ? (String) msg.obj : mActivity.getResources().getString(R.string.add_device_fail));
                    }

                }
                break;
        }
        return false;
    }
    /**
     * Builds an informational dialog with the cancel button hidden via hideCanle and with
     * setOutSide(true), sized from the given pixel pair. The type argument goes to initContent,
     * and it is always 1 in this class.
     */
    private void creatDialog(int type,SpannableString spannableStringSizeColor,int[] ints) {
        SureCancleDialogFragment<AddDeviceIpFragment> sureCancleDialogFragment = new SureCancleDialogFragment<>();
        sureCancleDialogFragment.initContent(spannableStringSizeColor,type);
        sureCancleDialogFragment.hideCanle();
        sureCancleDialogFragment.setOutSide(true);
        sureCancleDialogFragment.setInts(ints);
        sureCancleDialogFragment.show(getChildManager(), "SureCancleDialogFragment");
    }
    /**
     * Only type 1 triggers a new batch-list query, tagged "AddDeviceFragment".
     */
    public void selectSure(int type) {
        if(type == 1){
            SystemController.getInstance().queryDeviceBatch("AddDeviceFragment");
        }
    }
    /**
     * true means the address field is validated as a dotted IPv4 address; false means a domain
     * name, which skips format checks. initCreat resets it to true.
     */
    boolean selectIP = true;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_ip_connection_ip_layout;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onFastClick(View v) {

    }

    @Override
    public void initCreat() {
        // Registration is what delivers controller messages to handleMessage; it is paired with
        // removeRegister in onDestroyView so a destroyed view stops receiving results.
        LiveDataBusController.getInstance().addRegister(TAG, this, null);
        selectIP = true;
        ipConnectionIpLayoutDeviceNameEt.setText("DeviceName" + (IPDirectConnectionController.getInstance().getDeviceList().size() + 1));
        domainIpIm.setOnClickListener(this);
        domainNameIm.setOnClickListener(this);
        lanSearch.setOnClickListener(this);
        ipConnectionIpLayoutAdd.setOnClickListener(this);
        // Any non-empty address text, on every edit, refills the user name with "admin",
        // overwriting what the user typed there.
        ipConnectionIpLayoutDomainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    ipConnectionIpLayoutUserNameEt.setText("admin");
                }
            }
        });
        ipConnectionIpLayoutDeviceNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns; the text is not truncated, and addDevice rejects names over 16
                // characters separately.
                if (s.toString().length() > 16) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.device_name_max_16));
                }
            }
        });
    }
    /**
     * Drops focus from every input before the view is torn down.
     */
    void clearFocus(){
        ipConnectionIpLayoutDomainEt.clearFocus();
        ipConnectionIpLayoutPasswordEt.clearFocus();
        ipConnectionIpLayoutDeviceNameEt.clearFocus();
        ipConnectionIpLayoutPortEt.clearFocus();
        ipConnectionIpLayoutUserNameEt.clearFocus();
    }

    /**
     * Focus is cleared before unregistering and before the base class destroys the view.
     */
    @Override
    public void onDestroyView() {
        clearFocus();
        LiveDataBusController.getInstance().removeRegister(TAG, this, null);
        super.onDestroyView();
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.ip_connection_ip_layout_add:
                addDevice();
                break;
            case R.id.lan_search:
                getMyParentFragment().addSearchFragment();
                break;
            case R.id.domain_ip_im:
                // Switches mode only when it actually changes, keeping the two check images
                // mutually exclusive.
                if(!selectIP){
                    selectIP = true;
                    domainIpIm.setBackgroundResource(R.mipmap.check_select_true);
                    domainNameIm.setBackgroundResource(R.mipmap.check_select_false);
                }
                break;
            case R.id.domain_name_im:
                if(selectIP){
                    selectIP = false;
                    domainNameIm.setBackgroundResource(R.mipmap.check_select_true);
                    domainIpIm.setBackgroundResource(R.mipmap.check_select_false);
                }
                break;
        }
    }

    /**
     * Fields are trimmed before validation. The loading dialog opens only when loginDevice returns
     * true; a false return gives no feedback from this method.
     */
    public void addDevice() {
        String domain = ipConnectionIpLayoutDomainEt.getText().toString().trim();
        String port = ipConnectionIpLayoutPortEt.getText().toString().trim();
        String deviceName = ipConnectionIpLayoutDeviceNameEt.getText().toString().trim();
        String userName = ipConnectionIpLayoutUserNameEt.getText().toString().trim();
        String password = ipConnectionIpLayoutPasswordEt.getText().toString().trim();
        String error = checkAddDeviceIsError(domain, port, deviceName, userName, password);
        if (TextUtils.isEmpty(error)) {
            boolean b = IPDirectConnectionController.getInstance().loginDevice(domain, port, deviceName, userName, password);
            if (b){
                ((HomeAcitivty) mActivity).creatLoadDialog("", 20483);
            }
        } else {
            ToastUtils.getToastUtils().showToast(mActivity, error);
        }
    }

    private String checkAddDeviceIsError(String domain, String port, String deviceName, String userName, String password) {
        String content = "";
        // Computed even for an empty domain; "" splits to a single part, so it is simply false and
        // unused there.
        boolean correctIP = checkIsCorrectIP(domain);
        if (TextUtils.isEmpty(domain)) {
            content = selectIP ? mActivity.getResources().getString(R.string.ip_address_no_empty) : mActivity.getResources().getString(R.string.domain_address_no_empty);
        } else {
            if(selectIP){
                if(!correctIP){
                    content = mActivity.getResources().getString(R.string.ip_address_error);
                } else if (TextUtils.isEmpty(port)) {
                    content = mActivity.getResources().getString(R.string.port_no_empty);
                } else if (TextUtils.isEmpty(deviceName)) {
                    content = mActivity.getResources().getString(R.string.device_name_no_empty);
                } else if (deviceName.length() > 16) {
                    content = mActivity.getResources().getString(R.string.device_name_max_16);
                } else if (!checkAccountMark(deviceName)) {
                    content = mActivity.getResources().getString(R.string.device_name_rule);
                } else if (TextUtils.isEmpty(userName)) {
                    content = mActivity.getResources().getString(R.string.user_name_no_empty);
                } else {
                    try {
                        Integer.parseInt(port);
                    } catch (Exception e) {
                        content = mActivity.getResources().getString(R.string.port_data_error);
                    }
                }
            }else{
                if (TextUtils.isEmpty(port)) {
                    content = mActivity.getResources().getString(R.string.port_no_empty);
                } else if (TextUtils.isEmpty(deviceName)) {
                    content = mActivity.getResources().getString(R.string.device_name_no_empty);
                } else if (deviceName.length() > 16) {
                    content = mActivity.getResources().getString(R.string.device_name_max_16);
                } else if (!checkAccountMark(deviceName)) {
                    content = mActivity.getResources().getString(R.string.device_name_rule);
                } else if (TextUtils.isEmpty(userName)) {
                    content = mActivity.getResources().getString(R.string.user_name_no_empty);
                } else {
                    try {
                        Integer.parseInt(port);
                    } catch (Exception e) {
                        content = mActivity.getResources().getString(R.string.port_data_error);
                    }
                }
            }
        }
        return content;
    }

    /**
     * Checks for a dotted IPv4 address with four parts in 0..255.
     */
    private boolean checkIsCorrectIP(String num) {
        String[] split = num.split("\\.");
        try {
            if (split.length == 4 &&
                    Integer.parseInt(split[0]) >= 0 && Integer.parseInt(split[0]) <= 255 &&
                    Integer.parseInt(split[1]) >= 0 && Integer.parseInt(split[1]) <= 255 &&
                    Integer.parseInt(split[2]) >= 0 && Integer.parseInt(split[2]) <= 255 &&
                    Integer.parseInt(split[3]) >= 0 && Integer.parseInt(split[3]) <= 255) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Allows only letters, digits and CJK characters.
     */
    public static boolean checkAccountMark(String account) {
        Pattern p = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");
        // The whole string must match, and '+' requires at least one character, so an empty name
        // fails. "Cam1" passes, while "Cam_1" and "Cam 1" fail on the underscore and space.
        return Pattern.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$", account);
    }
}
