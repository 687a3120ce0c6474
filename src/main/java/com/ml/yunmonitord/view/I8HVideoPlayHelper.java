/*
 * Drives live viewing of one device channel through the I8HAPI SDK. Start and stop requests are
 * queued on taskPerformed, run one at a time on an RxJava io thread by takeRunMessage, and their
 * results are applied on the main thread by the taskRun observer. Once a play handle exists,
 * StreamDataCB sends audio to audioPlayUtil and video to a bounded queue. PlayVideoThread drains
 * that queue, optionally records each frame through onRecord and decodes it with a MediaCodec that
 * renders onto the I8hPlayLayout surface. playStatus_2 moves from NO_PALY to PREPARE to
 * PREPARE_PLAY and back, and setTextureView and setDeviceInfoBean must be called before
 * startVideo.
 */
package com.ml.yunmonitord.view;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.i8hsdk.I8H.I8HAPI;
import com.i8hsdk.I8H.RealPlayPacket;
import com.ml.yunmonitord.R;
import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.controller.LiveDataBusController;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.model.I8hClientParam;
import com.ml.yunmonitord.model.PlaybackAudioBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.util.DataConvertUtil;
import com.ml.yunmonitord.util.StreamData;
import com.ml.yunmonitord.util.Utils;
import com.p2p.cloudclientsdk.VideoRecordAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the layout listener and is handed to the layout through setClick in setTextureView,
 * so swipe and refresh events from the view arrive here.
 */
public class I8HVideoPlayHelper implements I8hPlayLayout.PlayLayoutListener {
    private static final String TAG = "I8HVideoPlayHelper";

    /**
     * Set by pause() and cleared by startVideo; while it is true, a completed stop does not report
     * the channel change to channelVideoChang.
     */
    private boolean isPause = false;

    VideoPlayHelper.PlayStatusListener mPlayStatusListener = null;
    ChannelVideoChang channelVideoChang;

    public boolean isPause() {
        return isPause;
    }

