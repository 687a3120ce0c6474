/*
 * Shows and edits the detection settings of one kind. It asks the host for the detection settings,
 * the audio alarm and the alarm link, and redraws its rows as each reply arrives, so a row appears
 * only once its data is in. Edits to on/off, sensitivity and audio change the held objects and
 * mark them as changed, and Save sends only the marked parts. The area and time rows open their
 * own pages, and the area page reads this page's mCfg directly.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Message;
import android.view.View;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.AudioBean;
import com.ml.yunmonitord.model.DetectCfgBean;
import com.ml.yunmonitord.model.PersonLinkBean;
import com.ml.yunmonitord.model.TitleItemBean;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;

import java.util.ArrayList;

/**
 * Person or e-bike detection: on/off, sensitivity and the audio alarm, saved when changed; its
 * area and arming time rows open the zone and time pages.
 */
public abstract class AIDetectSet4DirectFragment extends AIItem4DirectFragment {

    /**
     * The area page reads this field through the host's child manager, then edits and saves this
     * same object.
     */
    DetectCfgBean mCfg;
    AudioBean.DataBean mAudio;
    PersonLinkBean.DataBean mLink;
    /**
     * Set by edits and cleared on save, so Save sends only what changed since the last save.
     */
    boolean cfgChanged = false;
    boolean audioChanged = false;

    AIDetectSet4DirectFragment(String name, boolean person) {
        super(name, person);
    }

    @Override
    int getButtonRes() {
        return R.string.save;
    }

    @Override
    void request() {
        requestCfg();
        // Each request is registered with its reply code before it is sent. The replies come back
        // through handleMessage.
        requested(20499);
        getMyParentFragment().getAudioPara(getUserId(), 1, 20499);
        requested(20497);
        getMyParentFragment().getDetectLinkPara(getUserId(), 1, getLinkType(), 20497);
    }

    private void showRows() {
        // The title array needs at least five entries. Rows are listed in a fixed order, and any
        // row whose data hasn't arrived is skipped.
        String[] titles = getResources().getStringArray(R.array.ai_set_array);
        ArrayList<TitleItemBean> list = new ArrayList<>();
        if (mCfg != null) {
            list.add(row(titles[0], mCfg.getEnable(), 610));
            list.add(row(titles[1], mCfg.getSensitivity(), 611));
        }
        if (mAudio != null) {
            list.add(row(titles[2], mAudio.getAlarmAudio(), 612));
        }
        if (mCfg != null) {
            list.add(row(titles[3], mCfg.getRect(), 613));
        }
        if (mLink != null) {
            list.add(row(titles[4], mLink.getStartTime() + " - " + mLink.getStopTime(), 614));
        }
        setRows(list);
    }

    @Override
    public void OnItemViewClick(TitleItemBean titleItemBean, final int itemType) {
        // Item types 610 to 614 are the row ids set in showRows. Types 613 and 614 open pages
        // instead of an input dialog.
        if (itemType == 613) {
            if (person) {
                getMyParentFragment().creatNVRPersonZoneSettingFragment();
            } else {
                getMyParentFragment().creatEbikeZoneSettingFragment();
            }
        } else if (itemType == 614) {
            if (person) {
                getMyParentFragment().creatNVRPersonTheirTimeFragment();
            } else {
                getMyParentFragment().creatEbikeTheirTimeFragment();
            }
        } else {
            inputValue(titleItemBean, new HomeAcitivty.InputListener() {
                @Override
                public void input(String value) {
                    Integer number = toInt(value);
                    // When toInt gives null, the edit is dropped and nothing changes.
                    if (number == null) {
                        return;
                    }
                    if (itemType == 610) {
                        mCfg.setEnable(number);
                        cfgChanged = true;
                    } else if (itemType == 611) {
                        mCfg.setSensitivity(number);
                        cfgChanged = true;
                    } else {
                        // Only 612, the audio row, reaches this branch.
                        mAudio.setAlarmAudio(number);
                        audioChanged = true;
                    }
                    showRows();
                }
            });
        }
    }

    @Override
    public void onSingleClick(View view) {
        // Here the layout's bottom button is the Save button, labelled by getButtonRes.
        if (view.getId() != R.id.device_set_layout_delet_device) {
            return;
        }
        if (cfgChanged) {
            // Flags are cleared before sending, so a second tap with no new edits sends nothing.
            // For example, changing the sensitivity to 3 and tapping Save sends only the detection
            // settings, with 20502 or 20496.
            cfgChanged = false;
            setCfg(mCfg);
        }
        if (audioChanged) {
            audioChanged = false;
            requested(20500);
            getMyParentFragment().setAudioPara(getUserId(), 1, mAudio, 20500);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!isAnswer(msg)) {
            return false;
        }
        Object result;
        switch (msg.what) {
            case 20495:
            // Both read codes carry detection settings: 20495 is the e-bike read and 20501 the
            // person read. A null result keeps the old value.
            case 20501:
                result = getResult(msg);
                if (result != null) {
                    mCfg = getCfg(result);
                }
                break;
            case 20499:
                result = getResult(msg);
                if (result != null) {
                    mAudio = ((AudioBean) result).getData();
                }
                break;
            case 20497:
                result = getResult(msg);
                if (result != null) {
                    mLink = ((PersonLinkBean) result).getData();
                }
                break;
            // The replies to the saves, 20496, 20500 and 20502, land here.
            default:
                showSetResult(msg);
                break;
        }
        // The rows are redrawn after every answer, so they fill in one by one.
        showRows();
        return false;
    }
}
