/*
 * Shows live video from one I8H device and drives the controls that go with it. Each video tile is
 * an I8HVideoPlayHelper stored in videoMap under its tile index, and nowSelectIndex names the tile
 * that recording, screenshots, monitor audio, talkback, definition, PTZ and colour act on.
 * initCreat sets up the title and the cover-screenshot timer. The first onResume runs lazyLoad,
 * which inflates the toolbar off the main thread, and 300 ms after the toolbar is wired,
 * initVideoView builds the tiles and starts their sub streams. Device requests go through the
 * presenter or as tasks to IPDirectConnectionController, and their replies come back into
 * handleMessage keyed by message.what; onPause pauses every tile and onDestroyView releases them
 * all.
 */
package com.ml.yunmonitord.ui.fragment;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.AsyncLayoutInflater;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.controller.LiveDataBusController;
import com.ml.yunmonitord.controller.UserInfoController;
import com.ml.yunmonitord.help.I8HMediaPlayHelp;
import com.ml.yunmonitord.model.I8HChannelInfoBean;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.model.I8HTransRequestBean;
import com.ml.yunmonitord.model.I8HVideoeffectBean;
import com.ml.yunmonitord.model.StartVoiceCom;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.presenter.I8HMediaPlayFragmentPresenter;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.ui.baseui.BaseFragment;
import com.ml.yunmonitord.ui.baseui.BasePresenterFragment;
import com.ml.yunmonitord.util.AnimationUtil;
import com.ml.yunmonitord.util.AudioRecordUtil2;
import com.ml.yunmonitord.util.CacheUtil;
import com.ml.yunmonitord.util.FileNameUtils;
import com.ml.yunmonitord.util.FileUtils;
import com.ml.yunmonitord.util.FragmentCheckUtil;
import com.ml.yunmonitord.util.PermissionUtils;
import com.ml.yunmonitord.util.ShareFileUtils;
import com.ml.yunmonitord.util.SharedPreferencesUtils;
import com.ml.yunmonitord.util.ShowLoadWindowUtil;
import com.ml.yunmonitord.util.StreamData;
import com.ml.yunmonitord.util.ToastUtils;
import com.ml.yunmonitord.view.I8HVideoPlayHelper;
import com.ml.yunmonitord.view.I8hPlayLayout;
import com.ml.yunmonitord.view.IconTextView;
import com.ml.yunmonitord.view.RemoteControlView;
import com.ml.yunmonitord.view.TitleView;
import com.ml.yunmonitord.view.VideoPlayHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The fragment registers itself as the listener for every tile's play status and channel changes
 * in setVideoConfiguration, and for the landscape remote control in initLandscapeFunctionView, so
 * PTZ presses and swipes arrive at onRemoteListener and moveVideo.
 */
