/*
 * Shows the device's basic information as a read-only list inside the DeviceSet4DirectFragment
 * parent, which supplies both the data request and the I8HDeviceInfo. initCreat hides the frame
 * and delete button, sets up the title and adapter, and asks the parent for base info with message
 * code 20503. When handleMessage gets a successful 20503 reply, it stores the returned string
 * array in tempString and only then builds the rows, because two rows read tempString directly.
 * Other rows come from the parent's device info or fall back to the no-information text.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.adapter.DeviceSetAdapter;
import com.ml.yunmonitord.controller.LiveDataBusController;
import com.ml.yunmonitord.model.I8HReplayRequsetBean;
import com.ml.yunmonitord.model.TitleItemBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.ui.baseui.BaseFragment;
import com.ml.yunmonitord.util.ToastUtils;
import com.ml.yunmonitord.view.TitleView;

import java.util.ArrayList;

public class DeviceBaseInfo4DirectFragment  extends BaseFragment<DeviceSet4DirectFragment> {
    public static final String TAG = "DeviceBaseInfo4DirectFragment";

    @BindView(R.id.device_set_layout_title)
    TitleView deviceSetLayoutTitle;
    @BindView(R.id.device_set_layout_rl)
    RecyclerView deviceSetLayoutRl;
    @BindView(R.id.device_set_layout_fl)
    FrameLayout deviceSetLayoutFl;
    @BindView(R.id.device_set_layout_delet_device)
    TextView deviceSetLayoutDeletDevice;

    private DeviceSetAdapter deviceSetAdapter;

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("DeviceBaseInfo4DirectFragment",this,null);
        // The shared layout's child container and delete button are not used on this page.
        deviceSetLayoutFl.setVisibility(View.GONE);
        deviceSetLayoutDeletDevice.setVisibility(View.GONE);
        deviceSetLayoutTitle.setTitleColor(R.color.font_base_color);
        deviceSetLayoutTitle.setLayoutBg(R.color.white);
        deviceSetLayoutTitle.initTitleView(R.mipmap.arrow_left,mActivity.getResources().getString(R.string.base_info),this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        deviceSetAdapter = new DeviceSetAdapter();
        deviceSetLayoutRl.setLayoutManager(layoutManager);
        deviceSetLayoutRl.setAdapter(deviceSetAdapter);
        // The rows are built only after the 20503 reply arrives, so the list stays empty until
        // then or if the request fails.
        getMyParentFragment().getDeviceBaseInfo(20503);
    }


    /**
     * Array from the base-info reply; index 1 fills the first row and index 0 the tenth, so it
     * must be set before initItemData runs.
     */
    String[] tempString;
    private  void  initItemData(){
        String[] arrays =  mActivity.getResources().getStringArray(R.array.device_base_info);
        ArrayList<TitleItemBean> list = new ArrayList<>();
        // Every entry of device_base_info produces one row, in array order.
        for(int i = 0;i<arrays.length;i++){
            list.add(creatTitleBean(arrays[i],i));
        }
        deviceSetAdapter.setData(list);
    }

    private TitleItemBean creatTitleBean(String string, int position){
        TitleItemBean t = new TitleItemBean<>();
        // Each branch matches the text against one array entry and sets the value shown and the
        // item type (522 to 529).
        if(string.equals(mActivity.getResources().getStringArray(R.array.device_base_info)[0])){
            t.init(string, 0, tempString[1], 522);
        }else if(string.equals(mActivity.getResources().getStringArray(R.array.device_base_info)[1])){
            String deviceType = mActivity.getResources().getString(R.string.no_information);

            // DVRType maps to a name: 1 DVR, 2 and 5 NVR, 3 IPCAM, 4 DEC, 8 HVR; any other value
            // keeps the no-information text.
            switch (getMyParentFragment().getI8HDeviceInfo().getDVRType()){
                case 1:
                    deviceType = "DVR";
                    break;
                case 2:
                    deviceType =  "NVR";
                    break;
                case 3:
                    deviceType = "IPCAM";
                    break;
                case 4:
                    deviceType = "DEC";
                    break;
                case 5:
                    deviceType =  "NVR";
                    break;
                case 8:
                    deviceType = "HVR";
                    break;
                default:
                    break;
            }

            t.init(string, 0, deviceType, 523);
        }
        else if(string.equals(mActivity.getResources().getStringArray(R.array.device_base_info)[2])){
            t.init(string, 0, mActivity.getResources().getString(R.string.no_information), 524);
        }
        else if(string.equals(mActivity.getResources().getStringArray(R.array.device_base_info)[3])){
            String deviceInfo = mActivity.getResources().getString(R.string.no_information);
            // Serial number, channel count and alarm in/out rows fall back to the no-information
            // text when the parent has no I8HDeviceInfo.
            t.init(string, 0, getMyParentFragment().getI8HDeviceInfo() != null ? getMyParentFragment().getI8HDeviceInfo().getSerialNo()+"":deviceInfo, 524);
        }
        else if(string.equals(mActivity.getResources().getStringArray(R.array.device_base_info)[4])){
            t.init(string, 0, mActivity.getResources().getString(R.string.no_information), 524);
        }
        else if(string.equals(mActivity.getResources().getStringArray(R.array.device_base_info)[5])){
            t.init(string, 0, mActivity.getResources().getString(R.string.no_information), 524);
        }
        else if(string.equals(mActivity.getResources().getStringArray(R.array.device_base_info)[6])){
            String deviceInfo = mActivity.getResources().getString(R.string.no_information);
            t.init(string, 0, getMyParentFragment().getI8HDeviceInfo() != null ?getMyParentFragment().getI8HDeviceInfo().getChanNum()+"":deviceInfo, 525);
        }
        else if(string.equals(mActivity.getResources().getStringArray(R.array.device_base_info)[7])){
            String deviceInfo = mActivity.getResources().getString(R.string.no_information);
            t.init(string, 0, getMyParentFragment().getI8HDeviceInfo() != null ? getMyParentFragment().getI8HDeviceInfo().getAlarmInNum()+"":deviceInfo, 526);
        }
        else if(string.equals(mActivity.getResources().getStringArray(R.array.device_base_info)[8])){
            String deviceInfo = mActivity.getResources().getString(R.string.no_information);
            t.init(string, 0, getMyParentFragment().getI8HDeviceInfo() != null ?getMyParentFragment().getI8HDeviceInfo().getAlarmOutNum()+"":deviceInfo, 527);
        }
        else if(string.equals(mActivity.getResources().getStringArray(R.array.device_base_info)[9])){
            mActivity.getResources().getString(R.string.no_information);
            // Shows the first element of the base-info reply array.
            t.init(string, 0, tempString[0], 528);
        }
        else if(string.equals(mActivity.getResources().getStringArray(R.array.device_base_info)[10])){
            t.init(string, 0, mActivity.getResources().getString(R.string.no_information), 529);
        }else {
            // Text that matches no array entry gets an empty row from the no-argument init.
            t.init();
        }
        return t;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_set_layout;
    }

    @Override
    public void onSingleClick(View view) {

    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onFastClick(View view) {

    }

    @Override
    public void leftClick() {
        // Goes back only when flagLeftClick returns false, then always runs the base leftClick.
        if(!flagLeftClick()){
            mActivity.onBackPressed();
        }
        super.leftClick();
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 65592:
                ((HomeAcitivty) mActivity).creatLoadDialog(mActivity.getResources().getString(R.string.loading_data), msg.arg1);
                break;
            case 65593:
                ((HomeAcitivty) mActivity).cancleLoadDialog(msg.arg1);
                break;
            case 20503:
                // Cancels the loading dialog keyed by 20503 before the result is checked, so it
                // closes on success and on failure.
                handleMessage(Message.obtain(null, 65593, msg.what, 0));
                // Only arg1 0 counts as success; any other value shows an error toast using the
                // application context and leaves the list unbuilt.
                if (msg.arg1 == 0) {
                    I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) msg.obj;
                    tempString = (String[])i8HReplayRequsetBean.getResultData();

                    initItemData();
                } else {
                    ToastUtils.getToastUtils().showToast(MyApplication.getInstance(),
                            MyApplication.getInstance().getString(R.string.http_error_code_1001));
                }
                break;

            default:

                break;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the registration made under the same key in initCreat.
        LiveDataBusController.getInstance().removeRegister("DeviceBaseInfo4DirectFragment",this,null);
    }
}
