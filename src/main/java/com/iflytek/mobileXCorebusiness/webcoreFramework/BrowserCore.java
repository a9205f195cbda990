/*
 * A WebView that sets up its own settings, page client, chrome client and download listener, and
 * acts as a bridge between page script and native components. A page loaded from a file: URL calls
 * prompt() with a message made of PREFIX and a JSON array [service, action, callback], and passes
 * the JSON arguments as the default value. onJsPrompt sends this to ComponentsManager.exec and
 * hands the returned string back to the script. Native code answers through loadJavaScript or
 * loadFrameJavaScript, which post a "javascript:" URL on the hosting Activity's UI thread. An
 * optional BrowserCoreListener receives page events and can claim URL loads, errors and downloads.
 * The owner must call onDestroy, which sets isDestroy so that later script calls are dropped.
 */
package com.iflytek.mobileXCorebusiness.webcoreFramework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.CommonUtil;
import com.iflytek.mobileXCorebusiness.base.log.DebugLog;
import com.iflytek.mobileXCorebusiness.browserFramework.components.Components;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsManager;
import com.iflytek.mobileXCorebusiness.component.image.IImageManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p>
 * Title: Droid Business Framework
 * </p>
 * 
 * <p>
 * Desc: webview 封装
 * </p>
 */

public class BrowserCore extends WebView {

    /**
     * Log tag passed to every DebugLog call in this class and its inner classes.
     */
    private static final String tag = BrowserCore.class.getSimpleName();

    /**
     * A prompt() message must start with this marker to count as a bridge call; onJsPrompt strips
     * it before parsing the rest as JSON.
     */
    public static final String PREFIX = "iflytek:";
    
    /**
     * initView appends this to the default user agent, after a space, so pages can tell they are
     * running inside this view.
     */
    public static final String MMP_UA_FLAG = "iflytek_mmp";
    
    /**
     * Both clients are created in initView and kept here; as inner classes they read this view's
     * listener and flags.
     */
    protected IFlyWebViewClient webViewClient;
    protected IFlyWebChromeClient chromeClient;

    /**
     * Created only when mProgressEnable is true at the time initView runs; otherwise it stays null
     * and setProgress does nothing.
     */
    private ProgressBar mProgressView;

    /** 是否显示加载进度条 **/
    private boolean mProgressEnable = false;

    /**
     * Created in initView; registration, lookup, exec and onDestroy all go through it.
     */
    protected ComponentsManager componentsManager;

    /** 页面加载时的监听器 */
    protected BrowserCoreListener browserCoreListener;

    /** 获取焦点时是否重置默认缩放比例 **/
    protected boolean isHandleFocusChange = true;

    /** 标示webview是否已经销毁，以便于判断要不要loadJavaScript **/
    protected boolean isDestroy;

    private static long lastClickTime = -1;

    /** webview 所在的context **/
    protected Context context;

    /** 当点击后退键时，目前是否有监听在处理 **/
    protected boolean appHandleBackEvent;

    /** 是否监听后退事件，默认为监听 **/
    protected boolean isListenBackKeyEvent = true;

    /** 是否跳过号码解析 **/
    protected boolean isSkipTelNumber = false;

    /**
     * Read once from IImageManager when the view is built. When true, onPageFinished leaves
     * network images blocked, because onPageStarted blocked them.
     */
    public boolean isBlockImage = IImageManager.getInstance().isBlockImage();

    /**
     * Affects only pages that finish loading after this call.
     */
    public void setIsBlockImage(boolean isBlockImage) {
        this.isBlockImage = isBlockImage;
    }

    /**
     * Set in onPageStarted, so it holds the URL of the latest load that began; it is null until
     * the first page starts.
     */
    protected String currentUrl;

