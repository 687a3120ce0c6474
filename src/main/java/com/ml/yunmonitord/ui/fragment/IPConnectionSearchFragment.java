/*
 * Runs a LAN device search, lists the devices it finds, and adds the selected one after checking
 * its serial prefix and asking for credentials. initCreat registers for controller messages and
 * starts a search through the parent's searchDevice. Code 20481 with arg1 0 marks the search as
 * running, shows loading dialog 65702 and arms a 15-second timeout. Each 65703 message appends one
 * found device to the list. addDevice checks the selected row's serial prefix against the batch
 * map. An unknown prefix gets an informational dialog, and a known one opens
 * I8HInputUserNameFragment, which calls addDevice2 to log in. Login results arrive as
 * 20483/20488/20550.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.adapter.IPSearchAdapter;
import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.controller.LiveDataBusController;
import com.ml.yunmonitord.controller.SystemController;
import com.ml.yunmonitord.model.IPConnnectionSearchBean;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.ui.baseui.BaseFragment;
import com.ml.yunmonitord.util.SpanUtil;
import com.ml.yunmonitord.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IPConnectionSearchFragment extends BaseFragment<AddDeviceIpFragment> {
    public static final String TAG = IPConnectionSearchFragment.class
            .getSimpleName();

    @BindView(R.id.ip_connection_layout_tv)
    TextView ipConnectionLayoutTv;
    @BindView(R.id.ip_connection_layout_rv)
    RecyclerView ipConnectionLayoutRv;
    private IPSearchAdapter ipSearchAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ip_connection_search_layout;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onFastClick(View v) {

    }

    /**
     * true from the moment the search-start message arrives until the timeout or view destruction
     * stops it; both paths check it so the stop work runs at most once per search.
     */
    boolean isSearch = false;
    /**
     * Backing rows for the adapter; the adapter's selected index is used directly as an index into
     * this list.
     */
    List<IPConnnectionSearchBean> list = new ArrayList<>();

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 20483:
            case 20488:
            case 20550:
                ((HomeAcitivty) mActivity).cancleLoadDialog(20483);
                // arg1 == 0 is success.
                if (msg.arg1 == 0) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.add_device_success));
                    // Called on the parent before leftClick.
                    getMyParentFragment().setRomveIPConnectionSearchFragment(false);
                    getMyParentFragment().leftClick();
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, msg.obj instanceof String ? (String) msg.obj : mActivity.getResources().getString(R.string.add_device_fail));
                }
                break;
            case 20482:
                int state = msg.arg1;
                break;
            case 65703:
                // Each found device is appended and the selection reset to -1, so the user must
                // pick again whenever the list grows.
                list.add((IPConnnectionSearchBean) msg.obj);
                if (ipSearchAdapter != null) {
                    ipSearchAdapter.setData(list);
                    ipSearchAdapter.setNowSelectIndex(-1);
                }
                break;
            case 20481:
                if (msg.arg1 == 0) {
                    ((HomeAcitivty) mActivity).creatLoadDialog("", 65702);
                    isSearch = true;
                    // Schedules what == 1 on searchTimeoutHandler 15000 ms from now; it is not
                    // removed on destroy, but the isSearch check makes a late delivery a no-op.
                    searchTimeoutHandler.sendMessageDelayed(Message.obtain(null, 1), 15000);
                }
                break;
        }
        return false;
    }
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * this fragment.
     */
    Handler searchTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Acts only if the search is still marked running, so it closes the 65702 dialog and
            // stops the search once.
            if (msg.what == 1 && isSearch) {
                isSearch = false;
                ((HomeAcitivty) mActivity).cancleLoadDialog(65702);
                getMyParentFragment().searchDeviceStop();
            }
        }
    };

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister(TAG, this, null);
        // Resets list and flag because initCreat runs again for each new view of the same fragment
        // instance.
        list.clear();
        isSearch = false;
        ipConnectionLayoutTv.setOnClickListener(this);
        ipSearchAdapter = new IPSearchAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        ipConnectionLayoutRv.setLayoutManager(layoutManager);
        ipConnectionLayoutRv.setAdapter(ipSearchAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ipConnectionLayoutRv.getContext(),
                layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(mActivity.getDrawable(R.drawable.rectangle_ui_bg));
        ipConnectionLayoutRv.addItemDecoration(dividerItemDecoration);
        // Invokes the refresh handler directly so a search starts as soon as the screen is built.
        onSingleClick(ipConnectionLayoutTv);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.ip_connection_layout_tv:
                // Old results are dropped and the selection cleared before the new search begins.
                list.clear();
                if (ipSearchAdapter != null) {
                    ipSearchAdapter.setData(list);
                    ipSearchAdapter.setNowSelectIndex(-1);
                }
                getMyParentFragment().searchDevice();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        LiveDataBusController.getInstance().removeRegister(TAG, this, null);
        // A search still running when the view goes away is stopped, and its loading dialog
        // closed, here rather than waiting for the timeout.
        if (isSearch) {
            isSearch = false;
            ((HomeAcitivty) mActivity).cancleLoadDialog(65702);
            getMyParentFragment().searchDeviceStop();
        }
        super.onDestroyView();
    }

    public void addDevice() {
        if (ipSearchAdapter != null) {
            int nowSelectIndex = ipSearchAdapter.getNowSelectIndex();
            // -1 means nothing is selected, which is also the state after every list change.
            if (nowSelectIndex != -1) {
                IPConnnectionSearchBean ipConnnectionSearchBeanList = this.list.get(nowSelectIndex);
                //根据sn号 来是否能绑设备
                boolean september = checkIsSerialNo(ipConnnectionSearchBeanList.getSerialNo());
                if (!september) {
                    String content = ipConnnectionSearchBeanList.getSerialNo();
                    String id = mActivity.getResources().getString(R.string.no_find_batch);
                    int whereA = id.indexOf("%s");
                    // Serials shorter than 4 characters show nothing; example "ABCD1234" puts
                    // "ABCD" in red in the message.
                    if (!TextUtils.isEmpty(content) && content.length() > 3) {
                        String substring = content.substring(0, 4);
                        id = id.replace("%s", substring);
                        int lastIndex = id.lastIndexOf("?");
                        SpannableString spannableStringColor = SpanUtil.getSpannableStringColor(id, whereA, whereA + substring.length(), R.color.red);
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
                } else {
                    creatI8HInputUserNameFragment(ipConnnectionSearchBeanList);
                }
            } else {
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.select_device_bound));
            }
        }
    }

    /**
     * Looks up the first 4 characters of the serial in the batch map; "ABCD1234" uses key "ABCD".
     * A null or short serial, or a missing batch bean or map, throws, is caught and yields false.
     */
    public static boolean checkIsSerialNo(String serialNO) {
        try {
            if (SystemController.getInstance().getmDeviceBatchBean().getMap().get(serialNO.substring(0, 4)) != null) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    private void creatI8HInputUserNameFragment(IPConnnectionSearchBean iPConnnectionSearchBean) {
        // The dialog is shown from this fragment's child manager, which is how its confirm finds
        // this fragment as its parent.
        I8HInputUserNameFragment i8HInputUserNameFragment = new I8HInputUserNameFragment();
        i8HInputUserNameFragment.init(iPConnnectionSearchBean);
        i8HInputUserNameFragment.show(getChildManager(), I8HInputUserNameFragment.TAG);
    }

    private void creatDialog(int type, SpannableString spannableStringSizeColor, int[] ints) {
        SureCancleDialogFragment<AddDeviceIpFragment> sureCancleDialogFragment = new SureCancleDialogFragment<>();
        sureCancleDialogFragment.initContent(spannableStringSizeColor, type);
        sureCancleDialogFragment.hideCanle();
        sureCancleDialogFragment.setOutSide(true);
        sureCancleDialogFragment.setInts(ints);
        sureCancleDialogFragment.show(getChildManager(), "SureCancleDialogFragment");
    }

    /**
     * The address comes from the first network info entry, the port is fixed at "80" and the
     * serial number serves as the device name. Credentials are whatever the input dialog stored in
     * the bean.
     */
    public void addDevice2(IPConnnectionSearchBean iPConnnectionSearchBean) {
        String ip = iPConnnectionSearchBean.getNetInfos().get(0).getLocalIP();
        String port = "80";
        String deviceName = iPConnnectionSearchBean.getSerialNo();
        String userName = iPConnnectionSearchBean.getUsername();
        String password = iPConnnectionSearchBean.getPassword();
        String error = checkAddDeviceIsError(ip, port, deviceName, userName, password);
        if (TextUtils.isEmpty(error)) {
            if (TextUtils.isEmpty(error)) {
                // A false return from loginDevice is reported as a failure toast; true opens the
                // loading dialog keyed 20483, which handleMessage cancels.
                boolean b = IPDirectConnectionController.getInstance().loginDevice(ip, port, deviceName, userName, password);
                if (!b) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.add_device_fail));
                } else {
                    ((HomeAcitivty) mActivity).creatLoadDialog("", 20483);
                }
            } else {
                ToastUtils.getToastUtils().showToast(mActivity, error);
            }
        } else {
            ToastUtils.getToastUtils().showToast(mActivity, error);
        }
    }

    /**
     * Only emptiness is checked, in order address, port, device name, and the first failure wins;
     * "" means valid. The user name was already required by the input dialog.
     */
    private String checkAddDeviceIsError(String domain, String port, String deviceName, String userName, String password) {
        String content = "";
        if (TextUtils.isEmpty(domain)) {
            content = mActivity.getResources().getString(R.string.ip_address_no_empty);
        } else if (TextUtils.isEmpty(port)) {
            content = mActivity.getResources().getString(R.string.port_no_empty);
        } else if (TextUtils.isEmpty(deviceName)) {
            content = mActivity.getResources().getString(R.string.device_name_no_empty);
        }
        return content;
    }

    /**
     * Type 1 re-queries the batch list; that refreshed list is what checkIsSerialNo reads on the
     * next attempt.
     */
    public void selectSure(int type) {
        if (type == 1) {
            SystemController.getInstance().queryDeviceBatch("AddDeviceFragment");
        }
    }
}
