package com.ml.yunmonitord.ui.fragment;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.adapter.DeviceSetAdapter;
import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.controller.LiveDataBusController;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.model.I8HReplayRequsetBean;
import com.ml.yunmonitord.model.TitleItemBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.presenter.BasePresenter;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.ui.baseui.BaseFragment;
import com.ml.yunmonitord.util.ToastUtils;
import com.ml.yunmonitord.view.TitleView;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import butterknife.BindView;

/**
 * A settings page of a device, shown in its parent P's container on the settings layout: a
 * title, rows, and an optional button at the bottom. It registers on the bus under its TAG, the
 * name the controller sends its results to, and asks through the task queue under the load
 * dialog; it takes only the replies to what it asked.
 */
public abstract class DeviceSetItem4DirectFragment<P> extends BaseFragment<P> implements DeviceSetAdapter.OnItemClick {

    @BindView(R.id.device_set_layout_title)
    TitleView deviceSetLayoutTitle;
    @BindView(R.id.device_set_layout_rl)
    RecyclerView deviceSetLayoutRl;
    @BindView(R.id.device_set_layout_fl)
    FrameLayout deviceSetLayoutFl;
    @BindView(R.id.device_set_layout_delet_device)
    TextView deviceSetLayoutButton;

    DeviceSetAdapter deviceSetAdapter;
    I8HDeviceInfo mI8HDeviceInfo;
    /** codes asked for and not answered yet */
    private final Set<Integer> pending = new HashSet<>();

    /** The name the controller sends this page's results to. */
    abstract String getName();

    abstract int getTitleRes();

    /** Text of the bottom button, 0 for none. */
    abstract int getButtonRes();

    /** Asks for what the page shows. */
    abstract void request();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_set_layout;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister(getName(), this, null);
        deviceSetLayoutFl.setVisibility(View.GONE);
        deviceSetLayoutTitle.setTitleColor(R.color.font_base_color);
        deviceSetLayoutTitle.setLayoutBg(R.color.white);
        deviceSetLayoutTitle.initTitleView(R.mipmap.arrow_left, getString(getTitleRes()), this);
        if (getButtonRes() == 0) {
            deviceSetLayoutButton.setVisibility(View.GONE);
        } else {
            deviceSetLayoutButton.setText(getButtonRes());
            deviceSetLayoutButton.setTextColor(getResources().getColor(R.color.base_blue));
            deviceSetLayoutButton.setOnClickListener(this);
        }
        deviceSetAdapter = new DeviceSetAdapter();
        deviceSetAdapter.setListener(this);
        deviceSetLayoutRl.setLayoutManager(new LinearLayoutManager(mActivity));
        deviceSetLayoutRl.setAdapter(deviceSetAdapter);
        request();
    }

    public void setI8HDeviceInfo(I8HDeviceInfo info) {
        this.mI8HDeviceInfo = info;
    }

    I8HDeviceInfo getI8HDeviceInfo() {
        return mI8HDeviceInfo;
    }

    /** 1 for an IPC, 0 for a recorder: the controller reads the reply of each its own way. */
    int getDeviceType() {
        return getI8HDeviceInfo().getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC ? 1 : 0;
    }

    /** Queues a request of this device under the load dialog of its code. */
    void request(int messageCode, int channel, String context, int time, Object requstData) {
        pending.add(messageCode);
        ((HomeAcitivty) mActivity).creatLoadDialog(getString(R.string.loading_data), messageCode);
        I8HReplayRequsetBean bean = new I8HReplayRequsetBean(getI8HDeviceInfo().getOperator(), channel, context);
        bean.setTime(time);
        bean.setRequstData(requstData);
        IPDirectConnectionController.getInstance().addTask(Message.obtain(null, messageCode, bean));
    }

    /** A request of channel 1: {"Type":type (0 read, 1 set),"Dev":1,"Ch":1,"Data":data}. */
    static String getRequest(int type, Map<String, Object> data) {
        return BasePresenter.getRequest(type, 1, data);
    }

    static Map<String, Object> data(Object... keysAndValues) {
        return BasePresenter.data(keysAndValues);
    }

    /** Asks for a new value of a row. */
    void inputValue(TitleItemBean row, HomeAcitivty.InputListener listener) {
        ((HomeAcitivty) mActivity).inputDialog(row.getTitle(), row.getContent(), listener);
    }

    /** The number the user typed, or null after telling them it is not one. */
    Integer toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            ToastUtils.getToastUtils().showToast(MyApplication.getInstance(), getString(R.string.data_error));
            return null;
        }
    }

    /** Marks a code as asked for through another way (the host's request helpers). */
    void requested(int messageCode) {
        pending.add(messageCode);
    }

    /** True for a reply to what this page asked; closes its load dialog. */
    boolean isAnswer(Message msg) {
        if (!pending.remove(msg.what)) {
            return false;
        }
        ((HomeAcitivty) mActivity).cancleLoadDialog(msg.what);
        return true;
    }

    /** The reply's result, or null when it failed. */
    Object getResult(Message msg) {
        Object result = msg.arg1 == 0 ? ((I8HReplayRequsetBean) msg.obj).getResultData() : null;
        if (result == null) {
            ToastUtils.getToastUtils().showToast(MyApplication.getInstance(), getString(R.string.http_error_code_1001));
        }
        return result;
    }

    /** Tells whether a save worked: the device's Result is in arg2, 0 = accepted. */
    void showSetResult(Message msg) {
        showSaveResult(msg.arg1 == 0 && msg.arg2 == 0);
    }

    /** Tells whether a save worked. */
    void showSaveResult(Object result) {
        if (result != null) {
            ToastUtils.getToastUtils().showToast(MyApplication.getInstance(),
                    getString(Boolean.TRUE.equals(result) ? R.string.save_success : R.string.save_fail));
        }
    }

    static TitleItemBean row(String title, Object content, int itemType) {
        TitleItemBean t = new TitleItemBean<>();
        t.init(title, 0, content == null ? "" : String.valueOf(content), itemType);
        return t;
    }

    void setRows(List<TitleItemBean> list) {
        deviceSetAdapter.setData(list);
    }

    @Override
    public void OnItemViewClick(TitleItemBean titleItemBean, int itemType) {
    }

    @Override
    public void onSingleClick(View view) {
    }

    @Override
    public void onFastClick(View view) {
    }

    @Override
    public void leftClick() {
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }

    @Override
    public void onDestroyView() {
        LiveDataBusController.getInstance().removeRegister(getName(), this, null);
        super.onDestroyView();
    }
}