    /**
     * This constructor leaves the progress bar off and keeps the focus-driven scale reset on.
     */
    public BrowserCore(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Both flags are assigned before initView, because initView reads mProgressEnable to decide
     * whether to build the progress bar.
     */
    public BrowserCore(Context context, boolean isHandleFocusChange,
            boolean progressEnable) {
        super(context);
        this.context = context;
        this.isHandleFocusChange = isHandleFocusChange;
        mProgressEnable = progressEnable;
        initView(context);
    }

    /**
     * Here initView runs before the context field is assigned, so initView uses its parameter and
     * getContext() rather than the field.
     */
    public BrowserCore(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    public void setBrowserCoreListenerListener(BrowserCoreListener listener) {
        this.browserCoreListener = listener;
    }

    /**
     * Called once from each constructor. It applies view and WebSettings configuration, optionally
     * adds the progress bar, attaches the clients and download listener, creates the
     * ComponentsManager and tags the user agent.
     */
    private void initView(Context context) {

        this.setId(100);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));

        // 设置缩放（100，最小缩放）
        this.setInitialScale(100);

        // 获取焦点
        this.requestFocusFromTouch();

        // Scrollbars are drawn over the content, so they take no layout space.
        this.setVerticalScrollbarOverlay(true);
        this.setHorizontalScrollbarOverlay(true);

        WebSettings settings = this.getSettings();
        // 是否使用JS脚本
        settings.setJavaScriptEnabled(true);
        // 是否允许JS自动打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 插件
        settings.setPluginState(WebSettings.PluginState.ON);
        // 背景设为白色
        this.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // 禁用缩放控制按钮
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setSavePassword(false);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // On API 7 and above, this turns on DOM storage, the database and geolocation, which share
        // the app-private "database" directory. It also turns on the app cache in the private
        // "cache" directory, starting at 8 * 1024 * 1024 = 8388608 bytes; onReachedMaxAppCacheSize
        // raises that cap.
        if (CommonUtil.getAndroidSDKVersion() >= Build.VERSION_CODES.ECLAIR_MR1) {
            // 开启本地DOM存储
            settings.setDomStorageEnabled(true);
            // 开启数据库(database storage API)
            settings.setDatabaseEnabled(true);
            String app_database_url = this.getContext()
                    .getDir("database", Context.MODE_PRIVATE).getPath();
            settings.setDatabasePath(app_database_url);
            // 设置定位的数据库路径
            settings.setGeolocationEnabled(true);
            settings.setGeolocationDatabasePath(app_database_url);
            // 开启应用程序缓存 (Application Cache)
            settings.setAppCacheMaxSize(8 * 1024 * 1024);
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            /* 设置缓存路径 */
            String appCacheDir = this.getContext()
                    .getDir("cache", Context.MODE_PRIVATE).getPath();
            settings.setAppCachePath(appCacheDir);
        }
        // Class.getMethod throws when the method is missing rather than returning null, so a
        // failed lookup or call ends in the catch and is only logged.
        if (CommonUtil.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            // 4.1 以上默认禁止 file 协议跨域请求
            try {
                Class<? extends WebSettings> clazz = settings.getClass();
                Method method = clazz.getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(settings, false);
                }
            } catch (Exception e) {
                DebugLog.w(tag, "reflect setAllowUniversalAccessFromFileURLs fail", e);
            }
        }

        // The bar fills the width, is 5 pixels tall and is added as a child of this view.
        if (mProgressEnable) {
            mProgressView = new ProgressBar(context, null,
                    android.R.attr.progressBarStyleHorizontal);
            mProgressView.setPadding(0, 0, 0, 0);
            mProgressView.setProgressDrawable(this.getResources().getDrawable(
                    android.R.drawable.progress_horizontal));
            mProgressView.setLayoutParams(new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, 5));

