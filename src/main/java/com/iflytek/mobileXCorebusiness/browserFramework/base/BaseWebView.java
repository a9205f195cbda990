/*
 * A browser core view prepared for hosted pages: init tags the user agent, sets plugin, viewport,
 * over-scroll and debugging options by platform level and phone model, records touches, and
 * creates and registers the built-in component. That component is released when the view is
 * destroyed, and setLocateMode passes straight to it. Touch dispatch is filtered on a few phone
 * models, and focus-change handling is skipped on newer platform levels.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;

import com.iflytek.mobileXCorebusiness.base.environment.Environment;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

/**
 * @描述 基本的WebView
 *
 */
public class BaseWebView extends BrowserCore {
    private Context context;

    protected boolean mHasTouch;

    /**
     * 在特定手机上区分2次点击间隔的变量
     */
    long preTouchTime = 0;

    /**
     * 基础组件
     */
    private BaseComponents mBaseComponents = null;

    /**
     * iflytek标识号
     */
    public static final String IFLYTEK_UA_FLAG = "ifly_framework";
    /**
     * 标识从页面开始被调用
     */
    private static final int FROM_PAGE_START = 0;
    /**
     * 标识从页面进度变化被调用
     */
    private static final int FROM_PAGE_PROGRESS = 1;
    /**
     * 标识从页面结束被调用
     */
    private static final int FROM_PAGE_FINISH = 2;
    /**
     * 标识页面创建调用
     */
    private static final int FROM_PAGE_CREATE = 3;

    public BaseWebView(Context context) {
        // Delegates with the progress option turned off.
        this(context, false);
    }

    public BaseWebView(Context context, boolean progressEnable) {
        super(context, true, progressEnable);
        this.context = context;
        init();
    }

    // ---------------------------------------------------------------------------
    // Init
    // ---------------------------------------------------------------------------

    /**
     * 初始化
     */
    public void init() {
        // 打上自己持有的内核表识
        String ua = getSettings().getUserAgentString();
        // Keeps the original string and adds the flag after one space, giving '<original>
        // ifly_framework'.
        getSettings().setUserAgentString(ua + " " + IFLYTEK_UA_FLAG);

        // 关闭插件
        if (Environment.getOSVersionCode() >= Build.VERSION_CODES.FROYO) {
            getSettings().setPluginState(WebSettings.PluginState.OFF);
        }

        // Wide viewport and overview mode are turned on only above 2.3.3 and not on the two listed
        // models.
        if (!"ME865".equals(Environment.getPhoneModel())
                && !"U705T".equals(Environment.getPhoneModel())) {
            if (Environment.getOSVersionCode() > Build.VERSION_CODES.GINGERBREAD_MR1) {
                getSettings().setUseWideViewPort(true);
                getSettings().setLoadWithOverviewMode(true);
            }
        }

        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    mHasTouch = true;

                    // 触摸时获取焦点
                    if (!hasFocus()) {
                        requestFocus();
                    }
                } catch (Exception e) {
                }
                // Returning false lets the WebView still handle the touch; the listener only
                // records it and takes focus.
                return false;
            }
        });

        // 关闭越界滚动效果
        enableOverScrollMode();

        // 增加基础组件
        mBaseComponents = new BaseComponents(context, BaseWebView.this);
        mBaseComponents.initComponents(context, BaseWebView.this);
        // initComponents binds the component to this context and view before it is registered
        // under the name BaseComponents.
        registerComponents("BaseComponents", mBaseComponents);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 仅可调试的构建开启网页调试
            setWebContentsDebuggingEnabled(
                    0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
    }

    /**
     * 设置定位模式
     *
     * @param mode 定位模式
     */
    public void setLocateMode(final int mode) {
        // mBaseComponents is created in init, which both constructors run, so it is set by the
        // time this is called.
        mBaseComponents.setLocateMode(mode);
    }

    /**
     * 设置缩放模式
     *
     * @param isZoom true 支持缩放
     */
    public void setZoomMode(boolean isZoom) {
        if (isZoom) {
            getSettings().setSupportZoom(true);
            getSettings().setBuiltInZoomControls(true);
            // The FAR default applies only when zoom is enabled; turning zoom off leaves the
            // default zoom unchanged.
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            getSettings().setSupportZoom(false);
            getSettings().setBuiltInZoomControls(false);
        }
    }

    /**
     * 设置越界滚动模式为从不
     */
    private void enableOverScrollMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * 判断用户是否有点击操作
     *
     * @return true 用户有点击操作
     */
    public boolean isHasTouch() {
        return mHasTouch;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != mBaseComponents) {
            // Components are released after the core itself is destroyed.
            mBaseComponents.release();
        }
    }

    @Override
    public void onDestroy() {
        // 页面退出脚本须在 WebView 销毁前加载
        super.onDestroy();

        destroy();
    }

    /**
     * 在特定机型上丢弃间隔过短的连续抬起事件，避免双击误操作。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if ((Environment.getPhoneModel().equals("G620-L75")
               ||Environment.getPhoneModel().equals("HUAWEI G660-L075")
                ||Environment.getPhoneModel().equals("HUAWEI G730-L075"))
                && event.getAction() == MotionEvent.ACTION_UP) {
            long currentTouchTime = System.currentTimeMillis();
            // preTouchTime starts at 0, so the first up always passes; it is updated on every up,
            // so in a fast run each up within the timeout of the previous one is dropped, e.g.
            // with a 500 ms timeout, ups at t and t+300 keep only the first.
            if (currentTouchTime - preTouchTime <= ViewConfiguration.getJumpTapTimeout()) {
                preTouchTime = currentTouchTime;
                // Returning true marks the event handled, so the WebView never receives it.
                return true;
            } else {
                preTouchTime = currentTouchTime;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 系统版本不低于15时不处理焦点变化，避免光标移动。
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (Environment.getOSVersionCode() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return;
        } else {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

}