public class I8HMediaPlayFragment extends BasePresenterFragment<I8HMediaPlayFragmentPresenter>
        implements RemoteControlView.RemoteListener, VideoPlayHelper.PlayStatusListener,
        PermissionUtils.PermissionGrant, I8HVideoPlayHelper.ChannelVideoChang {
    /**
     * Key under which initCreat registers this fragment on LiveDataBusController and onDestroyView
     * removes it again.
     */
    public static final String TAG = "I8HMediaPlayFragment";
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.media_play_layout_full_screen)
    ImageView mediaPlayLayoutFullScreen;
    @BindView(R.id.media_play_layout_loding)
    ConstraintLayout mediaPlayLayoutLoding;
    @BindView(R.id.mediaplay_layout_title)
    TitleView mediaplayLayoutTitle;
    @BindView(R.id.mediaplay_layout_root)
    ConstraintLayout mediaplayLayoutRoot;
    @BindView(R.id.mediaplay_layout_video_ly)
    ConstraintLayout mediaplayLayoutVideoLy;
    @BindView(R.id.media_play_layout_screen_capture_img)
    ImageView mediaPlayLayoutScreenCaptureImg;
    @BindView(R.id.media_play_layout_screen_capture_layout)
    ConstraintLayout mediaPlayLayoutScreenCaptureLayout;
    @BindView(R.id.media_play_layout_screen_capture_layout_img)
    LinearLayout mediaPlayLayoutScreenCaptureLayoutImg;
    @BindView(R.id.media_play_layout_screen_capture_send)
    TextView mediaPlayLayoutScreenCaptureSend;
    /**
     * The toolbar icons below are not bound by ButterKnife. initFunctionView fills them after the
     * asynchronous inflation started in lazyLoad, so they stay null until that callback has run.
     */
    IconTextView mediaPlayLayoutPlayback;
    IconTextView mediaPlayLayoutScreenShot;

    IconTextView mediaPlayLayoutTalkback;
    IconTextView mediaPlayLayoutMonitor;
    IconTextView mediaPlayLayoutVideo;
    IconTextView mediaPlayLayoutScreenSpilt;
    IconTextView mediaPlayLayoutDefinition;
    IconTextView mediaPlayLayoutColour;
    IconTextView mediaPlayLayoutPtz;
    IconTextView mediaPlayLayoutSet;
    @BindView(R.id.media_play_layout_child_fl)
    FrameLayout mediaPlayLayoutChildFl;
    @BindView(R.id.media_play_layout_switch_channel)
    TextView mediaPlayLayoutSwitchChannel;
    /**
     * The icon root and its rows come from the same async-inflated toolbar; fullScreenChange hides
     * and shows mediaplayLayoutIconRoot, so it needs the toolbar to be inflated first.
     */
    ConstraintLayout mediaplayLayoutIconRoot;
    LinearLayout mediaPlayLayoutIconLy1;
    LinearLayout mediaPlayLayoutIconLy2;
    LinearLayout mediaPlayLayoutIconLy3;
    private IconTextView mediaPlayLayoutShowControl;
    private IconTextView mediaPlayLayoutPicFlip;
    private MediaPlayShowControlFragment mMediaPlayShowControlFragment;
    IconTextView mediaPlayLayoutSmartFrame;
    IconTextView mediaPlayLayoutAlarm;
    private I8HMediaPlayHelp mediaPlayHelp;
    /**
     * Container of the tile grid. It is set only in the NVR branch of initVideoView, and it is the
     * view passed to mediaPlayHelp.resetLayout when the split count changes.
     */
    private ConstraintLayout mediaplayLayoutNvr;
    private I8HMediaPlayColourFragment mMediaPlayColourFragment;
    private MediaPlaySmartFragment mMediaPlaySmartFragment;
    private MediaPlayPictureFlipFragment mMediaPlayPictureFlipFragment;
    IconTextView media_play_layout_light_config;
    private MediaLightConfigFragment mediaLightConfigFragment;
    /**
     * Panels of the landscape overlay. initLandscapeFunctionView assigns them, and every user
     * null-checks them or wraps the access in try, because they exist only after full screen has
     * been entered at least once.
     */
    private ConstraintLayout mediaPlayLandscapeFuncationLayoutTop,
            mediaPlayLandscapeFuncationLayoutBottom, mediaPlayLandscapeFuncationLayoutRight;
    private ImageView mediaPlayLandscapeFuncationLayoutScreenSpilt;

    /**
     * Lifecycle of the colour panel request. A colour tap sets OPENING before the request is sent.
     * The reply in handleMessage moves the state to OPENED and shows the panel, or to CLOSE on
     * error. A reply that finds the state CLOSE shows nothing.
     */
    public enum ChildFragmentOpenState {
        CLOSE,
        OPENING,
        OPENED,
    }

    private ChildFragmentOpenState childColorState = ChildFragmentOpenState.CLOSE;

    /**
     * Any message makes this handler press back. onBackPressed posts message 1 here after 1000 ms
     * while a tile is still in PREPARE, so leaving is retried about once a second until no stream
     * is preparing.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            mActivity.onBackPressed();
        }
    };

    /**
     * Lets other code reset or advance the colour panel state. handleMessage opens or updates the
     * colour fragment only while the state is OPENING or OPENED.
     */
    public void changeColourFragmentState(ChildFragmentOpenState childColorState) {
        this.childColorState = childColorState;
    }

    /**
     * Captures the selected tile into a file named for this cruise position and opens the preset
     * dialog with that file. An empty name comes back when the tile is not in PREPARE_PLAY, when
     * the capture returns non-zero, or when an exception occurs; in that case only a toast is
     * shown.
     */
    public void setPreset(int cruise) {
        String cruiseFileName = screenShotCruise(cruise);
        if (TextUtils.isEmpty(cruiseFileName)) {
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.failed_screenshot_preset_points));
        } else {
            creatPresetPorint(cruiseFileName, cruise);
        }
    }

    /**
     * Shows the preset dialog through the child fragment manager, handing it the snapshot path and
     * the cruise index it was taken for.
     */
    private void creatPresetPorint(String cruiseFileName, int cruise) {
        PresetPorintDialogFragment presetPorintDialogFragment = new PresetPorintDialogFragment();
        presetPorintDialogFragment.init(cruiseFileName, cruise);
        presetPorintDialogFragment.show(getChildManager(), "PresetPorintDialogFragment");
    }

    /**
     * Always adds the preset point to the selected tile's channel. It appends the point to a
     * cruise only while the PTZ control fragment is attached, because the cruise number is read
     * from that fragment's getCruiseInt.
     */
    public void setPresetPorint(String cruiseFileName, int presetPorint) {
        addPreset(presetPorint);
        if (FragmentCheckUtil.fragmentIsAdd(mMediaPTZControlFragment)) {
            addCruise(mMediaPTZControlFragment.getCruiseInt(), cruiseFileName, presetPorint);
        }
    }

    /**
     * Sends the preset for the channel of the tile at nowSelectIndex. Nothing is sent when the
     * presenter is not yet created.
     */
    private void addPreset(int presetPorint) {
        if (mPersenter != null) {
            I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
            mPersenter.addPreset(mDeviceInfoBean.getOperator(), presetPorint, videoPlayHelper.getChannel());
        }
    }

    /**
     * Sends the preset point together with its snapshot file name, so the cruise entry on the
     * selected channel can carry the picture taken in setPreset.
     */
    private void addCruise(int cruise, String cruiseFileName, int presetPorint) {
        if (mPersenter != null) {
            I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
            mPersenter.addCruise(mDeviceInfoBean.getOperator(), cruise, presetPorint, cruiseFileName, videoPlayHelper.getChannel());
        }
    }

    /**
     * The flag is read with "curise_use" and the device serial concatenated with the selected
     * tile's channel, so each channel of an NVR keeps its own setting. For example, serial "S" on
     * channel 3 gives "S3".
     */
    public boolean getCruiseUse() {
        return SharedPreferencesUtils.getSharedPreferencesDataBool("curise_use", mDeviceInfoBean.getSerialNo() + videoMap.get(nowSelectIndex).getChannel());
    }

    /**
     * Stores the flag under the same serial-plus-channel string that getCruiseUse reads, so the
     * two must keep building it the same way.
     */
    public void setCruiseUse(boolean cruiseUse) {
        SharedPreferencesUtils.setSharedPreferencesDataBool("curise_use", mDeviceInfoBean.getSerialNo() + videoMap.get(nowSelectIndex).getChannel(), cruiseUse);
    }

    /**
     * Returns the speed chosen in the PTZ fragment once that fragment has been created, even if it
     * is not attached. Before then it returns 5.
     */
    public int getSpeed() {
        if (mMediaPTZControlFragment != null) {
            return mMediaPTZControlFragment.getPtzSpeed();
        }
        return 5;
    }

    /**
     * Same request as onRemoteListener without the -1 stop check. A speed of 0 is replaced by
     * getSpeed(), and the press type is handed to showImgTag to mark the direction on the tile.
     */
    public void onRemoteListenerPresetPoint(int type, int speed, int presetPoint) {
        if (mPersenter != null) {
            mPersenter.onRemoteListener(mDeviceInfoBean.getOperator(), videoMap.get(nowSelectIndex).getChannel(), type, speed == 0 ? getSpeed() : speed, presetPoint);
            showImgTag(type, videoMap.get(nowSelectIndex));
        }
    }

    /**
     * A presetPoint of -1 marks the release of a direction key and is routed to
     * onRemoteListenerStop with speed 0, which then falls back to getSpeed(). Any other value
     * starts movement on the selected tile's channel.
     */
    @Override
    public void onRemoteListener(int type, int speed, int presetPoint) {
        if (presetPoint == -1) {
            onRemoteListenerStop(type, 0, 0);
        } else {
            if (mPersenter != null) {
                mPersenter.onRemoteListener(mDeviceInfoBean.getOperator(), videoMap.get(nowSelectIndex).getChannel(), type, speed == 0 ? getSpeed() : speed, presetPoint);
                showImgTag(type, videoMap.get(nowSelectIndex));
            }
        }
    }

    /**
     * Passes type 100, the same value onRemoteListenerStop uses after a stop, so closing the image
     * and releasing a key leave the tile's overlay in the same state.
     */
    @Override
    public void onCloseViewImage() {
        showImgTag(100, videoMap.get(nowSelectIndex));
    }

    /**
     * Sends the stop for the selected channel and then resets the tile overlay with type 100.
     */
    public void onRemoteListenerStop(int type, int speed, int presetPoint) {
        if (mPersenter != null) {
            mPersenter.onRemoteListenerStop(mDeviceInfoBean.getOperator(), videoMap.get(nowSelectIndex).getChannel(), type, speed == 0 ? getSpeed() : speed, presetPoint);
            showImgTag(100, videoMap.get(nowSelectIndex));
        }
    }

    /**
     * Delegates to mediaPlayHelp, which initCreat creates; calls made before initCreat has run
     * would find it null.
     */
    private void showImgTag(int type, I8HVideoPlayHelper videoPlayHelper) {
        mediaPlayHelp.showImgTag(type, videoPlayHelper);
    }

    /**
     * Removes the given cruise from the selected tile's channel through the presenter; nothing
     * happens while the presenter is null.
     */
    public void deletCruise(int cruise) {
        if (mPersenter != null) {
            I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
            mPersenter.deletCruise(mDeviceInfoBean.getOperator(), cruise, videoPlayHelper.getChannel());
        }
    }

    /**
     * Requests the stored cruise for the selected channel; the answer is handled by the presenter
     * side and by the PTZ fragment cases in handleMessage.
     */
    public void getCruise(int cruise) {
        if (mPersenter != null) {
            I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
            mPersenter.getCruise(mDeviceInfoBean.getOperator(), cruise, videoPlayHelper.getChannel());
        }

    }

    /**
     * IPC devices get -1 in place of the speed, and other device types get the caller's speed.
     */
    public void useCruise(int cruise, int speed) {
        if (mPersenter != null) {
            I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
            mPersenter.useCruise(mDeviceInfoBean.getOperator(), cruise, videoPlayHelper.getChannel(), mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC ? -1 : speed);
        }
    }

    /**
     * Calls preset number cru on the selected tile's channel.
     */
    public void callPresetPoint(int speed, int cruise, int cru) {
        if (mPersenter != null) {
            I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
            mPersenter.callPreset(mDeviceInfoBean.getOperator(), cru, videoPlayHelper.getChannel());
        }
    }

    private ChannelSetFragment mChannelSetFragment;

    /**
     * Builds one entry per channel, numbered 1 to chanNum. An entry is marked selected from
     * getIsPaly of the first tile showing that channel. For example, chanNum 8 with tiles on
     * channels 1 to 4 gives eight entries, and only entries 1 to 4 can be selected. A null device
     * gives an empty list.
     */
    public List<I8HChannelInfoBean> getChannelData() {
        List<I8HChannelInfoBean> i8HChannelInfoBeanList = new ArrayList<>();

        if (mDeviceInfoBean != null) {
            for (int i = 1; i <= mDeviceInfoBean.getChanNum(); i++) {
                I8HChannelInfoBean i8HChannelInfoBean = new I8HChannelInfoBean();
                i8HChannelInfoBean.setSerialNo(mDeviceInfoBean.getSerialNo());
                i8HChannelInfoBean.setChannelNo(i);
                i8HChannelInfoBean.setChannelSelect(false);
                for (I8HVideoPlayHelper videoPlayHelper : videoMap.values()) {
                    if (videoPlayHelper.getChannel() == i8HChannelInfoBean.getChannelNo()) {
                        i8HChannelInfoBean.setChannelSelect(videoPlayHelper.getIsPaly());
                        break;
                    }
                }
                i8HChannelInfoBeanList.add(i8HChannelInfoBean);
            }
        }
        return i8HChannelInfoBeanList;
    }

    /**
     * Child panels are created on first use and reused afterwards; FragmentCheckUtil.fragmentIsAdd
     * decides whether they are attached.
     */
    private I8hMediaPlayChannelFragment mMediaPlayChannelFragment;
    private I8HMediaPTZControlFragment mMediaPTZControlFragment;

    /**
     * Dispatches replies and bus messages by message.what, and always returns false. Reply cases
     * first post what 65593 back into this method with their own code in arg1, so the load dialog
     * registered under that code is cancelled before the result is handled.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 20484:
                handleMessage(Message.obtain(null, 65593, 20484, 0));
                // arg1 of 1 marks a failed request, and arg2 carries the error code appended to
                // the message; on failure the colour state falls back to CLOSE.
                I8HTransRequestBean colorBean = (I8HTransRequestBean) message.obj;
                if (message.arg1 == 1) {
                    childColorState = ChildFragmentOpenState.CLOSE;
                    ToastUtils.getToastUtils().showToast(mActivity, colorBean.getErrorMsg() + message.arg2);
                } else {
                    I8HVideoeffectBean i8HVideoeffectBean = (I8HVideoeffectBean) colorBean.getResultData();
                    // A missing bean, or any of the four values at -1, is taken as the device not
                    // supporting picture colour, and the panel is not opened.
                    if (i8HVideoeffectBean == null || i8HVideoeffectBean.getBrigthness() == -1 || i8HVideoeffectBean.getContrast() == -1 || i8HVideoeffectBean.getHue() == -1 || i8HVideoeffectBean.getSaturation() == -1) {
                        childColorState = ChildFragmentOpenState.CLOSE;
                        ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.equipment_not_supported));
                    } else if (childColorState == ChildFragmentOpenState.OPENING || childColorState == ChildFragmentOpenState.OPENED) {
                        childColorState = ChildFragmentOpenState.OPENED;
                        showColorFragment(i8HVideoeffectBean);
                    }
                }
                break;
            // Reply to a colour change. Only a failure is reported, with the error message and
            // code; success needs no UI change because the panel already shows the new values.
            case 20485:
                handleMessage(Message.obtain(null, 65593, 20485, 0));
                I8HTransRequestBean colorBean1 = (I8HTransRequestBean) message.obj;
                if (message.arg1 == 1) {
                    ToastUtils.getToastUtils().showToast(mActivity, colorBean1.getErrorMsg() + message.arg2);
                }
                break;
            // Reply to the open-talkback task queued in openTalkBack. On failure the icons and
            // mLiveIntercomStatus, which openTalkBack set ahead of the reply, go back to off.
            case 20532:
                if (message.arg1 == 1) {
                    mediaPlayLayoutTalkback.setIcon(R.mipmap.preview_talkback_no, R.string.talkback);
                    if (mediaPlayLandscapeFuncationLayoutTalkback != null) {
                        mediaPlayLandscapeFuncationLayoutTalkback.setBackgroundResource(R.mipmap.preview_talkback_white_no);
                    }
                    mLiveIntercomStatus = false;
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.failed_turn_intercom) + message.arg2);

                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.success_turn_intercom));
                    // On success the returned handle is kept for the close request. Any earlier
                    // recording thread is stopped before a new one captures the microphone. The
                    // selected tile is remembered as the talkback tile and registered in
                    // StreamData under the handle.
                    StartVoiceCom startVoiceCom = (StartVoiceCom) message.obj;
                    mLiveIntercomResult = startVoiceCom.getResult();
                    if (audioRecordUtil2 != null) {
                        audioRecordUtil2.stopRecordThread();
                    }
                    audioRecordUtil2 = new AudioRecordUtil2(mActivity, mLiveIntercomResult, startVoiceCom.getChannel());
                    audioRecordUtil2.startRecordThread();
                    intercomVideoPlayHelper = videoMap.get(nowSelectIndex);
                    videoMap.get(nowSelectIndex).startVoicecom();
                    StreamData.getInstance().addMap(mLiveIntercomResult, videoMap.get(nowSelectIndex));
                    // Multi-channel devices also switch on the tile's audio; single-channel
                    // devices skip this step.
                    if (mDeviceInfoBean.getChanNum() != 1) {
                        I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
                        if (videoPlayHelper != null) {
                            videoPlayHelper.opentCloseAudio(true);
                        }
                    }
                }
                break;

            // Reply to the close task queued in closeTalkBack. A failure turns the icons and
            // status back on, because closeTalkBack had already cleared them.
            case 20533:
                if (message.arg1 == 1) {
                    mediaPlayLayoutTalkback.setIcon(R.mipmap.preview_talkback, R.string.talkback);
                    if (mediaPlayLandscapeFuncationLayoutTalkback != null) {
                        mediaPlayLandscapeFuncationLayoutTalkback.setBackgroundResource(R.mipmap.preview_talkback_white);
                    }
                    mLiveIntercomStatus = true;
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.failed_turn_off_intercom) + message.arg2);

                } else {

                    // On success the microphone thread ends, the talkback tile stops voice, its
                    // handle leaves StreamData, and the handle is reset to -1.
                    if (audioRecordUtil2 != null) {
                        audioRecordUtil2.stopRecordThread();
                        audioRecordUtil2 = null;
                    }
                    // the tile that opened the talkback, which may no longer be the selected one
                    intercomVideoPlayHelper.stopVoicecom();
                    StreamData.getInstance().removeMap(mLiveIntercomResult);
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.success_turn_off_intercom));
                    mLiveIntercomResult = -1;
                    if (mDeviceInfoBean.getChanNum() != 1) {
                        intercomVideoPlayHelper.opentCloseAudio(false);
                    }
                }

                break;
            // Shows the activity's load dialog under the id in arg1; what 65593 cancels the dialog
            // with that id. Both cast mActivity to HomeAcitivty.
            case 65592:
                ((HomeAcitivty) mActivity).creatLoadDialog(mActivity.getResources().getString(R.string.loading_data), message.arg1);
                break;
            case 65593:
                ((HomeAcitivty) mActivity).cancleLoadDialog(message.arg1);
                break;
            // These four replies share dialog id 65689 and are forwarded to the PTZ fragment only
            // while it is attached; otherwise they are dropped once the dialog is closed.
            case 65689:
            case 65690:
            case 65692:
            case 65693:
                handleMessage(Message.obtain(null, 65593, 65689, 0));
                if (FragmentCheckUtil.fragmentIsAdd(mMediaPTZControlFragment)) {
                    mMediaPTZControlFragment.handleMessage(message);
                }
                break;
            // Resumes every tile, undoing the pause that stopAllMedia applies when playback is
            // entered.
            case 65614:
                startAllMedia();
                break;
        }
        return false;
    }

    /**
     * Creates the colour fragment once. On first attach it is initialised with the four values and
     * the device, then placed in the child container. While it is attached, later replies only
     * refresh its values.
     */
    private void showColorFragment(I8HVideoeffectBean videoeffectBean) {
        if (mMediaPlayColourFragment == null) {
            mMediaPlayColourFragment = new I8HMediaPlayColourFragment();
        }
        if (!FragmentCheckUtil.fragmentIsAdd(mMediaPlayColourFragment)) {
            mMediaPlayColourFragment.initColour(videoeffectBean.getBrigthness(), videoeffectBean.getContrast(), videoeffectBean.getSaturation(), videoeffectBean.getHue());
            mMediaPlayColourFragment.setDeviceInfoBean(mDeviceInfoBean);
            replaceFragment(mMediaPlayColourFragment, R.id.media_play_layout_child_fl, "MediaPlayColourFragment", R.anim.slide_down_in, R.anim.slide_down_out);
        } else {
            mMediaPlayColourFragment.updataColour(videoeffectBean.getBrigthness(), videoeffectBean.getContrast(), videoeffectBean.getSaturation(), videoeffectBean.getHue());
        }
    }

    @Override
    public I8HMediaPlayFragmentPresenter creatPersenter() {
        return new I8HMediaPlayFragmentPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_play_layout;
    }

    /**
     * The split count to return to, taken from mediaPlayHelp.setNowLastScreenSpil(nowScreenSpil)
     * each time the layout changes. onFastClick and setRestoreSingleScreen read it to restore the
     * grid.
     */
    private int lastScreenSpil;

    /**
     * Permission names checked for rationale and requested with request codes 0 and 1 when the
     * talkback button is pressed.
     */
    String[] permissionAudio = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Only stores the index; highlighting is done by changeSelectIndex, so callers that move the
     * selection call both.
     */
    public void setNowSelectIndex(int nowSelectIndex) {
        this.nowSelectIndex = nowSelectIndex;
    }

    /**
     * Microphone thread that runs while talkback is open; handleMessage replaces it on open and
     * stops it on close.
     */
    private AudioRecordUtil2 audioRecordUtil2;

    /**
     * Set true as soon as the open task is queued and false as soon as the close task is queued,
     * so it follows the user's intent before the device answers; the reply cases correct it on
     * failure.
     */
    private boolean mLiveIntercomStatus = false;

    /**
     * Talkback handle from the open reply; -1 when none. It is sent with the close task and is the
     * key the talkback tile is stored under in StreamData.
     */
    private long mLiveIntercomResult;

    /**
     * Resets the flags so a reused instance starts fresh; isAddFaction true makes the next
     * onResume run lazyLoad. Without a device it shows a toast and goes back before touching any
     * device-dependent view.
     */
    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister(TAG, this, null);
        isExit = false;
        isDestroyRelease = false;
        isAddFaction = true;
        mLiveIntercomStatus = false;
        mLiveIntercomResult = -1;
        mediaPlayLayoutLoding.setVisibility(View.GONE);
        ((HomeAcitivty) mActivity).keepScreenLight();
        ((HomeAcitivty) mActivity).changeStatusColor(R.color.white);
        if (mDeviceInfoBean == null) {
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.deviceInfo_error));
            leftClick();
            return;
        }
        mediaplayLayoutTitle.setLayoutBg(R.color.white);
        mediaplayLayoutTitle.setTitleColor(R.color.black);
        mediaplayLayoutTitle.initTitleView(R.mipmap.arrow_left, TextUtils.isEmpty(mDeviceInfoBean.getDeviceName()) ? mDeviceInfoBean.getSerialNo() : mDeviceInfoBean.getDeviceName(), this);
        mediaPlayLayoutFullScreen.setOnClickListener(this);
        mediaPlayLayoutScreenCaptureLayoutImg.setOnClickListener(this);
        mediaPlayLayoutScreenCaptureSend.setOnClickListener(this);
        init();
        // mediaPlayHelp must exist before the delayed initVideoView and any showImgTag call use
        // it.
        mediaPlayHelp = new I8HMediaPlayHelp();
        mediaPlayLayoutScreenCaptureLayout.setVisibility(View.GONE);
        // Starts the cover-screenshot loop that screenShotHandler keeps rescheduling.
        delayedScreenShot();
    }

    /**
     * Only NVR devices get the channel switch button, which opens the channel list panel.
     */
    private void init() {
        if (mDeviceInfoBean != null && mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.NVR) {
            mediaPlayLayoutSwitchChannel.setVisibility(View.VISIBLE);
            mediaPlayLayoutSwitchChannel.setOnClickListener(this);
        } else {
            mediaPlayLayoutSwitchChannel.setVisibility(View.GONE);
        }
    }

    /**
     * True until the first onResume after initCreat has started lazyLoad.
     */
    boolean isAddFaction = true;

    /**
     * The first resume builds the toolbar and tiles. Later resumes restart the tiles only when the
     * activity reports this fragment as the current one, so it stays paused while another screen
     * is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAddFaction) {
            lazyLoad();
            isAddFaction = false;
        } else {
            if (((HomeAcitivty) mActivity).getCurFragmentById() instanceof I8HMediaPlayFragment) {
                for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {
                    I8HVideoPlayHelper videoPlayHelper = entry.getValue();
                    if (videoPlayHelper != null) {
                        videoPlayHelper.onResume();
                    }
                }
            }

        }
    }


    /**
     * When current, it stops the selected tile's recording (deleting it if shorter than the 3 s
     * window), mutes monitor audio, refreshes the icon, closes talkback, and pauses every tile.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (((HomeAcitivty) mActivity).getCurFragmentById() instanceof I8HMediaPlayFragment) {
            stopRecord(nowSelectIndex);
            closeMonitorStatus();
            getMonitorStatus();
            if (mLiveIntercomStatus) {
                closeTalkBack();
            }
            for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {
                I8HVideoPlayHelper videoPlayHelper = entry.getValue();
                if (videoPlayHelper != null) {
                    videoPlayHelper.pause();
                }
            }
        }
    }

    /**
     * Pending handler messages are removed before the release, so delayed tasks do not reach
     * torn-down views. Intercom is closed before the streams are released; its close reply no
     * longer reaches this view, so the microphone is stopped here.
     */
    @Override
    public void onDestroyView() {
        LiveDataBusController.getInstance().removeRegister(TAG, this, null);
        ((HomeAcitivty) mActivity).stopScreenLight();
        ((HomeAcitivty) mActivity).changeStatusColor(R.color.base_blue);
        viewHandler.removeCallbacksAndMessages(null);
        exitHandler.removeCallbacksAndMessages(null);
        screenShotHandler.removeCallbacksAndMessages(null);
        if (mLiveIntercomStatus) {
            closeTalkBack();
            if (audioRecordUtil2 != null) {
                audioRecordUtil2.stopRecordThread();
                audioRecordUtil2 = null;
            }
        }
        // Stops any recordings and streams and empties videoMap and StreamData before the view
        // goes.
        destroyRelease();
        super.onDestroyView();
    }

    /**
     * Closes talkback if it is open. It is called before the selected tile or its channel changes,
     * and before a swipe.
     */
    private void destoryLiveIntercomV2() {
        if (mLiveIntercomStatus) {
            closeTalkBack();
        }
    }


    /**
     * Does nothing while talkback is already marked open. Single-channel devices are addressed as
     * channel 0 and others by the tile's channel: chanNum 1 sends 0, while chanNum 8 with the tile
     * on channel 3 sends 3. The result arrives in handleMessage case 20532, and the status is set
     * now so a second tap closes instead of reopening.
     */
    private void openTalkBack(int channel) {
        if (!mLiveIntercomStatus) {
            mediaPlayLayoutTalkback.setIcon(R.mipmap.preview_talkback, R.string.talkback);
            if (mediaPlayLandscapeFuncationLayoutTalkback != null) {
                mediaPlayLandscapeFuncationLayoutTalkback.setBackgroundResource(R.mipmap.preview_talkback_white);
            }
            int channelNo = mDeviceInfoBean.getChanNum() == 1 ? 0 : channel;
            StartVoiceCom startVoiceCom = new StartVoiceCom(mDeviceInfoBean.getOperator(), channelNo, 2, StreamData.getInstance());
            IPDirectConnectionController.getInstance().addTask(Message.obtain(null, 20532, startVoiceCom));
            mLiveIntercomStatus = true;
        }
    }

    /** The tile that runs the talkback. */
    private I8HVideoPlayHelper intercomVideoPlayHelper;

    /**
     * Clears the icons and status at once and queues the close with the stored handle; the
     * microphone and tile voice are stopped when handleMessage case 20533 reports success.
     */
    private void closeTalkBack() {
        if (mLiveIntercomStatus) {
            mediaPlayLayoutTalkback.setIcon(R.mipmap.preview_talkback_no, R.string.talkback);
            if (mediaPlayLandscapeFuncationLayoutTalkback != null) {
                mediaPlayLandscapeFuncationLayoutTalkback.setBackgroundResource(R.mipmap.preview_talkback_white_no);
            }
            mLiveIntercomStatus = false;
            IPDirectConnectionController.getInstance().addTask(Message.obtain(null, 20533, mLiveIntercomResult));
        }
    }


    private void destroyRelease() {
        release();
    }

    /**
     * For each tile, ends an active recording through stopRecord, so short ones are deleted, then
     * stops and releases the tile. After the loop the map and the StreamData registrations are
     * emptied.
     */
    private void release() {
        for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {
            I8HVideoPlayHelper videoPlayHelper = entry.getValue();
            if (videoPlayHelper != null) {
                if (videoPlayHelper.isRecord()) {
                    stopRecord(entry.getKey());
                }
                videoPlayHelper.stopVideo(true);
                videoPlayHelper.release();
            }
        }
        videoMap.clear();
        StreamData.getInstance().removeAll();
    }

    /**
     * Toggled by setDelayedExit so that only every other call posts the delayed back press;
     * initCreat resets it.
     */
    boolean isDestroyRelease = false;

    /**
     * Inflates the toolbar off the main thread. The callback places it below the video box at
     * index childCount - 2, so the root's last two children keep drawing above it, then wires the
     * buttons.
     */
    void lazyLoad() {
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(mActivity);
        asyncLayoutInflater.inflate(R.layout.media_play_function_key_layout, mediaplayLayoutRoot, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                if (parent instanceof ConstraintLayout) {
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.topToBottom = R.id.mediaplay_layout_video_ly;
                    parent.addView(view, parent.getChildCount() - 2, params);
                    initFunctionView(view);
                }
            }
        });
    }

    /**
     * The landscape overlay view; it is non-null only while full screen is shown, and
     * showLandscapeFuncationFragment removes it on leaving.
     */
    private View mLandscapeFuncationView;

    private void showLandscapeFuncationFragment(boolean isFull) {
        if (isFull) {
            landscapeFuncation();
        } else {
            if (mLandscapeFuncationView != null) {
                mediaplayLayoutVideoLy.removeView(mLandscapeFuncationView);
                mLandscapeFuncationView = null;
            }
        }
    }

    /**
     * Full screen hides the portrait chrome and pins the video box to all four parent edges with
     * ratio "0:0" in place of the portrait ratio. Leaving hangs the box below the title again with
     * ratio 1.6:1, so a 1000 px wide box becomes 625 px high. Zoom is reset either way, and any
     * exception from that is ignored.
     */
    private void fullScreenChange(boolean isFull) {
        ((HomeAcitivty) mActivity).changeStatusBar(isFull);
        ((HomeAcitivty) mActivity).screenCrientation(isFull);
        if (isFull) {
            if (mediaPlayLayoutFullScreen != null) {
                mediaPlayLayoutFullScreen.setVisibility(View.GONE);
            }
            mediaplayLayoutTitle.setVisibility(View.GONE);
            mediaplayLayoutIconRoot.setVisibility(View.GONE);
            mediaPlayLayoutChildFl.setVisibility(View.GONE);
            mediaPlayLayoutSwitchChannel.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mediaplayLayoutVideoLy.getLayoutParams();
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.dimensionRatio = "0:0";
            mediaplayLayoutVideoLy.setLayoutParams(layoutParams);
            showLandscapeFuncationFragment(isFull);
        } else {
            if (mediaPlayLayoutFullScreen != null) {
                mediaPlayLayoutFullScreen.setVisibility(View.VISIBLE);
            }
            mediaplayLayoutTitle.setVisibility(View.VISIBLE);
            mediaplayLayoutIconRoot.setVisibility(View.VISIBLE);
            mediaPlayLayoutChildFl.setVisibility(View.VISIBLE);
            // The channel switch button comes back only for NVR devices, matching init().
            if (mDeviceInfoBean != null && mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.NVR) {
                mediaPlayLayoutSwitchChannel.setVisibility(View.VISIBLE);
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mediaplayLayoutVideoLy.getLayoutParams();
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToBottom = R.id.mediaplay_layout_title;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.dimensionRatio = "1.6:1";
            mediaplayLayoutVideoLy.setLayoutParams(layoutParams);
            showLandscapeFuncationFragment(isFull);
        }
        try {
            cleanAllScale();
        } catch (Exception e) {
        }

    }

    /**
     * Inflates the landscape overlay into the video box off the main thread. Zero-size params
     * constrained to all four edges make it fill the box.
     */
    void landscapeFuncation() {
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(mActivity);
        asyncLayoutInflater.inflate(R.layout.fragment_media_play_landscape_funcation_layout, mediaplayLayoutVideoLy, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                if (parent instanceof ConstraintLayout) {
                    mLandscapeFuncationView = view;
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    parent.addView(mLandscapeFuncationView, params);
                    initLandscapeFunctionView(view);
                }
            }
        });
    }

    private TextView mediaPlayLandscapeFuncationLayoutTitle;
    private ImageView mediaPlayLandscapeFuncationLayoutTalkback;
    private ImageView mediaPlayLandscapeFuncationLayoutMonitor;
    private ImageView mediaPlayLandscapeFuncationLayoutVideo;
    private TextView mediaPlayLandscapeFuncationLayoutResolution;
    private RemoteControlView mediaPlayLandscapeFuncationLayoutRemotecontrol;

    /**
     * Looks up and wires the overlay controls. The remote control starts hidden until the PTZ
     * button toggles it, and the title falls back to the serial number when the device name is
     * empty. initLandscapeView then copies the current talkback, monitor and definition state.
     */
    private void initLandscapeFunctionView(View view) {
        ImageView mediaPlayLandscapeFuncationLayoutBack = view.findViewById(R.id.media_play_landscape_funcation_layout_back);
        ImageView mediaPlayLandscapeFuncationLayoutExit = view.findViewById(R.id.media_play_landscape_funcation_layout_exit);
        mediaPlayLandscapeFuncationLayoutScreenSpilt = view.findViewById(R.id.media_play_landscape_funcation_layout_screen_spilt);
        mediaPlayLandscapeFuncationLayoutTalkback = view.findViewById(R.id.media_play_landscape_funcation_layout_talkback);
        mediaPlayLandscapeFuncationLayoutMonitor = view.findViewById(R.id.media_play_landscape_funcation_layout_monitor);
        mediaPlayLandscapeFuncationLayoutVideo = view.findViewById(R.id.media_play_landscape_funcation_layout_video);
        ImageView mediaPlayLandscapeFuncationLayoutScreenShot = view.findViewById(R.id.media_play_landscape_funcation_layout_screen_shot);
        mediaPlayLandscapeFuncationLayoutResolution = view.findViewById(R.id.media_play_landscape_funcation_layout_resolution);
        mediaPlayLandscapeFuncationLayoutRemotecontrol = view.findViewById(R.id.media_play_landscape_funcation_layout_remotecontrol);
        mediaPlayLandscapeFuncationLayoutRemotecontrol.setVisibility(View.GONE);
        ImageView mediaPlayLandscapeFuncationLayoutPtz = view.findViewById(R.id.media_play_landscape_funcation_layout_ptz);
        mediaPlayLandscapeFuncationLayoutTop = view.findViewById(R.id.media_play_landscape_funcation_layout_top);
        mediaPlayLandscapeFuncationLayoutTitle = view.findViewById(R.id.media_play_landscape_funcation_layout_title);
        mediaPlayLandscapeFuncationLayoutBottom = view.findViewById(R.id.media_play_landscape_funcation_layout_bottom);
        mediaPlayLandscapeFuncationLayoutRight = view.findViewById(R.id.media_play_landscape_funcation_layout_right);
        mediaPlayLandscapeFuncationLayoutTitle.setText(TextUtils.isEmpty(mDeviceInfoBean.getDeviceName()) ? mDeviceInfoBean.getSerialNo() : mDeviceInfoBean.getDeviceName());
        mediaPlayLandscapeFuncationLayoutPtz.setOnClickListener(this);
        mediaPlayLandscapeFuncationLayoutBack.setOnClickListener(this);
        mediaPlayLandscapeFuncationLayoutExit.setOnClickListener(this);
        mediaPlayLandscapeFuncationLayoutScreenSpilt.setOnClickListener(this);
        mediaPlayLandscapeFuncationLayoutTalkback.setOnClickListener(this);
        mediaPlayLandscapeFuncationLayoutMonitor.setOnClickListener(this);
        mediaPlayLandscapeFuncationLayoutVideo.setOnClickListener(this);
        mediaPlayLandscapeFuncationLayoutScreenShot.setOnClickListener(this);
        mediaPlayLandscapeFuncationLayoutResolution.setOnClickListener(this);
        mediaPlayLandscapeFuncationLayoutRemotecontrol.setRemoteListener(this);
        initLandscapeView();
    }

    /**
     * Fills the toolbar fields and sets their icons and click handling. The alarm icon is
     * INVISIBLE rather than GONE, so it keeps its slot in the row. IPC starts in single-tile
     * layout and other devices in four tiles.
     */
    private void initFunctionView(View view) {

        mediaPlayLayoutPlayback = view.findViewById(R.id.media_play_layout_playback);
        mediaPlayLayoutScreenShot = view.findViewById(R.id.media_play_layout_screen_shot);
        mediaPlayLayoutTalkback = view.findViewById(R.id.media_play_layout_talkback);
        mediaPlayLayoutMonitor = view.findViewById(R.id.media_play_layout_monitor);
        mediaPlayLayoutVideo = view.findViewById(R.id.media_play_layout_video);
        mediaPlayLayoutScreenSpilt = view.findViewById(R.id.media_play_layout_screen_spilt);
        mediaPlayLayoutDefinition = view.findViewById(R.id.media_play_layout_definition);
        mediaPlayLayoutColour = view.findViewById(R.id.media_play_layout_colour);
        mediaPlayLayoutPtz = view.findViewById(R.id.media_play_layout_ptz);
        mediaPlayLayoutSet = view.findViewById(R.id.media_play_layout_set);
        mediaPlayLayoutShowControl = view.findViewById(R.id.media_play_layout_video_show_control);
        media_play_layout_light_config = view.findViewById(R.id.media_play_layout_light_config);
        mediaPlayLayoutIconLy1 = view.findViewById(R.id.media_play_layout_icon_ly1);
        mediaPlayLayoutIconLy2 = view.findViewById(R.id.media_play_layout_icon_ly2);
        mediaplayLayoutIconRoot = view.findViewById(R.id.media_play_layout_icon_root);
        mediaPlayLayoutIconLy3 = view.findViewById(R.id.media_play_layout_icon_ly3);
        mediaPlayLayoutPicFlip = view.findViewById(R.id.media_play_layout_pic_flip);
        mediaPlayLayoutSmartFrame = view.findViewById(R.id.media_play_layout_smartframe);
        mediaPlayLayoutSmartFrame.setIcon(R.mipmap.preview_smart, R.string.smartframe);
        mediaPlayLayoutSmartFrame.setOnClickListener(this);
        mediaPlayLayoutAlarm = view.findViewById(R.id.media_play_layout_alarm);
        mediaPlayLayoutAlarm.setIcon(R.mipmap.preview_alarm, R.string.string_new_alarm);
        mediaPlayLayoutAlarm.setOnClickListener(this);
        mediaPlayLayoutAlarm.setVisibility(View.INVISIBLE);
        mediaPlayLayoutScreenShot.setIcon(R.mipmap.preview_screen_shot, R.string.screen_shot);
        mediaPlayLayoutPlayback.setIcon(R.mipmap.preview_playback, R.string.playback);
        mediaPlayLayoutTalkback.setIcon(R.mipmap.preview_talkback_no, R.string.talkback);
        mediaPlayLayoutMonitor.setIcon(R.mipmap.preview_monitor_no, R.string.monitor);
        mediaPlayLayoutVideo.setIcon(R.mipmap.preview_video, R.string.video);
        if (mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC) {
            nowScreenSpil = 1;
        } else {
            nowScreenSpil = 4;
        }
        mediaPlayLayoutScreenSpilt.setIcon(R.mipmap.preview_screen1, R.string.screen_spilt);
        mediaPlayLayoutDefinition.setIcon(R.mipmap.preview_sd, R.string.definition_sd);
        mediaPlayLayoutColour.setIcon(R.mipmap.preview_color, R.string.colour);
        mediaPlayLayoutPtz.setIcon(R.mipmap.preview_ptz, R.string.ptz);
        mediaPlayLayoutSet.setIcon(R.mipmap.preview_set, R.string.set);
        mediaPlayLayoutShowControl.setIcon(R.mipmap.show_control, R.string.show_control);
        mediaPlayLayoutPicFlip.setIcon(R.mipmap.preview_pic_flip, R.string.pic_flip);
        media_play_layout_light_config.setIcon(R.mipmap.preview_light, R.string.light_config);
        mediaPlayLayoutPlayback.setOnClickListener(this);
        mediaPlayLayoutScreenShot.setOnClickListener(this);
        mediaPlayLayoutPicFlip.setOnClickListener(this);
        mediaPlayLayoutTalkback.setOnClickListener(this);
        mediaPlayLayoutMonitor.setOnClickListener(this);
        mediaPlayLayoutVideo.setOnClickListener(this);
        mediaPlayLayoutScreenSpilt.setOnClickListener(this);
        mediaPlayLayoutDefinition.setOnClickListener(this);
        mediaPlayLayoutColour.setOnClickListener(this);
        mediaPlayLayoutPtz.setOnClickListener(this);
        mediaPlayLayoutSet.setOnClickListener(this);
        mediaPlayLayoutShowControl.setOnClickListener(this);
        media_play_layout_light_config.setOnClickListener(this);
        // A new handler replaces the field's one; onDestroyView clears whichever is current. The
        // 300 ms delay lets the inflated toolbar settle before tiles are built and, for NVR
        // devices, streams are assigned.
        viewHandler = new Handler();
        viewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initVideoView();
                if (mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.NVR) {
                    allocationChildVideo();
                }
            }
        }, 300);

    }

    /**
     * Marks the first few entries selected, up to index min(size - 1, 3): a list of 2 marks
     * entries 0 and 1, and a list of 10 marks entries 0 to 3.
     */
    private void initSelectChild(List<I8HChannelInfoBean> channelInfoBeans) {
        for (int i = 0; i <= (channelInfoBeans.size() < 3 ? channelInfoBeans.size() - 1 : 3); i++) {
            channelInfoBeans.get(i).setChannelSelect(true);
        }
    }

    /**
     * Creates one entry per channel, numbered from 1 to chanNum, each tagged with the device
     * serial.
     */
    private List<I8HChannelInfoBean> creatChildList(I8HDeviceInfo deviceInfo) {
        List<I8HChannelInfoBean> channelInfoBeans = new ArrayList<>();
        for (int i = 1; i <= deviceInfo.getChanNum(); i++) {
            I8HChannelInfoBean channelInfoBean = new I8HChannelInfoBean();
            channelInfoBean.setSerialNo(deviceInfo.getSerialNo());
            channelInfoBean.setChannelNo(i);
            channelInfoBeans.add(channelInfoBean);
        }
        return channelInfoBeans;
    }

    /**
     * Highlights the current tile, then starts a sub stream on every visible tile whose index is
     * below chanNum, on channel index + 1. With chanNum 2 and four visible tiles, tiles 0 and 1
     * get channels 1 and 2 and tiles 2 and 3 stay idle. Any exception, such as startVideo's
     * NullPointerException for a missing tile, ends the loop.
     */
    private void allocationChildVideo() {
        changeSelectIndex(-1, nowSelectIndex);
        for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {
            try {
                if (entry.getValue().getPlayLayout().getVisibility() == View.VISIBLE && entry.getKey() < mDeviceInfoBean.getChanNum()) {
                    startVideo(entry.getKey(), mDeviceInfoBean, entry.getKey() + 1, I8HVideoPlayHelper.StreamType.SUB_STREAM);
                }
            } catch (Exception e) {
                break;
            }
        }
        showChannelName();
    }

    /**
     * Labels each NVR tile with its channel number and skips tiles with no channel (-1).
     * Exceptions are ignored, so a tile without a layout simply keeps its old label.
     */
    public void showChannelName() {
        try {
            if (mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.NVR) {
                for (I8HVideoPlayHelper videoPlayHelper : videoMap.values()) {
                    if (videoPlayHelper.getChannel() != -1) {
                        videoPlayHelper.getPlayLayout().setChannelName("" + videoPlayHelper.getChannel());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private Handler viewHandler = new Handler();

    /**
     * Runs the activity's back handling, which ends in this fragment's onBackPressed, before the
     * base class click handling.
     */
    @Override
    public void leftClick() {
        mActivity.onBackPressed();
        super.leftClick();
    }

    /**
     * Copies the current state into the freshly inflated overlay. On NVR devices an open talkback
     * forces the monitor icon off whatever the tile's volume, and the resolution text follows the
     * selected tile's stream type.
     */
    private void initLandscapeView() {
        if (mLiveIntercomStatus) {
            mediaPlayLandscapeFuncationLayoutTalkback.setBackgroundResource(R.mipmap.preview_talkback_white);
        } else {
            mediaPlayLandscapeFuncationLayoutTalkback.setBackgroundResource(R.mipmap.preview_talkback_white_no);
        }
        I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
        if (videoPlayHelper != null) {
            if (videoPlayHelper.getVolume()) {
                mediaPlayLandscapeFuncationLayoutMonitor.setBackgroundResource(R.mipmap.preview_monitor_white);
            } else {
                mediaPlayLandscapeFuncationLayoutMonitor.setBackgroundResource(R.mipmap.preview_monitor_white_no);
            }
            if (mDeviceInfoBean != null && mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.NVR) {
                if (mLiveIntercomStatus) {
                    mediaPlayLandscapeFuncationLayoutMonitor.setBackgroundResource(R.mipmap.preview_monitor_white_no);
                }
            }
            if (videoPlayHelper.getStreamType() == I8HVideoPlayHelper.StreamType.SUB_STREAM) {
                if (mediaPlayLandscapeFuncationLayoutResolution != null) {
                    mediaPlayLandscapeFuncationLayoutResolution.setText(mActivity.getResources().getString(R.string.definition_sd));
                }
            } else {
                if (mediaPlayLandscapeFuncationLayoutResolution != null) {
                    mediaPlayLandscapeFuncationLayoutResolution.setText(mActivity.getResources().getString(R.string.definition_hd));
                }
            }
        }
    }

    /**
     * IPC devices get one tile at index 0, playing channel 1 on the sub stream. NVR devices get
     * one helper per tile, in the order returned by findViewById_setOnClickListener, before the
     * grid is laid out for the current split. Both views are added at index 0 of the video box, so
     * later children such as the landscape overlay draw on top.
     */
    private void initVideoView() {
        if (mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_i8h_media_play_ipc_layout, null);
            ConstraintLayout constraintLayout = view.findViewById(R.id.mediaplay_layout_ipc);
            I8hPlayLayout mediaplayLayoutVideo = view.findViewById(R.id.mediaplay_layout_video1);
            mediaplayLayoutVideo.setOnClickListener(this);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            constraintLayout.setOnClickListener(this);
            mediaplayLayoutVideoLy.addView(view, 0, layoutParams);
            setVideoConfiguration(mediaplayLayoutVideo, 0);
            setNowSelectIndex(0);
            changeSelectIndex(-1, nowSelectIndex);
            startVideo(0, mDeviceInfoBean, 1, I8HVideoPlayHelper.StreamType.SUB_STREAM);
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_i8h_media_play_nvr_layout, null);
            mediaplayLayoutNvr = view.findViewById(R.id.mediaplay_layout_nvr);
            LinkedList<I8hPlayLayout> mediaplayLayoutVideos = mediaPlayHelp.findViewById_setOnClickListener(view, this);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            mediaplayLayoutNvr.setOnClickListener(this);
            mediaplayLayoutVideoLy.addView(view, 0, layoutParams);
            for (int i = 0; i < mediaplayLayoutVideos.size(); i++) {
                setVideoConfiguration(mediaplayLayoutVideos.get(i), i);
            }
            // Lays the grid out for nowScreenSpil; the call is refused with a toast if any tile is
            // preparing.
            screenSpilChange(getNowScreenSpil());
            setNowSelectIndex(0);
        }
    }

    /**
     * Insertion-ordered map from tile index to helper, filled as 0, 1, 2 and so on. The counting
     * loops in screenSpilChange rely on this order to show the first N tiles.
     */
    private Map<Integer, I8HVideoPlayHelper> videoMap = new LinkedHashMap<>();

    /**
     * Set by exit(). onBackPressed then restores portrait and lets the activity pop this fragment.
     */
    private boolean isExit = false;

    /**
     * True while a tile is enlarged by a fast tap through setSingleScreen, so the next fast tap
     * restores the grid instead of changing layout.
     */
    private boolean isDoubleClickSplitScreen = false;

    /**
     * Public entry that always re-selects tile 0 for grid layouts.
     */
    public void screenSpilChange(int screenSpil) {
        screenSpilChange(screenSpil, true);
    }

    /**
     * Refused while any tile is in PREPARE. A pending fast-tap enlargement is cancelled first, and
     * paused tiles lose their channel. For 1 the other tiles are hidden, and a selected tile other
     * than 0 has its channel and stream type moved into tile 0.
     */
    private void screenSpilChange(int screenSpil, boolean reference) {
        if (!checkPlayIsPrePare()) {
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.video_prepare_wait));
            return;
        }
        lastScreenSpil = mediaPlayHelp.setNowLastScreenSpil(nowScreenSpil);
        nowScreenSpil = screenSpil;
        if (isDoubleClickSplitScreen()) {
            setDoubleClickSplitScreen(false);
            cleanAllpause();
        }
        if (nowScreenSpil == 1) {
            mediaPlayHelp.resetLayout(1, mediaplayLayoutNvr, nowSelectIndex);
            for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {
                if (entry.getKey() != nowSelectIndex) {
                    entry.getValue().showHide(false, true);
                } else {
                    I8HVideoPlayHelper videoPlayHelper = entry.getValue();
                    if (nowSelectIndex != 0) {
                        // move the selected stream into the first tile; its channel is read
                        // before showHide clears it
                        int channel = videoPlayHelper.getChannel();
                        entry.getValue().showHide(false, true);
                        changeSelectIndex(nowSelectIndex, 0);
                        setNowSelectIndex(0);
                        mediaPlayHelp.resetLayout(1, mediaplayLayoutNvr, nowSelectIndex);
                        videoMap.get(nowSelectIndex).setStreamType(videoPlayHelper.getStreamType());
                        changeOpenDevice(channel == -1 ? 1 : channel, true);
                        showChannelName();
                    }
                }
            }
            screenSpilChangeAnimationUtil();
        } else if (nowScreenSpil == 4) {

            if (mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC) {
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.ipc_is_not_change_four_screenspil));
                return;
            }

            mediaPlayHelp.resetLayout(4, mediaplayLayoutNvr, nowSelectIndex);
            int i = 0;
            for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {
                I8HVideoPlayHelper videoPlayHelper = entry.getValue();
                if (i < 4) {
                    videoPlayHelper.showHide(true);
                } else {
                    entry.getValue().showHide(false, true);
                }

                i++;
            }
            if (reference) {
                changeSelectIndex(nowSelectIndex, 0);
                setNowSelectIndex(0);
            }

            int channelRes = videoMap.get(nowSelectIndex).getChannel();
            resetVideoPlayHelperIotid(channelRes == -1 ? 1 : channelRes, true, 4);
            cleanAllScale();
            screenSpilChangeAnimationUtil();
            showChannelName();
        } else if (nowScreenSpil == 9) {
            if (mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC) {
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.ipc_is_not_change_four_screenspil));
                return;
            }
            mediaPlayHelp.resetLayout(9, mediaplayLayoutNvr, nowSelectIndex);
            int i = 0;
            for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {
                I8HVideoPlayHelper videoPlayHelper = entry.getValue();
                if (i < 9) {
                    videoPlayHelper.showHide(true);
                } else {
                    entry.getValue().showHide(false, true);
                }
                i++;
            }
            int channelRes = videoMap.get(nowSelectIndex).getChannel();
            resetVideoPlayHelperIotid(channelRes == -1 ? 1 : channelRes, true, 9);
            cleanAllScale();
            screenSpilChangeAnimationUtil();
            if (reference) {
                changeSelectIndex(nowSelectIndex, 0);
                setNowSelectIndex(0);
            }
            showChannelName();
        } else if (nowScreenSpil == 16) {
            if (mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC) {
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.ipc_is_not_change_four_screenspil));
                return;
            }
            mediaPlayHelp.resetLayout(16, mediaplayLayoutNvr, nowSelectIndex);
            int i = 0;
            for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {
                I8HVideoPlayHelper videoPlayHelper = entry.getValue();
                if (i < 16) {
                    videoPlayHelper.showHide(true);
                } else {
                    entry.getValue().showHide(false, true);
                }
                i++;
            }
            int channelRes = videoMap.get(nowSelectIndex).getChannel();
            resetVideoPlayHelperIotid(channelRes == -1 ? 1 : channelRes, true, 16);
            cleanAllScale();
            screenSpilChangeAnimationUtil();
            if (reference) {
                changeSelectIndex(nowSelectIndex, 0);
                setNowSelectIndex(0);
            }
            showChannelName();
        }
    }

    /**
     * Tiles left paused by setSingleScreen get channel -1 and are unmarked as paused, so the new
     * layout treats them as empty.
     */
    private void cleanAllpause() {
        for (I8HVideoPlayHelper videoPlayHelper : videoMap.values()) {
            if (videoPlayHelper.isPause()) {
                videoPlayHelper.setChannel(-1);
                videoPlayHelper.setPause(false);
            }
        }
    }

    /**
     * Defaults the tile count to 4.
     */
    public void resetVideoPlayHelperIotid(int channel, boolean canClose) {
        resetVideoPlayHelperIotid(channel, canClose, 4);
    }

    /**
     * Reopens the selected tile on newChanelId. Order matters: talkback is closed and the stream
     * stopped before the channel changes; recording stops before the restart; afterwards audio is
     * muted and the definition and monitor icons are synced. It returns the previous channel, or
     * -1 when there is no selected tile.
     */
    public int changeOpenDevice(int newChanelId, boolean canClose) {
        I8HVideoPlayHelper mediaplayLayoutVideo = videoMap.get(nowSelectIndex);
        int channelRes = -1;
        if (mediaplayLayoutVideo != null) {
            if (canClose) {
                mediaplayLayoutVideo.showTextureView();
            }
            channelRes = mediaplayLayoutVideo.getChannel();
            if (mediaplayLayoutVideo.getDeviceInfoBean() == null) {
                mediaplayLayoutVideo.setDeviceInfoBean(mDeviceInfoBean);
            }
            destoryLiveIntercomV2();
            mediaplayLayoutVideo.stopVideo2(true);
            mediaplayLayoutVideo.setChannel(newChanelId);
            stopRecord(nowSelectIndex);
            mediaplayLayoutVideo.startVideo2();
            closeMonitorStatus();
            sureDefinition(mediaplayLayoutVideo.getStreamType());
            getMonitorStatus();
        }
        return channelRes;
    }

    /**
     * Same as above for any tile. stopRecord still targets the selected tile, and the definition
     * icon is refreshed only when the given tile is the selected one; for other tiles only the
     * monitor icon is re-read.
     */
    public int changeOpenDevice(int newChanelId, I8HVideoPlayHelper videoPlayHelper, boolean canClose) {
        I8HVideoPlayHelper mediaplayLayoutVideo = videoMap.get(nowSelectIndex);
        int channelRes = -1;
        if (videoPlayHelper != null) {
            if (canClose) {
                videoPlayHelper.showTextureView();
            }
            channelRes = videoPlayHelper.getChannel();
            if (videoPlayHelper.getDeviceInfoBean() == null) {
                videoPlayHelper.setDeviceInfoBean(mDeviceInfoBean);
            }
            videoPlayHelper.stopVideo2(true);
            videoPlayHelper.setChannel(newChanelId);
            stopRecord(nowSelectIndex);
            destoryLiveIntercomV2();
            closeMonitorStatus();
            getMonitorStatus();
            videoPlayHelper.startVideo2();
            if (mediaplayLayoutVideo != null) {
                if (mediaplayLayoutVideo.equals(videoPlayHelper)) {
                    sureDefinition(videoPlayHelper.getStreamType());
                    getMonitorStatus();
                }
            }

        }
        return channelRes;
    }

    /**
     * Only updates the portrait and landscape monitor icons from the selected tile's volume; it
     * returns nothing.
     */
    private void getMonitorStatus() {
        I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
        if (videoPlayHelper != null) {
            if (videoPlayHelper.getVolume()) {
                mediaPlayLayoutMonitor.setIcon(R.mipmap.preview_monitor, R.string.monitor);
                if (mediaPlayLandscapeFuncationLayoutMonitor != null) {
                    mediaPlayLandscapeFuncationLayoutMonitor.setBackgroundResource(R.mipmap.preview_monitor_white);
                }
            } else {
                mediaPlayLayoutMonitor.setIcon(R.mipmap.preview_monitor_no, R.string.monitor);
                if (mediaPlayLandscapeFuncationLayoutMonitor != null) {
                    mediaPlayLandscapeFuncationLayoutMonitor.setBackgroundResource(R.mipmap.preview_monitor_white_no);
                }
            }
        }
    }

    /**
     * Any stream type other than SUB_STREAM is shown as HD.
     */
    private void sureDefinition(I8HVideoPlayHelper.StreamType streamType) {
        if (streamType == I8HVideoPlayHelper.StreamType.SUB_STREAM) {
            mediaPlayLayoutDefinition.setIcon(R.mipmap.preview_sd, R.string.definition_sd);
            if (mediaPlayLandscapeFuncationLayoutResolution != null) {
                mediaPlayLandscapeFuncationLayoutResolution.setText(mActivity.getResources().getString(R.string.definition_sd));
            }
        } else {
            mediaPlayLayoutDefinition.setIcon(R.mipmap.preview_hd, R.string.definition_hd);
            if (mediaPlayLandscapeFuncationLayoutResolution != null) {
                mediaPlayLandscapeFuncationLayoutResolution.setText(mActivity.getResources().getString(R.string.definition_hd));
            }
        }
    }

    /**
     * Opens count tiles, or all channels when the device has fewer, on consecutive channels that
     * wrap past chanNum. With chanNum 8, start 7 and count 4, the tiles get 7, 8, 1, 2. With
     * chanNum 3, start 2 and count 4, only tiles 0 to 2 are opened, on 2, 3, 1.
     */
    public void resetVideoPlayHelperIotid(int newChanelId, boolean canClose, int count) {
        if (mDeviceInfoBean.getChanNum() >= count) {
            for (int i = 0; i < count; i++) {
                I8HVideoPlayHelper mediaplayLayoutVideo = videoMap.get(i);
                int channel = newChanelId + i;
                if (channel > mDeviceInfoBean.getChanNum()) {
                    channel = channel - mDeviceInfoBean.getChanNum();
                }
                changeOpenDevice(channel, mediaplayLayoutVideo, canClose);
            }
        } else {
            for (int i = 0; i < mDeviceInfoBean.getChanNum(); i++) {
                I8HVideoPlayHelper mediaplayLayoutVideo = videoMap.get(i);
                int channel = newChanelId + i;
                if (channel > mDeviceInfoBean.getChanNum()) {
                    channel = channel - mDeviceInfoBean.getChanNum();
                }
                changeOpenDevice(channel, mediaplayLayoutVideo, canClose);
            }
        }
    }

    /**
     * Resets pinch zoom on every tile, so a new layout or orientation starts unscaled.
     */
    private void cleanAllScale() {
        for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {
            entry.getValue().getPlayLayout().clearScale();
        }
    }

    public boolean isDoubleClickSplitScreen() {
        return isDoubleClickSplitScreen;
    }

    public void setDoubleClickSplitScreen(boolean doubleClickSplitScreen) {
        isDoubleClickSplitScreen = doubleClickSplitScreen;
    }

    /**
     * Undoes setSingleScreen. It returns to lastScreenSpil, then shows and resumes up to
     * nowScreenSpil - 1 other tiles in map order. For example, with last split 4 and tile 2
     * selected, tiles 0, 1 and 3 come back.
     */
    public void setRestoreSingleScreen() {
        setDoubleClickSplitScreen(false);
        nowScreenSpil = lastScreenSpil;
        I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
        if (videoPlayHelper != null) {
            mediaPlayHelp.resetLayout(nowScreenSpil, mediaplayLayoutNvr, nowSelectIndex);
        }
        int i = 0;
        for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {

            if (entry.getKey() == nowSelectIndex) {
                cleanAllScale();

            } else if (entry.getKey() != nowSelectIndex && i < (nowScreenSpil - 1)) {
                I8HVideoPlayHelper videoPlayHelper1 = entry.getValue();
                videoPlayHelper1.showHide(true);
                videoPlayHelper1.onResume();
                i++;
            }
        }
        screenSpilChangeAnimationUtil();
        showChannelName();
    }

    /**
     * Enlarges the selected tile in place while remembering the grid. The other tiles are hidden
     * and paused rather than stopped, so setRestoreSingleScreen can resume them.
     */
    public void setSingleScreen() {
        setDoubleClickSplitScreen(true);
        lastScreenSpil = mediaPlayHelp.setNowLastScreenSpil(nowScreenSpil);
        nowScreenSpil = 1;
        I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
        if (videoPlayHelper != null) {
            mediaPlayHelp.setSingleScreenResetLayout(videoPlayHelper.getPlayLayout().getId(), mediaplayLayoutNvr);
        }
        for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {
            if (entry.getKey() != nowSelectIndex) {
                I8HVideoPlayHelper videoPlayHelper1 = entry.getValue();
                videoPlayHelper1.showHide(false);
                videoPlayHelper1.pause();
            }
        }
        screenSpilChangeAnimationUtil();
    }

    /**
     * Applies only in landscape. After any layout change it brings the overlay panels back, hides
     * the remote control, and slides the panels in.
     */
    private void screenSpilChangeAnimationUtil() {
        if (mActivity.getRequestedOrientation() == ActivityInfo
                .SCREEN_ORIENTATION_LANDSCAPE) {
            if (mediaPlayLandscapeFuncationLayoutTop != null) {
                mediaPlayLandscapeFuncationLayoutTop.setVisibility(View.VISIBLE);
            }
            if (mediaPlayLandscapeFuncationLayoutBottom != null) {
                mediaPlayLandscapeFuncationLayoutBottom.setVisibility(View.VISIBLE);
            }
            if (mediaPlayLandscapeFuncationLayoutRemotecontrol != null) {
                mediaPlayLandscapeFuncationLayoutRemotecontrol.setVisibility(View.GONE);
            }
            if (mediaPlayLandscapeFuncationLayoutRight != null) {
                mediaPlayLandscapeFuncationLayoutRight.setVisibility(View.VISIBLE);
            }

            AnimationUtil.showAnim(mActivity, R.anim.slide_top_to_middle, mediaPlayLandscapeFuncationLayoutTop);
            AnimationUtil.showAnim(mActivity, R.anim.slide_bottom_to_middle, mediaPlayLandscapeFuncationLayoutBottom);
            AnimationUtil.showAnim(mActivity, R.anim.slide_right_to_middle, mediaPlayLandscapeFuncationLayoutRight);
        }
    }

    /**
     * Current split count; the code handles 1, 4, 9 and 16.
     */
    private int nowScreenSpil = 4;

    public int getNowScreenSpil() {
        return nowScreenSpil;
    }

    /**
     * Throws NullPointerException when no tile exists at index; allocationChildVideo catches it to
     * end its loop.
     */
    private void startVideo(int index, I8HDeviceInfo deviceInfo, int channel, I8HVideoPlayHelper.StreamType streamType) {
        I8HVideoPlayHelper videoPlayHelper = videoMap.get(index);
        if (videoPlayHelper == null) {
            throw new NullPointerException("videoPlayHelper is null for startPlayVideo");
        }
        videoPlayHelper.setDeviceInfoBean(deviceInfo);
        videoPlayHelper.setChannel(channel);
        videoPlayHelper.setStreamType(streamType);
        videoPlayHelper.startVideo();
    }

    /**
     * Each tile gets its own helper built on the application context, reporting back to this
     * fragment and drawing into the given layout.
     */
    private void setVideoConfiguration(I8hPlayLayout playLayout, int index) {
        I8HVideoPlayHelper videoPlayHelper = new I8HVideoPlayHelper(MyApplication.getInstance());
        videoPlayHelper.setPlayStatusListener(this);
        videoPlayHelper.setChannelVideoChang(this);
        videoPlayHelper.setTextureView(playLayout);
        videoMap.put(index, videoPlayHelper);
    }

    /**
     * Moves the highlight padding from oldIndex to newIndex; an oldIndex below 0 marks the first
     * selection and skips the removal.
     */
    private void changeSelectIndex(int oldIndex, int newIndex) {
        if (oldIndex >= 0) {
            I8HVideoPlayHelper oldHelper = videoMap.get(oldIndex);
            if (oldHelper != null) {
                oldHelper.showHidePlayVideoRootPadding(false);
            }
        }
        I8HVideoPlayHelper newHelper = videoMap.get(newIndex);
        if (newHelper != null) {
            newHelper.showHidePlayVideoRootPadding(true);
        }
    }

    /**
     * Returning true consumes the back press. The checks run in order: a pending exit restores
     * portrait and lets the activity pop; full screen (shown by the GONE button) first closes a
     * full-screen child, else leaves full screen; an open child panel is asked first and removed
     * if it does not handle back; preparing streams delay leaving via exitHandler.
     */
    @Override
    public boolean onBackPressed() {
        if (isExit) {
            ((HomeAcitivty) mActivity).changeStatusBar(false);
            ((HomeAcitivty) mActivity).screenCrientation(false);
            return false;
        }
        if (mediaPlayLayoutFullScreen != null && mediaPlayLayoutFullScreen.getVisibility() == View.GONE) {
            Fragment fullFragment = getFragment(R.id.media_play_layout_full_fl);
            if (fullFragment != null) {
                removeFragment((BaseFragment) fullFragment, R.anim.slide_right_in, R.anim.slide_right_out);
                return true;
            }
            fullScreenChange(false);
            return true;
        }
        Fragment childFragment = getFragment(R.id.media_play_layout_child_fl);
        if (childFragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) childFragment;
            if (!baseFragment.onBackPressed()) {
                removeFragment(baseFragment, R.anim.slide_down_in, R.anim.slide_down_out);
            }
            return true;
        }
        exitHandler.removeCallbacksAndMessages(null);
        // wait until no stream is still preparing before leaving
        if (!checkPlayIsPrePare()) {
            mediaPlayLayoutLoding.setVisibility(View.VISIBLE);
            exitHandler.sendEmptyMessageDelayed(1, 1000L);
            return true;
        }
        mediaPlayLayoutLoding.setVisibility(View.GONE);
        return false;
    }

    /**
     * Sends the four colour values for the selected tile's channel.
     */
    public void changeColour(int brightness, int contrast, int saturation, int hue) {
        if (mPersenter != null) {
            mPersenter.changeColour(mDeviceInfoBean.getOperator(), videoMap.get(nowSelectIndex).getChannel(), brightness, contrast, saturation, hue);
        }
    }

    /**
     * -1 until initVideoView selects tile 0, so lookups before that find no tile.
     */
    int nowSelectIndex = -1;

    /**
     * The tile ids share one case. Other cases route the portrait and landscape versions of a
     * button to the same action.
     */
    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            // Entering full screen also dismisses the screenshot preview, which only belongs to
            // the portrait layout.
            case R.id.media_play_layout_full_screen:
                fullScreenChange(true);
                if (mediaPlayLayoutScreenCaptureLayout.getVisibility() == View.VISIBLE) {
                    AnimationUtil.dismissAnim(mediaPlayLayoutScreenCaptureLayout);
                    mediaPlayLayoutScreenCaptureLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.mediaplay_layout_video1:
            case R.id.mediaplay_layout_video2:
            case R.id.mediaplay_layout_video3:
            case R.id.mediaplay_layout_video4:
            case R.id.mediaplay_layout_video5:
            case R.id.mediaplay_layout_video6:
            case R.id.mediaplay_layout_video7:
            case R.id.mediaplay_layout_video8:
            case R.id.mediaplay_layout_video9:
            case R.id.mediaplay_layout_video10:
            case R.id.mediaplay_layout_video11:
            case R.id.mediaplay_layout_video12:
            case R.id.mediaplay_layout_video13:
            case R.id.mediaplay_layout_video14:
            case R.id.mediaplay_layout_video15:
            case R.id.mediaplay_layout_video16:
                // In a grid, a tile without a channel cannot be selected. Switching tiles closes
                // talkback and stops recording and monitor audio before the index changes, so they
                // act on the old tile. Tapping the selected tile again in landscape toggles the
                // overlay.
                if (nowScreenSpil == 4 || nowScreenSpil == 9 || nowScreenSpil == 16) {
                    int id = mediaPlayHelp.getSelectIndex(v.getId());
                    I8HVideoPlayHelper videoPlayHelper = videoMap.get(id);
                    if (videoPlayHelper != null) {
                        if (videoPlayHelper.getChannel() == -1) {
                            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.confirm_whether_there_video_source_selected_split));
                            break;
                        }
                    }
                    if (nowSelectIndex != id) {
                        destoryLiveIntercomV2();
                        changeSelectIndex(nowSelectIndex, id);
                        stopRecord(nowSelectIndex);
                        closeMonitorStatus();
                        setNowSelectIndex(id);
                        getMonitorStatus();
                        sureDefinition(videoMap.get(nowSelectIndex) == null ? I8HVideoPlayHelper.StreamType.SUB_STREAM : videoMap.get(nowSelectIndex).getStreamType());
                    } else {
                        if (mActivity.getRequestedOrientation() == ActivityInfo
                                .SCREEN_ORIENTATION_LANDSCAPE) {
                            showOrHideLandScapeUsrControl();
                        }
                    }
                } else {
                    if (nowScreenSpil == 1) {
                        if (mActivity.getRequestedOrientation() == ActivityInfo
                                .SCREEN_ORIENTATION_LANDSCAPE) {
                            showOrHideLandScapeUsrControl();
                        }
                    }
                }

                break;
            // Monitor audio cannot change while talkback is open, since talkback manages the
            // tile's audio itself.
            case R.id.media_play_landscape_funcation_layout_monitor:
            case R.id.media_play_layout_monitor:
                if (mLiveIntercomStatus) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.talkback_open_unable_operate_monitor));
                } else {
                    changMonitorStatus();
                }
                break;
            // Asks for microphone permission unless both rationale checks say to explain first.
            // Talkback is toggled only once PermissionUtils reports the permission granted, and
            // opening it first mutes monitor audio.
            case R.id.media_play_landscape_funcation_layout_talkback:
            case R.id.media_play_layout_talkback:
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionAudio[0])
                        && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionAudio[1])) {

                } else {
                    if (!PermissionUtils.requestPermission(mActivity, 0, (HomeAcitivty) mActivity)) {
                        PermissionUtils.requestMultiResult(mActivity, permissionAudio, new int[]{0, 1}, I8HMediaPlayFragment.this);
                    }
                }

                if (PermissionUtils.requestPermission(mActivity, 0, (HomeAcitivty) mActivity)) {
                    if (mLiveIntercomStatus) {
                        closeTalkBack();
                    } else {

                        closeMonitorStatus();
                        getMonitorStatus();
                        I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
                        if (videoPlayHelper != null) {
                            openTalkBack(videoPlayHelper.getChannel());
                        }

                    }
                }
                break;
            // Toggles the landscape remote control that feeds onRemoteListener.
            case R.id.media_play_landscape_funcation_layout_ptz:
                if (mediaPlayLandscapeFuncationLayoutRemotecontrol.getVisibility() == View.VISIBLE) {
                    mediaPlayLandscapeFuncationLayoutRemotecontrol.setVisibility(View.GONE);
                } else {
                    mediaPlayLandscapeFuncationLayoutRemotecontrol.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.media_play_landscape_funcation_layout_exit:
                exit();

                break;
            // Toggles recording on the selected tile.
            case R.id.media_play_landscape_funcation_layout_video:
            case R.id.media_play_layout_video:
                I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
                if (!videoPlayHelper.isRecord()) {
                    startRecord(videoPlayHelper);
                } else {
                    stopRecord(nowSelectIndex);
                }
                break;
            case R.id.media_play_landscape_funcation_layout_screen_shot:
            case R.id.media_play_layout_screen_shot:
                I8HVideoPlayHelper videoPlayHelper1 = videoMap.get(nowSelectIndex);
                if (videoPlayHelper1 != null) {
                    screenShot(videoPlayHelper1);
                }
                break;
            // The landscape picker goes into the full-screen container, which onBackPressed closes
            // before leaving full screen; IPC devices cannot split.
            case R.id.media_play_landscape_funcation_layout_screen_spilt:
                if (mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.ipc_is_not_change_four_screenspil));
                    return;
                }
                showDeviceSplitScreenFragment(I8hDeviceSplitScreenFragment.ViewType.LANDSCAPE_SCREEN_VIEW);
                break;
            // In portrait, IPC devices are refused only while showing a single tile.
            case R.id.media_play_layout_screen_spilt:
                if (mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC && nowScreenSpil == 1) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.ipc_is_not_change_four_screenspil));
                    return;
                }
                showDeviceSplitScreenFragment(I8hDeviceSplitScreenFragment.ViewType.VERTICAL_SCREEN_VIEW);
                break;
            case R.id.media_play_landscape_funcation_layout_back:
                mActivity.onBackPressed();
                break;
            // Refused while the tile is not playing. Otherwise the icon flips first and the stream
            // restarts on the other type, sub to main or main to sub.
            case R.id.media_play_layout_definition:
            case R.id.media_play_landscape_funcation_layout_resolution:
                I8HVideoPlayHelper videoPlayHelper2 = videoMap.get(nowSelectIndex);
                if (videoPlayHelper2 != null) {
                    if (videoPlayHelper2.getPlayStatus() == VideoPlayHelper.playStatus.NO_PALY) {
                        ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.change_definition_fail_video_is_play));
                        return;
                    }
                    if (videoPlayHelper2.getStreamType() != I8HVideoPlayHelper.StreamType.SUB_STREAM) {
                        sureDefinition(I8HVideoPlayHelper.StreamType.SUB_STREAM);
                        switchStream(false);
                    } else {
                        sureDefinition(I8HVideoPlayHelper.StreamType.MAIN_STREAM);
                        switchStream(true);
                    }
                }
                break;
            // Marks the panel as awaited and asks for the current values; the reply in
            // handleMessage case 20484 decides whether the panel opens.
            case R.id.media_play_layout_colour:
                childColorState = ChildFragmentOpenState.OPENING;
                mPersenter.getColorInfo(mDeviceInfoBean.getOperator(), videoMap.get(nowSelectIndex).getChannel());
                break;
            case R.id.media_play_layout_ptz:
                showPtzFragment();
                break;
            case R.id.media_play_layout_set:
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.please_forward_to));
                break;
            // Closes talkback, mutes audio and stops recording before handing the selected
            // channel, or 1 without a tile, to replay. All tiles are then paused; bus message
            // 65614 resumes them.
            case R.id.media_play_layout_playback:
                if (mLiveIntercomStatus) {
                    closeTalkBack();
                }
                closeMonitorStatus();
                getMonitorStatus();
                stopRecord(nowSelectIndex);
                I8HVideoPlayHelper i8HVideoPlayHelper = videoMap.get(nowSelectIndex);
                ((HomeAcitivty) mActivity).enterI8HReplayFragment(mDeviceInfoBean, i8HVideoPlayHelper != null ? i8HVideoPlayHelper.getChannel() : 1);
                stopAllMedia();
                break;
            case R.id.media_play_layout_light_config:
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.please_forward_to));
                break;
            case R.id.media_play_layout_video_show_control:
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.please_forward_to));
                break;
            case R.id.media_play_layout_pic_flip:
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.please_forward_to));
                break;
            case R.id.media_play_layout_switch_channel:
                showSwitchChannel();
                break;
            case R.id.media_play_layout_smartframe:
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.please_forward_to));
                break;
            case R.id.media_play_layout_alarm:
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.please_forward_to));
                break;
            // path is copied into a local, so the dialog keeps acting on this capture even if a
            // later screenshot changes screenCapturePath. Delete asks for confirmation, removes
            // the file and tells MediaFileFragment to refresh.
            case R.id.media_play_layout_screen_capture_layout_img:
                mediaPlayLayoutScreenCaptureLayout.setVisibility(View.GONE);
                AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_top, mediaPlayLayoutScreenCaptureLayout);
                String path = screenCapturePath;
                ShowLoadWindowUtil.showDialogScreenCaptureDSC(mActivity, true,
                        path, mActivity.getResources().getString(R.string.str_delete), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowLoadWindowUtil.dismiss();
                                ShowLoadWindowUtil.showMsgCSTitleNo(mActivity, mActivity.getResources().getString(R.string.str_sure_to_delete), false,
                                        mActivity.getResources().getString(R.string.cancle), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ShowLoadWindowUtil.dismiss();
                                            }
                                        }, mActivity.getResources().getString(R.string.sure), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ShowLoadWindowUtil.dismiss();
                                                CacheUtil.deleteFile(path);
                                                ToastUtils.getToastUtils()
                                                        .showToast(mActivity, mActivity.getResources()
                                                                .getString(R.string.delete_success));
                                                LiveDataBusController.getInstance().sendBusMessage("MediaFileFragment", Message.obtain(null, 1048663));
                                            }
                                        });
                            }
                        }, mActivity.getResources().getString(R.string.share), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowLoadWindowUtil.dismiss();
                                if (!TextUtils.isEmpty(path)) {
                                    shareImgFile(path);
                                }
                            }
                        }, mActivity.getResources().getString(R.string.cancle), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowLoadWindowUtil.dismiss();
                            }
                        });
                break;
            // Hides the preview and shares the last capture, if one was taken.
            case R.id.media_play_layout_screen_capture_send:
                mediaPlayLayoutScreenCaptureLayout.setVisibility(View.GONE);
                AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_top, mediaPlayLayoutScreenCaptureLayout);
                String path1 = screenCapturePath;
                if (!TextUtils.isEmpty(path1)) {
                    shareImgFile(path1);
                }
                break;
        }
    }

    /**
     * Pauses every tile without releasing it, so startAllMedia can resume the same streams.
     */
    private void stopAllMedia() {
        for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {
            I8HVideoPlayHelper value = entry.getValue();
            if (value != null) {
                value.pause();
            }
        }
    }

    private void startAllMedia() {
        for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {
            I8HVideoPlayHelper value = entry.getValue();
            if (value != null) {
                value.onResume();
            }
        }
    }

    /**
     * Top panel visibility decides the direction, and all three panels slide together. Exceptions
     * are ignored, for example when the panels are still null before the overlay was inflated.
     */
    private void showOrHideLandScapeUsrControl() {
        try {
            if (mediaPlayLandscapeFuncationLayoutTop.getVisibility() == View.VISIBLE) {
                mediaPlayLandscapeFuncationLayoutTop.setVisibility(View.GONE);
                mediaPlayLandscapeFuncationLayoutBottom.setVisibility(View.GONE);
                mediaPlayLandscapeFuncationLayoutRight.setVisibility(View.GONE);

                AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_top, mediaPlayLandscapeFuncationLayoutTop);
                AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_bottom, mediaPlayLandscapeFuncationLayoutBottom);
                AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_right, mediaPlayLandscapeFuncationLayoutRight);
            } else {
                mediaPlayLandscapeFuncationLayoutTop.setVisibility(View.VISIBLE);
                mediaPlayLandscapeFuncationLayoutBottom.setVisibility(View.VISIBLE);
                mediaPlayLandscapeFuncationLayoutRight.setVisibility(View.VISIBLE);

                AnimationUtil.showAnim(mActivity, R.anim.slide_top_to_middle, mediaPlayLandscapeFuncationLayoutTop);
                AnimationUtil.showAnim(mActivity, R.anim.slide_bottom_to_middle, mediaPlayLandscapeFuncationLayoutBottom);
                AnimationUtil.showAnim(mActivity, R.anim.slide_right_to_middle, mediaPlayLandscapeFuncationLayoutRight);
            }
        } catch (Exception e) {

        }
    }

    /**
     * From API level 29 the image is shared as a copy; older levels share the file directly.
     */
    private void shareImgFile(String path) {
        if (Build.VERSION.SDK_INT >= 29) {
            ShareFileUtils.shareFileToCopy(mActivity, path, ShareFileUtils.FileType.FILE_IMAGE);
        } else {
            ShareFileUtils.shareFile(mActivity, path, ShareFileUtils.FileType.FILE_IMAGE);
        }
    }

    /**
     * Marks the exit, so onBackPressed lets the activity pop, and starts the delayed back press.
     */
    public void exit() {
        isExit = true;
        setDelayedExit();
    }

    /**
     * Alternates on isDestroyRelease. When false, it sets it, posts one back press 500 ms later
     * and returns true. When true, it clears it, posts nothing and returns false. The loading view
     * is shown either way.
     */
    public boolean setDelayedExit() {
        mediaPlayLayoutLoding.setVisibility(View.VISIBLE);
        if (!isDestroyRelease) {
            isDestroyRelease = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null) {
                        mActivity.onBackPressed();
                    }
                }
            }, 500);
        } else {
            isDestroyRelease = false;
        }
        return isDestroyRelease;
    }

    /**
     * Attaches the PTZ panel only if it is not already attached, reusing the same instance.
     */
    private void showPtzFragment() {
        if (mMediaPTZControlFragment == null) {
            mMediaPTZControlFragment = new I8HMediaPTZControlFragment();
        }
        if (!FragmentCheckUtil.fragmentIsAdd(mMediaPTZControlFragment)) {
            replaceFragment(mMediaPTZControlFragment, R.id.media_play_layout_child_fl, "I8HMediaPTZControlFragment", R.anim.slide_down_in, R.anim.slide_down_out);
        }
    }

    /**
     * File name of the current recording without directory or extension. stopRecord rebuilds the
     * full path as the direct storage path plus this name plus ".mp4".
     */
    private String recordPath = "";

    /**
     * Starts recording the given tile into a new file named from the device serial and name.
     * recordFlag is cleared, and the 3 s timer sets it again.
     */
    private void startRecord(I8HVideoPlayHelper videoPlayHelper) {
        recordPath = FileNameUtils.creatI8HRecordFileName(mDeviceInfoBean.getSerialNo(), mDeviceInfoBean.getDeviceName());
        videoPlayHelper.setRecord(true, recordPath, 50000);
        recordFlag = false;
        // a timer left from an earlier start must not cut this window short
        recordHandler.removeMessages(1);
        recordHandler.sendEmptyMessageDelayed(1, 3000);
        ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.start_video));
    }

    // recordings stopped before this fires are considered too short and are deleted
    Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            recordFlag = true;
        }
    };

    /**
     * False until 3 s after a recording starts. stopRecord deletes recordings stopped while it is
     * false.
     */
    boolean recordFlag = false;

    /**
     * Acts only on a tile that is recording. Recordings stopped within the first 3 s are deleted
     * with a toast; longer ones are kept and MediaFileFragment is told to refresh. recordPath is
     * shared, so only one recording is tracked at a time.
     */
    private void stopRecord(int videoPlayHelper) {
        I8HVideoPlayHelper videoPlayHelper1 = videoMap.get(videoPlayHelper);
        if (videoPlayHelper1 != null) {
            if (videoPlayHelper1.isRecord()) {
                videoPlayHelper1.setRecord(false, "", 0);
                if (!recordFlag) {
                    CacheUtil.deleteFile(FileUtils.getFileStoragePath4Direct() + recordPath + ".mp4");
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.delete_file_directly));
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.stop_video));
                    LiveDataBusController.getInstance().sendBusMessage("MediaFileFragment", Message.obtain(null, 65567));
                }
            }
        }
    }

    /**
     * Flips the selected tile's audio and refreshes the icons.
     */
    private void changMonitorStatus() {
        I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
        if (videoPlayHelper != null) {
            if (!videoPlayHelper.getVolume()) {
                videoPlayHelper.opentCloseAudio(true);
            } else {
                videoPlayHelper.opentCloseAudio(false);
            }
            getMonitorStatus();
        }
    }

    /**
     * Only turns audio off and leaves the icons alone, so callers follow it with getMonitorStatus.
     */
    private void closeMonitorStatus() {
        I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
        if (videoPlayHelper != null) {
            if (videoPlayHelper.getVolume()) {
                videoPlayHelper.opentCloseAudio(false);
            }
        }
    }

    /**
     * Opens the channel list panel once, reusing the instance.
     */
    private void showSwitchChannel() {
        if (mMediaPlayChannelFragment == null) {
            mMediaPlayChannelFragment = new I8hMediaPlayChannelFragment();
        }
        if (!FragmentCheckUtil.fragmentIsAdd(mMediaPlayChannelFragment)) {
            replaceFragment(mMediaPlayChannelFragment, R.id.media_play_layout_child_fl, "MediaPlayChannelFragment", R.anim.slide_down_in, R.anim.slide_down_out);
        }
    }

    /**
     * Restarts the selected tile on the chosen stream type, but only while it is playing.
     */
    private void switchStream(boolean mainStream) {
        I8HVideoPlayHelper helper = videoMap.get(nowSelectIndex);
        if (helper.getPlayStatus() != VideoPlayHelper.playStatus.NO_PALY) {
            helper.stopVideo(false);
            helper.setStreamType(mainStream ? I8HVideoPlayHelper.StreamType.MAIN_STREAM : I8HVideoPlayHelper.StreamType.SUB_STREAM);
            helper.startVideo();
        }
    }

    /**
     * Fast taps on NVR tiles toggle enlargement and are refused while a tile is preparing. From a
     * grid of 4, a fast tap calls setSingleScreen (split 1, flag set); the next fast tap sees
     * split 1 with the flag set and calls setRestoreSingleScreen. Without the flag it calls
     * screenSpilChange(lastScreenSpil).
     */
    @Override
    public void onFastClick(View v) {
        switch (v.getId()) {
            case R.id.mediaplay_layout_ipc:
                break;
            case R.id.mediaplay_layout_video1:
            case R.id.mediaplay_layout_video10:
            case R.id.mediaplay_layout_video11:
            case R.id.mediaplay_layout_video12:
            case R.id.mediaplay_layout_video13:
            case R.id.mediaplay_layout_video14:
            case R.id.mediaplay_layout_video15:
            case R.id.mediaplay_layout_video16:
            case R.id.mediaplay_layout_video2:
            case R.id.mediaplay_layout_video3:
            case R.id.mediaplay_layout_video4:
            case R.id.mediaplay_layout_video5:
            case R.id.mediaplay_layout_video6:
            case R.id.mediaplay_layout_video7:
            case R.id.mediaplay_layout_video8:
            case R.id.mediaplay_layout_video9:
                if (mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.NVR) {
                    if (!checkPlayIsPrePare()) {
                        ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.video_prepare_wait));
                        break;
                    }
                    if (nowScreenSpil == 1) {
                        if (lastScreenSpil == 1) {
                            if (nowScreenSpil != 1) {
                                setSingleScreen();
                            }
                        } else {
                            if (!isDoubleClickSplitScreen()) {
                                screenSpilChange(lastScreenSpil);
                            } else {
                                setRestoreSingleScreen();
                            }
                        }
                    } else {
                        if (nowScreenSpil != 1) {
                            setSingleScreen();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Must be called before initCreat, which goes back straight away when no device is set.
     */
    public void setDevice(I8HDeviceInfo deviceInfo) {
        mDeviceInfoBean = deviceInfo;
    }

    I8HDeviceInfo mDeviceInfoBean;


    /**
     * True when no tile is in PREPARE, including when there are no tiles yet.
     */
    boolean checkPlayIsPrePare() {
        for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {
            if (entry.getValue().getPlayStatus() == VideoPlayHelper.playStatus.PREPARE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Time of the last accepted swipe. It is updated before the prepare check, so a refused swipe
     * also starts a new wait.
     */
    private long lastMoveTime;

    /**
     * Swipes within this many milliseconds of the last accepted one only show a wait toast.
     */
    private long moveTimeInterval = 2000;

    /**
     * In a grid with more channels than tiles, each tile moves by one page. With chanNum 16 and
     * split 4, swiping left from 14 gives 14 + 4 - 16 = 2, and swiping right from 3 gives 3 - 4 +
     * 16 = 15. In single view it steps one channel and wraps 1 to chanNum, after moving the stream
     * into tile 0 and stopping the others.
     */
    @Override
    public void moveVideo(boolean left) {
        if (mDeviceInfoBean == null || mDeviceInfoBean.getChanNum() == 0) {
            return;
        }
        long nowClick = System.currentTimeMillis();
        if (nowClick - lastMoveTime >= moveTimeInterval) {
            lastMoveTime = nowClick;
            if (!checkPlayIsPrePare()) {
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.video_prepare_wait));
                return;
            }
            if (mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.NVR) {
                cleanAllOpt();
                if (nowScreenSpil == 4 || nowScreenSpil == 9 || nowScreenSpil == 16) {
                    if (mDeviceInfoBean.getChanNum() > nowScreenSpil) {
                        // shift every tile by one page of channels, wrapping around the channel count
                        for (int i = 0; i < videoMap.size(); i++) {
                            I8HVideoPlayHelper videoPlayHelper = videoMap.get(i);
                            int channel = videoPlayHelper.getChannel();
                            if (channel != -1) {
                                int res = left ? (nowScreenSpil + channel > mDeviceInfoBean.getChanNum() ? channel + nowScreenSpil - mDeviceInfoBean.getChanNum() : channel + nowScreenSpil) :
                                        (channel - nowScreenSpil <= 0 ? (channel - nowScreenSpil + mDeviceInfoBean.getChanNum()) : (channel - nowScreenSpil));
                                // canClose false keeps the tile surface as it is while the channel
                                // changes.
                                changeOpenDevice(res, videoPlayHelper, false);
                            }
                        }
                        changeSelectIndex(nowSelectIndex, 0);
                        setNowSelectIndex(0);
                    }
                } else if (nowScreenSpil == 1) {
                    if (mDeviceInfoBean.getChanNum() > 1) {
                        I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
                        int channel = videoPlayHelper.getChannel();
                        if (channel != -1) {
                            if (!left) {
                                channel = channel == 1 ? mDeviceInfoBean.getChanNum() : (channel - 1);
                            } else {
                                channel = channel == mDeviceInfoBean.getChanNum() ? 1 : (channel + 1);
                            }
                        } else {
                            channel = 1;
                        }

                        if (nowSelectIndex != 0) {
                            videoPlayHelper.showHide(false, true);
                            changeSelectIndex(nowSelectIndex, 0);
                            mediaPlayHelp.resetLayout(1, mediaplayLayoutNvr, nowSelectIndex);
                            setNowSelectIndex(0);
                            videoMap.get(nowSelectIndex).setStreamType(videoPlayHelper.getStreamType());
                            videoMap.get(nowSelectIndex).setChannel(channel);
                        }
                        setDoubleClickSplitScreen(false);
                        cleanVideoPlayHelperIotid(false);
                        changeOpenDevice(channel, true);

                    }
                }
                showChannelName();
            }
        } else {
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.video_move_wait));
        }
    }


    /**
     * Clears per-tile activity on the selected tile before a swipe changes channels: talkback,
     * recording and monitor audio.
     */
    private void cleanAllOpt() {
        destoryLiveIntercomV2();
        stopRecord(nowSelectIndex);
        closeMonitorStatus();
        getMonitorStatus();
    }

    /**
     * Stops every tile other than the selected one and unmarks it as paused. The selected tile is
     * stopped only when canClose is true.
     */
    public void cleanVideoPlayHelperIotid(boolean canClose) {
        for (Map.Entry<Integer, I8HVideoPlayHelper> entry : videoMap.entrySet()) {
            if (entry.getKey() == nowSelectIndex) {
                if (canClose) {
                    entry.getValue().stopVideo(true);
                }
            } else {
                entry.getValue().setPause(false);
                entry.getValue().stopVideo(true);
            }
        }
    }

    /**
     * Attaches the show-control panel once, reusing the instance.
     */
    private void creatMediaPlayShowControlFragment() {
        if (mMediaPlayShowControlFragment == null) {
            mMediaPlayShowControlFragment = new MediaPlayShowControlFragment();
        }
        if (!FragmentCheckUtil.fragmentIsAdd(mMediaPlayShowControlFragment)) {
            replaceFragment(mMediaPlayShowControlFragment, R.id.media_play_layout_child_fl, "MediaPlayShowControlFragment", R.anim.slide_down_in, R.anim.slide_down_out);
        }
    }

    private I8hDeviceSplitScreenFragment mDeviceSplitScreenFragment;

    /**
     * The portrait picker goes in the child panel and the landscape picker in the full-screen
     * container; an already attached picker is left as it is.
     */
    private void showDeviceSplitScreenFragment(I8hDeviceSplitScreenFragment.ViewType viewType) {
        if (mDeviceSplitScreenFragment == null) {
            mDeviceSplitScreenFragment = new I8hDeviceSplitScreenFragment();
        }
        if (!FragmentCheckUtil.fragmentIsAdd(mDeviceSplitScreenFragment)) {
            if (viewType == I8hDeviceSplitScreenFragment.ViewType.VERTICAL_SCREEN_VIEW) {
                mDeviceSplitScreenFragment.setViewType(viewType);
                replaceFragment(mDeviceSplitScreenFragment, R.id.media_play_layout_child_fl, "I8hDeviceSplitScreenFragment");
            } else {
                mDeviceSplitScreenFragment.setViewType(viewType);
                replaceFragment(mDeviceSplitScreenFragment, R.id.media_play_layout_full_fl, "I8hDeviceSplitScreenFragment");
            }
        }
    }


    /**
     * Returns the selected tile's previous channel when it switches to bean's channel. It returns
     * -1 when the device is missing, selectIndex exceeds chanNum, no tile is selected, or the
     * channel is unchanged, and also while the tile is still starting (PREPARE), after telling the
     * user to wait. The old channel is read before setChannel, because changeOpenDevice
     * would report the new one.
     */
    public int updataSelectChannel(I8HChannelInfoBean bean, int selectIndex) {
        if (mDeviceInfoBean != null && mDeviceInfoBean.getChanNum() >= selectIndex) {
            I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
            if (videoPlayHelper != null) {
                if (videoPlayHelper.getPlayStatus() == VideoPlayHelper.playStatus.PREPARE) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.video_prepare_wait));
                    return -1;
                }
                if (videoPlayHelper.getChannel() != bean.getChannelNo()) {
                    int preSelectIndex = videoPlayHelper.getChannel();
                    videoPlayHelper.setChannel(bean.getChannelNo());
                    changeOpenDevice(bean.getChannelNo(), false);
                    showChannelName();
                    return preSelectIndex;
                }
            }
        }
        return -1;
    }


    /**
     * Keeps one pending cover capture. It waits 60 s when a cover for this serial already exists,
     * and 1 s when none does, so a new device gets a cover quickly.
     */
    private void delayedScreenShot() {
        screenShotHandler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(FileNameUtils.containScreenShotCoverFileName(mDeviceInfoBean.getSerialNo()))) {
            screenShotHandler.sendEmptyMessageDelayed(0, 1000L * 60);
        } else {
            screenShotHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    private void screenShotCover() {
        screenShotCover(true);
    }

    /**
     * Captures a cover only while the selected tile is in PREPARE_PLAY. On success it passes the
     * new path to deleteContainScreenShotCoverFileName and tells I8HDeviceFragment to refresh.
     * Exceptions are ignored, and when delayed the finally block reschedules, so the loop
     * continues until screenShotHandler is cleared.
     */
    private void screenShotCover(boolean delayed) {
        try {
            I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
            if (videoPlayHelper.getPlayStatus() == VideoPlayHelper.playStatus.PREPARE_PLAY) {
                String filePath = FileNameUtils.creatScreenShotCoverFileName(mDeviceInfoBean.getSerialNo());
                int ret = videoPlayHelper.screenShot(new File(filePath), mDeviceInfoBean.getOperator());
                if (ret == 0) {
                    FileNameUtils.deleteContainScreenShotCoverFileName(mDeviceInfoBean.getSerialNo(), filePath);
                    LiveDataBusController.getInstance()
                            .sendBusMessage("I8HDeviceFragment", Message.obtain(null, 65666));
                }
            }
        } catch (Exception e) {
        } finally {
            if (delayed) {
                delayedScreenShot();
            }
        }

    }

    /**
     * Builds the same path screenShotCruise would use, without capturing. The user id is used, or
     * "0" with no user, and NVR devices add "*" and the channel to the serial, so serial "S" on
     * channel 3 gives "S*3". Any exception returns "".
     */
    public String getLocalCaptureURL(int selectItemPosition) {
        String localCaptureURL = "";
        try {
            I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
            if (UserInfoController.getInstance().getUserInfoBean() != null) {
                localCaptureURL = mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC ?
                        FileNameUtils.creatScreenShotCruiseFileName(UserInfoController.getInstance().getUserInfoBean().getUserId(),
                                mDeviceInfoBean.getSerialNo(), selectItemPosition) :
                        FileNameUtils.creatScreenShotCruiseFileName(UserInfoController.getInstance().getUserInfoBean().getUserId(),
                                mDeviceInfoBean.getSerialNo() + "*" + videoPlayHelper.getChannel(), selectItemPosition);
            } else {
                localCaptureURL = mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC ?
                        FileNameUtils.creatScreenShotCruiseFileName("0",
                                mDeviceInfoBean.getSerialNo(), selectItemPosition) :
                        FileNameUtils.creatScreenShotCruiseFileName("0",
                                mDeviceInfoBean.getSerialNo() + "*" + videoPlayHelper.getChannel(), selectItemPosition);
            }
        } catch (Exception e) {

        }
        return localCaptureURL;
    }

    /**
     * Returns "" unless the tile is in PREPARE_PLAY and the capture returns 0, so setPreset can
     * treat an empty path as failure.
     */
    private String screenShotCruise(int selectItemPosition) {
        String filePath = "";
        try {
            I8HVideoPlayHelper videoPlayHelper = videoMap.get(nowSelectIndex);
            if (videoPlayHelper.getPlayStatus() == VideoPlayHelper.playStatus.PREPARE_PLAY) {
                if (UserInfoController.getInstance().getUserInfoBean() != null) {
                    filePath = mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC ?
                            FileNameUtils.creatScreenShotCruiseFileName(UserInfoController.getInstance().getUserInfoBean().getUserId(),
                                    mDeviceInfoBean.getSerialNo(), selectItemPosition) :
                            FileNameUtils.creatScreenShotCruiseFileName(UserInfoController.getInstance().getUserInfoBean().getUserId(),
                                    mDeviceInfoBean.getSerialNo() + "*" + videoPlayHelper.getChannel(), selectItemPosition);
                } else {
                    filePath = mDeviceInfoBean.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC ?
                            FileNameUtils.creatScreenShotCruiseFileName("0",
                                    mDeviceInfoBean.getSerialNo(), selectItemPosition) :
                            FileNameUtils.creatScreenShotCruiseFileName("0",
                                    mDeviceInfoBean.getSerialNo() + "*" + videoPlayHelper.getChannel(), selectItemPosition);
                }
                int ret = videoPlayHelper.screenShot(new File(filePath), mDeviceInfoBean.getOperator());
                if (ret != 0) {
                    filePath = "";
                }
            }
        } catch (Exception e) {
            filePath = "";
        }
        return filePath;
    }

    /**
     * Runs only when PermissionUtils reports request codes 6 and 7 granted. In portrait, a preview
     * appears and is hidden after 3 s by a what-0 message, which also runs screenShotCover and
     * reschedules the cover loop. A failure code other than -1 is appended to the toast, so ret 5
     * shows the message followed by 5.
     */
    private void screenShot(I8HVideoPlayHelper videoPlayHelper) {
        if (PermissionUtils.requestMultiPermissions(mActivity, new int[]{6, 7}, this)) {
            String filePath = FileNameUtils.creatScreenShotFileName(mDeviceInfoBean.getSerialNo(), mDeviceInfoBean.getDeviceName());
            int ret = videoPlayHelper.screenShot(new File(filePath), mDeviceInfoBean.getOperator());
            if (ret == 0) {
                LiveDataBusController.getInstance().sendBusMessage("MediaFileFragment", Message.obtain(null, 65567));
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.screen_shot_success));
                CacheUtil.updateMediaStore(mActivity, filePath);
                if (mActivity.getRequestedOrientation() == ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT) {
                    mediaPlayLayoutScreenCaptureLayout.setVisibility(View.VISIBLE);
                    AnimationUtil.showAnim(mActivity, R.anim.anim_translate_from_y_to_y, mediaPlayLayoutScreenCaptureLayout);
                    screenShotHandler.sendEmptyMessageDelayed(0, 3000);
                    screenCapturePath = filePath;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    mediaPlayLayoutScreenCaptureImg.setImageBitmap(bitmap);
                }
            } else {
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.screen_shot_fail) + (ret == -1 ? "" : ret));
            }
        }
    }

    /**
     * Clears all pending messages first, so the cover loop never has two timers. what 0 takes a
     * cover capture, and any message hides a visible screenshot preview.
     */
    Handler screenShotHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            screenShotHandler.removeCallbacksAndMessages(null);
            if (msg.what == 0) {
                screenShotCover();
            }
            if (mediaPlayLayoutScreenCaptureLayout.getVisibility() == View.VISIBLE) {
                mediaPlayLayoutScreenCaptureLayout.setVisibility(View.GONE);
                AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_top, mediaPlayLayoutScreenCaptureLayout);
            }
        }
    };

    /**
     * Last capture shown in the portrait preview, read by the preview and send buttons.
     */
    private String screenCapturePath = "";

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void changeChannelVideo(int channel, long id, boolean result) {

    }

    @Override
    public void changePlayStatus(String id, VideoPlayHelper.playStatus playStatus) {

    }
}
