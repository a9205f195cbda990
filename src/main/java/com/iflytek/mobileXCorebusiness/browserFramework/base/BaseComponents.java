/*
 * Serves the page's native calls: onExec picks a branch by action name, reads its arguments from a
 * JSON array, and takes callBackMethod as the name of the page function to answer. Image, file and
 * camera branches start other activities under fixed request codes. GPS, recording and playback
 * branches store the callback name in the inner MyCallback and then start the work. MyCallback is
 * registered with the location and audio managers, and when their events arrive it forwards them
 * to an optional listener and then, if a callback name is stored, sends a result code and message
 * back through the browser core.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.log.DebugLog;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.component.audio.IFlyAudioManager;
import com.iflytek.mobileXCorebusiness.component.image.IImageManager;
import com.iflytek.mobileXCorebusiness.component.location.IGPSListener;
import com.iflytek.mobileXCorebusiness.component.location.LocationProps;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 内置组件
 *
 */
public class BaseComponents extends AbsComponents {
    private static final String TAG = BaseComponents.class.getSimpleName();
    private final String ROOT_FILE = "iFlytek_YDPT";
    private String rootPath = Environment.getExternalStorageDirectory() + File.separator + ROOT_FILE + File.separator;

    private Context context;
    /**
     * Request codes handed to startActivityForResult; the activity's result callback receives the
     * same code, which tells camera, gallery and file picks apart.
     */
    private final static int CAMERA_REQUEST = 10000;
    private final static int PHOTO_REQUEST = 10001;
    private final static int FILE_REQUEST = 10002;
    private Activity activity;
    private LocationProps mLocProps = null;
    /**
     * One instance serves as location listener and as recorder and player listener, so every
     * stored callback name lives in it.
     */
    private MyCallback mCallback = new MyCallback();
    /**
     * chooseImage and photograph write the page callback name into its callback field before
     * launching a picker.
     */
    public IImageManager iImageManager;

    private BaseWebView webView;
    public String callBack;

    public BaseComponents(Context cxt, BaseWebView webView) {
        this.context = cxt;
        // The cast requires the context to be an Activity, or construction fails with
        // ClassCastException; startActivityForResult and the window lookups depend on it.
        this.activity = (Activity) cxt;
        this.webView = webView;

        mLocProps = new LocationProps(cxt, mCallback);
        iImageManager = IImageManager.getInstance();

        IFlyAudioManager.getInstance().setAudioRecorderListener(mCallback);
    }

