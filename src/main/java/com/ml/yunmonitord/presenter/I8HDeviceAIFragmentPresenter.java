/*
 * Every public method ends in addTask. Reads go through get with an empty data object under Type
 * 0, and writes go through set with the caller's bean under Type 1; getDetectLinkPara builds its
 * own read payload. The caller's messageCode is both the load dialog's arg1 and the queued
 * Message's what, and typeInfo is both the bean's channel and the request's Ch.
 */
package com.ml.yunmonitord.presenter;

import android.os.Message;

import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.model.AudioBean;
import com.ml.yunmonitord.model.EbikeParam;
import com.ml.yunmonitord.model.I8HReplayRequsetBean;
import com.ml.yunmonitord.model.PersonBean;
import com.ml.yunmonitord.model.PersonLinkBean;

import java.util.HashMap;

/**
 * Requests of the AI settings: each opens the load dialog under its code and queues the code in
 * the direct-connection task loop; the reply comes back over the bus. typeInfo is the channel.
 */
public class I8HDeviceAIFragmentPresenter extends BasePresenter {

    private void addTask(long loginID, int typeInfo, String context, int messageCode) {
        // Posts the load-dialog message, with the request's code as arg1, before queuing the task.
        // The post runs later on the main thread, while this call returns at once.
        MessageToView(Message.obtain(null, 65592, messageCode, 0));
        IPDirectConnectionController.getInstance().addTask(Message.obtain(null, messageCode,
                new I8HReplayRequsetBean(loginID, typeInfo, context)));
    }

    private void get(long loginID, int typeInfo, int messageCode) {
        // An empty HashMap serializes as {}, so a read for channel 2 sends
        // {"Type":0,"Dev":1,"Ch":2,"Data":{}}.
        addTask(loginID, typeInfo, getRequest(0, typeInfo, new HashMap<>()), messageCode);
    }

    private void set(long loginID, int typeInfo, Object dataBean, int messageCode) {
        addTask(loginID, typeInfo, getRequest(1, typeInfo, dataBean), messageCode);
    }

    public void getSmartAbility(long loginID, int typeInfo, int messageCode) {
        get(loginID, typeInfo, messageCode);
    }

    public void getEbikeCfg(long loginID, int typeInfo, int messageCode) {
        get(loginID, typeInfo, messageCode);
    }

    public void setEbikeCfg(long loginID, int typeInfo, EbikeParam.DataBean dataBean, int messageCode) {
        set(loginID, typeInfo, dataBean, messageCode);
    }

    /** linkType is the DetectLinkType of the alarm link asked for. */
    public void getDetectLinkPara(long loginID, int typeInfo, int linkType, int messageCode) {
        // Unlike the other reads, the Data names the link to fetch: linkType 3 sends Data
        // {"DetectLinkType":3,"AlarmTimeType":1}, in that key order.
        addTask(loginID, typeInfo, getRequest(0, typeInfo, data("DetectLinkType", linkType, "AlarmTimeType", 1)), messageCode);
    }

    public void setDetectLinkPara(long loginID, int typeInfo, PersonLinkBean.DataBean dataBean, int messageCode) {
        set(loginID, typeInfo, dataBean, messageCode);
    }

    public void getAudioPara(long loginID, int typeInfo, int messageCode) {
        get(loginID, typeInfo, messageCode);
    }

    public void setAudioPara(long loginID, int typeInfo, AudioBean.DataBean dataBean, int messageCode) {
        set(loginID, typeInfo, dataBean, messageCode);
    }

    public void getPersonCfg(long loginID, int typeInfo, int messageCode) {
        get(loginID, typeInfo, messageCode);
    }

    public void setPersonCfg(long loginID, int typeInfo, PersonBean.DataBean dataBean, int messageCode) {
        set(loginID, typeInfo, dataBean, messageCode);
    }
}
