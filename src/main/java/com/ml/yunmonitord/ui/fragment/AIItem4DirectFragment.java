package com.ml.yunmonitord.ui.fragment;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.DetectCfgBean;
import com.ml.yunmonitord.model.EbikeParam;
import com.ml.yunmonitord.model.PersonBean;

/**
 * A page of the AI settings (DeviceAI4DirectFragment) for person or e-bike detection. It asks
 * through the host's request helpers; the detection settings of both kinds have the same fields
 * (on/off, sensitivity, area).
 */
public abstract class AIItem4DirectFragment extends DeviceSetItem4DirectFragment<DeviceAI4DirectFragment> {

    /** DetectLinkType of the alarm links */
    static final int LINK_PERSON = 1;
    static final int LINK_EBIKE = 2;

    final String name;
    final boolean person;
    long mUserId;

    AIItem4DirectFragment(String name, boolean person) {
        this.name = name;
        this.person = person;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    long getUserId() {
        return person ? getI8HDeviceInfo().getOperator() : mUserId;
    }

    @Override
    String getName() {
        return name;
    }

    @Override
    int getTitleRes() {
        return person ? R.string.person_detection : R.string.ebike_detection;
    }

    int getLinkType() {
        return person ? LINK_PERSON : LINK_EBIKE;
    }

    /** Code of the detection settings read; the set is the next code. */
    int getCfgCode() {
        return person ? 20501 : 20495;
    }

    void requestCfg() {
        requested(getCfgCode());
        if (person) {
            getMyParentFragment().getPersonCfg(getUserId(), 1, 20501);
        } else {
            getMyParentFragment().getEbikeCfg(getUserId(), 1, 20495);
        }
    }

    /** The detection settings in a read reply, null when the device refused. */
    DetectCfgBean getCfg(Object result) {
        return person ? ((PersonBean) result).getData() : ((EbikeParam) result).getData();
    }

    void setCfg(DetectCfgBean cfg) {
        requested(getCfgCode() + 1);
        if (person) {
            getMyParentFragment().setPersonCfg(getUserId(), 1, (PersonBean.DataBean) cfg, 20502);
        } else {
            getMyParentFragment().setEbikeCfg(getUserId(), 1, (EbikeParam.DataBean) cfg, 20496);
        }
    }
}