            addView(mProgressView);
        }

        // The clients must exist before they are attached; the bridge (onJsPrompt) and the
        // listener forwarding depend on them.
        webViewClient = new IFlyWebViewClient();
        chromeClient = new IFlyWebChromeClient();
        this.setWebViewClient(webViewClient);
        this.setWebChromeClient(chromeClient);

        // The manager receives this view, so the components can reach it.
        componentsManager = new ComponentsManager(getContext(), this);

        // This applies only on 3.x releases. It reads the hardware-acceleration flag by reflection
        // and sets it on the window, falling back to the compile-time constant. Either way the
        // context must be an Activity for the cast.
        if (android.os.Build.VERSION.RELEASE.startsWith("3.")) {
            // 当SDK版本为3.x时，开启硬件加速功能必须取到Flag值，然后设置Flag，所以进行反射
            try {
                Field field = WindowManager.LayoutParams.class
                        .getDeclaredField("FLAG_HARDWARE_ACCELERATED");
                field.setAccessible(true);
                int value = field.getInt(null);
                ((Activity) context).getWindow().setFlags(value, value);
            } catch (Exception e) {
                DebugLog.w(tag, "reflect FLAG_HARDWARE_ACCELERATED fail, so set default value");
                ((Activity) context).getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }

        this.setDownloadListener(new IFlyWebViewDownLoadListener());
        
        // Reads the current user agent string and stores it with MMP_UA_FLAG appended, e.g.
        // "<default UA> iflytek_mmp".
        String ua = this.getSettings().getUserAgentString();
        settings.setUserAgentString(ua + " " + MMP_UA_FLAG);
        
        DebugLog.i(tag, "browserCore ua is " + settings.getUserAgentString());
    }

    /**
     * 加载url，加载出错时记录日志
     */
    @Override
    public void loadUrl(String url) {
        // Any exception from the load is logged and swallowed; loadJavaScript also goes through
        // this method.
        try {
            DebugLog.i(tag, "loadUrl :" + url);
            super.loadUrl(url);
        } catch (Exception e) {
            DebugLog.w(tag, "loadUrl error", e);
        }
    }
    
    public void reload() {
        DebugLog.i(tag, "reload, url is " + this.getUrl());
        super.reload();
    }

    /**
     * Hides the bar at 100 or above, and shows it again on the next lower value. Example: 30 makes
     * it visible at 30, 100 hides it, and a later 10 (a new load) makes it visible again at 10.
     */
    public void setProgress(int newProgress) {
        if (null == mProgressView) {
            return;
        }

        if (newProgress >= 100) {
            mProgressView.setVisibility(GONE);
        } else {
            if (GONE == mProgressView.getVisibility()) {
                mProgressView.setVisibility(VISIBLE);
            }

            mProgressView.setProgress(newProgress);
        }
    }

    /**
     * loadJaveScript
     * 
     * @param javascriptCode
     *            javacript code
     */
    public void loadJavaScript(final String javascriptCode) {
        // The load is posted through runOnUiThread, so this may be called from a non-UI thread.
        // Script is dropped, with a log line, once isDestroy is set or when the context is not an
        // Activity.
        DebugLog.i(tag, "loadJavaScript:" + javascriptCode + " ,current thread is "
                + Thread.currentThread().getName());
        if (isDestroy) {
            DebugLog.w(tag, "webview is destroyed, so not loadJavaScript");
            // 已销毁的，不处理js消息
        } else {

            if (context != null && (context instanceof Activity)) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            loadUrl("javascript:" + javascriptCode);
                        } catch (Throwable t) {
                            DebugLog.w(tag, "loadUrl error", t);
                        }
                    }
                });
            } else {
                DebugLog.w(tag, "context is null or is not activity context");
            }

        }
    }

    /**
     * Calls callback with {code, message}. The values are inserted as raw script, so string values
     * must already be quoted. A blank code becomes "OK" and a blank message becomes "". Example:
     * (null, "\"done\"", "cb") runs cb({code:"OK",message:"done"});
     */
    public void loadFrameJavaScript(String code, String message, String callback) {

        code = StringUtils.isBlank(code) ? "\"OK\"" : code;
        message = StringUtils.isBlank(message) ? "\"\"" : message;

        String result = "{code:" + code + ",message:" + message + "}";

        loadJavaScript(callback + "(" + result + ");");
    }

    /**
     * 注册组件
     * 
     * @param serviceName
     * @param components
     */
    public void registerComponents(String serviceName, Components components) {
        // Components are stored under serviceName, which is the first element of the prompt's JSON
        // array.
        DebugLog.i(tag, "registerComponents, serviceName is: " + serviceName);
        componentsManager.addComponents(serviceName, components);
    }

    public void unRegisterComponents(String serviceName) {
        DebugLog.i(tag, "unRegisterComponents, serviceName is: " + serviceName);
        componentsManager.removeComponents(serviceName);
    }

    /**
     * 获取组件列表
     * 
     * @return
     */
    public ConcurrentHashMap<String, Components> getComponentsMap() {
        // Returns the manager's own map, not a copy made here.
        return componentsManager.getComponentsMap();
    }

    /**
     * Returns "" when there is no manager; otherwise it returns whatever the component produces,
     * and onJsPrompt hands that back to the page script.
     */
    public String exec(String serviceName, String action, String callBackMethod,
            String jsonArgs) {
        if (componentsManager == null)
            return "";
        // 根据服务名称和方法，以及参数列表来执行组件方法
        return componentsManager.exec(serviceName, action,
                callBackMethod, jsonArgs);
    }

    /**
     * onAppExit() is queued first because loadJavaScript drops all script once isDestroy is true.
     * The posted run happens later unless this is already on the UI thread.
     */
    public void onDestroy() {
        // 设置销毁标记前通知页面退出
        loadJavaScript("onAppExit()");

        // Destroy all the webview component.
        isDestroy = true;
        
        // These are the drawables recorded by getDrawableFromAsset. Their bitmaps are recycled,
        // and the list is cleared so this loop runs only once.
        if (null != mDrawableListForRecycle) {
            for(Drawable d : mDrawableListForRecycle) {
                recyleDrawable(d);
            }
            
            mDrawableListForRecycle = null;
        }

        // Components are torn down last, after the page has been notified.
        componentsManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugLog.i(tag, "onKeyDown begin, keyCode is " + keyCode);

        // The back key is intercepted only while isListenBackKeyEvent is true and
        // handleKeyBackEvent consumes it; otherwise WebView's default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isListenBackKeyEvent) {
            if (handleKeyBackEvent()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If appHandleBackEvent is true, the page's onBack() gets the key. Otherwise the view steps
     * back through its history if it can. A false return passes the key on to the default
     * handling.
     */
    private boolean handleKeyBackEvent() {
        if (appHandleBackEvent) {
            this.loadJavaScript("onBack()");
            return true;
        } else if (this.canGoBack()) {
            this.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        DebugLog.i(tag, "onFocusChanged begin, focused is " + focused
                + " ,isHandleFocusChange is " + isHandleFocusChange);
        
        // On API 16 and above the method returns at this point, so no scale reset is attempted.
        if(CommonUtil.getAndroidSDKVersion()>=Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        // Resets the default scale to 1.0 when the view gains focus. It first tries WebView's
        // mDefaultScale field; if that field does not exist, it reaches the same-named field
        // through the mZoomManager object. Any other reflection failure is only logged.
        if (isHandleFocusChange && focused) {
            // 通过反射将默认缩放比例重置为 1.0
            try {
                Field defaultScale = WebView.class
                        .getDeclaredField("mDefaultScale");
                defaultScale.setAccessible(true);
                defaultScale.setFloat(this, 1.0f);
            } catch (SecurityException e) {
                DebugLog.w(tag, "onFocusChanged error", e);
            } catch (IllegalArgumentException e) {
                DebugLog.w(tag, "onFocusChanged error", e);
            } catch (IllegalAccessException e) {
                DebugLog.w(tag, "onFocusChanged error", e);
            } catch (NoSuchFieldException e) {
                try {
                    Field zoomManager = WebView.class
                            .getDeclaredField("mZoomManager");
                    zoomManager.setAccessible(true);
                    final Object zoomValue = zoomManager.get(this);
                    Class<?> type = zoomManager.getType();
                    Field defaultScale = type.getDeclaredField("mDefaultScale");
                    defaultScale.setAccessible(true);
                    defaultScale.setFloat(zoomValue, 1.0f);
                } catch (Exception e1) {
                    DebugLog.w(tag, "onFocusChanged error", e1);
                }
            }
        }
    }

    /**
     * Forwards titles and progress to the listener, shows script alerts as dialogs and serves
     * bridge prompts.
     */
    private class IFlyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            DebugLog.i(tag, "onReceivedTitle, title is " + title);
            if (browserCoreListener != null) {
                browserCoreListener.onReceivedTitle(view, title);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            DebugLog.i(tag, "onProgressChanged, newProgress is " + newProgress
                    + " ,url is " + view.getUrl());

            // The view's own progress bar is updated before the listener hears about the change.
            setProgress(newProgress);
            if (browserCoreListener != null) {
                browserCoreListener.onProgressChanged(view, newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, final String url,
                final String message, final JsResult result) {
            DebugLog.i(tag, "onJsAlert, url is " + url + " ,message is "
                    + message);
            // A dialog needs a live window token. Returning false without one lets WebView fall
            // back to its default alert handling.
            if (BrowserCore.this.getWindowToken() != null
                    && BrowserCore.this.getWindowToken().isBinderAlive()) {
                AlertDialog.Builder dlg = new AlertDialog.Builder(
                        BrowserCore.this.getContext());
                JSONArray array;
                try {
                    // The message is read as a JSON array [title, content], e.g. ["Tip","Saved"].
                    // Plain text, or an array with fewer than two items, throws JSONException and
                    // falls back to the title "Alert" with the raw message.
                    array = new JSONArray(message);
                    String title = array.getString(0);
                    String content = array.getString(1);
                    dlg.setTitle(title);
                    dlg.setMessage(content);
                } catch (JSONException e) {
                    DebugLog.w(tag, "onJsAlert error, so show a default dialog");
                    dlg.setMessage(message);
                    dlg.setTitle("Alert");
                }

                // The dialog cannot be cancelled, so the OK button is the only path to
                // result.confirm(). The page script waits until it is pressed.
                dlg.setCancelable(false);
                dlg.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                result.confirm();
                            }
                        });
                dlg.create();
                dlg.show();
                return true;
            } else {
                DebugLog.w(tag, "onJsAlert begin, but windowToken is not valid, so "
                                + "return");
                return false;
            }
        }

        /**
         * A bridge call is served only when the message starts with PREFIX and the page URL starts
         * with "file:". Example: the message iflytek:["geo","get","cb"] with defaultValue {"a":1}
         * runs exec("geo","get","cb","{\"a\":1}"), and the string result becomes prompt()'s return
         * value. Malformed JSON cancels the prompt. Every other prompt gets the default behavior.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                String defaultValue, android.webkit.JsPromptResult result) {

            // 服务名称
            String serviceName = "";
            // 方法名称
            String action = "";
            // 回调
            String callBackMethod = "";
            // 执行参数
            String jsonArgs = defaultValue;
            DebugLog.i(tag, "web request begin, message is " + message
                    + " , defaultValue is " + defaultValue);
            // 只为本地页面（file 协议：assets、html 插件）执行组件
            if (message != null && message.startsWith(PREFIX)
                    && null != url && url.startsWith("file:")) {
                try {
                    JSONArray array = new JSONArray(message.substring(PREFIX.length()));
                    serviceName = array.getString(0);
                    action = array.getString(1);
                    callBackMethod = array.getString(2);
                    String execResult = exec(serviceName, action,
                            callBackMethod, jsonArgs);
                    DebugLog.i(tag, "web request end, result is " + execResult);
                    result.confirm(execResult);
                    
                } catch (JSONException e) {
                    DebugLog.e(tag, "onJsPrompt error", e);
                    result.cancel();
                }
                return true;
            } else {
                return super.onJsPrompt(view, url, message, defaultValue,
                        result);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                GeolocationPermissions.Callback callback) {
            // On API 7 and above the origin is denied location access, and the false third
            // argument keeps that choice from being remembered.
            if (CommonUtil.getAndroidSDKVersion() >= Build.VERSION_CODES.ECLAIR_MR1) {
                // 不向网页授予定位，定位经桥接的 GPS 组件
                callback.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        /**
         * 应用缓存容量超出时扩大配额
         */
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded,
                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            if (CommonUtil.getAndroidSDKVersion() >= Build.VERSION_CODES.ECLAIR_MR1) {
                // The quota is set to twice the space requested; e.g. 3 MB needed gives a 6 MB
                // quota.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }
        }

        /**
         * HTML5 数据库容量超出时扩大配额
         */
        @Override
        public void onExceededDatabaseQuota(String url,
                String databaseIdentifier, long currentQuota,
                long estimatedSize, long totalUsedQuota,
                WebStorage.QuotaUpdater quotaUpdater) {
            if (CommonUtil.getAndroidSDKVersion() >= Build.VERSION_CODES.ECLAIR_MR1) {
                // The quota is set to twice the page's estimate; e.g. an estimate of 2 MB gives a
                // 4 MB quota.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }
        }

    }

    /**
     * Routes links, tracks page start and finish, and gives the listener a chance to handle
     * navigation and errors.
     */
    private class IFlyWebViewClient extends WebViewClient {

        /**
         * Set in onPageStarted; onPageFinished subtracts it to log the load time in milliseconds.
         */
        private long pageStartTime;

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                String url) {
            DebugLog.i(tag, "shouldInterceptRequest url is " + url);
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * This is the overload that takes a WebResourceRequest; it only logs the URL and defers to
         * the default.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                WebResourceRequest request) {
            request.getRequestHeaders();
            DebugLog.i(tag, "shouldInterceptRequest 21  url is "
                    + request.getUrl().toString());

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.i(tag, "shouldOverrideUrlLoading url is " + url);
            // tel: links never load in the view. They are dropped when isSkipTelNumber is true;
            // otherwise they are handed to the system through ACTION_VIEW, and a launch failure is
            // only logged.
            if (url != null && "tel:".equals(url.substring(0, 4))) {
                if (isSkipTelNumber) {
                    DebugLog.w(tag, "sip tel number");
                    return true;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    DebugLog.e("", "startSystemBrowser() uriString = " + url, e);
                }
                return true;
            }

            // The listener is consulted next; if it returns true, no further handling happens
            // here.
            if (browserCoreListener != null
                    && browserCoreListener.shouldOverrideUrlLoading(view, url)) {
                return true;
            }

            // Any scheme other than http, https, file or about is handed to another app by intent.
            // Everything else loads in this view. The method returns true in all cases, so WebView
            // never navigates on its own.
            if (!url.startsWith("http") && !url.startsWith("https")
                    && !url.startsWith("file") && !url.startsWith("about")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    // 如果安装了相应的程序，可以启动
                    context.startActivity(intent);
                } catch (Exception e) {
                    DebugLog.w(tag, "startActivity error, uriString = " + url, e);
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            DebugLog.i(tag, "onLoadResource url is " + url);
            super.onLoadResource(view, url);
            if (browserCoreListener != null) {
                browserCoreListener.onLoadResource(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	// Network images are blocked at the start of every page; onPageFinished unblocks them
        	// unless isBlockImage is set.
        	view.getSettings().setBlockNetworkImage(true);
            DebugLog.i(tag, "onPageStarted url is " + url + " ,old url is "
                    + getUrl());
            // Keeps the new URL, which getUrl may not report yet at this point.
            BrowserCore.this.currentUrl = url;
            pageStartTime = System.currentTimeMillis();
            super.onPageStarted(view, url, favicon);
            if (browserCoreListener != null) {
                browserCoreListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        	if(!isBlockImage){
            view.getSettings().setBlockNetworkImage(false);
        	}
            long durationTime = System.currentTimeMillis() - pageStartTime;
            DebugLog.i(tag, "onPageFinished, " + url + " load time is: "
                    + durationTime);
            super.onPageFinished(view, url);
            if (browserCoreListener != null) {
                browserCoreListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // Loading stops before the listener is told. Whether the listener returns true or
            // false, nothing further happens here.
            BrowserCore.this.stopLoading();
            super.onReceivedError(view, errorCode, description, failingUrl);
            DebugLog.w(tag, "onReceivedError, errorCode is " + errorCode
                    + " ,description is: " + description + " ,failingUrl is "
                    + failingUrl);

            if (browserCoreListener != null) {
                if (browserCoreListener.onReceivedError(view, errorCode,
                        description, failingUrl)) {
                    // 监听器已处理
                    return;
                }
            }
            
        }

        @Override
        public void onReceivedSslError(WebView view,
                SslErrorHandler handler, SslError error) {
            DebugLog.w(tag, "onReceivedSslError, url is " + view.getUrl());

        }
    }

    // 文件下载器
    public class IFlyWebViewDownLoadListener implements DownloadListener {
        /**
         * The listener gets the first chance to take the download. Otherwise the URL is handed to
         * whatever app handles ACTION_VIEW, and a failure to launch is only logged.
         */
        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {

            DebugLog.i(tag, "onDownloadStart url is " + url + " ,mimetype is "
                    + mimetype + " ,contentLength is " + contentLength);

            if (browserCoreListener != null) {
                if (browserCoreListener.onDownloadStart(url, userAgent,
                        contentDisposition, mimetype, contentLength)) {
                    // 监听器已处理
                    return;
                }
            }

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // 如果安装了相应的程序，可以启动
                context.startActivity(intent);
            } catch (Exception e) {
                DebugLog.w(tag, "startActivity error", e);
            }
        }
    }

    /**
     * When false, onKeyDown passes the back key straight to WebView's default handling.
     */
    public void setListenBackKeyEvent(boolean listenBackKeyEvent) {
        this.isListenBackKeyEvent = listenBackKeyEvent;
    }

    /**
     * 是否跳过号码解析
     * 
     * @param skipTelNumber
     */
    public void setSkipTelNumber(boolean skipTelNumber) {
        // When true, shouldOverrideUrlLoading consumes tel: links without opening the dialer.
        isSkipTelNumber = skipTelNumber;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            DebugLog.i(tag, "refresh webview");
        }
    }

    private int dip2px(double dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5d);
    }

    /**
     * Prefix for paths inside the assets folder; getDrawableFromAsset opens image/<fileName>.
     */
    private static final String ASSET_IMAGE_PATH = "image/";
    
    /**
     * Created on first use in getDrawableFromAsset; onDestroy recycles each entry and sets the
     * list back to null.
     */
    private List<Drawable> mDrawableListForRecycle;
    
    /**
     * Decodes assets/image/<fileName> into a drawable and records it for recycling in onDestroy.
     * Returns null when the asset cannot be opened.
     */
    private Drawable getDrawableFromAsset(String fileName) {
        AssetManager asset = context.getAssets();
        InputStream in = null;
        Drawable bd = null;
        try {
            in = asset.open(ASSET_IMAGE_PATH + fileName);
            bd = BitmapDrawable.createFromStream(in, null);
            
            // 记录在列表中，onDestroy 时释放掉
            if (null == mDrawableListForRecycle) {
                mDrawableListForRecycle = new ArrayList<Drawable>();
            }
            
            if (!mDrawableListForRecycle.contains(bd)) {
                mDrawableListForRecycle.add(bd);
            }
            
            in.close();
        } catch (IOException e) {
            DebugLog.e(tag, "获取资源图片失败：" + fileName, e);
        }

        return bd;
    }

    private StateListDrawable getStateListDrawable() {
        Drawable normal = getDrawableFromAsset("btn_refresh_tryagain_nor_bg.png");
        Drawable pressed = getDrawableFromAsset("btn_refresh_tryagain_press_bg.png");

        Drawable focused = pressed;
        Drawable disabled = normal;

        StateListDrawable statelist = new StateListDrawable();
        statelist.addState(View.PRESSED_ENABLED_STATE_SET, focused);
        statelist.addState(View.ENABLED_FOCUSED_STATE_SET, focused);
        statelist.addState(View.ENABLED_STATE_SET, normal);
        statelist.addState(View.FOCUSED_STATE_SET, focused);
        statelist.addState(View.EMPTY_STATE_SET, disabled);

        return statelist;
    }
    
    /**
     * Recycles the bitmap behind a BitmapDrawable and clears the callback on any drawable; a null
     * drawable does nothing. After this call the bitmap cannot be drawn, and any exception is only
     * logged.
     */
    public void recyleDrawable(Drawable drawable) {
        
        try {
            if (null != drawable) {
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    bitmapDrawable.getBitmap().recycle();
                }

                drawable.setCallback(null);
            }
        } catch (Exception e) {
            DebugLog.e(tag, "", e);
        }
    }

    /**
     * Returns the URL recorded at the latest onPageStarted, or null before any page has started.
     */
    public String getCurrentUrl() {
        return currentUrl;
    }
}
