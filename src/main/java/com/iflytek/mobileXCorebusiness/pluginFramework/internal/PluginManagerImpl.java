/*
 * Runs the plugin framework's single manager. It loads recorded plugins and installs, starts,
 * stops, removes and launches them, covering three kinds: plugins packaged for the host app, HTML
 * bundles, and separately installed apk packages. Most mutating calls only wrap their arguments in
 * a PluginMessage and post it to PluginHandler on a dedicated HandlerThread, so the work those
 * messages trigger runs in order on that thread. Results go back through NoticeHandler in two
 * forms: EventMessage callbacks to the caller's PluginEventCallback, and NoticeObserver
 * enable/disable notices to PluginRegisterImpl. Read-only queries share mLock with the full load
 * and return a default rather than wait. initManager must run first, because it creates the
 * loader, installer, settings and context that every operation depends on.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.DebugLog;
import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.base.utils.FileManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.CustomConstant;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginConstants;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginErrorCode;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginEvent;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginLifeState;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSqlInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginEventCallback;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginNetUpdateListener;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginStateObserver;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;
import com.iflytek.mobileXCorebusiness.pluginFramework.settings.IflySetting;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 插件管理入口类
 *
 */
final class PluginManagerImpl implements IPluginManager{
	
	/**
	 * Used as the log tag and also as the name of the handler thread started in initPluginHandler.
	 */
	private static final String TAG = "PluginManagerImpl";
	
	/**
	 * 安装插件
	 */
	public static final int PACKAGE_ADD    = 1;
	/**
	 * 卸载插件
	 */
	public static final int PACKAGE_DELETE = 2;
	/**
	 * 插件内容改变
	 */
	public static final int PACKAGE_CHANGED= 3;
	
	/**
	 * Static and set only by initManager. Until then it is null, and so are mPluginLoader and
	 * mPluginInstaller, which most methods check before use.
	 */
	private static Context mContext = null;
	
	/**
	 * 安装 卸载  插件操作处理
	 */
	private static PluginInstaller mPluginInstaller;
	
	/**
	 * 加载 解析 以缓存插件
	 */
	private static PluginLoader  mPluginLoader;
	
	/**
	 * 插件更新
	 */
	private PluginUpdater mPluginUpdater;
	
	/**
	 * 插件注册
	 */
	private PluginRegisterImpl mPluginRegister;
	
	/**
	 * 插件管理线程
	 */
	private HandlerThread mHandlerThread;
	
	/**
	 * 插件管理处理器
	 */
	private PluginHandler mPluginHandler;
	
	/**
	 * 插件状态通知处理器
	 */
	private NoticeHandler mNoticeHandler;
	
	/**
	 *    apk插件操作回调集合
	 */
	private ConcurrentHashMap<String , PluginEventCallback> mApkEventCallbackMap;
	
	/**
	 *    plugin install
	 */
	private static final int MSG_PLUGIN_INSTALL        = 1;
	
	/**
	 *    plugin delete
	 */
	private static final int MSG_PLUGIN_DELETE         = 2;
	
	/**
	 *    plugin start
	 */
	private static final int MSG_PLUGIN_START          = 3;
	
	/**
	 *    plugin stop
	 */
	private static final int MSG_PLUGIN_STOP           = 4;
	
	/**
	 *    plugin netcheck
	 */
	private static final int MSG_PLUGIN_NETCHECK       = 5;
	
	/**
	 *    apk install
	 */
	private static final int MSG_APK_PLUGIN_INSTALL    = 6;
	
	/**
	 *    apk delete
	 */
	private static final int MSG_APK_PLUGIN_DELETE     = 7;
	
	/**
	 *    notice registrars
	 */
	private static final int MSG_NOTICE_REGISTRAR      = 8;
	
	/**
	 *    load plugins
	 */
	private static final int MSG_PLUGIN_LOAD           = 9;
	
	/**
	 *    enter plugin
	 */
	private static final int MSG_PLUGIN_ENTER          = 10;
	
	/**
	 *    install exist apk plugin
	 */
	private static final int MSG_APK_EXIST_PLUGIN_INSTALL = 11;
	
	
	/**
	 * 加载插件结果
	 */
	private boolean mLoadFinish = false;
	
	/**
	 * 防止重入
	 */
	private ReentrantLock mLock = new ReentrantLock();
	
	/**
	 * 初始化插件管理框架
	 * @param context
	 */
	public static void initManager(Context context) {
		
		// Stores the context statically so that the singleton, created later by getInstance, can
		// launch installers, uninstallers and plugin activities with it.
		mContext = context;
		
		// The host's own package name becomes the marker that separates plugins bundled for the
		// host from apk plugins shipped in other packages, in install, load, enter and delete.
		CustomConstant.PACKAGE_NAME = mContext.getPackageName();
		
		// Settings must exist before getHtmlLoadPath or an HTML install reads or writes plugin
		// load paths through IflySetting.getInstance().
		IflySetting.createInstance(mContext);
		
		// One pool is handed to both loader and installer, so plugins the installer builds and
		// plugins the loader caches live in the same store.
		PluginPool pluginPool = new PluginPool();
		mPluginLoader    = new PluginLoader(mContext, pluginPool);
		mPluginInstaller = new PluginInstaller(mContext, pluginPool);
		
	}
	
	/**
	 * The holder idiom defers construction until the first getInstance call, so the handler thread
	 * starts only then, and the JVM's class initialisation makes the creation happen once.
	 */
	private static class SingletonHolder{
		static PluginManagerImpl mInstance = new PluginManagerImpl();
	}
	
	/**
	 * 获取插件管理实例
	 * @return
	 */
	public static PluginManagerImpl getInstance(){
		
		// Calling this before initManager still returns a working instance, but the loader and
		// installer stay null until initManager runs.
		return SingletonHolder.mInstance;
	}
	
	/**
	 * 私有默认构造函数
	 * 
	 */
	private PluginManagerImpl() {
		
		// 初始化回调处理器,处理Plugin处理结果回调
		this.initPluginHandler();
		
		
		
		// 插件注册入口  单例私有构造
		mPluginRegister  = PluginRegisterImpl.getInstance();
		//apk插件事件回包合集 
		mApkEventCallbackMap = new  ConcurrentHashMap<String , PluginEventCallback>();	
	}
	
	/* (non-Javadoc)
	 * @see com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager#isLoadFinish()
	 */
	@Override
	public boolean isLoadFinish() {
		
		// Set to true only at the end of processLoadPlugins on the handler thread and never reset,
		// so it reports whether one full load has finished.
		return mLoadFinish;
	}