    /**
     * True when paused or when the status is PREPARE_PLAY; false while a start is still in PREPARE
     * or after a plain stop.
     */
    public boolean getIsPaly() {
        return isPause || getPlayStatus() == VideoPlayHelper.playStatus.PREPARE_PLAY;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public void showTextureView() {
        mTextureView.setVisibility(View.VISIBLE);
    }

    public void setChannelVideoChang(ChannelVideoChang channelVideoChang) {
        this.channelVideoChang = channelVideoChang;
    }

    public interface ChannelVideoChang {
        void changeChannelVideo(int channel, long realPlayId, boolean flag);
    }

    public enum StreamType {
        SUB_STREAM, MAIN_STREAM
    }

    /**
     * mRealPlayId is written on the RxJava io thread in takeRunMessage and read from other threads
     * such as the main thread, so both accessors hold mRealPlayIdLock.
     */
    public long getRealPlayId() {
        synchronized (mRealPlayIdLock) {
            return mRealPlayId;
        }
    }

    public void setRealPlayId(long realPlayId) {
        synchronized (mRealPlayIdLock) {
            mRealPlayId = realPlayId;
        }
    }

    /**
     * The codec id, width and height the running decoder was set up with; Decode restarts the
     * decoder when an incoming frame differs in any of them, and stopDecoder zeroes them.
     */
    int mVideoCodecId;        //编码算法的ID
    int mVideoWidth;        //视频分辨率宽
    int mVideoHeight;        //视频分辨率高
    int mPreFrameNo;        //上一帧的序号
    int mSpeed;         //播放速度
    boolean mPause;         //是否暂停，TRUE是暂停，FALSE是继续
    /**
     * Set by Decode on the first frame after a decoder start, and cleared again when no input
     * buffer frees up within the timeout.
     */
    boolean mFirstIFrameFlag;    //是否有第一个I帧
    MediaCodec mMediaCodecv1;    //MediaCodec解码
    MediaCodec.BufferInfo mBufferInfov1; //缓冲区间信息
    MediaFormat mMediaFormatv1;     //媒体格式

    /**
     * Time of the last decoded frame in milliseconds, from the microsecond stamp divided by 1000
     * in Decode.
     */
    long mFrameTimeMSec;
    boolean mSamsung;
    PlayVideoThread mPlayVideoThread;

    public VideoPlayHelper.playStatus getPlayStatus() {
        return playStatus_2;
    }

    final int sub = 256;//子码流
    final int main = 0;//主码流
    boolean isShowToast = true;

    public boolean getVolume() {
        return audioOpenFlag;
    }

    /**
     * Restarts only when a channel has been chosen (not -1), device info is set and nothing is
     * playing; startVideo repeats the NO_PALY check itself.
     */
    public void onResume() {
        if (this.channel != -1 && mDeviceInfoBean != null) {
            if (playStatus_2 == VideoPlayHelper.playStatus.NO_PALY) {
                startVideo();
            }
        }
    }

    /**
     * Sets the pause flag first, so the stop result that later arrives on the main thread skips
     * the changeChannelVideo callback. The stop is queued only if the stream is in PREPARE_PLAY,
     * and the channel is kept for onResume.
     */
    public void pause() {
        setPause(true);
        stopVideo(false);
    }

    /**
     * Sends control 3 with AudioFlag 1 to open audio, or control 4 with AudioFlag 0 to close it,
     * for the current channel and stream (1 for sub, 0 for main). The local flag and the audio
     * thread change only when the SDK returns nonzero. I8HControlRealPlay returns 0 on an
     * exception, so an exception counts as failure and leaves audio as it was.
     */
    public void opentCloseAudio(boolean open) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Channel", getChannel());
            jsonObject.put("StreamType", streamType == StreamType.SUB_STREAM ? 1 : 0);
            if (open) {
                jsonObject.put("AudioFlag", 1);
                jsonArray.put(jsonObject);
                if (I8HControlRealPlay(3, jsonArray.toString()) != 0) {
                    audioOpenFlag = true;
                    // audioOpenFlag is already true at this point, so StreamDataCB starts passing
                    // audio packets to audioPlayUtil.
                    audioPlayUtil.startThread();
                    audioPlayUtil.setAudioPlay(audioOpenFlag);
                }
            } else {
                jsonObject.put("AudioFlag", 0);
                jsonArray.put(jsonObject);
                if (I8HControlRealPlay(4, jsonArray.toString()) != 0) {
                    audioOpenFlag = false;
                    audioPlayUtil.stopThread();
                    audioPlayUtil.setAudioPlay(audioOpenFlag);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the SDK for a JPEG of channel on the given play handle, into a 1 MiB buffer.
     * imageBufferLen[0] then gives how many bytes are copied out and written to photoFile. Returns
     * 0 on success, the SDK's last error code when the capture does not return 1, and -1 if the
     * write or the native call throws.
     */
    public int screenShot(File photoFile, long mRealPlayIdLong) {
        try {
            int imageBufferLen[] = new int[2];
            byte[] imageBuffer = new byte[1048576];
            IPDirectConnectionController.getInstance().getI8HApi();
            int ret = I8HAPI.CaptureJPEGPicture(mRealPlayIdLong, channel, imageBuffer, imageBufferLen);
            if (ret != 1) {
                IPDirectConnectionController.getInstance().getI8HApi();
                Log.e(TAG, "click JPEG failed==" + I8HAPI.GetLastError());
                IPDirectConnectionController.getInstance().getI8HApi();
                return I8HAPI.GetLastError();
            }
            byte[] imageBufferData = Arrays.copyOfRange(imageBuffer, 0, imageBufferLen[0]);
            // try-with-resources closes the stream even when write throws; that exception then
            // reaches the outer catch and yields -1.
            try (FileOutputStream fos = new FileOutputStream(photoFile)) {
                fos.write(imageBufferData, 0, imageBufferData.length);
                fos.flush();
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "screenShot=" + e.getLocalizedMessage());
            return -1;
        }
    }

    /**
     * Returns the SDK result for a control code on the current play handle, or 0 if the native
     * call throws, so callers read 0 as failure.
     */
    int I8HControlRealPlay(int control, String data) {
        int result = 0;
        try {
            IPDirectConnectionController.getInstance().getI8HApi();
            result = I8HAPI.ControlRealPlay(getRealPlayId(), control, data);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Fair lock that keeps mVideoDataCache and its counter mVideoDataCacheSize changing together;
     * inputPacket, cleanBuf and PlayVideoThread each hold it around both.
     */
    private ReentrantLock mLock4VideoDataCache = new ReentrantLock(true);
    //播放音频
    private boolean audioOpenFlag = false;
    /**
     * audioPlayUtil plays live audio packets from StreamDataCB and is gated by audioOpenFlag.
     * audioPlayUtil2 plays the voice data from VoiceDataCB and is started and stopped only through
     * startVoicecom and stopVoicecom.
     */
    private final AudioPlayUtil audioPlayUtil;
    public void startVoicecom() {
        if (audioPlayUtil2 != null) {
            audioPlayUtil2.startThread();
        }
    }

    public void stopVoicecom() {
        if (audioPlayUtil2 != null) {
            audioPlayUtil2.stopThread();
        }
    }

    private final AudioPlayUtil2 audioPlayUtil2;
    /**
     * -1 means no channel. stopVideo(true) and showHide(false, true) set it back to -1, and
     * onResume will not restart until setChannel supplies a real channel.
     */
    private int channel = -1;
    private StreamType streamType = StreamType.SUB_STREAM;
    /**
     * Moved by startVideo (NO_PALY to PREPARE), by the start result in taskRun (to PREPARE_PLAY,
     * or back to NO_PALY) and by stopVideo (to NO_PALY).
     */
    private VideoPlayHelper.playStatus playStatus_2 = VideoPlayHelper.playStatus.NO_PALY;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public void setStreamType(StreamType streamType) {
        this.streamType = streamType;
    }

    /**
     * Starts the command loop at once, so a blocked io thread belongs to the helper from
     * construction until release(). Because channel starts at -1, onResume does nothing before a
     * channel is set.
     */
    public I8HVideoPlayHelper(Context context) {
        this.context = context;
        this.audioPlayUtil = new AudioPlayUtil(context);
        this.audioPlayUtil2 = new AudioPlayUtil2(context);
        //设置当前通道 -1无通道
        channel = -1;
        setTaskRunFlag(true);
        taskRun();
    }

    Context context;

    /**
     * Drops pending commands, clears the loop flag and then queues one stop for the current
     * handle. The blocked take() returns that message, the loop processes it and then exits
     * because the flag is now false; without this final message the io thread would stay blocked
     * in take(). The stop's arg2 is 0 here, so unless paused, a successful stop reports channel 0
     * to channelVideoChang.
     */
    public void release() {
        context = null;
        taskPerformed.clear();
        setTaskRunFlag(false);
        taskPerformed.add(Message.obtain(null, 0x5037, getRealPlayId()));
        if (mTextureView != null) {
            mTextureView.clearSmartView();
        }
    }

    public I8hPlayLayout getPlayLayout() {
        return mTextureView;
    }

    public void setPlayStatus(VideoPlayHelper.playStatus playStatus) {
        this.playStatus_2 = playStatus;
    }

    @Override
    public void PlayLayoutRefreshVideo() {
        refreshVideo();
    }

    /**
     * Command queue for the io loop in taskRun. A 0x5036 message carries the client JSON in obj. A
     * 0x5037 message carries the play handle in obj and, when queued by stopVideo, the channel in
     * arg2.
     */
    LinkedBlockingDeque<Message> taskPerformed = new LinkedBlockingDeque<>();
    boolean taskRunFlag = false;
    private I8hPlayLayout mTextureView;

    public void setTextureView(I8hPlayLayout mTextureView) {
        this.mTextureView = mTextureView;
        this.mTextureView.setClick(this);
    }

    public void setPlayStatusListener(VideoPlayHelper.PlayStatusListener playStatusListener) {
        mPlayStatusListener = playStatusListener;
    }

    /**
     * Stops first only when both thread flags are true, then calls startVideo if device info is
     * known. startVideo ignores the call unless the status is NO_PALY, so a refresh during
     * PREPARE, or during PREPARE_PLAY without that stop, does nothing.
     */
    public void refreshVideo() {
        if (mVideoThreadFlag && mVideoThreadExitFlag) {
            stopVideo(false);
        }
        if (mDeviceInfoBean != null) {
            startVideo();
        }
    }

    public void showHidePlayVideoRootPadding(boolean isShow) {
        if (mTextureView != null)
            mTextureView.showHidePlayVideoRootPadding(isShow);
    }

    public I8HDeviceInfo getDeviceInfoBean() {
        return mDeviceInfoBean;
    }

    public void setDeviceInfoBean(I8HDeviceInfo mDeviceInfoBean) {
        this.mDeviceInfoBean = mDeviceInfoBean;
    }

    I8HDeviceInfo mDeviceInfoBean;

    /**
     * Receives a swipe's start and end points, where a start of (-1, -1) means no start was
     * recorded. Only horizontal distance counts: 100 or more to the right calls moveVideo(false),
     * 100 or more to the left calls moveVideo(true), and anything between is ignored. For x0 = 50
     * and x1 = 180, xx is 130 and moveVideo(false) is called.
     */
    @Override
    public void calculateDistanceTraveled(float x0, float y0, float x1, float y1) {
        if (x0 == -1 && y0 == -1) {
            return;
        }
        float xx = x1 - x0;
        //视频的切换
        if (mPlayStatusListener != null) {
            if (xx >= 100) {
                mPlayStatusListener.moveVideo(false);
            } else if (xx <= -100) {
                mPlayStatusListener.moveVideo(true);
            }
        }
    }

    public void showHide(boolean isShow) {
        showHide(isShow, false);
    }

    /**
     * Showing makes the layout visible and, with isShow2, shows the progress bar. Hiding with
     * isShow2 first queues a stop that clears the channel to -1, then hides the view.
     */
    public void showHide(boolean isShow, boolean isShow2) {
        if (isShow) {
            mTextureView.setVisibility(View.VISIBLE);
            mTextureView.showSmartView();
            if (isShow2)
                mTextureView.showProgressbar();
        } else {
            if (isShow2)
                stopVideo(true);
            mTextureView.setVisibility(View.GONE);
            mTextureView.hideSmartView();
        }
    }

    /**
     * Acts only from NO_PALY, so repeated calls while a start is in flight queue nothing more. It
     * clears the pause flag, builds the client JSON with stream value 256 for sub or 0 for main,
     * queues it as a 0x5036 command and moves to PREPARE. The final PREPARE_PLAY or NO_PALY is set
     * later on the main thread by the taskRun observer, and mTextureView must already be set.
     */
    public void startVideo() {
        if (playStatus_2 == VideoPlayHelper.playStatus.NO_PALY) {
            setPause(false);
            //开始播放 第二个参数0为主码流，256为子码流
            I8hClientParam ioTClientParam = new I8hClientParam(channel, streamType == StreamType.SUB_STREAM ? sub : main);
            String jsonString = ioTClientParam.toJson();
            taskPerformed.add(Message.obtain(null, 0x5036, jsonString));
            setPlayStatus(VideoPlayHelper.playStatus.PREPARE);
            mTextureView.showProgressbar();
        }
    }

    public void startVideo2() {
        if (mDeviceInfoBean != null) {
            startVideo();
        }
    }

    /**
     * Receives data for the play handle this helper registered in StreamData, wrapped in a
     * RealPlayPacket. EncType 2 goes to the video queue, where it is dropped if 25 packets are
     * already waiting. EncType 3 goes to audioPlayUtil only while audio is open, and other types
     * are ignored.
     */
    public void StreamDataCB(long RealPlayid, int lChannelID, int EncType, byte[] EncBuf, int BufLen, Object CallBUser) {
        RealPlayPacket realPlayPacket = new RealPlayPacket();
        realPlayPacket.setBody(EncBuf, BufLen);
        if (EncType == 2) {
            // cache the video es stream；
            inputPacket(realPlayPacket);
        } else if (EncType == 3) {
            if (audioOpenFlag) {
                // cache the audio stream
                audioPlayUtil.inputPacket(realPlayPacket);
            }
        }
    }

    /**
     * Wraps each voice buffer with its encode type and length for audioPlayUtil2, whether or not
     * its thread has been started.
     */
    public void VoiceDataCB(long lPlayHandle, byte[] VoiceData, int length, int dwEncodeType, Object dwUser) {
        PlaybackAudioBean playbackAudioBean = new PlaybackAudioBean(dwEncodeType, VoiceData, length);

        audioPlayUtil2.inputPacket(playbackAudioBean);
    }

    /**
     * Stops and frees the codec and zeroes the cached codec id and size, so the next Decode sees a
     * null codec and runs startDecoder again. Always returns true.
     */
    private boolean stopDecoder() {
        if (mMediaCodecv1 != null) {
            try {
                mMediaCodecv1.stop();
                mMediaCodecv1.release();
                mMediaCodecv1 = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        mPreFrameNo = 0;    //上一帧的序号
        mSpeed = 0;            //播放速度
        mVideoWidth = 0;
        mVideoHeight = 0;
        mVideoCodecId = 0;
        mPause = false;    //是否暂停
        mFirstIFrameFlag = false;//是否有视频流里的第一个I帧。
        return true;
    }

    private void resetDecoder() {
        try {
            if (mMediaCodecv1 != null) {
                mMediaCodecv1.reset();
                mMediaCodecv1 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the codec id to a MIME type: 1, 3, 4, 8 and 9 to AVC, 16 to HEVC, 2 to MJPEG and
     * anything else to MPEG-4. For the AVC and HEVC ids the SDK pulls SPS and PPS out of the
     * frame; both size slots start at the 512-byte capacity, and the values left there after
     * parsing decide how many bytes are copied. A zero size, a null frame or no drawing surface
     * returns false, and Decode then drops the frame.
     */
    private boolean startDecoder(int VideoCodec, int FrameWidth, int FrameHeight, byte[] EncBuf, int BufLen) {
        String mediaType = "";
        byte[] spsBytes = null;
        byte[] ppsBytes = null;
        byte[] SPS = new byte[512];        //视频编码使用的SPS和PPS信息
        int[] SPS_SIZE = new int[1];            //视频编码使用的SPS和PPS信息的大小
        byte[] PPS = new byte[512];        //视频编码使用的SPS和PPS信息
        int[] PPS_SIZE = new int[1];            //视频编码使用的SPS和PPS信息的大小
        SPS_SIZE[0] = SPS.length;
        PPS_SIZE[0] = PPS.length;
        if (EncBuf == null) {
            return false;
        }
        Log.e("i8h-demo", "codecId=====" + VideoCodec);
        switch (VideoCodec) {
            case 1:
                mediaType = MediaFormat.MIMETYPE_VIDEO_AVC;
                I8HAPI.ParseSPS(EncBuf, BufLen, SPS, SPS_SIZE);
                I8HAPI.ParsePPS(EncBuf, BufLen, PPS, PPS_SIZE);
                break;
            case 2:
                mediaType = "video/mjpeg";//视频压缩格式MJPEG
                break;
            case 3:
            case 4:
                mediaType = MediaFormat.MIMETYPE_VIDEO_AVC;
                I8HAPI.ParseSPS(EncBuf, BufLen, SPS, SPS_SIZE);
                I8HAPI.ParsePPS(EncBuf, BufLen, PPS, PPS_SIZE);
                break;
            case 8:
            case 9:
                mediaType = MediaFormat.MIMETYPE_VIDEO_AVC;
                I8HAPI.ParseSPS(EncBuf, BufLen, SPS, SPS_SIZE);
                I8HAPI.ParsePPS(EncBuf, BufLen, PPS, PPS_SIZE);
                break;
            case 16:
                mediaType = MediaFormat.MIMETYPE_VIDEO_HEVC;
                I8HAPI.ParseSPS4HEVC(EncBuf, BufLen, SPS, SPS_SIZE);
                I8HAPI.ParsePPS4HEVC(EncBuf, BufLen, PPS, PPS_SIZE);
                break;
            default:
                mediaType = "video/mp4v-es";
                break;
        }
        if (SPS_SIZE[0] > 0 && PPS_SIZE[0] > 0) {
            spsBytes = Arrays.copyOfRange(SPS, 0, SPS_SIZE[0]);
            ppsBytes = Arrays.copyOfRange(PPS, 0, PPS_SIZE[0]);
        } else {
            return false;
        }
        if (mTextureView == null || mTextureView.getSurfaceDraw() == null) {
            return false;
        }
        try {
            this.mBufferInfov1 = new MediaCodec.BufferInfo();
            this.mMediaCodecv1 = MediaCodec.createDecoderByType(mediaType);
            this.mMediaFormatv1 = MediaFormat.createVideoFormat(mediaType, FrameWidth, FrameHeight);

            // csd-0 and csd-1 hand the SPS and PPS to the decoder. When Utils.isSamsung() is true
            // they are set only for AVC, so an HEVC decoder there is configured without them.
            if (!Utils.isSamsung()) {
                mSamsung = false;
                this.mMediaFormatv1.setByteBuffer("csd-0", ByteBuffer.wrap(spsBytes));    //设置SPS
                this.mMediaFormatv1.setByteBuffer("csd-1", ByteBuffer.wrap(ppsBytes));    //设置PPS
            } else {
                if (mediaType.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    mSamsung = false;
                    this.mMediaFormatv1.setByteBuffer("csd-0", ByteBuffer.wrap(spsBytes));    //设置SPS
                    this.mMediaFormatv1.setByteBuffer("csd-1", ByteBuffer.wrap(ppsBytes));    //设置PPS
                }
            }
            // Frame rate 25, I-frame interval 1 and CBR mode are fixed values. configure binds the
            // output to the layout's drawing surface, so decoded frames are rendered there rather
            // than returned as bytes.
            this.mMediaFormatv1.setInteger(MediaFormat.KEY_MAX_HEIGHT, FrameHeight);    //设置宽*高
            this.mMediaFormatv1.setInteger(MediaFormat.KEY_MAX_WIDTH, FrameWidth);
            this.mMediaFormatv1.setInteger(MediaFormat.KEY_FRAME_RATE, 25);            //设置帧率
            this.mMediaFormatv1.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);    //设置I帧间隔
            this.mMediaFormatv1.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);//编码码率模式
            this.mMediaCodecv1.configure(this.mMediaFormatv1, mTextureView.getSurfaceDraw(), null, 0);
            this.mMediaCodecv1.start();    //开始解码
            mPreFrameNo = 0;    //上一帧的序号
            this.mVideoWidth = FrameWidth;
            this.mVideoHeight = FrameHeight;
            this.mVideoCodecId = VideoCodec;
            this.mFirstIFrameFlag = false;//是否有视频流里的第一个I帧。
            return true;
        } catch (Exception e) {
            mFfmpegDecodeFlag = true;
            e.printStackTrace();
        }
        return false;
    }

    boolean mFfmpegDecodeFlag = true;//初始化为使用ffmpeg解码模式

    /**
     * Feeds one frame to the decoder and renders any ready output. Returns false only for codec id
     * 0 or when no decoder can be started, and PlayVideoThread then skips pacing for that packet.
     * Every other path returns true, including exceptions from MediaCodec.
     */
    private boolean Decode(int VideoCodec, int nW, int nH, byte[] EncBuf, int BufLen, int FrameNo, int FrameRate, long Timestamp) {
        if (VideoCodec == 0) {
            return false;
        }
        try {
            // A change of codec id or frame size tears the decoder down here, so the next check
            // builds a new one from this frame's parameter sets. For example, a 1280x720 stream
            // switching to 640x360 restarts the codec.
            if (this.mVideoCodecId != VideoCodec || this.mVideoWidth != nW || this.mVideoHeight != nH) {
                stopDecoder();
            }
            //start the video codec
            if (this.mMediaCodecv1 == null && !startDecoder(VideoCodec, nW, nH, EncBuf, BufLen)) {
                return false;
            }
            // The first frame after a decoder start seeds mPreFrameNo. The flag is then true for
            // the rest of this call, so the input branch below runs on every frame that gets this
            // far.
            if (!this.mFirstIFrameFlag) {
                this.mPreFrameNo = FrameNo;
                mFirstIFrameFlag = true;
            }
            this.mPreFrameNo = FrameNo;
            this.setFrameTime(Timestamp / 1000);


            if (this.mFirstIFrameFlag) {
                // Each frame posts a task that hides the progress bar on the main thread, because
                // the view must be touched there and this code runs on PlayVideoThread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mTextureView.hideProgressbar();
                    }
                });
                int inputBufferIndex = 0;
                if (this.mMediaCodecv1 != null) {
                    //timeout 10ms
                    inputBufferIndex = this.mMediaCodecv1.dequeueInputBuffer(BUFFER_TIMEOUT);
                    // A negative index means no input buffer freed up within the timeout; the
                    // frame is then dropped and mFirstIFrameFlag is cleared below.
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = null;
                        // From API 21 the buffer is fetched by index; older versions index the
                        // array returned by getInputBuffers.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            inputBuffer = mMediaCodecv1.getInputBuffer(inputBufferIndex);
                        } else {
                            inputBuffer = mMediaCodecv1.getInputBuffers()[inputBufferIndex];
                        }
                        if (inputBuffer != null) {
                            // clear() resets the position to 0 so put writes the frame from the
                            // start. The frame is queued with Timestamp, in microseconds, as its
                            // presentation time.
                            inputBuffer.clear();
                            inputBuffer.put(EncBuf, 0, BufLen);
                            // With mSamsung set, the low four bits of byte 4 choose the queue
                            // flag: 7 or 8 as codec config, 5 as key frame, any other value no
                            // flag. Otherwise no flag is passed.
                            if (mSamsung) {
                                int type = EncBuf[4] & 0x0f;
                                switch (type) {
                                    case 0x07://BUFFER_FLAG_CODEC_CONFIG
                                    case 0x08:
                                        this.mMediaCodecv1.queueInputBuffer(inputBufferIndex, 0, BufLen, Timestamp, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                                        break;
                                    case 0x05://BUFFER_FLAG_KEY_FRAME
                                        this.mMediaCodecv1.queueInputBuffer(inputBufferIndex, 0, BufLen, Timestamp, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                                        break;
                                    default:
                                        this.mMediaCodecv1.queueInputBuffer(inputBufferIndex, 0, BufLen, Timestamp, 0);
                                        break;
                                }
                            } else {
                                this.mMediaCodecv1.queueInputBuffer(inputBufferIndex, 0, BufLen, Timestamp, 0);
                            }


                        }
                    }
                    // Output is drained after every input, so the codec does not stall with its
                    // output buffers full.
                    releaseOutputBuffer();
                }
                if (inputBufferIndex < 0) {
                    this.mFirstIFrameFlag = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void setFrameTime(long TimeMSec) {
        this.mFrameTimeMSec = TimeMSec;
    }

    /**
     * Dequeues and renders output buffers until dequeueOutputBuffer returns a negative code, such
     * as no output within the 10 ms timeout or a format change. Passing true renders each buffer
     * to the configured surface.
     */
    private void releaseOutputBuffer() {
        try {
            if (this.mMediaCodecv1 != null && this.mBufferInfov1 != null) {
                int index = -1;

                index = this.mMediaCodecv1.dequeueOutputBuffer(this.mBufferInfov1, BUFFER_TIMEOUT);
                while (index >= 0) {
                    this.mMediaCodecv1.releaseOutputBuffer(index, true);
                    index = this.mMediaCodecv1.dequeueOutputBuffer(this.mBufferInfov1, BUFFER_TIMEOUT);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empties the video queue first so packets left from an earlier session are not decoded. A new
     * thread is created only if none exists, with the run flag set and the exit flag cleared
     * before it starts.
     */
    public void startThread() {
        cleanBuf();
        if (mPlayVideoThread == null) {
            mVideoThreadFlag = true;
            mVideoThreadExitFlag = false;
            mPlayVideoThread = new PlayVideoThread();
            mPlayVideoThread.start();
        }
    }

    /**
     * Queues a stop only in PREPARE_PLAY, with the channel in arg2 and the play handle in obj, and
     * sets NO_PALY at once so a second call does nothing. With isClear the channel drops to -1.
     * The thread and decoder are torn down later, when the stop result reaches the main thread.
     */
    public void stopVideo(boolean isClear) {
        if (playStatus_2 == VideoPlayHelper.playStatus.PREPARE_PLAY) {
            taskPerformed.add(Message.obtain(null, 0x5037, 0, getChannel(), getRealPlayId()));
            if (isClear)
                setChannel(-1);
            setPlayStatus(VideoPlayHelper.playStatus.NO_PALY);
        }
    }

    public void stopVideo2(boolean isClear) {
        stopVideo(isClear);
    }

    /**
     * Clears the run flag and polls every 40 ms until PlayVideoThread sets mVideoThreadExitFlag on
     * leaving its loop, so the caller waits until the thread's current pass ends. Only after that
     * are the decoder and queue torn down, so the decoder is freed after the thread has stopped
     * using it.
     */
    public void stopThread() {
        if (mPlayVideoThread != null) {
            mVideoThreadFlag = false;
            while (!mVideoThreadExitFlag) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mVideoThreadFlag = false;
            mVideoThreadExitFlag = true;
            mPlayVideoThread = null;
        }

        stopDecoder();
        cleanBuf();
    }

    /**
     * Returns false and drops the packet when 25 are already queued, so a slow decoder loses the
     * newest frames instead of letting the queue grow.
     */
    public boolean inputPacket(RealPlayPacket realPlayPacket) {
        mLock4VideoDataCache.lock();
        if (mVideoDataCacheSize >= mVideoDataCacheMaxNum) {
            mLock4VideoDataCache.unlock();
            return false;
        }

        this.mVideoDataCache.add(realPlayPacket);
        mVideoDataCacheSize++;
        mLock4VideoDataCache.unlock();

        return true;
    }

    /**
     * Empties the queue and resets the counter under the same lock, so the two stay in step.
     */
    public void cleanBuf() {
        mLock4VideoDataCache.lock();
        this.mVideoDataCache.clear();
        mVideoDataCacheSize = 0;
        mLock4VideoDataCache.unlock();
    }

    //视频的线程。
    private volatile boolean mVideoThreadFlag;//线程使用标识
    /**
     * Volatile because PlayVideoThread sets it when its loop ends while stopThread spins on it
     * from another thread; the two flags are the only handshake between them.
     */
    volatile boolean mVideoThreadExitFlag;//线程是否销毁的标识符

    private boolean mRecordFlag;
    private ReentrantLock mLock4WriteFile = new ReentrantLock(true);
    private int mVideoCodecId4WriteFile = 0;    //编码算法的ID
    private int mVideoWidth4WriteFile = 0;        //视频分辨率宽
    private int mVideoHeight4WriteFile = 0;        //视频分辨率高
    private long mMaxRecordTime = 0;
    private long mCurRecordTime = 0;
    private String mString4Record = "";

    /**
     * Releases any open record file with DestroyFile, then stores the new flag, path and limit;
     * onRecord creates the file later, when a suitable frame arrives. recordTime is in minutes, so
     * 5 becomes 5 * 60 * 1000 = 300000 ms. Calling with false ends a recording.
     */
    public void setRecord(boolean isRecord, String path, int recordTime) {
        mLock4WriteFile.lock();
        if (this.mFileHandle != 0) {
            VideoRecordAPI.DestroyFile(mFileHandle);
            mFileHandle = 0;
        }
        mVideoCodecId4WriteFile = 0;    //编码算法的ID
        mVideoWidth4WriteFile = 0;        //视频分辨率宽
        mVideoHeight4WriteFile = 0;        //视频分辨率高
        this.mRecordFlag = isRecord;
        mTextureView.showHideRecord(mRecordFlag);
        this.mString4Record = path;
        mMaxRecordTime = recordTime * 60 * 1000;
        mCurRecordTime = 0;
        mLock4WriteFile.unlock();
    }

    public boolean isRecord() {
        return this.mRecordFlag;
    }

    private long mFileHandle = 0;        //文件句柄


    //写文件
    public void onRecord(int nVCodec, int nW, int nH, int FrameType, byte[] EncBuf, int BufLen, int framerate) {
        // Runs on PlayVideoThread for every packet, with the whole packet including its 36-byte
        // header. All of it runs under mLock4WriteFile, so setRecord cannot close the file during
        // a write, and frames before the first one of type 1 or 0x12 are skipped.
        this.mLock4WriteFile.lock();
        if (mRecordFlag == false) {
            this.mLock4WriteFile.unlock();
            return;
        }

        if (this.mFileHandle == 0) {    //文件尚未创建
            //只有帧类型为1或0x12时才开始写文件
            if (FrameType != 1 && FrameType != 0x12) {
                this.mLock4WriteFile.unlock();
                return;
            }
            //创建文件
            int flags = 0;
            // The channel number is OR-ed into the create flags. CreateFile returns 0 on success
            // and writes the new handle into fileHandle[0].
            flags |= channel;
            long[] fileHandle = new long[1];
            long curentTimestamp = System.currentTimeMillis();

            int ret = VideoRecordAPI.CreateFile(fileHandle, this.mString4Record, 3, flags, null, 0);
            if (ret != 0) {
                this.mLock4WriteFile.unlock();
                return;
            }
            this.mFileHandle = fileHandle[0];
            this.mVideoCodecId4WriteFile = nVCodec;    //编码算法的ID
            this.mVideoWidth4WriteFile = nW;        //视频分辨率宽
            this.mVideoHeight4WriteFile = nH;        //视频分辨率高
            this.mCurRecordTime = curentTimestamp;   //记录录制的开始时间
            Log.e("wy", "Create File " + this.mString4Record + "succ" + this.mMaxRecordTime);
        }
        if (this.mFileHandle != 0) {
            long nowTime = System.currentTimeMillis();
            long videoTime = nowTime - this.mCurRecordTime;
            if (videoTime >= this.mMaxRecordTime) {
            }
        }
        if (this.mFileHandle != 0) {
            // PlayVideoThread always passes 0 here, so the writer receives 25.
            if (framerate == 0) {
                framerate = 25;//默认帧率
            }

            //只写入这些帧类型
            if (FrameType == 0x01 || FrameType == 0x09 || FrameType == 0x12 || FrameType == 0x13) {
                int ret = VideoRecordAPI.InputDataFile(mFileHandle, EncBuf, BufLen, framerate);
                // A failed write closes the file and clears the format fields and start time. With
                // mFileHandle back at 0 and mRecordFlag still true, the next frame of type 1 or
                // 0x12 creates a new file at the same path.
                if (ret != 0) {
                    VideoRecordAPI.DestroyFile(mFileHandle);
                    mFileHandle = 0;
                    this.mVideoCodecId4WriteFile = 0;
                    this.mVideoWidth4WriteFile = 0;
                    this.mVideoHeight4WriteFile = 0;
                    this.mCurRecordTime = 0;
                    Log.e("wy", "=InputDataFile failed=" + ret);
                }
            }
        }

        this.mLock4WriteFile.unlock();
    }


    private void setTaskRunFlag(boolean taskRunFlag) {
        this.taskRunFlag = taskRunFlag;
    }

    /**
     * Runs a blocking take() loop on an RxJava io thread, where takeRunMessage makes the blocking
     * SDK call for each command. Each result is observed on the main thread, where status, thread
     * and view changes happen. Commands run strictly in queue order, so a stop queued after a
     * start runs only once the start's RealPlay has returned.
     */
    private void taskRun() {
        CompositeDisposable mCom = new CompositeDisposable();
        Observable.create(new ObservableOnSubscribe<Message>() {
            @Override
            public void subscribe(ObservableEmitter<Message> e) throws Exception {
                while (taskRunFlag) {
                    Message vr = taskPerformed.take();
                    e.onNext(takeRunMessage(vr));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Message>() {
                    Disposable dis;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCom.add(d);
                        dis = d;
                    }

                    @Override
                    public void onNext(Message value) {
                        switch (value.what) {
                            case 0x5036://开始播放
                                // arg1 0 means RealPlay returned a handle, which is in obj: the
                                // channel change is reported, the status becomes PREPARE_PLAY and
                                // the decode thread starts. Otherwise arg2 holds the SDK error,
                                // which is appended to the toast, the status falls back to NO_PALY
                                // and the reset control is shown. This failure path needs
                                // mPlayStatusListener and mDeviceInfoBean to be set.
                                if (value.arg1 == 0) {
                                    if (channelVideoChang != null) {
                                        channelVideoChang.changeChannelVideo(getChannel(), (long) value.obj, true);
                                    }
                                    setPlayStatus(VideoPlayHelper.playStatus.PREPARE_PLAY);
                                    startThread();
                                    LiveDataBusController.getInstance().sendBusMessage("MediaPlayChannelFragment", Message.obtain(null, 0x5047));
                                } else {
                                    setPlayStatus(VideoPlayHelper.playStatus.NO_PALY);
                                    mPlayStatusListener.changePlayStatus(mDeviceInfoBean.getSerialNo(), VideoPlayHelper.playStatus.NO_PALY);
                                    mTextureView.hideProgressbar();
                                    if (!mTextureView.isShowResetFlag()) {
                                        mTextureView.showReset();
                                    }
                                    Toast.makeText(MyApplication.getMyApplication(), MyApplication.getMyApplication().getResources().getString(R.string.operation_failed) + value.arg2, Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 0x5037://停止播放
                                // A successful stop reports the channel from arg2 unless paused,
                                // sets NO_PALY and waits for the decode thread before freeing the
                                // decoder. A failed stop only shows the error code and leaves the
                                // status as stopVideo set it.
                                if (value.arg1 == 0) {
                                    if (channelVideoChang != null) {
                                        if (!isPause())
                                            channelVideoChang.changeChannelVideo(value.arg2, (long) value.obj, false);
                                    }
                                    LiveDataBusController.getInstance().sendBusMessage("MediaPlayChannelFragment", Message.obtain(null, 0x5047));
                                    setPlayStatus(VideoPlayHelper.playStatus.NO_PALY);
                                    stopThread();
                                } else {
                                    Toast.makeText(MyApplication.getMyApplication(), MyApplication.getMyApplication().getResources().getString(R.string.operation_failed) + value.arg2, Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dis.dispose();
                        mCom.remove(dis);
                    }

                    @Override
                    public void onComplete() {
                        dis.dispose();
                        mCom.remove(dis);
                    }
                });
    }

    /**
     * Runs on the io thread and writes the outcome into the same Message: arg1 0 for success, or 1
     * for failure with the SDK error code in arg2. A start stores the new handle, registers this
     * helper with StreamData under it and puts it in obj. A stop with no handle counts as success
     * without any SDK call. Otherwise StopRealPlay returning 0 is failure, and success unregisters
     * and zeroes the handle. An exception returns the message with whatever fields were set before
     * it.
     */
    private Message takeRunMessage(Message value) {
        try {
            switch (value.what) {
                case 0x5036://开始播放
                    IPDirectConnectionController.getInstance().getI8HApi();
                    // The device's operator, user name and password come from mDeviceInfoBean, and
                    // StreamData.getInstance() is passed as the data sink; addMap below ties the
                    // returned handle to this helper.
                    long handle = I8HAPI.RealPlay(getDeviceInfoBean().getOperator(), getDeviceInfoBean().getUserName(), getDeviceInfoBean().getPassWord(), (String) value.obj, StreamData.getInstance());
                    if (handle == 0) {
                        value.arg1 = 1;
                        IPDirectConnectionController.getInstance().getI8HApi();
                        value.arg2 = I8HAPI.GetLastError();
                    } else {
                        value.arg1 = 0;
                        value.obj = handle;
                        setRealPlayId(handle);
                        StreamData.getInstance().addMap(getRealPlayId(), this);
                    }
                    break;
                case 0x5037://停止播放
                    if (getRealPlayId() == 0) {
                        value.arg1 = 0;
                        value.obj = getRealPlayId();
                        break;
                    }
                    IPDirectConnectionController.getInstance().getI8HApi();
                    int result = I8HAPI.StopRealPlay(getRealPlayId());
                    if (result == 0) {
                        value.arg1 = 1;
                        IPDirectConnectionController.getInstance().getI8HApi();
                        value.arg2 = I8HAPI.GetLastError();
                    } else {
                        value.arg1 = 0;
                        value.obj = getRealPlayId();
                        StreamData.getInstance().removeMap(getRealPlayId());
                        setRealPlayId(0);
                    }
                    break;
            }
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * Bounded by inputPacket to mVideoDataCacheMaxNum packets; mVideoDataCacheSize tracks its
     * length under mLock4VideoDataCache.
     */
    private ConcurrentLinkedQueue<RealPlayPacket> mVideoDataCache = new ConcurrentLinkedQueue<RealPlayPacket>();
    private int mVideoDataCacheSize = 0;
    private int mVideoDataCacheMaxNum = 25;
    Integer mRealPlayIdLock = 0;
    /**
     * 0 means no live stream; takeRunMessage sets it after RealPlay and zeroes it after a
     * successful StopRealPlay.
     */
    private long mRealPlayId = 0;
    /**
     * MediaCodec dequeue timeouts are in microseconds, so 10000 is 10 ms; the value is used for
     * both input and output waits.
     */
    private long BUFFER_TIMEOUT = 10000;

    /**
     * Takes one packet per pass, hands the whole packet to onRecord and the body after the 36-byte
     * header to Decode, then sleeps to pace playback from the frame timestamps. It exits once
     * mVideoThreadFlag goes false, then sets mVideoThreadExitFlag for stopThread.
     */
    public class PlayVideoThread extends Thread {

        @Override
        public void run() {
            super.run();
            long nowTime = System.currentTimeMillis();
            int oldFrameNo = 0;
            long oldFrameStamptime = 0;


            while (mVideoThreadFlag) {
                long startTime = System.currentTimeMillis();
                long interval = 0;

                RealPlayPacket realPlayPacket = null;
                mLock4VideoDataCache.lock();
                // Polling and decrementing the counter happen under one lock, so inputPacket sees
                // the freed slot at once; the counter is kept from going below 0.
                if ((realPlayPacket = mVideoDataCache.poll()) != null) {
                    mVideoDataCacheSize--;    //缓冲数据总数减一
                    mVideoDataCacheSize = mVideoDataCacheSize < 0 ? 0 : mVideoDataCacheSize;
                }
                mLock4VideoDataCache.unlock();

                // An empty queue sleeps 10 ms and retries, so an idle thread checks its run flag
                // about 100 times a second.
                if (realPlayPacket == null) {
                    try {
                        Thread.sleep(10);
                        continue;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        continue;
                    }
                }

                // Frame header: at byte 4 the value read as frameRate, which onRecord takes as
                // the frame type; at 8 the one read as nFrameType, which Decode and the order
                // check below take as the frame number; seconds at 12, the sub-second part at 16,
                // width at 24, height at 26, and at 28 the value used as codec id.
                int BodyLen = realPlayPacket.getBodySize();
                byte[] EncBuf = realPlayPacket.getBody();
                int frameRate = DataConvertUtil.byteArray2Short(EncBuf, 4);


                long second = DataConvertUtil.byteArray2Int(EncBuf, 12);
                long msesc = DataConvertUtil.byteArray2Int(EncBuf, 16);

                int nFrameType = DataConvertUtil.byteArray2Int(EncBuf, 8);
                short nFrameLen = DataConvertUtil.byteArray2Byte(EncBuf, 28);//编码算法的ID

                // The bytes from offset 36 to the end of the body are the encoded frame given to
                // the decoder, and Decode receives BodyLen - 36 as its length to match.
                byte[] h264Buf = Arrays.copyOfRange(EncBuf, 36, BodyLen);
                //时间戳（微秒）
                long timestamp = (second * 1000 * 1000 + msesc);

                short nW = DataConvertUtil.byteArray2Short(EncBuf, 24);
                short nH = DataConvertUtil.byteArray2Short(EncBuf, 26);

                // Recording gets the full packet with its header, frameRate as the frame type, and
                // 0 as the frame rate, so onRecord falls back to 25.
                onRecord(nFrameLen, nW, nH, frameRate, EncBuf, BodyLen, 0);
                // When Decode returns false, pacing is skipped, the next packet is taken at once,
                // and oldFrameNo and oldFrameStamptime keep their earlier values.
                if (!Decode(nFrameLen, nW, nH, h264Buf, (BodyLen - 36), nFrameType, frameRate, timestamp)) {//解码
                    continue;
                }
                // For codec ids other than 8, 9 and 0x10, the gap is the stamp difference in ms:
                // stamps 1,000,000 and 1,040,000 give 40. For those three ids the interval is the
                // absolute previous stamp divided by 90 and the stamp is zeroed. From the second
                // such frame on, the previous stamp is 0, the interval is 0, and the clamp below
                // turns it into 40.
                if (nFrameLen != 0x08 && nFrameLen != 0x09 && nFrameLen != 0x10) {
                    interval = (timestamp - oldFrameStamptime) / 1000;
                } else {
                    interval = Math.abs(oldFrameStamptime) / 90;
                    timestamp = 0;
                }

                // The stamps are in microseconds, the interval in ms. Intervals outside 1..40, or a
                // frame number lower than the last, become 40 ms, so one frame never waits longer
                // than 40 ms.
                if (interval > 40 || interval <= 0 || nFrameType < oldFrameNo) {    //判断帧的顺序
                    interval = 40;
                }

                mLock4VideoDataCache.lock();
                // With 20 or more packets waiting, the wait is cut to a third so playback catches
                // up: 40 ms becomes 13 ms.
                if (mVideoDataCacheSize >= 20) {
                    interval /= 3;
                }
                mLock4VideoDataCache.unlock();

                // Time already spent on this packet is subtracted, so a whole pass lasts about one
                // interval. 13 ms of work against a 40 ms interval leaves a 27 ms sleep, and work
                // longer than the interval means no sleep.
                interval = interval - (System.currentTimeMillis() - startTime);
                if (interval < 0) {
                    interval = 0;
                }
                if (interval > 0) {
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Stored only after a frame was decoded and paced, so the next gap and order check
                // compare against the last paced frame.
                oldFrameNo = nFrameType;
                oldFrameStamptime = timestamp;

            }
            // Set once the loop has exited; stopThread waits for it before freeing the decoder.
            mVideoThreadExitFlag = true;
        }
    }

}
