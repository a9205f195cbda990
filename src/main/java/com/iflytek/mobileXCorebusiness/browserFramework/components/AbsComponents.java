/*
 * Base class for components called from the browser bridge. initComponents stores the context and
 * browser core, creates a message handler, then calls the subclass's onInit. exec parses the
 * argument text as a JSON array and passes it to onExec; an empty action or any exception ends in
 * a null result. Subclasses post work with sendHandlerMessage, which delivers it to
 * onHandleMessage on the handler's thread. parseJsCallback builds the script call text used to
 * send results back to the page.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.DebugLog;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能、组件需继承此类
 */
public abstract class AbsComponents implements Components {

	/**
	 * Each code is wrapped in JSON quotes so it can be placed straight into JSON or script text,
	 * e.g. "OK" becomes "\"OK\"".
	 */
	protected static final String OK = JSONObject.quote(Components.OK);
	protected static final String ERROR = JSONObject.quote(Components.ERROR);
	protected static final String EMPTY = JSONObject.quote(null);	
	
	private static final String TAG = "Business_Components";
	
	private Context mContext;// 上下文
	private BrowserCore mBrowserCore;// 浏览器内核
	private ComponentHandler mHandler; // 功能操作消息传递

	public AbsComponents() {
	}

	/**
	 * 初始化功能操作入口，客户端只能调用此方法初始化功能
	 */
	public void initComponents(Context context, BrowserCore view) {
		// A null context leaves any earlier context in place, and onInit receives the stored field
		// rather than the argument.
		if(null != context) {
			this.mContext = context;
		}
		this.mBrowserCore = view;
		// The no-argument Handler binds to the looper of the thread calling init, so that thread
		// must have a looper; every later message runs there.
		this.mHandler = new ComponentHandler();
		this.onInit(this.mContext, view);
	}

	@Override
	public final void init(Context context, BrowserCore view) {
		initComponents(context, view);
	}

	/**
	 * 调用功能操作入口
	 */
	@Override
	public final ComponentsResult exec(final String action, final String callbackId, final String jsonArgs) {
		// An empty action returns null without reaching onExec.
		if(TextUtils.isEmpty(action)) {
			DebugLog.i(TAG, "exec action is empty");
			return null;
		}
		try {
			// jsonArgs must be JSON array text such as "[\"a\",1]". Null or object text throws, is
			// caught below and yields null, the same as any exception from onExec.
			JSONArray args = new JSONArray(jsonArgs);
			return this.onExec(action, callbackId, args);
		} catch (Exception ex) {
			DebugLog.e(TAG, "errorMsg:" +ex.getMessage(), ex);
		} 
		return null;
	}

	/**
	 * 功能资源释放时调用，只可在客户端调用
	 */
	@Override
	public final void onDestroy() {

	}

	/**
	 * 获取上下文
	 */
	protected Context getContext() {
		return this.mContext;
	}

	/**
	 * 获取浏览器内核
	 */
	protected BrowserCore getBrowserCore() {
		return this.mBrowserCore;
	}

	/**
	 * 获取功能消息传递对象
	 */
	protected ComponentHandler getComponentHandler() {
		return this.mHandler;
	}

	/**
	 * 发送功能操作消息到功能UI操作线程
	 * 
	 * @param what
	 * @param obj
	 */
	protected void sendHandlerMessage(int what, Object obj) {
		// Before init the handler is null and the message is dropped.
		if(null != mHandler) {
			Message message = this.mHandler.obtainMessage();
			message.what = what;
			message.obj = obj;
			this.mHandler.sendMessage(message);
		}
	}

	/**
	 * 拼接需要回调的JS语句，形如 jsMethod('param')
	 * 
	 * @param jsMethod
	 * @param param
	 */
	protected String parseJsCallback(final String jsMethod, final String param) {
		if(TextUtils.isEmpty(jsMethod)) {
			DebugLog.i(TAG, "parseJsCallback jsMethod is empty");
			return null;
		} else {
			// Example: jsMethod "cb" with param "x" gives cb('x'); an empty or null param gives
			// cb('').
			StringBuilder jsBuilder = new StringBuilder(jsMethod);
			jsBuilder.append("('");
			if(!TextUtils.isEmpty(param)) {
				jsBuilder.append(param);
			}
			jsBuilder.append("')");
			return jsBuilder.toString();
		}
	}

	/**
	 * 初始化功能
	 * 
	 * @param context
	 * @param view
	 */
	protected abstract void onInit(Context context, BrowserCore view);

	/**
	 * 执行功能操作
	 * 
	 * @param action
	 * @param callbackId
	 * @param args
	 * @throws Exception
	 */
	protected abstract ComponentsResult onExec(String action, String callbackId, JSONArray args) throws Exception;

	/**
	 * 处理功能操作消息
	 * 
	 * @param message
	 */
	protected void onHandleMessage(Message message) {
	}

	/**
	 * Passes every message to onHandleMessage on the looper thread the handler was bound to in
	 * init.
	 */
	private class ComponentHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onHandleMessage(msg);
		}
	}
}