    /**
     * Measures the soft keyboard as the part of the root view's height not covered by the visible
     * window frame, less the frame top taken as the status bar. With a root height of 1920, frame
     * top 72 and bottom 1100, the difference is 1920 - 1028 = 892 and the result is 820; with the
     * keyboard hidden (bottom 1920) it is 72 - 72 = 0.
     */
    public int getKeyboardHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //屏幕密度
        float density = dm.density;
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int top = r.top;
        int screenHeight = webView.getRootView().getHeight();
        int heightDifference = screenHeight
                - (r.bottom - r.top);
        // 减去状态栏高度即为软键盘高度
        int virtualKeyboard = heightDifference - top;
        return virtualKeyboard;
    }

    @Override
    protected void onInit(Context ctx, BrowserCore browserCore) {
        // 此处可以加入其他初始化代码
    }

    /**
     * Unknown actions fall through to the final return null, as do most branches; stopGPS returns
     * an empty ComponentsResult when a location manager exists. A missing parameter or failed
     * class lookup throws out of this method to the caller.
     */
    @Override
    protected ComponentsResult onExec(String action, final String callBackMethod, JSONArray params) throws Exception {
        /*这边执行跳转！*/
        if ("jumpUrl".equals(action)) {
            //从参数中取一个全路径类名
            String className = params.getString(0);
            // An unknown class name throws ClassNotFoundException here, before any intent is
            // built.
            Class jumpActivity = Class.forName(className);
            Intent intent = new Intent(super.getContext(), jumpActivity);
            super.getContext().startActivity(intent);
        } else if ("error".equals(action)) {
            String message = params.getString(0);
            BaseToast.DefaultToast(context, message, 2000);
        } else if ("selectFile".equals(action)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");//无类型限制
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                // The chooser is shown even when one app can handle the intent; with no handler at
                // all the catch shows a hint instead of failing the call.
                activity.startActivityForResult(Intent.createChooser(intent, "请选择文件"), FILE_REQUEST);
            } catch (android.content.ActivityNotFoundException ex) {
                BaseToast.showToastNotRepeat(activity, "请安装文件管理器", 2000);
            }
        } else if ("chooseImage".equals(action)) {
            // Stored before the dialog shows, so whichever source the user picks, the later image
            // result can find the page function to answer.
            iImageManager.callback = callBackMethod;

            /*打开手机相册或者拍照程序获取照片*/
            String[] items = {"拍照", "选择手机本地图片", "取消"};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // which is the item index: 0 opens the camera, 1 the gallery, and 2 (cancel)
                    // matches neither branch, so the dialog just closes.
                    if (which == 0) {
                        try {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            activity.startActivityForResult(Intent.createChooser(cameraIntent, "请选择一个相机"),
                                    CAMERA_REQUEST
                            );

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (which == 1) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, PHOTO_REQUEST);
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if ("photograph".equals(action)) {
            // Same callback hand-off as chooseImage, but goes straight to the camera chooser
            // without asking.
            iImageManager.callback = callBackMethod;

            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Intent intent = Intent.createChooser(takeIntent, "请选择一个相机");
            activity.startActivityForResult(intent, CAMERA_REQUEST);

        } else if ("startGPS".equals(action)) {
            if (null != mLocProps) {
                // The name is set before start so the first location event already finds it.
                mCallback.setGPSMethod(callBackMethod);
                mLocProps.start();
            }
        } else if ("stopGPS".equals(action)) {
            if (null != mLocProps) {
                mLocProps.stop();
                return new ComponentsResult();
            }
        } else if ("startRecord".equals(action)) {
            mCallback.setStartRecordMethod(callBackMethod);
            // Registered again on each start so the shared manager reports to mCallback whatever
            // listener it held before.
            IFlyAudioManager.getInstance().setAudioRecorderListener(mCallback);

            // isNull is also true for an index past the end, so an empty array or any missing or
            // null one of the three values selects the default directory; otherwise two ints and a
            // path string are passed.
            if (params.isNull(0) || params.isNull(1) || params.isNull(2)) {
                IFlyAudioManager.getInstance().startRecording(MobileXConstant.VOICE_DIR);
            } else {
                IFlyAudioManager.getInstance().startRecording(params.getInt(0), params.getInt(1), params.getString(2));
            }

        } else if ("stopRecord".equals(action)) {
            // Set before stopRecording so the finish event, which carries the file path and
            // length, finds this name.
            mCallback.setStopRecordMethod(callBackMethod);

            IFlyAudioManager.getInstance().stopRecording();

        } else if ("playVoice".equals(action)) {
            // While audio plays the request is dropped: no callback is stored and the page gets no
            // answer.
            if (IFlyAudioManager.getInstance().isPlaying()) {
                DebugLog.w(TAG, "Now is On Playing State, Couldn't Play!");
                return null;
            }

            mCallback.setPlayFinishedMethod(callBackMethod);

            IFlyAudioManager.getInstance().startPlayback(params.getString(0), mCallback);
        } else if ("stopVoice".equals(action)) {

            IFlyAudioManager.getInstance().stopPlayback();

        } else if ("keyboardHeight".equals(action)) {
            int keyboardHeight = getKeyboardHeight();
            // The message is a script object literal with the height quoted as text, for 820
            // giving {keyboardHeight:'820'}; the code argument is empty.
            webView.loadFrameJavaScript("", "{keyboardHeight:\'" + keyboardHeight + "\'}", callBackMethod);
        }
        return null;

    }

    /**
     * 设置定位模式
     *
     * @param mode 定位模式
     */
    public void setLocateMode(final int mode) {
        if (null != mLocProps) {
            mLocProps.setLocateMode(mode);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (null != mLocProps) {
            mLocProps.release();
        }

        IFlyAudioManager.getInstance().release();
    }

    /**
     * 回调
     *
     */
    private class MyCallback implements IGPSListener, IFlyAudioManager.AudioRecorderListener, IFlyAudioManager.AudioPlayerListener {
        /**
         * Optional listeners filled by the setters below and cleared by release.
         */
        private IGPSListener mGPSListener;
        private IFlyAudioManager.AudioRecorderListener mRecordListener;
        private IFlyAudioManager.AudioPlayerListener mPlayListener;

        private String mGPSMethod;

        private String mStartRecord, mStopRecord;

        private String mPlayFinished;

        public void setGPSMethod(String method) {
            mGPSMethod = method;
        }

        public void setStartRecordMethod(String method) {
            mStartRecord = method;
        }

        public void setStopRecordMethod(String method) {
            mStopRecord = method;
        }

        public void setPlayFinishedMethod(String method) {
            mPlayFinished = method;
        }

        public void release() {
            mGPSListener = null;

            mRecordListener = null;

            mPlayListener = null;
        }

        public void setGPSListener(IGPSListener GPSListener) {
            this.mGPSListener = GPSListener;
        }

        public void setRecordListener(IFlyAudioManager.AudioRecorderListener recordListener) {
            this.mRecordListener = recordListener;
        }

        public void setPlayListener(IFlyAudioManager.AudioPlayerListener playListener) {
            this.mPlayListener = playListener;
        }

        @Override
        public void onGPSSuccess(Location location) {
            if (null != mGPSListener) {
                mGPSListener.onGPSSuccess(location);
            }

            if (TextUtils.isEmpty(mGPSMethod)) return;

            // Sends the OK code with the location fields as a JSON string.
            loadJavaScript(OK, mGPSMethod, location2JsonStr(location));
        }

        /**
         * JSONObject rejects NaN and infinite doubles; if a put throws, the fields added before it
         * are still returned, e.g. {"altitude":12.0,"accuracy":5.0} and no more.
         */
        private String location2JsonStr(Location location) {
            JSONObject returned = new JSONObject();

            try {
                returned.put("altitude", location.getAltitude());
                returned.put("accuracy", location.getAccuracy());
                returned.put("bearing", location.getBearing());
                returned.put("latitude", location.getLatitude());
                returned.put("longitude", location.getLongitude());
                returned.put("time", location.getTime());
                returned.put("speed", location.getSpeed());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return returned.toString();
        }

        @Override
        public void onGPSFailed() {
            if (null != mGPSListener) {
                mGPSListener.onGPSFailed();
            }

            if (TextUtils.isEmpty(mGPSMethod)) return;

            loadJavaScript(ERROR, mGPSMethod, EMPTY);
        }

        @Override
        public void onStartRecord() {
            if (null != mRecordListener) {
                mRecordListener.onStartRecord();
            }

            if (TextUtils.isEmpty(mStartRecord)) return;

            loadJavaScript(OK, mStartRecord, EMPTY);
        }

        /**
         * When getBrowserCore returns null the message is silently dropped.
         */
        private void loadJavaScript(String code, String callback, String message) {
            BrowserCore core = getBrowserCore();
            if (null != core) {
                core.loadFrameJavaScript(code, message, callback);
            }
        }

        @Override
        public void onRecordFinished(float seconds, String filePath) {
            if (null != mRecordListener) {
                mRecordListener.onRecordFinished(seconds, filePath);
            }

            if (TextUtils.isEmpty(mStopRecord)) return;

            // A 3.5 second take yields {"filePath":"<path>","seconds":3.5} for the stopRecord
            // callback.
            JSONObject returned = new JSONObject();
            try {
                //增加输出文件路径
                returned.put("filePath", filePath);
                returned.put("seconds", seconds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadJavaScript(OK, mStopRecord, returned.toString());
        }

        @Override
        public void onRecordFailed(int errorState) {
            if (null != mRecordListener) {
                mRecordListener.onRecordFailed(errorState);
            }

            // Answers the callback stored by startRecord, not the stopRecord one.
            loadJavaScript(ERROR, mStartRecord, EMPTY);
        }

        @Override
        public void onPlayFinished() {
            if (null != mPlayListener) {
                mPlayListener.onPlayFinished();
            }

            if (TextUtils.isEmpty(mPlayFinished)) return;

            loadJavaScript(OK, mPlayFinished, EMPTY);
        }

        @Override
        public void onPlayFailed(int errorState) {
            if (null != mPlayListener) {
                mPlayListener.onPlayFailed(errorState);
            }

            // Failure reuses the callback stored by playVoice, with the ERROR code.
            loadJavaScript(ERROR, mPlayFinished, EMPTY);
        }
    }
}
