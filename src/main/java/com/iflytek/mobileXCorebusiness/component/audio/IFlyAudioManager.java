/*
 * Process-wide singleton driving one MediaRecorder and one MediaPlayer. startRecording writes a
 * new AAC file in an MPEG-4 container and reports start or failure to the recorder listener, and
 * stopRecording measures the duration and reports the file. At the time limit the recorder stops
 * itself but defers the result; mMaxReached carries it to the next stopRecording call. Playback
 * takes its own listener per call.
 */
package com.iflytek.mobileXCorebusiness.component.audio;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.iflytek.mobileXCorebusiness.base.log.DebugLog;

import java.io.File;

/**
 * 录音与播放管理
 */
public class IFlyAudioManager {
    private static final String TAG = IFlyAudioManager.class.getSimpleName();

    /**
     * 录音启动失败
     */
    public static final int ERROR_RECORD_START = -1;

    /**
     * 录音停止失败
     */
    public static final int ERROR_RECORD_STOP = -2;

    /**
     * 播放启动失败
     */
    public static final int ERROR_PLAY_START = -3;

    /**
     * Hz, used by the single-argument startRecording.
     */
    private static final int DEFAULT_SAMPLE_RATE = 16000;
    private static final int DEFAULT_MAX_SECONDS = 60;

    /**
     * volatile so the double-checked getInstance never sees a half-built instance.
     */
    private static volatile IFlyAudioManager sInstance = null;

    private AudioRecorderListener mRecorderListener;
    private MediaRecorder mRecorder;
    private String mRecordPath;
    private long mRecordStartTime;
    /**
     * Kept after the recorder is released, so a deferred max-duration result can still report it.
     */
    private float mRecordSeconds;
    /** 录音因达到最长时长而结束，时长和文件留给下一次stopRecording回调 */
    private boolean mMaxReached;

    private MediaPlayer mPlayer;

    /**
     * 录音监听
     */
    public interface AudioRecorderListener {
        void onStartRecord();

        void onRecordFinished(float seconds, String filePath);

        void onRecordFailed(int errorState);
    }

    /**
     * 播放监听
     */
    public interface AudioPlayerListener {
        void onPlayFinished();

        void onPlayFailed(int errorState);
    }

    private IFlyAudioManager() {
    }

    public static IFlyAudioManager getInstance() {
        if (null == sInstance) {
            synchronized (IFlyAudioManager.class) {
                if (null == sInstance) {
                    sInstance = new IFlyAudioManager();
                }
            }
        }
        return sInstance;
    }

    public void setAudioRecorderListener(AudioRecorderListener listener) {
        mRecorderListener = listener;
    }

    /**
     * 以默认采样率和最长时长录音
     *
     * @param dir 录音文件目录
     */
    public void startRecording(String dir) {
        startRecording(DEFAULT_SAMPLE_RATE, DEFAULT_MAX_SECONDS, dir);
    }

    /**
     * 录音到目录下的新文件
     *
     * @param sampleRate 采样率
     * @param maxSeconds 最长录音时长（秒）
     * @param dir 录音文件目录
     */
    public void startRecording(int sampleRate, int maxSeconds, String dir) {
        // Releasing without stop discards any recording in progress; its file is not reported.
        releaseRecorder();
        // Clearing the flag drops any max-duration result that was never collected.
        mMaxReached = false;
        File folder = new File(dir);
        folder.mkdirs();
        mRecordPath = new File(folder, System.currentTimeMillis() + ".m4a").getPath();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioSamplingRate(sampleRate);
            mRecorder.setMaxDuration(maxSeconds * 1000);
            mRecorder.setOutputFile(mRecordPath);
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // 达到最长时长时结束录音
                    if (MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED == what) {
                        mMaxReached = true;
                        // Stops here with the flag already set, so stopRecording releases the
                        // recorder but withholds onRecordFinished until the caller's own stop.
                        stopRecording();
                    }
                }
            });
            // prepare must follow all the set calls and precede start, as MediaRecorder requires;
            // a failure in any step lands in the catch.
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            DebugLog.e(TAG, "startRecording error", e);
            // Freed so a later stopRecording sees no recorder and only logs.
            releaseRecorder();
            if (null != mRecorderListener) {
                mRecorderListener.onRecordFailed(ERROR_RECORD_START);
            }
            return;
        }
        // Timed only after start succeeds, so setup time is not counted.
        mRecordStartTime = SystemClock.elapsedRealtime();
        if (null != mRecorderListener) {
            mRecorderListener.onStartRecord();
        }
    }

    /**
     * 停止录音，回调录音时长和文件；录音已达最长时长而结束时，回调那次录音
     */
    public void stopRecording() {
        if (null == mRecorder) {
            // The deferred max-duration case: the recorder is gone, but seconds and path remain,
            // and the flag is cleared so the result is reported once.
            if (mMaxReached) {
                mMaxReached = false;
                if (null != mRecorderListener) {
                    mRecorderListener.onRecordFinished(mRecordSeconds, mRecordPath);
                }
                return;
            }
            DebugLog.w(TAG, "stopRecording, not recording");
            return;
        }
        // E.g. 2500 ms elapsed gives 2.5; a max-duration stop at 60 s gives about 60.0.
        mRecordSeconds = (SystemClock.elapsedRealtime() - mRecordStartTime) / 1000f;
        try {
            // stop throws when no valid audio was captured, e.g. when stopping right after start.
            mRecorder.stop();
        } catch (RuntimeException e) {
            DebugLog.e(TAG, "stopRecording error", e);
            // Clearing the flag here keeps a later stopRecording from reporting the deleted file.
            mMaxReached = false;
            releaseRecorder();
            new File(mRecordPath).delete();
            if (null != mRecorderListener) {
                mRecorderListener.onRecordFailed(ERROR_RECORD_STOP);
            }
            return;
        }
        releaseRecorder();
        // With the flag set, this call came from the info listener, so the result waits for the
        // caller's stopRecording.
        if (!mMaxReached && null != mRecorderListener) {
            mRecorderListener.onRecordFinished(mRecordSeconds, mRecordPath);
        }
    }

    private void releaseRecorder() {
        if (null != mRecorder) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    public boolean isPlaying() {
        return null != mPlayer && mPlayer.isPlaying();
    }

    /**
     * 播放音频文件
     *
     * @param path 文件路径
     * @param listener 播放监听
     */
    public void startPlayback(String path, final AudioPlayerListener listener) {
        // Only one player exists; a new playback ends the previous one without calling its
        // listener.
        stopPlayback();
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayback();
                if (null != listener) {
                    listener.onPlayFinished();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlayback();
                if (null != listener) {
                    listener.onPlayFailed(what);
                }
                // Returning true marks the error handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            DebugLog.e(TAG, "startPlayback error, path is " + path, e);
            stopPlayback();
            if (null != listener) {
                listener.onPlayFailed(ERROR_PLAY_START);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 释放录音和播放资源
     */
    public void release() {
        releaseRecorder();
        stopPlayback();
        // A later recording reports nothing until a listener is set again.
        mRecorderListener = null;
    }
}
