/*
 * Shows a two-row list of AI analysis entries, one for electric bikes and one for person
 * detection, and opens the matching settings page as a child fragment in the device_ai_layout_fl
 * container when a row is tapped. initCreat registers with LiveDataBusController, builds the list
 * and, if device info was set beforehand, takes the operator as login id and asks the presenter
 * for the device's smart abilities with message code 20494. The reply arrives in handleMessage,
 * which closes the loading dialog and keeps the ability list that OnItemViewClick checks for
 * single-channel devices. The public get/set wrappers forward settings requests to the presenter
 * only when it exists and the login id is non-zero.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.adapter.DeviceAIAdapter;
import com.ml.yunmonitord.controller.LiveDataBusController;
import com.ml.yunmonitord.model.AudioBean;
import com.ml.yunmonitord.model.DeviceInfoBean;
import com.ml.yunmonitord.model.EbikeParam;
import com.ml.yunmonitord.model.FaceLibBean;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.model.I8HReplayRequsetBean;
import com.ml.yunmonitord.model.PersonBean;
import com.ml.yunmonitord.model.PersonLinkBean;
import com.ml.yunmonitord.model.TitleItemBean;
import com.ml.yunmonitord.presenter.I8HDeviceAIFragmentPresenter;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.ui.baseui.BasePresenterFragment;
import com.ml.yunmonitord.util.FragmentCheckUtil;
import com.ml.yunmonitord.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceAI4DirectFragment extends BasePresenterFragment<I8HDeviceAIFragmentPresenter>
        implements DeviceAIAdapter.OnItemClick{
    public static final String TAG = "DeviceAI4DirectFragment";
    @BindView(R.id.device_ai_layout_back)
    ImageView deviceAiLayoutBack;
    @BindView(R.id.device_ai_layout_rl)
    RecyclerView deviceAiLayoutRl;
    @BindView(R.id.device_ai_layout_save)
    TextView deviceAiLayoutSave;


    DeviceAIAdapter deviceAIAdapter;
    private AIEbikeSet4DirectFragment aiEbikeSet4DirectFragment;
    /**
     * Login id handed to presenter requests and to the ebike child pages; it stays 0 unless
     * initCreat finds mI8HDeviceInfo, and 0 makes every request wrapper below return without
     * calling the presenter.
     */
    long mUserId = 0;
    /**
     * Child pages are created lazily on first open and then reused, so the creat methods re-apply
     * user id and device info before each add.
     */
    AIEbikeTheirTime4DirectFragment aiEbikeTheirTime4DirectFragment;
    AIEbikeZonesetting4DirectFragment aiEbikeZonesetting4DirectFragment;

    private DeviceInfoBean deviceInfoBean;

    I8HDeviceInfo mI8HDeviceInfo;
    public static ConcurrentHashMap<String, FaceLibBean> mFaceLibListMap = new ConcurrentHashMap<>();
    AIPersonSet4DirectFragment aiPersonSet4DirectFragment;
    AIPersonTheirTime4DirectFragment aiPersonTheirTime4DirectFragment;
    AIPersonZonesetting4DirectFragment aiPersonZonesetting4DirectFragment;


    public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean){
        this.deviceInfoBean = deviceInfoBean;
    }

    public DeviceInfoBean getDeviceInfoBean(){
        return deviceInfoBean;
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
            case 20494:
                // Cancels the dialog keyed by the request code itself (arg1 = 20494), so the
                // spinner closes whether the reply succeeded or not.
                handleMessage(Message.obtain(null, 65593, msg.what, 0));
                // An arg1 of 1 leaves mAbilityList as it was, null if no earlier reply succeeded,
                // which makes single-channel feature checks fail with a toast.
                if (msg.arg1 != 1){
                    I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) msg.obj;
                    mAbilityList = (List<String>) i8HReplayRequsetBean.getResultData();
                }

                break;

        }
        return false;
    }

    /**
     * Ability names from the device; null until a 20494 reply with arg1 other than 1 is handled.
     */
    List<String> mAbilityList = null;

    @Override
    public I8HDeviceAIFragmentPresenter creatPersenter() {
        return new I8HDeviceAIFragmentPresenter();
    }

    public I8HDeviceInfo getI8HDeviceInfo() {
        return mI8HDeviceInfo;
    }


    public void setI8HDeviceInfo(I8HDeviceInfo i8HDeviceInfo) {
        mI8HDeviceInfo = i8HDeviceInfo;
    }
    @Override
    public void initCreat() {
        // The key must match the one passed to removeRegister in onDestroyView so the registration
        // is dropped with the view.
        LiveDataBusController.getInstance().addRegister("DeviceAI4DirectFragment",this,null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        deviceAiLayoutRl.setLayoutManager(layoutManager);
        deviceAIAdapter = new DeviceAIAdapter();
        deviceAiLayoutRl.setAdapter(deviceAIAdapter);
        // Row taps go to OnItemViewClick and the back image to onSingleClick through this
        // fragment.
        deviceAIAdapter.setListener(this);
        deviceAiLayoutBack.setOnClickListener(this);
        initItemData();

        // setI8HDeviceInfo must be called before this point; without it no ability request is sent
        // and mUserId stays 0.
        if (mI8HDeviceInfo != null) {
            mUserId = mI8HDeviceInfo.getOperator();
            getSmartAbility(mUserId, 1, 20494);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     *
     * ai部分
     */
    private  void  initItemData(){
        // Only entries 0 and 2 of device_ai_array are listed, giving item types 592 and 596; entry
        // 1 (type 593) is skipped, and OnItemViewClick has no case for it.
        String[] arrayies = mActivity.getResources().getStringArray(R.array.device_ai_array);
        ArrayList<TitleItemBean> list = new ArrayList<>();
        list.add(creatTitleBean(arrayies[0],0));
        list.add(creatTitleBean(arrayies[2],1));
        deviceAIAdapter.setData(list);
    }
    /**
     * ai
     */
    private TitleItemBean creatTitleBean(String string, int position){
        TitleItemBean t = new TitleItemBean<>();
        if(mActivity.getResources().getStringArray(R.array.device_ai_array)[0].equals(string)){
            t.init(string,R.mipmap.arrow_right_gray, 592);
        }
        else if(mActivity.getResources().getStringArray(R.array.device_ai_array)[1].equals(string)){
            t.init(string,R.mipmap.arrow_right_gray, 593);
        }
        else if(mActivity.getResources().getStringArray(R.array.device_ai_array)[2].equals(string)){
            t.init(string,R.mipmap.arrow_right_gray, 596);
        }else {
            t.init();
        }
        return t;
    }

    @Override
    public boolean onBackPressed() {
        // A child page in the container is removed first and the press is consumed; only with an
        // empty container does back fall through to the caller.
        if(getFragment(R.id.device_ai_layout_fl)!=null){
            removeFragment(R.id.device_ai_layout_fl);
            return true;
        }
        return  false;
    }

    @Override
    public void onSingleClick(View view) {
        if (view.getId() == R.id.device_ai_layout_back) {
            // Leaves the page only when flagLeftClick returns false.
            if(!flagLeftClick()){
                mActivity.onBackPressed();
            }
        }
    }

    @Override
    public void onFastClick(View view) {

    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        return super.onCreateView(inflater,container,savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters under the same key used in initCreat.
        LiveDataBusController.getInstance().removeRegister("DeviceAI4DirectFragment",this,null);
    }


    @Override
    public void OnItemViewClick(TitleItemBean titleItemBean, int itemType) {

        // Starts false on each click, so only a match found during this call enables the page.
        boolean isSupport = false;

        switch (titleItemBean.getItemType()) {
                case 596://智能分析--电动车
                    // On a single-channel device, or without device info, the ability list must
                    // contain "EBike" exactly (case-sensitive) or a toast is shown. Devices with
                    // any other channel count open the page without checking.
                    if (mI8HDeviceInfo == null || mI8HDeviceInfo.getChanNum() == 1) {
                        if (mAbilityList != null && mAbilityList.size() > 0) {
                            for (int j = 0; j < mAbilityList.size(); j++) {
                                if (mAbilityList.get(j).equals("EBike")) {
                                    isSupport = true;
                                    break;
                                }
                            }
                        }

                        if (!isSupport) {
                            ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.not_support_this_feature));
                        }else{
                            creatEbikeFragment();
                        }
                    }else{
                        creatEbikeFragment();
                    }
                    break;
                case 592://智能分析--人包
                    // Same rule as the ebike case, but the list must contain "DetectPerson"
                    // exactly.
                    if (mI8HDeviceInfo == null || mI8HDeviceInfo.getChanNum() == 1) {

                        if (mAbilityList != null && mAbilityList.size() > 0) {
                            for (int j = 0; j < mAbilityList.size(); j++) {
                                if (mAbilityList.get(j).equals("DetectPerson")) {
                                    isSupport = true;
                                    break;
                                }
                            }
                        }
                        if (!isSupport) {
                            ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.not_support_this_feature));
                        }else{
                            creatI8HPersonFragment();
                        }
                    }else{
                        creatI8HPersonFragment();
                    }

                    break;
            }
    }

    /**
     * ai电动车
     */
    private void creatEbikeFragment() {
        if (aiEbikeSet4DirectFragment == null) {
            aiEbikeSet4DirectFragment = new AIEbikeSet4DirectFragment();
        }
        if(FragmentCheckUtil.fragmentIsAdd(aiEbikeSet4DirectFragment))
        {
            return;
        }
        // User id and device info are set before addFragment so the page has them when it starts.
        aiEbikeSet4DirectFragment.setUserId(mUserId);
        aiEbikeSet4DirectFragment.setI8HDeviceInfo(mI8HDeviceInfo);
        addFragment(aiEbikeSet4DirectFragment, R.id.device_ai_layout_fl,"AIEbikeSet4DirectFragment");
    }

    /**
     * Unlike the zone-setting page, this page receives only the user id and no device info.
     */
    public void creatEbikeTheirTimeFragment() {
        if (aiEbikeTheirTime4DirectFragment == null) {
            aiEbikeTheirTime4DirectFragment = new AIEbikeTheirTime4DirectFragment();
        }
        if(FragmentCheckUtil.fragmentIsAdd(aiEbikeTheirTime4DirectFragment))
        {
            return;
        }
        aiEbikeTheirTime4DirectFragment.setUserId(mUserId);
        addFragment(aiEbikeTheirTime4DirectFragment, R.id.device_ai_layout_fl,"AIEbikeTheirTime4DirectFragment");
    }


    public void creatEbikeZoneSettingFragment() {
        if (aiEbikeZonesetting4DirectFragment == null) {
            aiEbikeZonesetting4DirectFragment = new AIEbikeZonesetting4DirectFragment();
        }
        if(FragmentCheckUtil.fragmentIsAdd(aiEbikeZonesetting4DirectFragment))
        {
            return;
        }
        aiEbikeZonesetting4DirectFragment.setUserId(mUserId);
        aiEbikeZonesetting4DirectFragment.setI8HDeviceInfo(mI8HDeviceInfo);
        addFragment(aiEbikeZonesetting4DirectFragment, R.id.device_ai_layout_fl,"AIEbikeZonesetting4DirectFragment");
    }

    /**
     * ai人包
     */
    private void creatI8HPersonFragment() {
        if (aiPersonSet4DirectFragment == null) {
            aiPersonSet4DirectFragment = new AIPersonSet4DirectFragment();
        }
        if(FragmentCheckUtil.fragmentIsAdd(aiPersonSet4DirectFragment))
        {
            return;
        }
        aiPersonSet4DirectFragment.setI8HDeviceInfo(mI8HDeviceInfo);
        addFragment(aiPersonSet4DirectFragment, R.id.device_ai_layout_fl,"AIPersonSet4DirectFragment");
    }




    public void creatNVRPersonZoneSettingFragment() {
        if (aiPersonZonesetting4DirectFragment == null) {
            aiPersonZonesetting4DirectFragment = new AIPersonZonesetting4DirectFragment();
        }
        if(FragmentCheckUtil.fragmentIsAdd(aiPersonZonesetting4DirectFragment))
        {
            return;
        }
        aiPersonZonesetting4DirectFragment.setI8HDeviceInfo(mI8HDeviceInfo);
        addFragment(aiPersonZonesetting4DirectFragment, R.id.device_ai_layout_fl,"AIPersonZonesetting4DirectFragment");

    }

    public void creatNVRPersonTheirTimeFragment() {
        if (aiPersonTheirTime4DirectFragment == null) {
            aiPersonTheirTime4DirectFragment = new AIPersonTheirTime4DirectFragment();
        }
        if(FragmentCheckUtil.fragmentIsAdd(aiPersonTheirTime4DirectFragment))
        {
            return;
        }
        aiPersonTheirTime4DirectFragment.setI8HDeviceInfo(mI8HDeviceInfo);
        addFragment(aiPersonTheirTime4DirectFragment, R.id.device_ai_layout_fl,"AIPersonTheirTime4DirectFragment");
    }



    /**
     * Every request wrapper uses the same guard: it returns silently when the presenter is null or
     * loginID is 0, so callers get no reply message in those cases.
     */
    public void getSmartAbility(long loginID, int typeInfo, int messageCode) {
        if(mPersenter == null){
            return;
        }
        if (loginID == 0) {
            return;
        }
        mPersenter.getSmartAbility(loginID, typeInfo, messageCode);
    }

    public void getEbikeCfg(long loginID, int typeInfo, int messageCode) {
        if(mPersenter == null){
            return;
        }
        if (loginID == 0) {
            return;
        }
        mPersenter.getEbikeCfg(loginID, typeInfo, messageCode);
    }

    /**
     * dataBean is passed through unchanged; the reply comes back under the given messageCode.
     */
    public void setEbikeCfg(long loginID, int typeInfo, EbikeParam.DataBean dataBean, int messageCode) {
        if(mPersenter == null){
            return;
        }
        if (loginID == 0) {
            return;
        }
        mPersenter.setEbikeCfg(loginID, typeInfo, dataBean, messageCode);
    }


    public void getDetectLinkPara(long loginID, int typeInfo, int channel, int messageCode) {
        if(mPersenter == null){
            return;
        }
        if (loginID == 0) {
            return;
        }
        mPersenter.getDetectLinkPara(loginID, typeInfo, channel, messageCode);
    }

    public void setDetectLinkPara(long loginID, int typeInfo, PersonLinkBean.DataBean dataBean, int messageCode) {
        if(mPersenter == null){
            return;
        }
        if (loginID == 0) {
            return;
        }
        mPersenter.setDetectLinkPara(loginID, typeInfo, dataBean, messageCode);
    }


    public void getAudioPara(long loginID, int typeInfo, int messageCode) {
        if(mPersenter == null){
            return;
        }
        if (loginID == 0) {
            return;
        }
        mPersenter.getAudioPara(loginID, typeInfo, messageCode);
    }

    public void setAudioPara(long loginID, int typeInfo, AudioBean.DataBean dataBean, int messageCode) {
        if(mPersenter == null){
            return;
        }
        if (loginID == 0) {
            return;
        }
        mPersenter.setAudioPara(loginID, typeInfo, dataBean, messageCode);
    }



    public void getPersonCfg(long loginID, int typeInfo, int messageCode) {
        if(mPersenter == null){
            return;
        }
        if (loginID == 0) {
            return;
        }
        mPersenter.getPersonCfg(loginID, typeInfo, messageCode);
    }

    public void setPersonCfg(long loginID, int typeInfo, PersonBean.DataBean dataBean, int messageCode) {
        if(mPersenter == null){
            return;
        }
        if (loginID == 0) {
            return;
        }
        mPersenter.setPersonCfg(loginID, typeInfo, dataBean, messageCode);
    }

    /**
     * progressbar 转圈
     */
    public void showProgressBar(int flag) {
        if (mPersenter != null) {
            mPersenter.MessageToView(Message.obtain(null, 65592, flag, 0));
        }
    }

    /**
     * 转圈关闭
     */
    public void dissProgressBar(int flag) {
        if (mPersenter != null) {
            mPersenter.MessageToView(Message.obtain(null, 65593, flag, 0));
        }
    }

    /**
     * Returns an empty string when no DeviceInfoBean was set; otherwise reads the type from its
     * property bean.
     */
    public String getDeviceType(){
        if(deviceInfoBean != null){
            return deviceInfoBean.getmDevicePropertyBean().getDevType();
        }
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_ai_layout;
    }
}
