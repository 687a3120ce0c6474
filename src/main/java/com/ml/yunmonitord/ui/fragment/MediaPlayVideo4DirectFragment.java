/*
 * Plays back recordings from a directly connected device. It asks the presenter for the month's
 * recording calendar and for the chosen day's segments, draws the segments on two time bars kept
 * in step, and starts replay at a second of that day; results come back through handleMessage
 * under the codes each request passes out. A daemon TimeThread posts TIME_RUN every 40 ms so that
 * ReplayHandler can move the bars from the player's frame time. Dragging a bar raises mMoveTimebar
 * and posts SEEK_BAR, which stops and restarts replay. StreamDataCB feeds incoming packets to the
 * video view or the audio player, and onResume and onPause start and stop the threads and the
 * replay.
 */
package com.ml.yunmonitord.ui.fragment;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.i8hsdk.I8H.RealPlayPacket;
import com.ml.yunmonitord.R;
import com.ml.yunmonitord.controller.LiveDataBusController;
import com.ml.yunmonitord.model.DeviceInfoBean;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.model.I8HReplayRequsetBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.other.StringConstantResource;
import com.ml.yunmonitord.presenter.I8HMediaPlayVideoFragmentPresenter;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.ui.baseui.BaseFragment;
import com.ml.yunmonitord.ui.baseui.BasePresenterFragment;
import com.ml.yunmonitord.util.AnimationUtil;
import com.ml.yunmonitord.util.DataConvertUtil;
import com.ml.yunmonitord.util.FileNameUtils;
import com.ml.yunmonitord.util.FileUtils;
import com.ml.yunmonitord.util.FragmentCheckUtil;
import com.ml.yunmonitord.util.MemorySizeUtil;
import com.ml.yunmonitord.util.MonthBinaryUtils;
import com.ml.yunmonitord.util.PermissionUtils;
import com.ml.yunmonitord.util.SharedPreferencesUtils;
import com.ml.yunmonitord.util.TimeUtils;
import com.ml.yunmonitord.util.TimeZoneUtil;
import com.ml.yunmonitord.util.ToastUtils;
import com.ml.yunmonitord.view.AudioPlayUtil;
import com.ml.yunmonitord.view.PlayLayout4Direct;
import com.ml.yunmonitord.view.TitleView;
import com.ml.yunmonitord.view.calendarview.Calendar;
import com.ml.yunmonitord.view.timebar.TimeRuleView;
import com.p2p.cloudclientsdk.VideoRecordAPI;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class MediaPlayVideo4DirectFragment extends BasePresenterFragment<I8HMediaPlayVideoFragmentPresenter> implements PermissionUtils.PermissionGrant {
    /**
     * Current channel number, counted from 1. initCreat uses it to index deviceChildList, so it
     * must be set before the view is created to a value between 1 and the device's channel count.
     */
    public int getCurChannel() {
        return mCurChannel;
    }

    public void setCurChannel(int mCurChannel) {
        this.mCurChannel = mCurChannel;
    }

    /**
     * Device whose operator handle, credentials and channel count drive every query and replay
     * request. initCreat reads it, so setI8HDeviceInfo must run before view creation; if it stays
     * null, mUserId stays 0 and every query returns early.
     */
    public I8HDeviceInfo getI8HDeviceInfo() {
        return mI8HDeviceInfo;
    }

    public void setI8HDeviceInfo(I8HDeviceInfo mI8HDeviceInfo) {
        this.mI8HDeviceInfo = mI8HDeviceInfo;
    }

    @BindView(R.id.media_play_video_layout_title)
    TitleView mediaPlayVideoLayoutTitle;
    @BindView(R.id.media_play_video_layout_video_video)
    ImageView mediaPlayVideoLayoutVideoVideo;
    @BindView(R.id.media_play_video_layout_video_screen_shot)
    ImageView mediaPlayVideoLayoutVideoScreenShot;
    @BindView(R.id.media_play_video_layout_video_monitor)
    ImageView mediaPlayVideoLayoutVideoMonitor;
    @BindView(R.id.media_play_video_layout_video_play)
    ImageView mediaPlayVideoLayoutVideoPlay;
    @BindView(R.id.media_play_video_layout_video_full_screen)
    ImageView mediaPlayVideoLayoutVideoFullScreen;
    @BindView(R.id.media_play_video_layout_video_channel_choose)
    ImageView mediaPlayVideoLayoutVideoChannelChoose;
    @BindView(R.id.media_play_video_layout_video_day_choose)
    ImageView mediaPlayVideoLayoutVideoDayChoose;
    /**
     * Video surface. It decodes the packets from StreamDataCB, reports the frame time that the
     * clock follows, and carries the pause, speed, capture and recording state.
     */
    @BindView(R.id.media_play_video_layout_video_textureview)
    PlayLayout4Direct mediaPlayVideoLayoutVideoTextureview;
    /**
     * fullScreenChange shows this bar only in full screen. timebarview2 is kept at the same time
     * and segment list, and each bar's listener copies its changes to the other.
     */
    @BindView(R.id.media_play_video_layout_video_timebarview)
    TimeRuleView mediaPlayVideoLayoutVideoTimebarview;
    @BindView(R.id.media_play_video_layout_video_timebarview2)
    TimeRuleView mediaPlayVideoLayoutVideoTimebarview2;
    /**
     * mCalendarFragment is added once into the day container. mCalendarFragment2 sits hidden in
     * the full-screen container until the day button shows it. setTime writes the clock text into
     * both.
     */
    private CalendarFragment mCalendarFragment;
    private CalendarFragment mCalendarFragment2;
    private I8HDeviceInfo mI8HDeviceInfo;
    @BindView(R.id.media_play_video_layout_video_title)
    TextView mediaPlayVideoLayoutVideoTitle;

    public static final String TAG = "MediaPlayVideo4DirectFragment";
    private MediaPlayVideoChannel4DirectFragment mMediaPlayChannelFragment;
    /**
     * Channel bean now playing; changeOpenDevice returns its id as the previous channel before
     * replacing it.
     */
    private DeviceInfoBean nowSelectChannel = null;
    @BindView(R.id.media_play_video_layout_switch_channel)
    TextView mediaPlayVideoLayoutSwitchChannel;
    /**
     * Set when onRecord starts a recording, so that onDestroyView, changeOpenDevice and
     * updataDateSelect know to call stopRecord.
     */
    private boolean recordVideo = false;
    /**
     * Time of the last recording start. onRecord refuses any further toggle for 3000 ms after it.
     */
    private long curClickTime = 0;
    private long stopClickTime = 0;
    @BindView(R.id.media_play_video_layout_video_back)
    ImageView mediaPlayVideoLayoutVideoBack;
    @BindView(R.id.media_play_video_layout_video_multiple_lessen)
    ImageView mediaPlayVideoLayoutVideoMultipleLessen;
    @BindView(R.id.media_play_video_layout_video_multiple_text)
    TextView mediaPlayVideoLayoutVideoMultipleText;
    @BindView(R.id.media_play_video_layout_video_multiple_add)
    ImageView mediaPlayVideoLayoutVideoMultipleAdd;
    @BindView(R.id.media_play_video_layout_video_top)
    ConstraintLayout mediaPlayVideoLayoutVideoTop;
    @BindView(R.id.media_play_video_layout_video_bottom)
    ConstraintLayout mediaPlayVideoLayoutVideoBottom;
    @BindView(R.id.media_play_video_layout_video_cl)
    ConstraintLayout mediaPlayVideoLayoutVideoCl;


    /**
     * Clock ticker. Every 40 ms it posts TIME_RUN unless a seek is in progress, and it marks
     * mTimeThreadExitFlag when it leaves the loop so that stopTimeThread can wait for it. As a
     * daemon thread it cannot keep the process alive.
     */
    class TimeThread extends Thread {
        TimeThread() {
            this.setDaemon(true);
        }

        public void run() {
            while (mTimeThreadFlag) {
                if (!mMoveTimebar) {
                    mReplayHandler.sendEmptyMessage(TIME_RUN);
                }
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Set only after the loop has ended. stopTimeThread spins until it sees this flag, so
            // without it stopTimeThread would never return.
            mTimeThreadExitFlag = true;
        }
    }

    /**
     * Shared with TimeThread, hence volatile. mTimeThreadFlag keeps the loop running, and
     * mTimeThreadExitFlag is true whenever no thread is looping.
     */
    volatile boolean mTimeThreadFlag = false;
    volatile boolean mTimeThreadExitFlag = true;

    /**
     * Raised when a bar is dragged or the channel or date changes, and cleared by a replay start
     * reply or a new segment list. While it is set, TimeThread posts nothing and TIME_RUN returns
     * early, so the bar is not pulled back.
     */
    volatile boolean mMoveTimebar = false;

    /**
     * Holds seconds. After a drag it holds the bar's offset into the day; TIME_RUN stores the
     * absolute frame time in seconds here.
     */
    long mCurTimeMSec = 0;
    String mCurDate = "";
    int mCurChannel = 1;
    /**
     * The stream type and file type 255 go unchanged into every query and replay request.
     */
    int mCurStreamType = 0;
    int mFileType = 255;
    /**
     * Channel count copied from the device in initCreat. A value of 1 selects the IPC calls and
     * makes TIME_RUN skip the time-zone correction; any other value selects the NVR calls.
     */
    int mChanNum = 0;

    /**
     * Replay handle. 0 means none, and a positive value is the handle from the last start reply.
     * onPause sets -1, so controls refuse to act and video packets are dropped until a new start
     * reply arrives.
     */
    long mReplayId = 0;

    /**
     * Operator handle taken from the device; 0 means offline. Every query, every playback control
     * and onResume's restart path check it before use.
     */
    long mUserId = 0;

    /**
     * Speed step from -4 to 4. getSpeed maps it to 1X, 2X, 4X, 8X or 16X forward, or -2X to -16X.
     * It is reset to 0 on seek, on pause and on date change.
     */
    int mSpeedCounter = 0;

    int mLinkMode = 0;

    TimeThread mTimeThread = null;

    /**
     * True while replay is paused. The monitor, record, screenshot and speed buttons refuse to act
     * while it is set.
     */
    boolean mPauseFlag = false;

    /**
     * initCreat forces this to 3, which makes showSwitchChannel pass the channel count and type 3
     * to the chooser.
     */
    public int deviceGroupType = 1;

    @Override
    public I8HMediaPlayVideoFragmentPresenter creatPersenter() {
        return new I8HMediaPlayVideoFragmentPresenter();
    }


    private List<DeviceInfoBean> deviceChildList;

    /**
     * What-codes that ReplayHandler switches on. SEEK_BAR is posted by the bar listeners and
     * TIME_RUN by TimeThread.
     */
    public static final int SEEK_BAR = 1;
    public static final int TIME_RUN = 2;
    AudioPlayUtil mAudioPlayUtil;

    /**
     * Whether audio mode is on. StreamDataCB queues audio packets only while it is true, and
     * startDecoderThread hands it to each new audio player.
     */
    boolean mPlayAudioFlag = false;

    /**
     * True when the chosen day has no segments or is in the future. A seek then only shows a
     * toast, and onResume does not restart replay.
     */
    boolean mNodataFlag = false;
    int mFrom = 0;//1:切换日期时停止回放，停止后重新查询录像 0:其他

    /**
     * Created together with the fragment, so it runs on the looper of the thread that built the
     * fragment; TimeThread posts to it from its own thread.
     */
    private final ReplayHandler mReplayHandler = new ReplayHandler(this);

    private class ReplayHandler extends Handler {

        private final WeakReference<MediaPlayVideo4DirectFragment> replayFragment;

        public ReplayHandler(MediaPlayVideo4DirectFragment fragment) {
            replayFragment = new WeakReference<>(fragment);
        }

        /**
         * Runs both the seek and the clock tick on the handler's thread, so the views are updated
         * from that one thread even though TimeThread triggers the tick.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEEK_BAR:
                    // Keeps TIME_RUN ticks from overwriting the position while the old replay is
                    // torn down and the new one starts; the start reply clears it.
                    mMoveTimebar = true;
                    if (mediaPlayVideoLayoutVideoTextureview != null) {
                        mediaPlayVideoLayoutVideoTextureview.cleanBuf();
                    }

                    if (mUserId != 0) {
                        // The stop is sent with mFrom 0, so handleMessage ignores its reply; the
                        // new replay is started just below instead of waiting for that reply.
                        if (mReplayId != 0) {
                            mFrom = 0;
                            stopReplay(mReplayId);
                            mReplayId = 0;
                        }
                        // A seek always resumes at normal speed and unpaused, so the label, the
                        // counter and the view are all reset to match.
                        mediaPlayVideoLayoutVideoMultipleText.setText("1X");
                        mSpeedCounter = 0;

                        if (mediaPlayVideoLayoutVideoTextureview != null) {
                            mediaPlayVideoLayoutVideoTextureview.setSpeed(mSpeedCounter);
                            mediaPlayVideoLayoutVideoTextureview.setPause(false);
                            mediaPlayVideoLayoutVideoTextureview.cleanBuf();
                        }


                        if (mNodataFlag) {
                            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.please_confirm_whether_there_any_video_file_on_that_day));
                        } else {
                            Log.e("wy", "====hUserId=====" + mUserId + "===========" + mCurTimeMSec);
                            // Here mCurTimeMSec is the dragged offset from midnight in seconds.
                            // For example, a drag to 3600 starts replay at midnight plus 3600 s,
                            // while a position of 86399 or more starts nothing.
                            if (mCurTimeMSec < 86399) {
                                startReplay(mUserId, mCurTimeMSec + getCurStarttime(), mCurChannel, mCurStreamType, mFileType, 0, mI8HDeviceInfo.getUserName(), mI8HDeviceInfo.getPassWord(), MediaPlayVideo4DirectFragment.this);
                                setTime(mCurTimeMSec);
                                mediaPlayVideoLayoutVideoTimebarview.setCurrentTime((int) mCurTimeMSec);
                                mediaPlayVideoLayoutVideoTimebarview2.setCurrentTime((int) mCurTimeMSec);
                            }
                        }
                    }
                    break;
                case TIME_RUN:
                    // Ticks are skipped while a seek is pending, so the frame time of the old
                    // replay cannot drag the bar back.
                    if (mMoveTimebar) {
                        Log.e("wy", "=====mMoveTimebar========");
                        return;
                    }
                    if (mediaPlayVideoLayoutVideoTextureview == null) {
                        Log.e("wy", "=====mediaPlayVideoLayoutVideoTextureview========");
                        return;
                    }
                    TimeZone mTimeZone = TimeZone.getDefault();
                    long nTime;
                    // For single-channel devices the frame time is used as it is; for others the
                    // default zone's raw offset is removed first. For example, a frame time of
                    // 90,000,000 ms with a 3,600,000 ms offset gives (90,000,000 - 3,600,000) /
                    // 1000 = 86,400 s.
                    if (mChanNum == 1) {
                        nTime = (mediaPlayVideoLayoutVideoTextureview.getFrameTime() / 1000);
                    } else {
                        nTime = (mediaPlayVideoLayoutVideoTextureview.getFrameTime() - mTimeZone.getRawOffset()) / 1000;
                    }
                    // A jump of more than 6000 s from the stored value discards this tick and
                    // zeroes the store, so the next tick is accepted. Right after a drag the store
                    // holds an offset into the day while nTime is absolute, so the first tick
                    // after a seek ends here.
                    if (mCurTimeMSec != 0 && Math.abs(nTime - mCurTimeMSec) > 6000) {
                        mCurTimeMSec = 0;
                        Log.e("wy", "=====mCurTimeMSec========");
                        return;
                    }
                    // The bars and the calendar clock take seconds since the chosen day's
                    // midnight, so the day's start from getCurStarttime is subtracted from the
                    // absolute time kept in mCurTimeMSec.
                    mCurTimeMSec = nTime;
                    nTime = mCurTimeMSec - getCurStarttime();
                    if (mediaPlayVideoLayoutVideoTimebarview != null) {
                        mediaPlayVideoLayoutVideoTimebarview.setCurrentTime((int) nTime);
                    }

                    if (mediaPlayVideoLayoutVideoTimebarview2 != null) {
                        mediaPlayVideoLayoutVideoTimebarview2.setCurrentTime((int) nTime);
                    }
                    setTime(nTime);
                    break;
            }
        }
    }


    /**
     * Start of the last segment a bar reported through onReflashVideoPath; cleanTimebarview resets
     * it to -1.
     */
    int startCurrent;
    String[] permissionRead_Write = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Sets things up once the views are bound. It initializes the record module once per process,
     * resets the replay state, wires the clicks and builds one channel bean per device channel. It
     * then queries the month calendar and, 500 ms later, the day's segment list, whose reply
     * starts the replay. It ends with isFirstEnter true, leaving the first start to that reply
     * rather than to onResume.
     */
    @Override
    public void initCreat() {
        //注册LiveDataBus消息事件监听
        LiveDataBusController.getInstance().addRegister(TAG, this, null);
        //初始化视频录像和录像回放模块
        if (!MyApplication.mVideoRecordInitFlag) {
            // Retried until a call returns 0; a failed init leaves the flag false, so the next
            // fragment tries again.
            int nRet = VideoRecordAPI.Init(FileUtils.getFileStoragePath(), FileUtils.getFileStoragePath4Direct());
            if (nRet == 0) {
                MyApplication.mVideoRecordInitFlag = true;
            }
        }
        mCurTimeMSec = 0;
        mCurDate = "";
        mCurStreamType = 0;
        mFileType = 255;
        mChanNum = 0;
        mReplayId = 0;
        mUserId = 0;
        mSpeedCounter = 0;
        // Overrides any value given earlier through setDeviceGroupType.
        deviceGroupType = 3;
        //点击事件
        mediaPlayVideoLayoutVideoDayChoose.setOnClickListener(this);
        mediaPlayVideoLayoutVideoChannelChoose.setOnClickListener(this);
        mediaPlayVideoLayoutVideoMonitor.setOnClickListener(this);
        mediaPlayVideoLayoutVideoVideo.setOnClickListener(this);
        mediaPlayVideoLayoutVideoScreenShot.setOnClickListener(this);
        mediaPlayVideoLayoutVideoFullScreen.setOnClickListener(this);
        mediaPlayVideoLayoutVideoMultipleAdd.setOnClickListener(this);
        mediaPlayVideoLayoutVideoMultipleLessen.setOnClickListener(this);
        mediaPlayVideoLayoutVideoPlay.setOnClickListener(this);
        mediaPlayVideoLayoutVideoTextureview.setOnClickListener(this);
        mediaPlayVideoLayoutVideoBack.setOnClickListener(this);
        mediaPlayVideoLayoutSwitchChannel.setOnClickListener(this);
        //初始化titleview 布局
        mediaPlayVideoLayoutTitle.setLayoutBg(R.color.white);
        mediaPlayVideoLayoutTitle.setTitleColor(R.color.black);
        mediaPlayVideoLayoutTitle.initTitleView(R.mipmap.arrow_left, mActivity.getResources().getString(R.string.remote_playback), this);
        mediaPlayVideoLayoutVideoTextureview.setChannel(mCurChannel);
        //获取当前日期
        mCurDate = TimeUtils.getNowTimeDay();
        if (mI8HDeviceInfo != null) {
            mUserId = mI8HDeviceInfo.getOperator();
            deviceChildList = new ArrayList<>();
            // Channel beans get the ids "1" up to the channel count; a 4-channel device, for
            // example, yields 1, 2, 3 and 4. changeOpenDevice later parses these ids back into
            // channel numbers.
            for (int i = 0; i < mI8HDeviceInfo.getChanNum(); i++) {
                DeviceInfoBean deviceChild = new DeviceInfoBean();
                deviceChild.setDeviceId((i + 1) + "");
                deviceChild.setOwned(1);
                deviceChildList.add(deviceChild);
            }
            if (mI8HDeviceInfo.getChanNum() > 1) {
                mediaPlayVideoLayoutSwitchChannel.setVisibility(View.VISIBLE);
                // mCurChannel must lie between 1 and the channel count, or get throws.
                nowSelectChannel = deviceChildList.get(mCurChannel - 1);
            } else {
                // With a single channel, the switch label is hidden and a separate bean with id
                // "1" is used.
                mediaPlayVideoLayoutSwitchChannel.setVisibility(View.GONE);
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                deviceInfoBean.setDeviceId("1");
                deviceInfoBean.setOwned(1);
                nowSelectChannel = deviceInfoBean;
            }
            mChanNum = mI8HDeviceInfo.getChanNum();
            //查询当月录像日历
            queryRecordFile4Month(mUserId, mCurDate, mCurChannel);
        }

        // The Handler is bound to the calling thread's looper. By the time it runs, the block
        // above has set mUserId; with no device, the query returns on its zero check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //查询当前日期的录像列表
                queryRecordList(mUserId, mCurDate, mCurChannel, mFileType, 0);
            }
        }, 500);
        showLandscapeFuncationFragment(true);
        //添加日历Fragment
        addClendarFragment();
        addClendarFragment2();
        //初始化录像时间条
        initTimebar();

        isFirstEnter = true;

        mediaPlayVideoLayoutVideoMonitor.setBackgroundResource(R.mipmap.preview_monitor_white_no);


    }

    //获取当前日期零点的秒值
    public int getCurStarttime() {
        // Midnight of mCurDate in epoch seconds. Every replay start adds a bar offset to it, and
        // TIME_RUN subtracts it from the frame time.
        return (int) (TimeUtils.dateToMillisecondv3(mCurDate + " 00:00:00") / 1000);
    }

    //获取当月录像情况
    private void queryRecordFile4Month(long userId, String date, int channel) {
        Log.e("wy", "queryRecordFile4Month=date===" + date);
        // A zero handle (offline, or no device given) skips the query, and so does an absent
        // presenter.
        if (userId == 0) {
            return;
        }
        if (mPersenter == null) return;
        mPersenter.queryRecordFile4Month(userId, date, channel);
    }

    /**
     * Chooses the IPC or the NVR query by channel count and tags the reply 20493 or 20492;
     * handleMessage treats both codes alike. It returns on a zero handle before it reads
     * mI8HDeviceInfo.
     */
    private void queryRecordList(long userId, String date, int channel, int fileType, int pageIndex) {
        if (userId == 0) {
            return;
        }
        if (mPersenter == null) return;
        if (mI8HDeviceInfo.getChanNum() == 1) {
            mPersenter.queryRecordList4IPC(userId, date, channel, fileType, pageIndex, 20493);
        } else {
            mPersenter.queryRecordList4NVR(userId, date, channel, fileType, pageIndex, 20492);
        }
    }

    /**
     * When either storage permission has no rationale to show and the permissions are not yet
     * granted, it asks for them. The capture runs only when the second check reports them granted,
     * so a first tap may only raise the request. The view then writes a JPEG under a name built
     * from the device serial and name, and MediaFileFragment is notified on the bus.
     */
    private void screenShot(long userId, int channel) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionRead_Write[0]) || !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionRead_Write[1])) {
            if (!PermissionUtils.requestMultiPermissions(mActivity, new int[]{6, 7}, this)) {
                PermissionUtils.requestMultiResult(mActivity, permissionRead_Write, new int[]{6, 7}, this);
            }
        }
        if (PermissionUtils.requestMultiPermissions(mActivity, new int[]{6, 7}, this)) {
            String picName = FileNameUtils.creatI8HRecordFileName(mI8HDeviceInfo.getSerialNo(), mI8HDeviceInfo.getDeviceName());
            mediaPlayVideoLayoutVideoTextureview.setCaptureJpeg(true, picName);
            LiveDataBusController.getInstance().sendBusMessage("MediaFileFragment", Message.obtain(null, 65567));
        }
    }

    /**
     * False after onPause, so onResume knows it is returning from the background and restarts
     * replay itself. initCreat sets it to true.
     */
    boolean isFirstEnter = false;

    /**
     * Restarts the decoder and clock threads on every resume. After a pause it also resumes replay
     * at the bar's current offset plus midnight, unless the day had no data.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("wy","onResume==="+isFirstEnter);
        startDecoderThread();
        startTimeThread();
        if (!isFirstEnter) {
            if (!mNodataFlag) {
                startReplay(mUserId, mediaPlayVideoLayoutVideoTimebarview.getCurrentTime() + getCurStarttime(), mCurChannel, mCurStreamType, mFileType, 0, mI8HDeviceInfo.getUserName(), mI8HDeviceInfo.getPassWord(), this);
            }
            isFirstEnter = true;
        }
    }

    /**
     * Returns the view and audio player to 1X, unpaused, with empty buffers. It then stops the
     * replay, drops queued ticks and seeks, and stops both threads; stopTimeThread blocks until
     * the ticker has left its loop.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("wy", "onPause=========");
        if (mediaPlayVideoLayoutVideoTextureview != null) {
            mediaPlayVideoLayoutVideoTextureview.setSpeed(0);
            mediaPlayVideoLayoutVideoTextureview.setPause(false);
            mediaPlayVideoLayoutVideoTextureview.cleanBuf();
        }
        if (mAudioPlayUtil != null) {
            mAudioPlayUtil.setSpeed(0);
            mAudioPlayUtil.setPause(false);
        }
        if (mediaPlayVideoLayoutVideoMultipleText != null) {
            mediaPlayVideoLayoutVideoMultipleText.setText("1X");
        }
        // mFrom 0 makes the stop reply a no-op in handleMessage.
        if (mReplayId != 0) {
            mFrom = 0;
            stopReplay(mReplayId);
            mReplayId = 0;
        }
        // Using -1 rather than 0 makes every control report an invalid replay, and makes
        // StreamDataCB drop video packets until onResume's start reply stores a new handle.
        mReplayId = -1;
        mSpeedCounter = 0;
        mPauseFlag = false;
        isFirstEnter = false;
        // Drops any pending TIME_RUN or SEEK_BAR, so that no queued seek restarts replay after the
        // stop.
        mReplayHandler.removeCallbacksAndMessages(null);
        stopDecoderThread();
        stopTimeThread();
    }

    /**
     * Unregisters from the bus, drops both calendar references, stops an open recording and sends
     * 65614 to I8HMediaPlayFragment before the base class tears the view down. Once the calendar
     * references are null, cleanTimebarview can no longer run.
     */
    @Override
    public void onDestroyView() {
        //取消消息监听
        LiveDataBusController.getInstance().removeRegister(TAG, this, null);
        mCalendarFragment = null;
        mCalendarFragment2 = null;
        if (recordVideo) {
            stopRecord();
        }
        LiveDataBusController.getInstance().sendBusMessage("I8HMediaPlayFragment", Message.obtain(null, 65614));
        mMediaPlayChannelFragment = null;
        super.onDestroyView();
    }

    /**
     * Both bars are wired the same way: a drag writes the clock text, copies the time to the other
     * bar, blocks ticks and posts SEEK_BAR.
     */
    private void initTimebar() {
        mediaPlayVideoLayoutVideoTimebarview.setOnTimeChangedListener(new TimeRuleView.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int newTimeValue) {
                setTime(newTimeValue);
                mediaPlayVideoLayoutVideoTimebarview2.setCurrentTime(newTimeValue);
                // Set before posting so that ticks stop at once. SEEK_BAR runs on a later turn of
                // the handler's looper, so when both run on one thread, the mCurTimeMSec assigned
                // just after this is what the seek reads.
                mMoveTimebar = true;
                mReplayHandler.sendEmptyMessage(SEEK_BAR);
                mCurTimeMSec = newTimeValue;
            }

            @Override
            public void onTimeNotTimePart() {
                // The position falls outside every segment, so the play icon is shown.
                mediaPlayVideoLayoutVideoPlay.setBackgroundResource(R.mipmap.video_play);
            }

            @Override
            public void onReflashVideoPath(TimeRuleView.TimePart part) {
                startCurrent = part.startTime;
            }
        });
        mediaPlayVideoLayoutVideoTimebarview2.setOnTimeChangedListener(new TimeRuleView.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int newTimeValue) {
                setTime(newTimeValue);
                mediaPlayVideoLayoutVideoTimebarview.setCurrentTime(newTimeValue);
                mMoveTimebar = true;
                mReplayHandler.sendEmptyMessage(SEEK_BAR);
                mCurTimeMSec = newTimeValue;
                Log.e("wy", "newTimeValue===" + newTimeValue);
            }

            @Override
            public void onTimeNotTimePart() {
                mediaPlayVideoLayoutVideoPlay.setBackgroundResource(R.mipmap.video_play);
            }

            @Override
            public void onReflashVideoPath(TimeRuleView.TimePart part) {
                // Besides recording the segment start, this bar also presses the play button,
                // which pauses or resumes through onSingleClick.
                startCurrent = part.startTime;
                onSingleClick(mediaPlayVideoLayoutVideoPlay);
            }
        });
    }


    /**
     * Returns true when it has consumed the back press. It first closes the portrait channel
     * chooser, then whatever sits in the full-screen container, and finally leaves full screen. A
     * visible calendar is hidden, while a hidden one counts as nothing open. It returns false when
     * nothing is open in portrait; in the hidden-calendar case it first sends 65657 to
     * MediaPlayFragment.
     */
    @Override
    public boolean onBackPressed() {
        Fragment channelFragment = getFragment(R.id.media_play_video_layout_channel_fl);
        if (channelFragment != null) {
            removeFragment((BaseFragment) channelFragment, R.anim.slide_down_in, R.anim.slide_down_out);
            return true;
        }

        Fragment mFragment = getFragment(R.id.media_play_video_layout_full_cl);
        if (mFragment != null) {
            if (mFragment instanceof CalendarFragment) {
                if (mFragment.isHidden()) {
                    // The full-screen button is GONE exactly when showLandscapeFuncationFragment
                    // last saw a non-portrait orientation, so its visibility stands for
                    // full-screen mode.
                    if (mediaPlayVideoLayoutVideoFullScreen.getVisibility() == View.GONE) {
                        fullScreenChange(false);
                        return true;
                    } else {
                        LiveDataBusController.getInstance().sendBusMessage("MediaPlayFragment", Message.obtain(null, 65657));
                        return false;
                    }
                } else {
                    hideFragment((CalendarFragment) mFragment);
                    return true;
                }
            } else {
                removeFragment((BaseFragment) mFragment, R.anim.slide_right_in, R.anim.slide_right_out);
                return true;
            }
        }

        if (mediaPlayVideoLayoutVideoFullScreen.getVisibility() == View.GONE) {
            fullScreenChange(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the one shared channel chooser in the portrait channel container with type 2. It does
     * nothing without a device, or while the chooser is already added.
     */
    private void showSwitchChannel() {
        // 切换通道
        if (mI8HDeviceInfo == null) {
            return;
        }
        Log.e("wy", "=mI8HDeviceInfo==" + mI8HDeviceInfo.getSerialNo());
        if (mMediaPlayChannelFragment == null) {
            mMediaPlayChannelFragment = new MediaPlayVideoChannel4DirectFragment();
        }
        if (!FragmentCheckUtil.fragmentIsAdd(mMediaPlayChannelFragment)) {
            if (getDeviceGroupType() == 3) {
                mMediaPlayChannelFragment.setData(deviceChildList);
                mMediaPlayChannelFragment.setChanNum(mI8HDeviceInfo.getChanNum());
                mMediaPlayChannelFragment.setType(3);
            } else {
                mMediaPlayChannelFragment.setData(deviceChildList);
            }
            mMediaPlayChannelFragment.setNowType(2);
            replaceFragment(mMediaPlayChannelFragment, R.id.media_play_video_layout_channel_fl, "MediaPlayVideoChannel4DirectFragment", R.anim.slide_down_in, R.anim.slide_down_out);
        }
    }

    /**
     * Full-screen form of showSwitchChannel, using type 1. Because both forms share one instance,
     * only one container can hold it at a time.
     */
    private void showSwitchChannel2() {
        // 切换通道
        if (mI8HDeviceInfo == null) {
            return;
        }
        if (mMediaPlayChannelFragment == null) {
            mMediaPlayChannelFragment = new MediaPlayVideoChannel4DirectFragment();
        }
        if (!FragmentCheckUtil.fragmentIsAdd(mMediaPlayChannelFragment)) {
            if (getDeviceGroupType() == 3) {
                mMediaPlayChannelFragment.setData(deviceChildList);
                mMediaPlayChannelFragment.setChanNum(mI8HDeviceInfo.getChanNum());
                mMediaPlayChannelFragment.setType(3);
            } else {
                mMediaPlayChannelFragment.setData(deviceChildList);
            }
            mMediaPlayChannelFragment.setNowType(1);
            replaceFragment(mMediaPlayChannelFragment, R.id.media_play_video_layout_full_cl, "MediaPlayVideoChannel4DirectFragment", R.anim.slide_down_in, R.anim.slide_down_out);
        }
    }

    @Override
    public void onFastClick(View view) {

    }

    /**
     * Each playback control runs the same checks in order: non-zero device handle, then not paused
     * (except for pause itself), then a positive replay handle. A toast appears at the first check
     * that fails.
     */
    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.media_play_video_layout_video_back:
                // 退出全屏
                fullScreenChange(false);
                break;
            case R.id.media_play_video_layout_switch_channel:
                showSwitchChannel();
                break;
            case R.id.video_reset:
                //暂停/继续
                if (mUserId == 0) {
                    ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.device_offline));
                } else {
                    if (mReplayId <= 0) {
                        ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.replay_id_is_invalid));
                    } else {
                        // Pausing sends state 1 to the device before pausing the view and audio.
                        // Resuming unpauses the view and audio first and then sends state 2. The
                        // play icon shows while paused, the stop icon while playing.
                        if (!mPauseFlag) {
                            mPauseFlag = true;
                            setPause(mReplayId, 1);
                            if (mediaPlayVideoLayoutVideoTextureview != null) {
                                mediaPlayVideoLayoutVideoTextureview.setPause(mPauseFlag);
                            }
                            if (mAudioPlayUtil != null) {
                                mAudioPlayUtil.setPause(mPauseFlag);
                            }
                            mediaPlayVideoLayoutVideoPlay.setBackgroundResource(R.mipmap.video_play);
                        } else {
                            mPauseFlag = false;
                            if (mediaPlayVideoLayoutVideoTextureview != null) {
                                mediaPlayVideoLayoutVideoTextureview.setPause(mPauseFlag);
                            }
                            if (mAudioPlayUtil != null) {
                                mAudioPlayUtil.setPause(mPauseFlag);
                            }
                            setPause(mReplayId, 2);
                            mediaPlayVideoLayoutVideoPlay.setBackgroundResource(R.mipmap.video_stop);
                        }
                    }
                }
                break;
            // In portrait a tap toggles only the bottom bar. In landscape the top and bottom bars
            // move together, keyed on the bottom bar's visibility.
            case R.id.media_play_video_layout_video_textureview:
                if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    if (mediaPlayVideoLayoutVideoBottom.getVisibility() == View.VISIBLE) {
                        mediaPlayVideoLayoutVideoBottom.setVisibility(View.GONE);
                        AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_bottom, mediaPlayVideoLayoutVideoBottom);
                    } else {
                        mediaPlayVideoLayoutVideoBottom.setVisibility(View.VISIBLE);
                        AnimationUtil.showAnim(mActivity, R.anim.slide_bottom_to_middle, mediaPlayVideoLayoutVideoBottom);
                    }
                } else {
                    if (mediaPlayVideoLayoutVideoBottom.getVisibility() == View.VISIBLE) {
                        mediaPlayVideoLayoutVideoTop.setVisibility(View.GONE);
                        AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_top, mediaPlayVideoLayoutVideoTop);
                        mediaPlayVideoLayoutVideoBottom.setVisibility(View.GONE);
                        AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_bottom, mediaPlayVideoLayoutVideoBottom);
                    } else {
                        mediaPlayVideoLayoutVideoTop.setVisibility(View.VISIBLE);
                        AnimationUtil.showAnim(mActivity, R.anim.slide_top_to_middle, mediaPlayVideoLayoutVideoTop);
                        mediaPlayVideoLayoutVideoBottom.setVisibility(View.VISIBLE);
                        AnimationUtil.showAnim(mActivity, R.anim.slide_bottom_to_middle, mediaPlayVideoLayoutVideoBottom);
                    }
                }
                break;
            case R.id.media_play_video_layout_video_day_choose:
                showFragment(mCalendarFragment2);
                break;
            case R.id.media_play_video_layout_video_channel_choose:
                showSwitchChannel2();
                break;
            case R.id.media_play_video_layout_video_monitor:
                //开始监听
                //音频控制
                if (mUserId == 0) {
                    ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.device_offline));
                } else {
                    if (mPauseFlag) {
                        ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.replay_is_pause));
                    } else {
                        if (mReplayId <= 0) {
                            ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.replay_id_is_invalid));
                        } else {
                            // Entering audio mode flushes the video and audio buffers, then sends
                            // command 3 with value 1; leaving sends command 4 with value 0.
                            // setVoice reports true once the request is handed to the presenter,
                            // and the flag and icon follow that result.
                            if (!mPlayAudioFlag) {
                                //进入音频模式
                                if (mediaPlayVideoLayoutVideoTextureview != null) {
                                    mediaPlayVideoLayoutVideoTextureview.cleanBuf();
                                }
                                if (mAudioPlayUtil != null) {
                                    mAudioPlayUtil.cleanBuf();
                                }
                                if (setVoice(mReplayId, 3, mCurChannel, mCurStreamType, 1)) {
                                    mPlayAudioFlag = true;
                                    mediaPlayVideoLayoutVideoMonitor.setBackgroundResource(R.mipmap.preview_monitor_white);
                                } else {
                                    mPlayAudioFlag = false;
                                    mediaPlayVideoLayoutVideoMonitor.setBackgroundResource(R.mipmap.preview_monitor_white_no);
                                }
                            } else {
                                if (setVoice(mReplayId, 4, mCurChannel, mCurStreamType, 0)) {
                                    mPlayAudioFlag = false;
                                    mediaPlayVideoLayoutVideoMonitor.setBackgroundResource(R.mipmap.preview_monitor_white_no);
                                } else {
                                    mPlayAudioFlag = true;
                                    mediaPlayVideoLayoutVideoMonitor.setBackgroundResource(R.mipmap.preview_monitor_white);
                                }
                            }
                            // The audio player only plays when told to, so it is given the final
                            // flag.
                            if (mAudioPlayUtil != null) {
                                mAudioPlayUtil.setAudioPlay(mPlayAudioFlag);
                            }
                        }
                    }
                }
                break;
            case R.id.media_play_video_layout_video_video:
                //录制视频
                if (mUserId == 0) {
                    ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.device_offline));
                } else {
                    if (mPauseFlag) {
                        ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.replay_is_pause));
                    } else {
                        if (mReplayId <= 0) {
                            ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.replay_id_is_invalid));
                        } else {
                            onRecord();
                        }
                    }
                }
                break;
            case R.id.media_play_video_layout_video_screen_shot:
                //截屏
                if (mUserId == 0) {
                    ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.device_offline));
                } else {
                    if (mPauseFlag) {
                        ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.replay_is_pause));
                    } else {
                        if (mReplayId <= 0) {
                            ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.replay_id_is_invalid));
                        } else {
                            screenShot(mUserId, mCurChannel);
                        }
                    }
                }
                break;
            case R.id.media_play_video_layout_video_multiple_add:
                //播放控制
                if (mUserId == 0) {
                    ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.device_offline));
                } else {
                    if (mPauseFlag) {
                        ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.replay_is_pause));
                    } else {
                        if (mReplayId <= 0) {
                            ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.replay_id_is_invalid));
                        } else {
                            // The step is capped at 4, so further taps stay at 16X. For example,
                            // from step 2 (4X) one tap gives step 3, and 8 is sent to the device
                            // and the view.
                            mSpeedCounter++;
                            mSpeedCounter = mSpeedCounter < 4 ? mSpeedCounter : 4;
                            int nSpeed = getSpeed(mSpeedCounter, mediaPlayVideoLayoutVideoMultipleText, mediaPlayVideoLayoutVideoMultipleText);
                            if (mediaPlayVideoLayoutVideoTextureview != null) {
                                mediaPlayVideoLayoutVideoTextureview.setSpeed(mSpeedCounter);
                            }
                            Log.e("wy", "=nSpeed==" + nSpeed);
                            setSpeed(mReplayId, nSpeed);
                        }
                    }
                }
                break;
            case R.id.media_play_video_layout_video_multiple_lessen:
                //播放控制
                if (mUserId == 0) {
                    ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.device_offline));
                } else {
                    if (mPauseFlag) {
                        ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.replay_is_pause));
                    } else {
                        if (mReplayId <= 0) {
                            ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.replay_id_is_invalid));
                        } else {
                            // The step floors at -4. From step 0 one tap gives -1, shown as -2X.
                            mSpeedCounter--;
                            mSpeedCounter = mSpeedCounter > -4 ? mSpeedCounter : -4;
                            int nSpeed = getSpeed(mSpeedCounter, mediaPlayVideoLayoutVideoMultipleText, mediaPlayVideoLayoutVideoMultipleText);
                            if (mediaPlayVideoLayoutVideoTextureview != null) {
                                mediaPlayVideoLayoutVideoTextureview.setSpeed(mSpeedCounter);
                            }
                            Log.e("wy", "=nSpeed==" + nSpeed);
                            setSpeed(mReplayId, nSpeed);
                        }
                    }
                }
                break;
            case R.id.media_play_video_layout_video_play:
                //暂停
                if (mUserId == 0) {
                    ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.device_offline));
                } else {
                    if (mReplayId <= 0) {
                        ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.replay_id_is_invalid));
                    } else {
                        // Same toggle as the video_reset case: the device gets state 1 to pause
                        // and state 2 to resume, and the icons swap the same way.
                        if (!mPauseFlag) {
                            mPauseFlag = true;
                            setPause(mReplayId, 1);
                            if (mediaPlayVideoLayoutVideoTextureview != null) {
                                mediaPlayVideoLayoutVideoTextureview.setPause(mPauseFlag);
                            }
                            if (mAudioPlayUtil != null) {
                                mAudioPlayUtil.setPause(mPauseFlag);
                            }
                            mediaPlayVideoLayoutVideoPlay.setBackgroundResource(R.mipmap.video_play);
                        } else {
                            mPauseFlag = false;
                            if (mediaPlayVideoLayoutVideoTextureview != null) {
                                mediaPlayVideoLayoutVideoTextureview.setPause(mPauseFlag);
                            }
                            if (mAudioPlayUtil != null) {
                                mAudioPlayUtil.setPause(mPauseFlag);
                            }
                            setPause(mReplayId, 2);
                            mediaPlayVideoLayoutVideoPlay.setBackgroundResource(R.mipmap.video_stop);
                        }
                    }
                }
                break;
            case R.id.media_play_video_layout_video_full_screen:
                //横竖屏切换
                fullScreenChange(true);
                break;
        }
    }

    /**
     * 横竖屏切换，调整组件位置
     *
     * @param fullScreen 是否切换为全屏
     */
    private void fullScreenChange(boolean fullScreen) {
        ((HomeAcitivty) mActivity).changeStatusBar(fullScreen);
        ((HomeAcitivty) mActivity).screenCrientation(fullScreen);
        // In full screen the video container is pinned to all four parent edges (0 is the parent
        // id in ConstraintLayout) with a 0:0 ratio.
        if (fullScreen) {
            mediaPlayVideoLayoutVideoTimebarview.setVisibility(View.VISIBLE);
            mediaPlayVideoLayoutTitle.setVisibility(View.GONE);
            mediaPlayVideoLayoutSwitchChannel.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mediaPlayVideoLayoutVideoCl.getLayoutParams();
            layoutParams.rightToRight = 0;
            layoutParams.leftToLeft = 0;
            layoutParams.topToTop = 0;
            layoutParams.bottomToBottom = 0;
            layoutParams.dimensionRatio = "0:0";
            mediaPlayVideoLayoutVideoCl.setLayoutParams(layoutParams);
            showLandscapeFuncationFragment(fullScreen);

        } else {
            mediaPlayVideoLayoutVideoTimebarview.setVisibility(View.GONE);
            mediaPlayVideoLayoutTitle.setVisibility(View.VISIBLE);
            if (mI8HDeviceInfo != null && mI8HDeviceInfo.getChanNum() > 1) {
                mediaPlayVideoLayoutSwitchChannel.setVisibility(View.VISIBLE);
            }
            // In portrait the container's top hangs below the title, -1 unsets the top and bottom
            // parent constraints, and the 1.6:1 ratio makes a 1000 px wide container 625 px tall.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mediaPlayVideoLayoutVideoCl.getLayoutParams();
            layoutParams.rightToRight = 0;
            layoutParams.leftToLeft = 0;
            layoutParams.topToBottom = R.id.media_play_video_layout_title;
            layoutParams.topToTop = -1;
            layoutParams.bottomToBottom = -1;
            layoutParams.dimensionRatio = "1.6:1";
            mediaPlayVideoLayoutVideoCl.setLayoutParams(layoutParams);
            // Called after screenCrientation because it reads the activity's requested
            // orientation.
            showLandscapeFuncationFragment(fullScreen);
        }
    }

    /**
     * Adds the day calendar, with type 2, into the day container. The fragmentIsAdd check prevents
     * a second add.
     */
    public void addClendarFragment() {
        //添加日历Fragment
        if (mCalendarFragment == null) {
            mCalendarFragment = new CalendarFragment();
        }
        if (!FragmentCheckUtil.fragmentIsAdd(mCalendarFragment)) {
            mCalendarFragment.setNowType(2);
            addFragment(mCalendarFragment, R.id.media_play_video_layout_day_fl, "CalendarFragment");
        }
    }

    /**
     * Puts the second calendar, with type 1, into the full-screen container and hides it at once.
     * The day button shows it, and onBackPressed hides it again.
     */
    public void addClendarFragment2() {
        //添加日历Fragment
        if (mCalendarFragment2 == null) {
            mCalendarFragment2 = new CalendarFragment();
        }
        if (!FragmentCheckUtil.fragmentIsAdd(mCalendarFragment2)) {
            mCalendarFragment2.setNowType(1);
            replaceFragment(mCalendarFragment2, R.id.media_play_video_layout_full_cl, "CalendarFragment");
            hideFragment(mCalendarFragment2);
        }
    }

    /**
     * Picks the buttons from the requested orientation alone. Portrait shows the full-screen
     * button and hides the day button, top bar, back button and title; any other orientation does
     * the reverse. The channel-choose button stays hidden in both cases.
     */
    private void showLandscapeFuncationFragment(boolean fullScreen) {
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mediaPlayVideoLayoutVideoFullScreen.setVisibility(View.VISIBLE);
            mediaPlayVideoLayoutVideoDayChoose.setVisibility(View.GONE);
            mediaPlayVideoLayoutVideoChannelChoose.setVisibility(View.GONE);
            mediaPlayVideoLayoutVideoTop.setVisibility(View.GONE);
            mediaPlayVideoLayoutVideoBack.setVisibility(View.GONE);
            mediaPlayVideoLayoutVideoTitle.setVisibility(View.GONE);
        } else {
            mediaPlayVideoLayoutVideoFullScreen.setVisibility(View.GONE);
            mediaPlayVideoLayoutVideoDayChoose.setVisibility(View.VISIBLE);
            mediaPlayVideoLayoutVideoChannelChoose.setVisibility(View.GONE);
            mediaPlayVideoLayoutVideoTop.setVisibility(View.VISIBLE);
            mediaPlayVideoLayoutVideoBack.setVisibility(View.VISIBLE);
            mediaPlayVideoLayoutVideoTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_play_video_layout_direct;
    }

    /**
     * The title's back arrow falls back to the activity's back handling when flagLeftClick returns
     * false.
     */
    @Override
    public void leftClick() {
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }

    /**
     * Empties both bars and moves them to 0 before new segments arrive. mCalendarFragment is
     * called without a null check, so this must not run after onDestroyView has cleared it.
     */
    private void cleanTimebarview() {
        startCurrent = -1;
        mediaPlayVideoLayoutVideoTimebarview.setCurrentTime(0);
        mediaPlayVideoLayoutVideoTimebarview2.setCurrentTime(0);
        mediaPlayVideoLayoutVideoTimebarview.setTimePartList(new ArrayList<>());
        mediaPlayVideoLayoutVideoTimebarview2.setTimePartList(new ArrayList<>());
        mCalendarFragment.updataTimeZore();
        if (FragmentCheckUtil.fragmentIsAdd(mCalendarFragment2))
            mCalendarFragment2.updataTimeZore();

    }

    /**
     * Receives presenter replies under the codes passed by the query and replay methods, plus the
     * load-dialog codes, and always returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 20491:
                // Re-enters with 65593 and the reply's code as arg1, which cancels the load dialog
                // opened for that request.
                handleMessage(Message.obtain(null, 65593, msg.what, 0));
                I8HReplayRequsetBean bean = (I8HReplayRequsetBean) msg.obj;
                // arg1 of 1 means failure. Otherwise a non-zero arg2 is forwarded to
                // CalendarFragment as 65617, together with the year and month of the request's
                // context merged by MonthBinaryUtils.
                if (msg.arg1 == 1) {
                    ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.get_record_file_list_fail));
                } else {
                    if (msg.arg2 != 0) {
                        LiveDataBusController.getInstance().sendBusMessage("CalendarFragment", Message.obtain(null, 65617, msg.arg2, 0, MonthBinaryUtils.yearMonthPolymerization(TimeUtils.getYearByDate(bean.getContext()), TimeUtils.getMonthByDate(bean.getContext()))));
                    }
                }
                break;
            case 20493:
            case 20492:
                handleMessage(Message.obtain(null, 65593, msg.what, 0));
                // A failed query and an empty list are handled alike: the day is marked empty, the
                // bars are cleared, the loading animation stops and the no-recording toast is
                // shown.
                if (msg.arg1 == 1) {
                    mNodataFlag = true;
                    cleanTimebarview();
                    if (mediaPlayVideoLayoutVideoTextureview != null) {
                        mediaPlayVideoLayoutVideoTextureview.hideLoadAnimation();
                    }
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.please_confirm_whether_there_any_video_file_on_that_day));
                } else {
                    I8HReplayRequsetBean data = (I8HReplayRequsetBean) msg.obj;
                    List<TimeRuleView.TimePart> timeParts = (List<TimeRuleView.TimePart>) data.getResultData();
                    if (timeParts != null && timeParts.size() > 0) {
                        Log.e("wy", "timeParts=========" + new Gson().toJson(timeParts));
                        // Replay starts at the first segment. For example, a first startTime of
                        // 3600 puts both bars and the clock at 3600 and requests midnight plus
                        // 3600 s, after the view is reset to 1X, unpaused, with empty buffers.
                        mediaPlayVideoLayoutVideoTimebarview.setTimePartList(timeParts);
                        mediaPlayVideoLayoutVideoTimebarview2.setTimePartList(timeParts);
                        mediaPlayVideoLayoutVideoTimebarview.setCurrentTime(timeParts.get(0).startTime);
                        mediaPlayVideoLayoutVideoTimebarview2.setCurrentTime(timeParts.get(0).startTime);
                        setTime(timeParts.get(0).startTime);
                        if (mediaPlayVideoLayoutVideoTextureview != null) {
                            mediaPlayVideoLayoutVideoTextureview.setSpeed(0);
                            mediaPlayVideoLayoutVideoTextureview.setPause(false);
                            mediaPlayVideoLayoutVideoTextureview.cleanBuf();
                        }
                        mNodataFlag = false;
                        mMoveTimebar = false;
                        startReplay(mUserId, timeParts.get(0).startTime + getCurStarttime(), mCurChannel, mCurStreamType, mFileType, 0, mI8HDeviceInfo.getUserName(), mI8HDeviceInfo.getPassWord(), this);
                    } else {
                        mNodataFlag = true;
                        cleanTimebarview();
                        if (mediaPlayVideoLayoutVideoTextureview != null) {
                            mediaPlayVideoLayoutVideoTextureview.hideLoadAnimation();
                        }
                        ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.please_confirm_whether_there_any_video_file_on_that_day));
                    }
                }
                break;
            case 20547:
            case 20548: {
                I8HReplayRequsetBean data = (I8HReplayRequsetBean) msg.obj;
                // Start reply. A non-zero handle ends the seek block and shows the stop icon. A
                // handle of 0 leaves mReplayId at 0 and hides the loading animation.
                mReplayId = (long) data.getResultData();
                if (mReplayId != 0) {
                    mMoveTimebar = false;
                    mPauseFlag = false;
                    mediaPlayVideoLayoutVideoPlay.setBackgroundResource(R.mipmap.video_stop);
                } else {
                    if (mediaPlayVideoLayoutVideoTextureview != null) {
                        mediaPlayVideoLayoutVideoTextureview.hideLoadAnimation();
                    }
                }
                break;
            }
            case 20536:
                // Only a stop issued by updataDateSelect (mFrom 1) or its retry is acted on; stops
                // from seeks, channel changes and onPause are ignored. With arg1 1 and any code
                // but 7, the stop is sent again with the returned handle; with arg1 1 and code 7,
                // the handle is just cleared. Any other arg1 clears the handle and queries the new
                // date's segments.
                if (mFrom == 1) {
                    if (msg.arg1 == 1) {
                        I8HReplayRequsetBean stopResult = (I8HReplayRequsetBean) msg.obj;
                        long returnCode = msg.arg2;
                        long replayId = (long) stopResult.getResultData();
                        if (returnCode != 7) {
                            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.replay_close_fail));
                            stopReplay(replayId);
                        } else {
                            mReplayId = 0;
                        }
                    } else {
                        mReplayId = 0;
                        queryRecordList(mUserId, mCurDate, mCurChannel, mFileType, 0);
                    }
                }
                break;
            case 65592://loading
                ((HomeAcitivty) mActivity).creatLoadDialog(mActivity.getResources().getString(R.string.loading_data), msg.arg1);
                break;
            case 65593://hiding
                ((HomeAcitivty) mActivity).cancleLoadDialog(msg.arg1);
                break;
            case 20546://截屏结果
                if (msg.arg1 == 1) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.screen_shot_fail_video_is_play));
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.screen_shot_success));
                }
                break;
        }
        return false;
    }

    /**
     * Writes nTime, in seconds from midnight, as clock text into the first calendar and, if it is
     * attached, the second. Nothing happens until the first calendar is attached.
     */
    private void setTime(long nTime) {
        if (FragmentCheckUtil.fragmentIsAdd(mCalendarFragment)) {
            String time = TimeZoneUtil.secToTime((int) nTime);
            mCalendarFragment.updataHMS(time);
            if (FragmentCheckUtil.fragmentIsAdd(mCalendarFragment2))
                mCalendarFragment2.updataHMS(time);
        }
    }

    /**
     * Single-entry map keyed by the current channel number as text; channel 2, for example, gives
     * {"2": ""}.
     */
    public Map<String, String> getNowPalyDevice() {
        Map<String, String> nowPlayDevice = new HashMap<>();
        nowPlayDevice.put("" + mCurChannel, "");
        return nowPlayDevice;
    }

    /**
     * Stops the current replay with mFrom 0, so its stop reply is ignored. It then clears the
     * bars, ends any recording, switches mCurChannel to the bean's id (which must parse as a
     * number), and queries the month and the selected day for the new channel. Returns the
     * previous channel id.
     */
    public String changeOpenDevice(DeviceInfoBean newDevice) {
        //切换通道
        boolean pausePlay = mPauseFlag;
        mMoveTimebar = true;
        //清除画面
        if (mediaPlayVideoLayoutVideoTextureview != null) {
            mediaPlayVideoLayoutVideoTextureview.cleanBuf();
        }
        if (mReplayId != 0) {
            mFrom = 0;
            stopReplay(mReplayId);
            mReplayId = 0;
        }
        cleanTimebarview();
        if (recordVideo) {
            stopRecord();
        }
        // Requires nowSelectChannel to be set, which initCreat does when a device was given.
        String oldDevice = nowSelectChannel.getDeviceId();
        nowSelectChannel = newDevice;
        mCurChannel = Integer.valueOf(newDevice.getDeviceId());
        mCurTimeMSec = 0;
        Log.e("wy", "==nowDate=" + mCalendarFragment.nowDate());
        queryRecordFile4Month(mUserId, mCalendarFragment.nowDate(), mCurChannel);
        // Pads the calendar's date: a month part of "3" becomes "03" and a day part of "5" becomes
        // "05", while two-digit parts stay as given and the year is kept unchanged. A missing part
        // becomes "0", and a non-numeric one throws.
        String[] mData = mCalendarFragment.nowDate().split("-");
        String year = "0";
        String month = "0";
        String day = "0";

        if (mData.length > 0) {
            year = mData[0];
        }
        if (mData.length > 1) {
            int nMonth = Integer.parseInt(mData[1]);
            month = (nMonth < 10) ? ("0" + nMonth) : mData[1];
        }

        if (mData.length > 2) {
            int nDay = Integer.parseInt(mData[2]);
            day = (nDay < 10) ? ("0" + nDay) : mData[2];
        }
        String nowTime = year + "-" + month + "-" + day;
        queryRecordList(mUserId, nowTime, mCurChannel, mFileType, 0);
        return oldDevice;
    }

    long mLastTime = 0;

    /**
     * Resets speed, bars and recording for the chosen day, copies the selection into the other
     * calendar, and builds mCurDate with a two-digit month and day. Returns true only when it
     * queried segments at once. It returns false for a future day, or when a replay must stop
     * first; in that case the mFrom 1 stop reply issues the query using the new mCurDate.
     */
    public boolean updataDateSelect(Calendar calendar, CalendarFragment fragment) {
        //选中日期更新时间轴
        long nowTime = System.currentTimeMillis();
        boolean pausePlay = mPauseFlag;
        mMoveTimebar = true;
        if (recordVideo) {
            stopRecord();
        }
        if (mediaPlayVideoLayoutVideoTextureview != null) {
            mediaPlayVideoLayoutVideoTextureview.cleanBuf();
        }
        mSpeedCounter = 0;
        mediaPlayVideoLayoutVideoMultipleText.setText("1X");
        cleanTimebarview();
        // In landscape the selection is copied into the day-container calendar; otherwise into the
        // full-screen one, if it is attached.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mCalendarFragment.setCalendarSelectDate(calendar);
        } else {
            if (FragmentCheckUtil.fragmentIsAdd(mCalendarFragment2)){
                mCalendarFragment2.setCalendarSelectDate(calendar);
            }
        }
        String month = "" + calendar.getMonth();
        month = (calendar.getMonth() < 10) ? ("0" + month) : month;
        String day = "" + calendar.getDay();
        day = (calendar.getDay() < 10) ? ("0" + day) : day;
        mCurDate = calendar.getYear() + "-" + month + "-" + day;
        try {
            //当前选中日期大于当前日期
            if (TimeUtils.isYeaterday2(mCurDate) < 0) {
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.selected_date_greater_than_the_current));
                if (mediaPlayVideoLayoutVideoTextureview != null) {
                    mediaPlayVideoLayoutVideoTextureview.hideLoadAnimation();
                }
                mNodataFlag = true;
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With an active replay, the query waits for the stop reply, which the 20536 case handles.
        if (mReplayId > 0) {
            mFrom = 1;
            mLastTime = System.currentTimeMillis();
            stopReplay(mReplayId);
            return false;
        } else {
            mLastTime = System.currentTimeMillis();
            queryRecordList(mUserId, mCurDate, mCurChannel, mFileType, 0);
            return true;
        }
    }


    /**
     * Builds "year-month" without padding, so month 3 gives the suffix "-3", and asks for that
     * month's calendar on the current channel.
     */
    void updataHasFileCalendar(int year, int month) {
        //更新当前月有录像情况
        String date = year + "-" + month;

        queryRecordFile4Month(mUserId, date, mCurChannel);
    }

    public boolean getVideoControlViewIsShow() {
        if (mediaPlayVideoLayoutVideoBottom.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    public int getDeviceGroupType() {
        return deviceGroupType;
    }

    public void setDeviceGroupType(int deviceGroupType) {
        this.deviceGroupType = deviceGroupType;
    }

    //录像回放或回放控制接口
    public void startDecoderThread() {
        // The video view's thread is restarted on every call. The audio player is built only when
        // none exists and starts with the current audio flag; because stopDecoderThread discards
        // it, each resume gets a fresh one.
        if (mediaPlayVideoLayoutVideoTextureview != null) {
            mediaPlayVideoLayoutVideoTextureview.setPlayNo(0);
            mediaPlayVideoLayoutVideoTextureview.startThread();
        }

        if (mAudioPlayUtil == null) {
            mAudioPlayUtil = new AudioPlayUtil(mActivity);
            mAudioPlayUtil.setPlayNo(0);
            mAudioPlayUtil.startThread();
            mAudioPlayUtil.setAudioPlay(mPlayAudioFlag);
        }
    }

    /**
     * Stops the view's decoder and discards the audio player. Clearing the field also ends
     * StreamDataCB's audio retry loop, which reads the field on each pass.
     */
    public void stopDecoderThread() {
        if (mediaPlayVideoLayoutVideoTextureview != null) {
            mediaPlayVideoLayoutVideoTextureview.stopThread();
        }

        if (mAudioPlayUtil != null) {
            mAudioPlayUtil.stopThread();
            mAudioPlayUtil = null;
        }

    }

    /**
     * Hands the stop to the presenter with reply code 20536 and reports true at once. The outcome
     * arrives in handleMessage, where only mFrom 1 stops are acted on.
     */
    public boolean stopReplay(long hReplay) {
        mPersenter.stopReplay(hReplay, 20536);
        return true;
    }

    /**
     * Shows the loading animation and asks the presenter for replay: the IPC form for one channel
     * (reply 20547), the NVR form otherwise (reply 20548). time is in epoch seconds, midnight plus
     * the bar offset. It returns 0; the real handle arrives later in handleMessage.
     */
    public long startReplay(long userId, long time, int ch, int streamtype, int filetype, int playmode, String userName, String password, Fragment _this) {
        Log.e("wy", "====stime=========" + time);
        if (mediaPlayVideoLayoutVideoTextureview != null) {
            mediaPlayVideoLayoutVideoTextureview.showLoadAnimation();
        }

        if (mChanNum == 1) {
            mPersenter.startReplay4IPC(userId, time, ch, streamtype, filetype, playmode, userName, password, _this, 20547);
        } else {
            mPersenter.startReplay(userId, time, ch, streamtype, filetype, playmode, userName, password, _this, 20548);
        }

        return 0;
    }

    /**
     * Forwards the rate from getSpeed, such as 8 or -4, with reply code 20537. handleMessage has
     * no case for that code, and this method returns true at once.
     */
    public boolean setSpeed(long hReplay, int nSpeed) {
        mPersenter.setSpeed(hReplay, nSpeed, 20537);
        return true;
    }

    /**
     * Forwards the audio command with reply code 20544 and returns true once it is handed over;
     * onSingleClick treats that as success.
     */
    public boolean setVoice(long hReplay, int nCmdID, int nPort, int nHigh, int nValue) {
        mPersenter.setVoice(hReplay, nCmdID, nPort, nHigh, nValue, 20544);
        return true;
    }

    /**
     * onSingleClick passes state 1 to pause and state 2 to resume; the reply code is 20545.
     */
    public boolean setPause(long hReplay, int nPauseState) {
        mPersenter.setPause(hReplay, nPauseState, 20545);
        return true;
    }

    /**
     * Called for each stream chunk, on the caller's thread. It wraps the bytes in a packet and
     * blocks until the audio queue or the video view accepts it.
     */
    public void StreamDataCB(long hReplay, int nIndex, int nDataType, byte[] pData, int nDataLen, Object pUser) {
        long nFilePos = DataConvertUtil.byteArray2Int(pData, 4);
        long nFileSec = DataConvertUtil.byteArray2Int(pData, 8);

        RealPlayPacket packet = new RealPlayPacket();
        packet.setBody(pData, nDataLen);
        if (nDataType == 3)//audio
        {
            if (mPlayAudioFlag) {
                // This blocks the callback thread, retrying every 10 ms until the audio queue
                // accepts the packet. Audio packets are only queued while audio mode is on, and
                // dropped once onPause has discarded the player.
                AudioPlayUtil audioPlayUtil;
                while ((audioPlayUtil = mAudioPlayUtil) != null && !audioPlayUtil.inputPacket(packet)) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else //video
        {
            // Video is fed only while a positive handle is held, so packets are dropped after
            // onPause sets -1. The loop retries until the view accepts the packet: below step 3
            // (which includes every reverse step) it sleeps 10 ms per try, while at 8X and 16X it
            // retries without sleeping.
            if (mediaPlayVideoLayoutVideoTextureview != null && mReplayId > 0) {
                while (!mediaPlayVideoLayoutVideoTextureview.inputPacket(packet)) {
                    if (mSpeedCounter < 3) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Both flags are set before start, so the new thread sees its loop flag true and
     * stopTimeThread sees a running thread. A second call while a thread exists does nothing.
     */
    public void startTimeThread() {
        if (mTimeThread == null) {
            mTimeThreadFlag = true;
            mTimeThreadExitFlag = false;
            mTimeThread = new TimeThread();
            mTimeThread.start();
        }
    }

    /**
     * Clears the loop flag, then polls every 40 ms until the thread reports its exit, so the
     * caller blocks for about one tick. It then drops the thread so that startTimeThread can build
     * a new one.
     */
    public void stopTimeThread() {
        if (mTimeThread != null) {
            mTimeThreadFlag = false;
            while (mTimeThreadExitFlag == false) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mTimeThreadFlag = false;
            mTimeThreadExitFlag = true;
            mTimeThread = null;
        }
    }

    /**
     * Toggles recording on the video view. It first runs the same permission step as screenShot,
     * then a free-space check against the "disk_space" preference (default "50"), which must hold
     * a number. Starting a recording names the file from the device serial and name and passes
     * 50000 to setRecord.
     */
    private void onRecord() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionRead_Write[0]) || !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionRead_Write[1])) {
            if (!PermissionUtils.requestMultiPermissions(mActivity, new int[]{6, 7}, this)) {
                PermissionUtils.requestMultiResult(mActivity, permissionRead_Write, new int[]{6, 7}, this);
            }
        }
        if (PermissionUtils.requestMultiPermissions(mActivity, new int[]{6, 7}, this)) {
            if (!MemorySizeUtil.checkFreeSpace(Long.parseLong(SharedPreferencesUtils.getSharedPreferencesDataString(StringConstantResource.SHAREDPREFERENCES_NAME, "disk_space", "50")))) {//剩余空间不足
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.insufficient_disk_space));
                return;
            }
            //防止重复点击
            if ((System.currentTimeMillis() - curClickTime < 3000)) {
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.delete_file_directly));
                return;
            }
            if (mediaPlayVideoLayoutVideoTextureview == null) {
                return;
            }
            // Whether to start or stop is decided by the view's own recording state, not by
            // recordVideo.
            if (mediaPlayVideoLayoutVideoTextureview.isRecord()) {
                recordVideo = false;
                stopClickTime = System.currentTimeMillis();
                mediaPlayVideoLayoutVideoTextureview.setRecord(false, "", 0);
                mediaPlayVideoLayoutVideoTextureview.setRecordFlag(false);
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.stop_video));
            } else {
                curClickTime = System.currentTimeMillis();
                recordVideo = true;
                String fileName = FileNameUtils.creatI8HRecordFileName(mI8HDeviceInfo.getSerialNo(), mI8HDeviceInfo.getDeviceName());
                mediaPlayVideoLayoutVideoTextureview.setRecord(true, fileName, 50000);
                mediaPlayVideoLayoutVideoTextureview.setRecordFlag(true);
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.start_video));
            }
        }
    }

    /**
     * Closes a recording only if the view is recording, then tells MediaFileFragment on the bus
     * with 65567, as screenShot does.
     */
    private void stopRecord() {
        if (mediaPlayVideoLayoutVideoTextureview != null && mediaPlayVideoLayoutVideoTextureview.isRecord()) {
            mediaPlayVideoLayoutVideoTextureview.setRecord(false, "", 0);
            mediaPlayVideoLayoutVideoTextureview.setRecordFlag(false);
            LiveDataBusController.getInstance().sendBusMessage("MediaFileFragment", Message.obtain(null, 65567));
        }
    }

    /**
     * Maps the step to a rate in powers of two: step 0 gives 1, a positive step n gives 2^n, and a
     * negative step gives -2^|n|. For example, 3 gives 8 and -2 gives -4, while steps outside
     * -4..4 give 0. The rate with an X suffix goes into both views, which onSingleClick passes as
     * the same label.
     */
    public int getSpeed(int nSpeedCounter, TextView speedTv, TextView speedTv2) {
        int nSpeed = 0;
        switch (nSpeedCounter) {
            case 0:
                nSpeed = 1;
                break;
            case 1:
                nSpeed = 2;
                break;
            case 2:
                nSpeed = 4;
                break;
            case 3:
                nSpeed = 8;
                break;
            case 4:
                nSpeed = 16;
                break;
            case -1:
                nSpeed = -2;
                break;
            case -2:
                nSpeed = -4;
                break;
            case -3:
                nSpeed = -8;
                break;
            case -4:
                nSpeed = -16;
                break;
        }
        speedTv.setText(nSpeed + "X");
        speedTv2.setText(nSpeed + "X");
        return nSpeed;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

}