	/* (non-Javadoc)
	 * @see com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager#registPluginStateObserver(java.lang.String, com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginStateObserver)
	 */
	@Override
	public boolean registPluginStateObserver(String pluginID,
			PluginStateObserver observer) {
		
		// Observers are held by PluginRegisterImpl, which receives the enable/disable notices
		// NoticeHandler forwards for MSG_NOTICE_REGISTRAR.
		if(null != mPluginRegister){
			
			return mPluginRegister.registPluginStateObserver(pluginID, observer);
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager#unRegistPluginStateObserver(java.lang.String, com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginStateObserver)
	 */
	@Override
	public boolean unRegistPluginStateObserver(String pluginID,
			PluginStateObserver observer) {
		
		
		// Mirrors registPluginStateObserver and returns false only when the register instance is
		// missing.
		if(null != mPluginRegister){
			
			return mPluginRegister.unRegistPluginStateObserver(pluginID, observer);
		}
		return false;
	}

	/**
	 * Decides whether a downloaded candidate should replace the local plugin file. Missing net
	 * info gives false. A missing local path, unreadable local info or a missing summary gives
	 * true. Otherwise the result is true only when both ids match and the net version is strictly
	 * higher.
	 */
	public boolean checkNeedUpdatePlugin(NetPlugin netInfo,
			String localPluginPath) {
		
		if(null == netInfo){
			
			Logging.i(TAG, "checkNeedUpdatePlugin net info is empty");
			return false;
		}   
		
		if(TextUtils.isEmpty(localPluginPath)){
			
			Logging.i(TAG, "checkNeedUpdatePlugin local path is empty");
			return true;
		}
		
		// Without the loader, which initManager creates, the local file cannot be parsed, so no
		// update is reported.
		if(null != mPluginLoader){
			
			PluginInfo info = mPluginLoader.loadZipPluginInfo(localPluginPath);
			
			if(null == info){
				
				Logging.i(TAG, "checkNeedUpdatePlugin local path pluginInfo is empty");
				return true;
			}
			
			PluginSummary  summary = info.getPluginSummary();
			
			if(null == summary){
				
				Logging.i(TAG, "checkNeedUpdatePlugin local path plugin summary is empty");
				return true;
			}
			
			String localPluginID = summary.getId();
			
			// The comparison only applies to the same plugin id; a local file holding a different
			// id falls through to false.
			if(!TextUtils.isEmpty(localPluginID) && !TextUtils.isEmpty(netInfo.getPluginId()) && localPluginID.equals(netInfo.getPluginId()))
			
			{
				try {
					
					// The net version is a string parsed as an int. For example, net "5" against
					// local 4 gives true, "4" against 4 gives false, and a non-numeric value
					// throws and is caught below as false.
					int netVersion = Integer.parseInt(netInfo.getVersion());	
					int localVersion = summary.getVersion();
				    if(netVersion <= localVersion){
				    	
				    	return false;
				    }
				    return true;
					
				} catch (Exception e) {
					
					// Any parse or access failure means no update is reported, not an error.
					Logging.e(TAG, "", e);
					return false;
				}
				
			}
			
			return false;	
		}
		
		return false;
	}
	
	
	/**
	 * An empty package name counts as not present. Otherwise the check asks whether an installed
	 * package exposes a plugin service, via checkApkPluginInstall.
	 */
	@Override
	public boolean checkApkPluginExist(String packageName) {
		
		if(!TextUtils.isEmpty(packageName)){
			
			
			return checkApkPluginInstall(packageName);
		}
		return false;
	}
	
	@Override
	public void loadAllPlugins(PluginEventCallback listener) {
		
		// 构造提交给处理器处理的消息
		PluginMessage pluginMsg = new PluginMessage();
		pluginMsg.callback = listener;
		// The load runs on the handler thread through processLoadPlugins; the callback later
		// receives PLUGIN_EVENT_LOAD once every recorded plugin has been processed.
		Message msg = obtainPluginMessage(MSG_PLUGIN_LOAD, pluginMsg);
		if (null != msg) {
			mPluginHandler.sendMessage(msg);
		}
	}
	
	@Override
	public int syncLoadPlugin(String pluginID) {
		
		
		// Unlike loadAllPlugins, this runs on the calling thread without taking mLock, and it
		// handles only plugins bundled with the host package.
		return syncProcessLoadPlugin(pluginID);
	}


	/* (non-Javadoc)
	 * @see com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager#getPlugins(int)
	 */
	@Override
	public List<IPlugin> getPlugins(int state) {
		
		List<IPlugin> pluginList = null;
		// tryLock does not wait. While processLoadPlugins holds the lock on the handler thread,
		// calls from other threads get null straight away. The same thread can re-enter because
		// ReentrantLock is reentrant.
		if(mLock.tryLock()){
			try {
				if(null != mPluginLoader){

					pluginList = mPluginLoader.getPlugins(state);
				}
				
			} finally {
				
				// Reached only after tryLock succeeded, so the current thread is the holder and
				// unlock matches that single acquisition.
				if(mLock.isLocked()){
					mLock.unlock();
				}
			}
			
		}
		return pluginList;
	}

	/* (non-Javadoc)
	 * @see com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager#getPluginAbility(java.lang.String, java.lang.Class)
	 */
	@Override
	public IPluginAbility getPluginAbility(
			String pluginId, Class<? extends IPluginAbility> abilityClass) {
		
		// Stays null when the lock is busy, the loader is missing or the loader finds no matching
		// ability.
		IPluginAbility ability = null;
		if(mLock.tryLock()){
			try {
				
				if(null != mPluginLoader){
					
					ability = mPluginLoader.getPluginAbility(pluginId, abilityClass);
				}
				
			} finally {
				
				if(mLock.isLocked()){
					
					mLock.unlock();
				}
			}
		}
		
		return ability;
	}

	@Override
	public IPlugin getPlugin(String pluginID) {
		
		// Returns null both when the plugin is unknown and when the lock is busy, so callers
		// cannot tell those cases apart.
		IPlugin plugin = null;
		if(mLock.tryLock()){
			try {
				
				if(null != mPluginLoader){
					
					plugin = mPluginLoader.getPlugin(pluginID);
				}
				
			} finally {
				
				if(mLock.isLocked()){
					
					mLock.unlock();
				}
			}
		}
		return plugin;
	}
	
	@Override
	public int getPluginState(String pluginID) {
		
		// -1 is the result when the lock is busy or the loader is missing; other values come from
		// the loader's state for the id.
		int state = -1;
		if(mLock.tryLock()){
			try {
				
				if(null != mPluginLoader){
					
					state = mPluginLoader.getPluginState(pluginID);
				}
				
			} finally {
				
				if(mLock.isLocked()){
					
					mLock.unlock();
				}
			}
		}
		return state;
	}

	@Override
	public boolean checkPluginGrayControl(String pluginID) {
		
		// Every plugin passes this check; the id is not examined.
		return true;
	}

	
	@Override
	public String getPluginSkinClass(String pluginID) {
		
		// The skin class path comes from the plugin's declared interface. It is null if the
		// plugin, its info, its interface or the lock is unavailable.
		String classPath = null;
		if(mLock.tryLock()){
		
			try {
				
				if(null != mPluginLoader){
					
					IPlugin plugin = mPluginLoader.getPlugin(pluginID);
					
					if(null != plugin && null != plugin.getPluginInfo()){
						
						 PluginInterface pluginIf = plugin.getPluginInfo().getPluginInterface();
						 
						 if(null != pluginIf){
							 
							 classPath = pluginIf.getSkinClassPath();
						 }
					}
				}
				
			} finally {
				
				if(mLock.isLocked()){
					
					mLock.unlock();
				}
			}
		}
		return classPath;
	}

	@Override
	public int enterPlugin(final String pluginID, final String param) {
		
		// 0 is returned when the lock is busy, when the loader is missing and when the launch is
		// started. Only an uncached plugin yields ERROR_PLUGIN_NOT_INSTALL.
		int errorCode = 0;
		if(mLock.tryLock()){
			try {
				
				if(null != mPluginLoader){
					
					IPlugin plugin = mPluginLoader.getPlugin(pluginID);
					
					if(null == plugin){
						
						errorCode = PluginErrorCode.ERROR_PLUGIN_NOT_INSTALL;
						
					}else
					{
						final String packageName = plugin.getPluginPackageName();
						
						// A non-empty package different from the host means the plugin lives in a
						// separate apk. It is entered through an Intent from the loader rather
						// than through an in-process ability.
						if(!TextUtils.isEmpty(packageName) && !packageName.equals(CustomConstant.PACKAGE_NAME))
							
						{
							// apk plugin  load plugin intent
							mPluginLoader.loadEnterApkPluginIntent(packageName, new PluginLoader.onEnterApkPluginIntentCallback() {

								// The loader supplies the launch intent through this callback, and
								// the activity is started by posting MSG_PLUGIN_ENTER to the
								// handler thread, so enterPlugin returns before the launch
								// happens.
								@Override
								public void onEnterPlugin(Intent intent) {
									
									Logging.d(TAG, "onEnterPlugin");
									
									// The caller's param reaches the apk plugin as the
									// "accessoryInfo" extra on its launch intent.
									intent.putExtra("accessoryInfo", param);
									
									PluginMessage pluginMessage = new PluginMessage();
									pluginMessage.callback = null;
									List<String> list = new ArrayList<String>();
									list.add(pluginID);
									pluginMessage.pluginTypeList = list;
									pluginMessage.apkPluginIntent = intent;
									pluginMessage.packageName    = packageName;
									// The handler uses only apkPluginIntent and packageName from
									// this message, adding FLAG_ACTIVITY_NEW_TASK before starting
									// the activity.
									Message enterMsg = obtainPluginMessage(MSG_PLUGIN_ENTER, pluginMessage);
									if (null != enterMsg) {
										mPluginHandler.sendMessage(enterMsg);
									}
									
								}
							});
							
						}else{
							// load plugin ability
							List<IPluginAbility> abilityList = plugin.getPluginAbilities();
							
							if(null != abilityList && abilityList.size() > 0){
								
								// For host-bundled plugins only the first registered ability is
								// entered; a plugin with no abilities is silently not entered.
								IPluginAbility ability = abilityList.get(0);
								if(null != ability){
									
									// The entry is synchronous on the caller's thread while mLock
									// is held, using the context stored by initManager.
									ability.enterPlugin(mContext);
								}
							}
						}
						
					}
				}
				
			} finally {
				
				if(mLock.isLocked()){
					
					mLock.unlock();
				}
			}
		}
		return errorCode;
	}

	@Override
	public int getPluginEntryType(String pluginID) {
		
		// 0 is the default entry type when the lock is busy, the plugin or summary is missing, or
		// the stored value is not numeric.
		int enterType = 0;
		
		if(mLock.tryLock()){
			try {
				
				if(null != mPluginLoader){
					
					IPlugin plugin = mPluginLoader.getPlugin(pluginID);
					if(null != plugin){
						
						IPluginInfo pluginInfo = plugin.getPluginInfo();
						
						if(null != pluginInfo){
							
							PluginSummary ps = pluginInfo.getPluginSummary();
							
							if(null != ps && null != ps.getEntryType()){
								
								// The summary stores the entry type as a string. For example, "2"
								// parses to 2, while "x" throws NumberFormatException, which is
								// logged below and leaves 0.
								enterType = Integer.parseInt(ps.getEntryType());
							}
						}
					}
				}
				
			} catch (Exception e) {
				
				Logging.e(TAG, "", e);
			}finally {
				
				if(mLock.isLocked()){
					
					mLock.unlock();
				}
			}
		}
		return enterType;
	}
	
	

	@Override
	public PluginInfo getLocalPluginInfo(String path) {
		
		// Reads plugin info straight from a zip or file path without installing or caching
		// anything, and returns null for an empty path or unreadable content.
		if(TextUtils.isEmpty(path)){
			
			Logging.i(TAG, "getLocalPluginInfo pluginPath is empty");
			return null;
		}
		if(null != mPluginLoader){
			
			PluginInfo info = mPluginLoader.loadZipPluginInfo(path);
			
			if(null == info){
				
				Logging.i(TAG, "getLocalPluginInfo local path pluginInfo is empty");
				return null;
			}
		    return info;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager#checkNetPluginUpdate(java.util.List, com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginNetUpdateListener)
	 */
	@Override
	public void checkNetPluginUpdate(List<String> typeList,
			PluginNetUpdateListener listener) {
		
		// 构造提交给处理器处理的消息
		PluginMessage pluginMsg = new PluginMessage();
		// Only the message is queued; the handler's MSG_PLUGIN_NETCHECK case logs and does nothing
		// else with these fields.
		pluginMsg.pluginTypeList = typeList;
		pluginMsg.listener = listener;
		Message msg = obtainPluginMessage(MSG_PLUGIN_NETCHECK, pluginMsg);
		if (null != msg) {
			mPluginHandler.sendMessage(msg);
		}
		
	}

	/* (non-Javadoc)
	 * @see com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager#installPlugin(java.lang.String, java.lang.String, com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginEventCallback)
	 */
	@Override
	public void installPlugin(String path, final String pluginID, PluginEventCallback listener) {
		
		// 构造提交给处理器处理的消息
		PluginMessage pluginMsg = new PluginMessage();
		pluginMsg.callback = listener;
		pluginMsg.pluginPath = path;
		// Operations name their target through a one-element list; the handler reads element 0 and
		// ignores a missing or empty list.
		List<String> typeList = new ArrayList<String>();
		typeList.add(pluginID);
		pluginMsg.pluginTypeList = typeList;
		Message msg = obtainPluginMessage(MSG_PLUGIN_INSTALL, pluginMsg);
		if (null != msg) {
			mPluginHandler.sendMessage(msg);
		}
		
	}

	@Override
	public void installExistApkPlugin(String packageName, String pluginType, PluginEventCallback listener){
		
		// 构造提交给处理器处理的消息
		PluginMessage pluginMsg = new PluginMessage();
		pluginMsg.callback = listener;
		pluginMsg.packageName = packageName;
		List<String> typeList = new ArrayList<String>();
		typeList.add(pluginType);
		pluginMsg.pluginTypeList = typeList;
		// Handled on the handler thread by processInstallExistApkPlugin, which requires the
		// package to already expose a plugin service.
		Message msg = obtainPluginMessage(MSG_APK_EXIST_PLUGIN_INSTALL, pluginMsg);
		if (null != msg) {
			mPluginHandler.sendMessage(msg);
		}
	}
	/* (non-Javadoc)
	 * @see com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager#startPlugin(java.lang.String, com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginEventCallback)
	 */
	@Override
	public void startPlugin(String pluginId, PluginEventCallback listener) {
		
		// 构造提交给处理器处理的消息
		PluginMessage pluginMsg = new PluginMessage();
		pluginMsg.callback = listener;
		List<String> typeList = new ArrayList<String>();
		typeList.add(pluginId);
		pluginMsg.pluginTypeList = typeList;
		
		// Start goes through processStartPlugin, which accepts only a cached plugin that is
		// neither uninstalled nor already started.
		Message msg = obtainPluginMessage(MSG_PLUGIN_START, pluginMsg);
		if (null != msg) {
			
			mPluginHandler.sendMessage(msg);
		}
		
	}

	/* (non-Javadoc)
	 * @see com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager#stopPlugin(java.lang.String, com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginEventCallback)
	 */
	@Override
	public void stopPlugin(final String pluginID, PluginEventCallback listener) {

		// 构造提交给处理器处理的消息
		PluginMessage pluginMsg = new PluginMessage();
		pluginMsg.callback = listener;
		List<String> typeList = new ArrayList<String>();
		typeList.add(pluginID);
		pluginMsg.pluginTypeList = typeList;
		// Stop goes through processStopPlugin, which accepts only a cached plugin whose state is
		// PLUGIN_STARTED.
		Message msg = obtainPluginMessage(MSG_PLUGIN_STOP, pluginMsg);
		if (null != msg) {
			mPluginHandler.sendMessage(msg);
		}	
	}

	/* (non-Javadoc)
	 * @see com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager#uninstallPlugin(java.lang.String, com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginEventCallback)
	 */
	@Override
	public void uninstallPlugin(final String pluginID , PluginEventCallback listener) {

		// 构造提交给处理器处理的消息
		PluginMessage pluginMsg = new PluginMessage();
		pluginMsg.callback = listener;
		List<String> typeList = new ArrayList<String>();
		typeList.add(pluginID);
		pluginMsg.pluginTypeList = typeList;
		// Deletion is queued; for apk plugins it only opens the system uninstaller, and cleanup
		// happens when PACKAGE_DELETE later arrives here via handleAppChanged.
		Message msg = obtainPluginMessage(MSG_PLUGIN_DELETE, pluginMsg);
		if (null != msg) {
			mPluginHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void handleAppChanged(int action, String packageName){
		
		PluginMessage pluginMsg = new PluginMessage();
		pluginMsg.packageName = packageName;
		// Only PACKAGE_ADD and PACKAGE_DELETE are acted on; PACKAGE_CHANGED and any other value
		// fall to default and are ignored.
		switch (action) {
		case PACKAGE_ADD:
			Message msg = obtainPluginMessage(MSG_APK_PLUGIN_INSTALL, pluginMsg);
			if (null != msg) {
				mPluginHandler.sendMessage(msg);
			}
			break;
		case PACKAGE_DELETE:
			Message delMsg = obtainPluginMessage(MSG_APK_PLUGIN_DELETE, pluginMsg);
			if (null != delMsg) {
				mPluginHandler.sendMessage(delMsg);
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * get html load path
	 * @param pluginID
	 * @return
	 */
	@Override
	public String getHtmlLoadPath(String pluginID){
		
		// HTML plugins store their extracted folder under the plugin id as the settings key.
		// String.valueOf turns a null id into the text "null" rather than throwing.
		String loadPath = IflySetting.getInstance().getString(String.valueOf(pluginID));
		
		// A stored path whose folder is gone counts as not installed, so an empty string is
		// returned in both cases.
		if(!TextUtils.isEmpty(loadPath) && FileManager.checkFileExist(loadPath))	{
			
			return loadPath;
		}
		
		return "";
	}
	
	/**
	 *  构造提交给处理器处理的消息
	 *   plugin
	 * @param msgId
	 * @param pluginMsg
	 * @return
	 */
	private Message obtainPluginMessage(int msgId , PluginMessage pluginMsg){
		
		// obtainMessage reuses a Message from the system pool and targets PluginHandler, so
		// sendMessage delivers it to the handler thread.
		Message msg = mPluginHandler.obtainMessage();
	    msg.what = msgId;
        msg.obj  = pluginMsg;
	    return msg;
	}
	
	/**
	 *  构造提交给处理器处理的消息
	 *     notice
	 * @param msgId
	 * @param eventMessage
	 * @return
	 */
	private Message obtainNoticeMessage(int msgId , EventMessage eventMessage){
		
		// Targets NoticeHandler, so callbacks run on that handler's looper rather than on the
		// plugin thread.
		Message msg = mNoticeHandler.obtainMessage();
	    msg.what = msgId;
        msg.obj  = eventMessage;
	    return msg;
	}
	
	
	/**
	 * notice event message
	 * @param msgId
	 * @param errorCode
	 * @param pluginID
	 * @param listener
	 */
	private void noticeEventMessage(int msgId , int errorCode , String pluginID ,PluginEventCallback listener ){
		
		// The event code doubles as the Message what value, which is how NoticeHandler's switch
		// routes it to the callback branch.
		EventMessage eventMessage = new EventMessage();
		eventMessage.event        = msgId;
		eventMessage.errorCode    = errorCode;
		eventMessage.pluginId     = pluginID;
		eventMessage.callback     = listener;
		Message message = obtainNoticeMessage(msgId, eventMessage);
		// Sending is asynchronous, so a listener hears about a result only after the current
		// handler-thread step returns and NoticeHandler runs.
		mNoticeHandler.sendMessage(message);
		
	}
	
	/**
	 * notice observer
	 * @param event
	 * @param plugin
	 * @return
	 */
	private NoticeObserver getNoticeObserver(int event , IPlugin plugin){
		
		// The id is captured now, so notices still carry the right id if the plugin is later
		// cleared or removed from the cache.
		NoticeObserver observer = new NoticeObserver();
		observer.event = event;
		observer.plugin = plugin;
		observer.pluginId = plugin.getPluginId();
		return observer;
	}
	
	/**
	 *    初始化插件回调处理器
	 *    starup pluginManagere handlethread
	 */
	private void initPluginHandler() {
		
		// The worker thread gets Java priority 2, below the normal 5. The NoticeHandler created
		// just after uses the no-argument Handler constructor, so it binds to the looper of the
		// thread that first calls getInstance, which must therefore have one.
		this.mHandlerThread = new HandlerThread(TAG);
		this.mHandlerThread.setPriority(2);
		this.mHandlerThread.start();
		// getLooper blocks until the started thread has prepared its looper, so the handler is
		// never built on a null looper.
		this.mPluginHandler = new PluginHandler(this.mHandlerThread.getLooper());
		
		//notice handler
		this.mNoticeHandler = new NoticeHandler(this);
	}
	
	/**
	 * 插件更新检测
	 * @param pluginTypes
	 * @param listener
	 */
	private void processNetCheck(List<Integer> pluginTypes,PluginNetUpdateListener listener ){
		
	}
	
	
	/**
	 * 安装已存在的apk插件
	 * @param packageName
	 * @param pluginId
	 */
	private void processInstallExistApkPlugin(String packageName , String pluginId  , PluginEventCallback callback){
		
		 // The error reports a null plugin id, because without a package there is nothing to
		 // resolve.
		 if(TextUtils.isEmpty(packageName)){
			 
			 Logging.i(TAG, "processInstallExistApkPlugin packageName is empty");
			 noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_PLUGIN_PACKAGENAME, null, callback);
			 return ;
		 }
		 // This path never launches an installer; the package must already expose a plugin
		 // service, otherwise ERROR_APK_PLUGIN_NOTINSTALL is reported.
		 if(!checkApkPluginInstall(packageName)){
			 
			 Logging.i(TAG, "processInstallExistApkPlugin apk not install");
			 noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_APK_PLUGIN_NOTINSTALL, pluginId, callback);
			 return ;
		 }
		 
		 if(null != callback){
				
				// The callback is parked by package name so that processAppInstallEvent, which
				// only receives the package name, can find it and report the install result.
				mApkEventCallbackMap.put(packageName, callback);
			}
		 // Runs immediately on this thread instead of waiting for a package-added broadcast,
		 // because the package is already installed.
		 processAppInstallEvent(packageName);
		
	}
	
	/**
	 *  @process install plugin
	 *  处理安装插件
	 *  
	 *  pluginPath install path
	 *  pluginId   plugin type
	 *  
	 */
	private void processInstallPlugin(String pluginPath ,final String pluginId ,PluginEventCallback callback){
		
		// Every failure in this method reports PLUGIN_EVENT_INSTALL with an error code to the
		// callback; a successful bundled install also triggers a start.
		if(TextUtils.isEmpty(pluginPath)){
		
			Logging.i(TAG, "processInstallPlugin pluginPath is null");
			noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_INVALID_PATH, pluginId, callback);
			return ;
		}
	
		if(null != mPluginLoader){
			
			//步骤:1:load  plugin info
			PluginInfo pluginInfo = mPluginLoader.loadZipPluginInfo(pluginPath);
			
			// An unparseable download is deleted from disk so a bad file does not linger at
			// pluginPath.
			if(null == pluginInfo){
				
				Logging.i(TAG, "processInstallPlugin plugin info is null");
				noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_PLUGIN_INFO, pluginId, callback);
				FileManager.deleteFileFromPath(pluginPath);
				return ;
			}
			// check version
			if(!mPluginLoader.checkPluginVersion(pluginInfo)){
				
				// A version rejected by the loader's check also removes the downloaded file.
				Logging.i(TAG, "processInstallPlugin version check error");
				noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_VERSION_CHECK, pluginId, callback);
				FileManager.deleteFileFromPath(pluginPath);
				return ;
			}
			 // check info
			if(!mPluginLoader.checkPluginInfo(pluginId, pluginInfo)){
				
				// checkPluginInfo compares the requested id with the parsed info; on a mismatch
				// the file is discarded and ERROR_PLUGIN_INFO is reported.
				Logging.i(TAG, "processInstallPlugin check plugin info error");
				noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_PLUGIN_INFO, pluginId, callback);	
				FileManager.deleteFileFromPath(pluginPath);
				return ;
			}
			// load plugin install type 
			 PluginSummary summary = pluginInfo.getPluginSummary();
			 // The summary's package name picks one of three install paths: the host package, the
			 // HTML marker package, or any other package, which is treated as an apk.
			 String packageName = summary.getPackageName();
			 
			 
			 // A plugin bundled for the host is unpacked and loaded in-process by the installer
			 // and loader.
			 if(packageName.equals(CustomConstant.PACKAGE_NAME)){
				 
				 IPlugin cachePlugin = null;
					if(null != mPluginLoader){
						 // An already cached copy blocks reinstalling only when it is started and
						 // not older than the download.
						 cachePlugin = mPluginLoader.getPluginCache(pluginId);
						 if(null != cachePlugin){
							 
							 // 新版本或未启用时先停止旧插件
							 if(checkInstallVersion(pluginId, pluginInfo) || cachePlugin.getPluginState() != PluginLifeState.PLUGIN_STARTED ){
								 
								 // Stopping first unregisters the running instance's abilities
								 // before the new one is created. The stop reports its own events
								 // to the same callback, for example ERROR_STATE when the cached
								 // copy was not started.
								 processStopPlugin(pluginId, callback);
							 }
							 else{
								 // Installing the same or an older version over a running plugin
								 // is refused with ERROR_VERSION_CHECK, and nothing is deleted.
								 Logging.i(TAG, "processInstallPlugin cache version >= install version");
									noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_VERSION_CHECK, pluginId, callback);
									return;
							 }
							 
						 }
					}
					
					// 检查空间
					if(!PluginFileHelper.isRomAvailSpaceEnough()){
						
						// The space check comes after any stop, so a low-storage failure can leave
						// the old plugin stopped.
						Logging.i(TAG, "processInstallPlugin rom space not enough");
						noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_MEMORY_LOW, pluginId, callback);
						return;
					}
					// The install is tried at most twice. Attempt 0 failing moves to attempt 1; if
					// that also fails, the error is reported and the installed files are removed.
					// The first success breaks out at once.
					int count = 0;
					while( count <= 1){	
						 // install and create plugin
						 
						 int errorCode =  installAndCreatePlugin(summary.getId(), pluginInfo, pluginPath, pluginId, callback);
						 // installAndCreatePlugin already cleans up its partial output on failure,
						 // so a retry starts from the downloaded file again.
						 if(PluginErrorCode.SUCCESS == errorCode){
							//安装成功
							 noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.SUCCESS, pluginId, callback);
							
							 // A successful install is started at once, which produces a second
							 // event, PLUGIN_EVENT_START, on the same callback.
							 processStartPlugin(pluginId, callback);
							 break;
						 }else{
							 
							 // The error from the first attempt is not reported; only the final
							 // attempt's code reaches the callback.
							 if(count == 1){
								 
								 noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, errorCode, pluginId, callback);
								 
								 //删除插件
								 mPluginInstaller.deleteInstallPlugin(pluginPath, pluginInfo);
							 }
							 // This runs only on failure; after count reaches 2 the loop condition
							 // ends the retries.
							 ++count;
						 }
					}
				 
			 }else if(packageName.equals(CustomConstant.HTML_PACKAGE_NAME)){
				 
				 
				 // html plugin
				 PluginSummary htmlSummary = pluginInfo.getPluginSummary();
				 // An HTML plugin needs an id because its load path is stored under that id in the
				 // settings.
				 if(TextUtils.isEmpty(htmlSummary.getId())){
					 
					 noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_PLUGIN_INFO, pluginId, callback);
					 return;
				 }
				 // An empty result means nothing usable was installed, and then no success event
				 // is sent.
				 String loadPath = "";
				 //如果已经安装的版本 不低于当前 下载的版本号 不进行解压
				 if(FileManager.checkFileExist(summary.getInstallPath())){
					 //版本对比 ini
					 if(checkHtmlPluginVersion(summary.getInstallPath(), pluginInfo)){
						 
						 // The installed copy is older, so the download is extracted over it.
						 loadPath = processInstallHtml(pluginPath, pluginInfo, callback);
					 }else{
						 
						 // The installed copy is the same version or newer, so extraction is
						 // skipped and the existing folder is reused.
						 loadPath =summary.getInstallPath();
					 }
				 }else{
					 
					 loadPath = processInstallHtml(pluginPath, pluginInfo, callback);
				 }
					 
				 
				 if(null!= loadPath && !TextUtils.isEmpty(loadPath)){
					
					// The path saved here is the one getHtmlLoadPath returns later and the one
					// processDeletePlugin checks when removing the HTML plugin.
					IflySetting.getInstance().setSetting(String.valueOf(pluginId), loadPath);
					noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.SUCCESS, pluginId, callback);
					
				 }
					
					
			 }else{  
				 // apk plugin
				 
				 if(null != callback){
					 
					 // The callback is parked under the package name until the package-added
					 // broadcast, or processInstalledApk, resolves it, or the installer fails to
					 // start. A later request for the same package replaces it.
					 mApkEventCallbackMap.put(packageName, callback);
				 }
				 
				 // An apk whose package already exposes a plugin service is compared and possibly
				 // reinstalled through processInstalledApk. Otherwise the system installer is
				 // launched, and the result arrives later as PACKAGE_ADD.
				 if(checkApkPluginInstall(packageName)){
					 
					 //已安装apk    直接解析安装的apk
					 processInstalledApk(pluginPath, pluginInfo, callback);
				 }else{
					 
					 //安装apk
					 if(!installApp(pluginPath)){
						 // remove both takes the parked callback out of the map and passes it on.
						 // The failure is therefore reported to whichever callback is parked for
						 // the package, or to none.
						 noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_PLUGIN_NOT_INSTALL, pluginId, mApkEventCallbackMap.remove(packageName));
					 }
				 }
				 
			 }
		}
	}
	
	
	/**
	 * check html plugin version
	 * @param installPath
	 * @param info   download info
	 * @return
	 */
	private boolean checkHtmlPluginVersion(String installPath , PluginInfo info){
		
		// The installed bundle's version is read from the plugin.ini file in its folder.
		PluginInfo cacheInfo =  mPluginLoader.getHtmlPluginIniInfo(installPath + "/plugin.ini");
		
		// Only a strictly newer download triggers extraction. For example, installed 3 against
		// download 4 gives true, and 4 against 4 gives false.
		if(mPluginLoader.getPluginVersion(cacheInfo) < mPluginLoader.getPluginVersion(info)){
			
			return true;
		}
		
		return false;
		
	}
	/**
	 * process html install
	 * @param path
	 * @param info
	 * @param listener
	 * @return load html path  root path
	 */
	private String processInstallHtml(String path , PluginInfo info , PluginEventCallback listener ){
		
		//安装  解压
		String loadPath = "";
		if(null != mPluginInstaller){
			
			// For HTML plugins the installer's work is extraction to the summary's install path,
			// which becomes the load path on success.
			int errorCode = mPluginInstaller.handleInstallPlugin(path, info);
			PluginSummary htmlSummary = info.getPluginSummary();
			if(errorCode == PluginErrorCode.SUCCESS){
				
				//安装成功
				loadPath = htmlSummary.getInstallPath();
			}
			else{
				// On failure the partly extracted folder is deleted and ERROR_PLUGIN_INFO is
				// reported under the summary's id. With no install path, no event is sent and the
				// empty path is returned.
				if(null != htmlSummary && !TextUtils.isEmpty(htmlSummary.getInstallPath())){
					
					FileManager.deleteFileFromPath(htmlSummary.getInstallPath());
					noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_PLUGIN_INFO, htmlSummary.getId(), listener);
				}
			}
		}
		return loadPath;
	}
	
	/**
	 *   install plugin and create plugin instance
	 *    处理安装完的插件  转换成plugin 放入缓存
	 * @param info
	 * @param path
	 *     
	 *     id     plugin type
	 * @return
	 */
	private  int  installAndCreatePlugin(String configID ,PluginInfo info ,String path ,String id ,PluginEventCallback listener ){
		//install
		int errorCode = PluginErrorCode.SUCCESS;
		// Installation and creation are separate steps; the numeric code returned tells the retry
		// loop in processInstallPlugin which one failed.
		if(null != mPluginInstaller){
			
			errorCode =  mPluginInstaller.handleInstallPlugin(path, info);
			// error
			if(PluginErrorCode.SUCCESS != errorCode){
				
				// A failed installer step clears the plugin's cached files in device storage
				// before returning the installer's own error code.
				mPluginInstaller.deleteRomPluginCache(info);
				return errorCode;
				
			}
		}
		
		// create plugin
		if(null != mPluginInstaller){
			
			// The plugin gets its own PluginContextImpl bound to the shared loader and to the id
			// taken from its summary.
			IPlugin plugin = mPluginInstaller.createPlugin(info, new PluginContextImpl(mContext, mPluginLoader, configID));
			
			if(null != plugin){
				//  save   plugin info 
               
				mPluginLoader.setPluginState(PluginLifeState.PLUGIN_INSTALLED, plugin);
				// The new instance is recorded as PLUGIN_INSTALLED and cached. It is not started
				// here; the caller starts it after reporting success.
				mPluginLoader.addPluginCache(plugin);
			}else
			{
				// Creation failure clears what the installer prepared for the plugin and is
				// reported as ERROR_CREATE_PLUGIN.
				mPluginInstaller.deleteRomPluginLoader(info);
				
				errorCode = PluginErrorCode.ERROR_CREATE_PLUGIN;
			}
			return errorCode;
		}
		
		// Reached only when the installer is missing, which happens when initManager has not run.
		return PluginErrorCode.ERROR_EXCEPTION;
		
	}

	
	/**
	 *   @
	 *   处理启动插件
	 *  
	 *   pluginId  plugin type
	 *   listener  callback
	 * 
	 */
	private void processStartPlugin(String pluginId , PluginEventCallback listener ){
		
		 if(null != mPluginLoader){
			 

				 // The cache returns the concrete Plugin type, which exposes whether the plugin
				 // comes from an apk.
				 Plugin plugin = mPluginLoader.getPluginCache(pluginId);
				 
				 if(null == plugin){
					 
					 Logging.i(TAG, "processStartPlugin no cache plugin");
					 noticeEventMessage(PluginEvent.PLUGIN_EVENT_START, PluginErrorCode.ERROR_NO_CACHE,
							 pluginId, listener);
					 return;
					 
				 } else{
					 
					 // Starting is allowed from installed or stopped states but not from
					 // uninstalled or already started; these are reported as ERROR_STATE with no
					 // change.
					 if(plugin.getPluginState() == PluginLifeState.PLUGIN_UNINSTALLED || 
							 
							 plugin.getPluginState() == PluginLifeState.PLUGIN_STARTED){
						 
						 noticeEventMessage(PluginEvent.PLUGIN_EVENT_START, PluginErrorCode.ERROR_STATE,
								 pluginId, listener);
						 return;
					 }
					 
				 }
				 //set Plugin state
					 mPluginLoader.setPluginState(PluginLifeState.PLUGIN_STARTED, plugin);
				 
				 //start plugin
				 if(plugin.getIsAPkPlugin()){
					 
					 // apk plugin
					 mPluginLoader.updatePluginCache(plugin);
					 
				 }else{
					 
					 // In-process plugins register their abilities on start, and the cache is
					 // updated with what the installer returns; apk plugins only have their state
					 // refreshed in the cache.
					 IPlugin registPlugin =  mPluginInstaller.registPluginAbilities(plugin);
					 mPluginLoader.updatePluginCache(registPlugin);

				 }

				 // After the success callback, a MSG_NOTICE_REGISTRAR notice with arg1 1 tells
				 // registered observers the plugin is enabled.
				 noticeEventMessage(PluginEvent.PLUGIN_EVENT_START, PluginErrorCode.SUCCESS,
						 pluginId, listener);
				 
				 //回调
				 mNoticeHandler.obtainMessage(MSG_NOTICE_REGISTRAR, 1, 0, getNoticeObserver(PluginEvent.PLUGIN_EVENT_START, plugin)).sendToTarget();
				 
		 }
		
	}
	
	/**
	 *   处理停止插件
	 * @param pluginId
	 * @param listener
	 */
	private void processStopPlugin(String pluginId , PluginEventCallback listener){

		 if(null != mPluginLoader){
			 
				 // Stop is the reverse of start: it changes state, unregisters abilities, reports
				 // the result, then sends a disable notice with arg1 0.
				 IPlugin plugin = mPluginLoader.getPluginCache(pluginId);
				 
				 if(null == plugin){
					 

					 Logging.i(TAG, "processStartPlugin no cache plugin");
					 noticeEventMessage(PluginEvent.PLUGIN_EVENT_STOP, PluginErrorCode.ERROR_NO_CACHE,
							 pluginId, listener);
					 return;
				 }else{
					 
					 // Only a started plugin can be stopped. Stopping an installed or stopped
					 // plugin yields ERROR_STATE, which install and delete pass to their own
					 // callbacks when they stop first.
					 if(plugin.getPluginState() != PluginLifeState.PLUGIN_STARTED){
						 
						 noticeEventMessage(PluginEvent.PLUGIN_EVENT_STOP, PluginErrorCode.ERROR_STATE,
								 pluginId, listener);   
						 return;
					 }
				 }
				 
				 //修改state
				 mPluginLoader.setPluginState(PluginLifeState.PLUGIN_STOPPED, plugin);
				 
				 //unregist UI  注销相关注册的服务
				 if(plugin.getIsAPkPlugin()){
					 
					 // apk plugin
					 mPluginLoader.updatePluginCache(plugin);
					 
				 }else{
					 
					 // Ability unregistration goes through the loader here, whereas registration
					 // on start goes through the installer.
					 IPlugin unregistPlugin =  mPluginLoader.unRegistPluginAbilities(plugin);
					 mPluginLoader.updatePluginCache(unregistPlugin);
					 
				 }

				 noticeEventMessage(PluginEvent.PLUGIN_EVENT_STOP, PluginErrorCode.SUCCESS,
						 pluginId, listener);
				 
				 // notice  回调
				 mNoticeHandler.obtainMessage(MSG_NOTICE_REGISTRAR, 0, 0, getNoticeObserver(PluginEvent.PLUGIN_EVENT_STOP, plugin)).sendToTarget();
		 }
		
		
	}
	
	/**
      * 加载所有的插件
	 * @param listener
	 */
	private void processLoadPlugins(PluginEventCallback listener){
		
		 if(null != mPluginLoader){
			 
			 // The full load holds mLock for its whole duration, so the tryLock-based queries
			 // return defaults to other threads until it finishes.
			 mLock.lock();
			 
			 try {

				 // Plugins are rebuilt from database records; each record's package name decides
				 // whether it is bundled or an apk.
				 List<PluginSqlInfo> list = mPluginLoader.queryPluginSqlInfo();
					
					if(null != list && list.size() > 0){
						
						for (PluginSqlInfo sqlInfo : list) {
							
							final String packageName = sqlInfo.getPackageName();
							// Host-bundled records are parsed from stored files and created in
							// this loop; any failure there deletes the record.
							if(!TextUtils.isEmpty(packageName) && packageName.equals(CustomConstant.PACKAGE_NAME)){
								
								PluginInfo info = mPluginLoader.loadPluginInfo(sqlInfo);
								//load plugin impl
								loadPluginImpl(sqlInfo, info,false, listener);
								
							}else{  //apk plugin info 
								// An apk record is resolved through the loader's callback, so its
								// creation may complete after this loop and after the load is
								// reported as finished.
								loadApkPlugin(sqlInfo, listener);
								
							}
						}
					
					}
					
					
			} finally {
				
				// The lock is released before the notices, so notifyLoadPlugins and the
				// mLoadFinish update run without blocking readers.
				mLock.unlock();
			}
				//通知完成
			    notifyLoadPlugins(listener);
			    
			    //load finish
			    mLoadFinish = true;
				
		 }
		
		
	}
	
	private void   notifyLoadPlugins(PluginEventCallback listener){
		
		// Every cached plugin, whatever its state, gets a PLUGIN_EVENT_LOAD notice.
		List<? extends IPlugin> preList = mPluginLoader.getAllPlugins();
		if(null != preList && preList.size() > 0){
			
			for(IPlugin plugin : preList){

				Logging.d(TAG, "processLoadPlugins plugin type = " + plugin.getPluginId() + " plugin state = " + plugin.getPluginState());
				
				int state = 0;
				// Only started plugins are announced as enabled (arg1 1); installed or stopped
				// ones go out as disabled (arg1 0).
				if(plugin.getPluginState() == PluginLifeState.PLUGIN_STARTED){
					
					state = 1;
				}
				//回调
				mNoticeHandler.obtainMessage(MSG_NOTICE_REGISTRAR, state, 0, getNoticeObserver(PluginEvent.PLUGIN_EVENT_LOAD, plugin)).sendToTarget();
			}
		}
		
		// A single summary event with SUCCESS and a null id tells the caller the load finished,
		// even if individual records failed with their own events.
		noticeEventMessage(PluginEvent.PLUGIN_EVENT_LOAD, PluginErrorCode.SUCCESS, null, listener);
	}
	
	
	/**
	 * sync load plugin
	 * @param pluginId
	 * @return
	 */
	private int  syncProcessLoadPlugin(String pluginId){
		
		 // Loads one recorded plugin synchronously and returns its error code, for example
		 // ERROR_NO_SQL_DATA for an unknown id.
		 if(null != mPluginLoader){
			 
				 PluginSqlInfo sqlInfo = mPluginLoader.queryPluginSqlInfo(pluginId);
					
					if(null == sqlInfo){
						
						return PluginErrorCode.ERROR_NO_SQL_DATA;
					}
					
					final String packageName = sqlInfo.getPackageName();
					// An apk record is not loaded here and yields ERROR_PLUGIN_LOAD_TYPE.
					if(!TextUtils.isEmpty(packageName) && packageName.equals(CustomConstant.PACKAGE_NAME)){
						
						PluginInfo info = mPluginLoader.loadPluginInfo(sqlInfo);
						//load plugin impl
						return loadPluginImpl(sqlInfo, info,false, null);
						
					}
			
				// Also returned for a record whose package name is empty.
				return PluginErrorCode.ERROR_PLUGIN_LOAD_TYPE;				
		 }
		
		return PluginErrorCode.ERROR_EXCEPTION;
	}

	/**
	 * load apk plugin
	 * @param sqlInfo
	 * @param listener
	 */
	private void loadApkPlugin(final PluginSqlInfo sqlInfo , final PluginEventCallback listener){

		final String packageName = sqlInfo.getPackageName();
		// getApplicationInfo returns null when the package is no longer on the device. In that
		// case the record is skipped and no callback fires for it.
		if(null != getApplicationInfo(packageName)){
			
			//package avilible
			Intent intent = new Intent(PluginConstants.PLUGIN_SERVICE_ACTION);
			// The plugin service of a particular apk is located by the shared action plus a
			// category equal to its package name.
			intent.addCategory(packageName);
			
			// load plugin info
			mPluginLoader.loadInstalledApkPluginInfo(intent, new PluginLoader.onGetApkPluginCallback() {
				
				@Override
				public void onGetPlugin(PluginInfo pluginData) {
					 // isApk true means a failure deletes only the database record, not any file
					 // path.
					 loadPluginImpl(sqlInfo, pluginData,true , listener);
					 
					
				}
			});
		
		}  
		
	   //插件不安装
		
	}
	
	/**
	 *    parse pluginInfo plugin install create plugin
	 * @param sqlInfo   
	 * @param pluginData  plugin info
	 * @param isApk        is apk plugin
	 * @param listener    callback
	 */
	private  int  loadPluginImpl(PluginSqlInfo sqlInfo , PluginInfo pluginData,boolean isApk , PluginEventCallback listener ){
		
		// Shared by full, single and apk loads: it validates the parsed info, keeps the database
		// record consistent, then creates and caches the plugin in its recorded state.
		int errorCode = PluginErrorCode.SUCCESS;
		if(null == pluginData){
			
			// delete sql cache
			noticeEventMessage(PluginEvent.PLUGIN_EVENT_LOAD, PluginErrorCode.ERROR_INIPARSE, null, listener);
			
			// Unparseable info drops the record. For bundled plugins the files at the recorded
			// path are removed too, so the plugin is not retried on the next load.
			mPluginLoader.deleteSqlPluginCache(sqlInfo.getPluginId());
			
			if(!isApk){
				
				//delete rom cache
				FileManager.deleteFileFromPath(sqlInfo.getPluginPath());
			}
			
			// The same cleanup pattern repeats for a version failure and a creation failure, each
			// returning its own error code.
			return PluginErrorCode.ERROR_INIPARSE;
		}
		
		 //判断插件版本
		 if(!mPluginLoader.checkPluginVersion(pluginData)){
			
			// Load errors are reported with a null plugin id, so a listener cannot tell which
			// record failed from this event alone.
			noticeEventMessage(PluginEvent.PLUGIN_EVENT_LOAD, PluginErrorCode.ERROR_VERSION_CHECK, null, listener);
			
			//delete sql cache
			mPluginLoader.deleteSqlPluginCache(sqlInfo.getPluginId());
			
			if(!isApk){
				
				//delete rom cache
				FileManager.deleteFileFromPath(sqlInfo.getPluginPath());
			}
			
			return PluginErrorCode.ERROR_VERSION_CHECK;
		}
		 //校验数据库记录 不一致时更新
		 if(!mPluginLoader.checkSqlPluginInfo(pluginData, sqlInfo)){
			 
			 // Differences between the parsed info and the record are written back, keeping the
			 // record's stored state.
			 mPluginLoader.updateSqlPlugin(pluginData, sqlInfo.getPluginState());
		 }
		
		// 创建plugin
		
		if(null != mPluginInstaller){
			
			Plugin  plugin = null;
			
			if(isApk){
				
				plugin = mPluginInstaller.createApkPlugin(pluginData);
				
			}else{
				
				// Bundled plugins get a fresh context keyed by the record's id, while apk plugins
				// are built from the parsed info alone.
				plugin = mPluginInstaller.createPlugin(pluginData, new PluginContextImpl(mContext, mPluginLoader, sqlInfo.getPluginId()));
			}
			
			if(null != plugin){
				
				int pluginstate = sqlInfo.getPluginState();
				
				// The stored state is restored as is. For example, a plugin saved as started comes
				// back started and has its abilities registered below.
				mPluginLoader.setPluginState(pluginstate, plugin);
				mPluginLoader.addPluginCache(plugin);
				
				if(pluginstate == PluginLifeState.PLUGIN_STARTED){
					
					//regist
					mPluginInstaller.registPluginAbilities(plugin);
				}
				
				
			}
			else{
				
				// This path reports an empty-string id, not null like the earlier load errors.
				noticeEventMessage(PluginEvent.PLUGIN_EVENT_LOAD, PluginErrorCode.ERROR_CREATE_PLUGIN, "", listener);
				
				//delete sql cache
				mPluginLoader.deleteSqlPluginCache(sqlInfo.getPluginId());
				if(!isApk){
					
					//delete rom cache
					FileManager.deleteFileFromPath(sqlInfo.getPluginPath());
				}
				
				return PluginErrorCode.ERROR_CREATE_PLUGIN;
			}
		}
		
		// SUCCESS also comes back when the installer is missing, in which case no plugin is
		// created.
		return errorCode;
	}
	
	
	/**
	 *     处理删除插件  
	 * @param pluginID   plugin id
	 * @param listener     plugin callback
	 */
	private void processDeletePlugin(final String pluginID , PluginEventCallback listener){
		
		// 先unregister 然后从List中删除此Plugin，最后清除此对象
				if(null != mPluginLoader){
					
					//find plugin cache
					final IPlugin plugin  = mPluginLoader.getPluginCache(pluginID);
					
					//no cache stop delete
					if(null == plugin){

						// html delete
						if(!TextUtils.isEmpty(getHtmlLoadPath(pluginID))){
							
							// With no cached plugin but a stored HTML path, the id is treated as
							// an HTML plugin: its folder is deleted and its setting cleared.
							FileManager.deleteFileFromPath(PluginFileHelper.getHtmlInstallPath(pluginID));
							// Clearing the setting makes getHtmlLoadPath return empty, so a second
							// delete reports ERROR_NO_CACHE.
							IflySetting.getInstance().setSetting(String.valueOf(pluginID), "");
							noticeEventMessage(PluginEvent.PLUGIN_EVENT_UNINSTALL, PluginErrorCode.SUCCESS, pluginID, listener);
							
						}else{
							//通知异常
							noticeEventMessage(PluginEvent.PLUGIN_EVENT_UNINSTALL, PluginErrorCode.ERROR_NO_CACHE, pluginID, listener);
							
						}
						
						// Neither a cached plugin nor an HTML path means ERROR_NO_CACHE, and
						// nothing else happens.
						return ;
					}
					
					//step 1:apk delete
					if(plugin.getIsAPkPlugin()){

						//plugin code  放入回调合集
						if(null != listener){
							// The callback is parked under the package name; processApkDelete
							// retrieves it when the package-removed event arrives through
							// handleAppChanged.
							mApkEventCallbackMap.put(plugin.getPluginPackageName(), listener);
						}
                        
						//step 1:析构  删除uninstall plugin
						unInstallApp(plugin.getPluginPackageName());
						
					}else{
						//step 1: plugin stop
						processStopPlugin(pluginID, listener);
						
						//step 1: plugin destroy
						mPluginLoader.setPluginState(PluginLifeState.PLUGIN_UNINSTALLED, plugin);
						
						//step 2：移除Cache
						mPluginLoader.deletePluginCache(plugin);
						
						// Success is reported after the cache entry is gone, regardless of the
						// stop step's outcome.
						noticeEventMessage(PluginEvent.PLUGIN_EVENT_UNINSTALL, PluginErrorCode.SUCCESS, pluginID, listener);
					}
					
				}
		
	}
	
	
	
	/**
	 *  安装已经安装的apk
	 *  
	 *  installPath apk路径
	 *  info  plugin Info
	 *  
	 */
	private void processInstalledApk( String installPath , PluginInfo info , PluginEventCallback callback){
		
		// The id and package come from the downloaded apk's own summary, not from the id the
		// caller requested.
		String pluginId = info.getPluginSummary().getId();//plugin id
		String packageName = info.getPluginSummary().getPackageName(); //pag
		
		// With nothing cached for the id, the already installed package is read and installed as a
		// plugin directly, without launching the system installer.
		if(null != mPluginLoader && null == mPluginLoader.getPluginCache(pluginId)){
			// 插件没有缓存
			processAppInstallEvent(packageName);
			return ;
		}
		
		
		if(null != mPluginLoader){
			
			IPlugin plugin = mPluginLoader.getPluginCache(pluginId);
			
			//判断版本
			if(null != plugin){

				// A cached plugin is replaced only by a strictly newer apk, for example cached 3
				// against file 4. The same or an older version is refused with
				// ERROR_VERSION_CHECK.
				if(!checkInstallVersion(pluginId, info)){
					
					Logging.i(TAG, "processInstalledApk cache version >= install version");
					noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_VERSION_CHECK, pluginId, callback);
					return;
				}

				// 调起安装器
				if(!installApp(installPath)){
					// On a successful launch the parked callback stays in the map until the
					// package-added event resolves it through processAppInstallEvent.
					noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_PLUGIN_NOT_INSTALL, pluginId, mApkEventCallbackMap.remove(packageName));
				}
				
			}
			
		}
	}
	
	/**
	 * 安装apk
	 * 
	 * @param filePath
	 */
	public boolean installApp(String filePath) {

		// Returns whether the system installer activity could be started, not whether the apk was
		// installed.
		if (null == filePath) {

			Logging.d(TAG, "installDownloadApp | file path is null");
			return false;
		}
		return installApplication(mContext, filePath);
	}

	/**
	 * 启动PackageInstall程序进行安装
	 * 
	 * @param context
	 * @param appfilePath
	 */
	private boolean installApplication(Context context, String appfilePath) {

		// An empty path returns false without trying to launch.
		if (!TextUtils.isEmpty(appfilePath)) {

			Intent i = new Intent(Intent.ACTION_VIEW);
			// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
			// that is not an Activity. If the installer fails to start, the exception is caught
			// and false is returned, so the caller reports it to the parked callback.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + appfilePath),
					"application/vnd.android.package-archive");
			try {
				context.startActivity(i);
			} catch (Exception ex) {
				// Any launch exception, such as no activity handling the intent, becomes false.
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * 调起卸载
	 * @param packageName
	 */
	public void unInstallApp(String packageName) {
		
		// Only opens the system uninstall screen; removal results arrive later as PACKAGE_DELETE
		// through handleAppChanged.
		if(TextUtils.isEmpty(packageName)){
			
			Logging.d(TAG, "unInstallApp | packageName is null");
			return;
		}
		
		try {
			// The package: scheme plus ACTION_DELETE is the platform request to uninstall that
			// package.
			Uri packageUri = Uri.parse("package:" + packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageUri);
			uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A launch failure is logged only; any callback parked for the package stays in the
			// map.
			mContext.startActivity(uninstallIntent);
		} catch (Exception e) {
			Logging.e(TAG, "", e);
		}

	}
	
	/**
	 * 安装异步处理
	 * @param packageName
	 */
	private void processAppInstallEvent(final String packageName){
		
		// Reads the plugin info of an installed package and installs it as a cached plugin,
		// reporting to the callback parked under the package name.
		if(TextUtils.isEmpty(packageName)){
			
			Logging.i(TAG, "processApkInstall packageName is null");
			return;
		}
		
		if(null != mPluginLoader && null != mPluginInstaller){
			
			//query revolveInfo
			ResolveInfo info = mPluginLoader.queryApkPluginResolveInfo(packageName);
			
			// Nothing happens if the package exposes no matching plugin service, and in that case
			// any parked callback is left in the map.
			if(null != info && !TextUtils.isEmpty(packageName)){
				
				Intent intent = new Intent(PluginConstants.PLUGIN_SERVICE_ACTION);
				intent.addCategory(packageName);
				
				// The result arrives through the loader callback, so the parked callback is read
				// inside it rather than before the query.
				mPluginLoader.loadInstalledApkPluginInfo(intent, new PluginLoader.onGetApkPluginCallback() {
					
					@Override
					public void onGetPlugin(PluginInfo pluginData) {
						
						Logging.d(TAG, "onGetPlugin");
						
						// get rather than remove here, because installApkImpl needs the callback
						// and removal happens only after it returns.
						PluginEventCallback listener = mApkEventCallbackMap.get(packageName);
						
						if(null == pluginData){
							
							// An unreadable package reports ERROR_PLUGIN_INFO with an empty id and
							// drops the parked callback.
							noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_PLUGIN_INFO, "", listener); 
							mApkEventCallbackMap.remove(packageName);
							return;
						}
						
						PluginSummary summary = pluginData.getPluginSummary();
						if(null != summary){
							
							// The plugin id used for caching comes from the apk's own summary.
							final String type = summary.getId();
							/**
							 *  处理安装apk plugin
							 */
							installApkImpl(type, pluginData, listener);
							// Removal after installApkImpl means a later request for the same
							// package starts with no parked callback.
							mApkEventCallbackMap.remove(packageName);
						}
						
					}
				});
				
			}
		}
	}
	
	/**
	 * 处理安装
	 * @param type
	 * @param pluginData
	 * @param listener
	 */
private void   installApkImpl(String type , PluginInfo pluginData , PluginEventCallback listener){
		
		
		// check version
		if(!mPluginLoader.checkPluginVersion(pluginData)){
			
			// Versions rejected by the loader stop here, before any cached copy is touched.
			Logging.i(TAG, "processApkInstall version check error");
			noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_VERSION_CHECK, type, listener);
			return;	
		}
		
		//当前是否有此插件加载          
		IPlugin cachePlugin = mPluginLoader.getPluginCache(type);
		// An existing cached plugin with the same id must be strictly older; it is then stopped
		// before the new instance replaces it in the cache.
		if(null != cachePlugin){
			
			if(checkInstallVersion(type, pluginData)){
				// 先stop plugin cache
				processStopPlugin(type, listener);
			}
			else{
				
				// Equal or newer cached versions are kept and the install is refused.
				Logging.i(TAG, "processInstallPlugin cache version > install version");
				noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.ERROR_VERSION_CHECK, type, listener);
				return;
			}
		}
		
		//构造plugin
		IPlugin plugin = mPluginInstaller.createApkPlugin(pluginData);
		
		// A created apk plugin is cached as installed, reported as installed, and then started, so
		// the callback receives both PLUGIN_EVENT_INSTALL and PLUGIN_EVENT_START.
		if(null != plugin){
				
			mPluginLoader.setPluginState(PluginLifeState.PLUGIN_INSTALLED, plugin);
			mPluginLoader.addPluginCache(plugin);
			
			noticeEventMessage(PluginEvent.PLUGIN_EVENT_INSTALL, PluginErrorCode.SUCCESS, type, listener);
			//start plugin  回调
			processStartPlugin(plugin.getPluginId(), listener);
		}
		
	}

	        /**
	         * 删除apk 分发平台插件
	         * @param packageName
	         */
	private void processApkDelete(String packageName){
		
		// The host's own package is never processed here, so host-bundled plugins cannot be
		// removed by a package-removed event.
		if(TextUtils.isEmpty(packageName) || packageName.equals(CustomConstant.PACKAGE_NAME)){
			
			Logging.i(TAG, "processApkDelete packageName is empty or com.example.host");
			return;
		}
		
		/**
		  *   删除查询到的所有packageName的插件
		 */
		if(null != mPluginLoader){
			
			// One package may supply several plugins; each plugin found for the package is stopped
			// and removed.
			List<IPlugin> list = mPluginLoader.queryPlugin(packageName);
			
			if(null != list && list.size() > 0 ){
				
				for(IPlugin plugin : list){
					

					// The same parked callback, if any, receives the events for every plugin of
					// the package.
					PluginEventCallback listener = mApkEventCallbackMap.get(packageName);
					// 先unregist every plugin
					processStopPlugin(plugin.getPluginId(), listener);
					
					// Uninstall success is reported before the state change and cache removal
					// below, and after the stop step has sent its own events.
					noticeEventMessage(PluginEvent.PLUGIN_EVENT_UNINSTALL, PluginErrorCode.SUCCESS, plugin.getPluginId(), listener);
					// plugin delete
					mPluginLoader.setPluginState(PluginLifeState.PLUGIN_UNINSTALLED, plugin);
					// remove  value 
					mPluginLoader.deletePluginCache(plugin);
					// destroy
					plugin.finalizePlugin();
					// finalizePlugin tears down the instance after it has left the cache; clearing
					// the local variable does not affect the list.
					plugin = null;
					
				}
				// The parked callback is dropped only when at least one plugin was found for the
				// package.
				mApkEventCallbackMap.remove(packageName);
			}
		}
		
		
	}
	
  //check local plugin   is up ?   
	/**
	 * 对比安装文件   版本
	 * @param type
	 * @param pluginData
	 * @return
	 */
	private boolean  checkInstallVersion(String type ,PluginInfo pluginData ){
		
		// Compares the cached plugin with new info. For example, cache 3 against new 4 gives true,
		// while 4 against 4 or 5 against 4 gives false.
		int cacheVersion = mPluginLoader.getCachePluginVersion(type);
		if(cacheVersion >= mPluginLoader.getPluginVersion(pluginData)){
			
			return false;
		}
		
		return true;
	}
	
	/**
	  *   判断是否有apk插件安装
	 * @param packageName  包名
	 * @return             true   存在  false  不存在
	 */
	private boolean checkApkPluginInstall(String packageName){
		
		if(null != mPluginLoader){
			
			// Looks through every installed package that exposes a plugin service and matches on
			// the service's package name.
			List<ResolveInfo> list = mPluginLoader.queryApkPluginResolveInfo();
			
			if(null != list && list.size() > 0){
				
				for (ResolveInfo info : list) {
					
					// An empty name never matches, so the loop ends with false.
					if(!TextUtils.isEmpty(packageName) && packageName.equals(info.serviceInfo.packageName )){
						
						return true;
					}
				}
			}
		}
		
		
		return false;
	}
	
	/**
	 *  插件操作消息
	 */
	private class PluginMessage{
		
		/**
		 *    下载、安装、启动、停止、卸载所需的插件类型集合
		 */
		List<String> pluginTypeList;
		
		/**
		 *    netcheck update listener
		 */
		PluginNetUpdateListener listener;
		
		/**
		 *    该插件下载完的安装路径
		 */
		String pluginPath;
		
		/**
		 * 安装的apk所在包名
		 */
		String packageName;
		
		/**
		 *    intent for enter plugin 
		 */
		Intent apkPluginIntent;
		
		/**
		 * 插件操作回调
		 */
		PluginEventCallback callback;
	}
	
	/**
	 *    plugin  state change  inform observer;
	 *
	 */
	private class NoticeObserver{
		
		/**
		 * plugin event
		 */
		int event;
		
		/**
		 * change plugin
		 */
		IPlugin plugin;

		/**
		 * plugin id when the notice was made; a removed plugin's info is cleared before it is sent
		 */
		String pluginId;
	}
	
	/**
	 * 事件通知回调消息
	 * 
	 *
	 */
	private class EventMessage{
		
		/**
		 *  事件通知
		 */
		int event;

        /**
         *  错误码
         */
		int errorCode;
		
		/**
		 *  插件id
		 */
		String pluginId;
		
		/**
		 *     插件操作回调
		 */
		PluginEventCallback callback;
	} 
	
	/**
	 * plugin manager handler
	 *
	 */
	private class PluginHandler extends Handler
	{
		
		/**
		 * 初始化，需要指定处理器所在的线程的Looper
		 * 
		 * @param looper
		 */
		public PluginHandler(Looper looper) {
			// The handler runs on the manager's HandlerThread looper, so each message is processed
			// there in the order it was queued.
			super(looper);
		}

		@Override
		public void dispatchMessage(Message msg) {
			// PluginHandler does not override handleMessage, so the default dispatch does nothing
			// for messages built by obtainPluginMessage, and the switch below does the work.
			super.dispatchMessage(msg);
			
			if(null == msg){
				
				Logging.i(TAG, "PluginHandler message is null");
				return;
			}
			int msgId = msg.what;
			Object obj = msg.obj;
			
			switch (msgId) {
			
			case MSG_PLUGIN_INSTALL:
				
				if(obj instanceof PluginMessage){
					
					PluginMessage pluginMsg = (PluginMessage)obj;
					// Id-based operations need a non-empty type list; a message without one is
					// silently dropped.
					if(null != pluginMsg.pluginTypeList && pluginMsg.pluginTypeList.size() > 0 ){
						Logging.d(TAG, "MSG_PLUGIN_INSTALL | pluginType = " + pluginMsg.pluginTypeList.get(0));
						
						// Installs from the downloaded path. The requested id is checked against
						// the file's info inside processInstallPlugin.
						processInstallPlugin(pluginMsg.pluginPath, pluginMsg.pluginTypeList.get(0),pluginMsg.callback);
						
					}
					
				}
				
				
				break;


			case MSG_PLUGIN_DELETE:
				
				if(obj instanceof PluginMessage){
					
					PluginMessage pluginMsg = (PluginMessage)obj;
					if(null != pluginMsg.pluginTypeList && pluginMsg.pluginTypeList.size() > 0 ){
						Logging.d(TAG, "MSG_PLUGIN_DELETE | pluginType = " + pluginMsg.pluginTypeList.get(0));
						
						processDeletePlugin(pluginMsg.pluginTypeList.get(0),pluginMsg.callback);
						
					}
					
				}
				break;
				
			case MSG_PLUGIN_START:
				
				if(obj instanceof PluginMessage){
					
					PluginMessage pluginMsg = (PluginMessage)obj;
					if(null != pluginMsg.pluginTypeList && pluginMsg.pluginTypeList.size() > 0 ){
						Logging.d(TAG, "MSG_PLUGIN_START | pluginType = " + pluginMsg.pluginTypeList.get(0));
						
						processStartPlugin(pluginMsg.pluginTypeList.get(0),pluginMsg.callback);
						
					}
					
				}
				
				break;
			case MSG_PLUGIN_STOP:
				
				if(obj instanceof PluginMessage){
					
					PluginMessage pluginMsg = (PluginMessage)obj;
					if(null != pluginMsg.pluginTypeList && pluginMsg.pluginTypeList.size() > 0 ){
						Logging.d(TAG, "MSG_PLUGIN_STOP | pluginType = " + pluginMsg.pluginTypeList.get(0));
						
						processStopPlugin(pluginMsg.pluginTypeList.get(0),pluginMsg.callback);
						
					}
					
				}
				break;
			case MSG_APK_PLUGIN_INSTALL:
				
				if(obj instanceof PluginMessage){
					
					PluginMessage pluginMsg = (PluginMessage)obj;
					
					Logging.d(TAG, "MSG_APK_PLUGIN_INSTALL packageName = " + pluginMsg.packageName);
					
					// Triggered by handleAppChanged with PACKAGE_ADD; resolves any callback parked
					// for the package.
					processAppInstallEvent(pluginMsg.packageName);
					
				}
				break;
			case MSG_APK_PLUGIN_DELETE:
				
				if(obj instanceof PluginMessage){
					
					PluginMessage pluginMsg = (PluginMessage)obj;
					Logging.d(TAG, "MSG_APK_PLUGIN_DELETE packageName = " + pluginMsg.packageName);
					// Triggered by handleAppChanged with PACKAGE_DELETE; removes every plugin for
					// the package.
					processApkDelete(pluginMsg.packageName);
					
				}
				break;
				
				
				
			// Only logs; no update check is performed for this message.
			case MSG_PLUGIN_NETCHECK:
				if(obj instanceof PluginMessage){
					
					PluginMessage pluginMsg = (PluginMessage)obj;
					Logging.d(TAG, "MSG_PLUGIN_NETCHECK");
					
				}
				break;
				
			// A full load runs entirely on this thread while holding mLock, so later queued
			// operations wait until it finishes.
			case MSG_PLUGIN_LOAD:
				
				if(obj instanceof PluginMessage){
					
					PluginMessage pluginMsg = (PluginMessage)obj;
					Logging.d(TAG, "MSG_PLUGIN_LOAD");
					
					// 处理加载插件
					processLoadPlugins(pluginMsg.callback);
					
				}
				
				break;
			case MSG_PLUGIN_ENTER:
				
				if(obj instanceof PluginMessage){
					
					PluginMessage pluginMsg = (PluginMessage)obj;
					
					try {
						
						String packageName = pluginMsg.packageName;
						Logging.d(TAG, "MSG_PLUGIN_ENTER packageName = " + packageName);
						Intent intent = pluginMsg.apkPluginIntent;
						// The intent comes from the loader callback in enterPlugin;
						// FLAG_ACTIVITY_NEW_TASK is required because mContext need not be an
						// Activity.
						if(null != intent){
							
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					} catch (Exception e) {
						Logging.e(TAG, "", e);
					}
					
					
				}
				break;
			case MSG_APK_EXIST_PLUGIN_INSTALL:
				
				if(obj instanceof PluginMessage){
					
					PluginMessage pluginMsg = (PluginMessage)obj;
					try {

						String packageName = pluginMsg.packageName;
						Logging.d(TAG, "MSG_APK_EXIST_PLUGIN_INSTALL packageName = " + packageName);
						
						// Exceptions are caught here, so a failure while checking an existing apk
						// is logged and does not stop the handler thread.
						if(null != pluginMsg.pluginTypeList && pluginMsg.pluginTypeList.size() > 0 ){
							processInstallExistApkPlugin(packageName,pluginMsg.pluginTypeList.get(0),pluginMsg.callback);
						}
						
						
					} catch (Exception e) {
						Logging.e(TAG, "", e);
					}
					
				}
				
				break;

			default:
				break;
			}
		}

	}
	
	/**
	 *  notice handler
	 *
	 */
	private class NoticeHandler extends Handler
	{

		/**
		 * Holds the manager weakly; if the manager has been collected, queued notices are dropped.
		 */
		private WeakReference<PluginManagerImpl> mPReference;
		
		NoticeHandler(PluginManagerImpl manager){
			
			// The no-argument Handler constructor binds to the current thread's looper, here the
			// thread that constructed the singleton.
			mPReference = new WeakReference<PluginManagerImpl>(manager);
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			// Returning early discards the notice entirely; no callback or observer runs.
			PluginManagerImpl pluginManager = mPReference.get();
			if(pluginManager == null){
				
				//    不要处理任何的东西
				return;
			}
			
			int msgId = msg.what;
			
			switch (msgId) {
			
			case MSG_NOTICE_REGISTRAR:
				
				if(msg.obj instanceof NoticeObserver){
					
					Logging.d(TAG, "MSG_NOTICE_REGISTRAR plugin state = " + msg.arg1);
					
					NoticeObserver noticeObserver = (NoticeObserver) msg.obj;
					// arg1 carries the enable flag: 1 from a start or for a started plugin at
					// load, 0 from a stop or for any other plugin at load.
					int state = msg.arg1;
					//通知
					if(null != mPluginRegister){
						
						// The enable and disable notices carry the id captured when the notice was
						// built, along with the plugin and the event.
						if(state == 1){
							
							mPluginRegister.notifyPluginEnableChanged(noticeObserver.pluginId , noticeObserver.plugin , noticeObserver.event);
							
						}else{
							
							// disable notice
							mPluginRegister.notifyPluginDisableChanged(noticeObserver.pluginId , noticeObserver.plugin , noticeObserver.event);
						}
						
					}
				}
				break;

			// Event messages use their PluginEvent code as what; the EventMessage object carries
			// the id and error code for the caller's callback.
			case PluginEvent.PLUGIN_EVENT_INSTALL:
			case PluginEvent.PLUGIN_EVENT_START:
			case PluginEvent.PLUGIN_EVENT_STOP:
			case PluginEvent.PLUGIN_EVENT_UNINSTALL:
			case PluginEvent.PLUGIN_EVENT_LOAD:
				
				if(msg.obj instanceof EventMessage){
					
					EventMessage event = (EventMessage)msg.obj;
					PluginEventCallback listener = event.callback;
					
					if(null != listener){
						
						// Callbacks run on NoticeHandler's looper, so a listener may be called on
						// a different thread from the one that made the request.
						listener.onPluginEventChange(event.pluginId, event.event, event.errorCode);
					}
				}
				
			// The event cases reach this empty default and end with its break.
			default:
				break;
			}
			
		}
	}
	
	/**
	 * Used only to see whether a package is still installed; a null name or a missing package
	 * yields null.
	 */
	private ApplicationInfo  getApplicationInfo(String packageName){
		
		if(null == packageName){
			
			DebugLog.d(TAG, "packageName is null");
			return null;
		}
		
		ApplicationInfo appInfo = null;
		
		final PackageManager packageManager = mContext.getPackageManager();
		
		if(null != packageManager){
			try {
				
				// Flags 0 requests basic info. PackageManager throws NameNotFoundException for an
				// absent package, which the catch turns into null.
				appInfo = packageManager.getApplicationInfo(packageName, 0);
				
			} catch (Exception e) {
				
				DebugLog.e(TAG, "getApplicationInfo()", e);
			}
		}
		return appInfo;
	}
}
