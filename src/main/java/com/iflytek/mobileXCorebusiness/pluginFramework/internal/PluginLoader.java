/*
 * Builds PluginInfo objects by parsing plugin ini sections from several sources: downloaded zip
 * files, asset files, plain file paths, database-recorded paths, and installed APK plugins reached
 * by binding to their remote service. It also keeps the in-memory PluginPool and the
 * PluginDatabase in step, adding, updating and deleting plugins in both, while query methods
 * filter the pool's cache by package, APK flag, lifecycle state or id. Lifecycle changes are
 * written into a plugin's bundle, which then gets the matching callback. APK lookups are
 * asynchronous: results come back through the two nested callback interfaces once the service
 * connects.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.base.utils.CommonUtil;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginConstants;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginKind;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginLifeState;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginResource;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSqlInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.parser.IniParser;
import com.iflytek.mobileXCorebusiness.pluginFramework.parser.PluginInterfaceParser;
import com.iflytek.mobileXCorebusiness.pluginFramework.parser.PluginResourceParser;
import com.iflytek.mobileXCorebusiness.pluginFramework.parser.PluginSummaryParser;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.AbsPluginBundle;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;
import com.iflytek.mobilex_coreframework.IRemotePlugin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Final and package-private with protected members, so only classes in this package can call it
 * and no subclass can exist.
 */
final class PluginLoader {
	private static final String TAG = "PluginLoader";
	private Context mContext;
	private PluginSummaryParser mSummaryParser;
	/**
	 * Not created in the constructor; parseIniFile builds a new parser for each resource section
	 * because the parser needs the plugin id taken from the summary section.
	 */
	private PluginResourceParser mResourceParser;
	private PluginInterfaceParser mInterfaceParser;
	private PackageManager mPackageManager;
	/**
	 * Holds only the most recently created connection, since both APK bind methods overwrite it.
	 */
	private ServiceConnection mServiceConnection;
	private PluginPool mPluginPool;
	private PluginDatabase mPluginDatabase;

	/**
	 * mPluginDatabase is assigned only here, so the unguarded database calls in addPluginCache and
	 * deletePluginCache depend on this constructor having run.
	 */
	protected PluginLoader(Context pContext, PluginPool pPluginPool) {
		mContext = pContext;
		mPluginPool = pPluginPool;
		mPluginDatabase = new PluginDatabase(mContext);
		mSummaryParser = new PluginSummaryParser();
		mInterfaceParser = new PluginInterfaceParser();
		mPackageManager = mContext.getPackageManager();
	}

	/**
	 * 加载zip插件的ini信息
	 * 
	 * @param pPluginPath
	 *            下载后的插件文件路径
	 * @return
	 */
	protected PluginInfo loadZipPluginInfo(String pPluginPath) {
		// 检查插件文件是否完整
		boolean checkZipLegal = PluginFileHelper
				.checkZipPluginFile(pPluginPath);
		// The integrity check runs first, so a damaged zip never reaches ini parsing and the
		// caller just gets null.
		if (!checkZipLegal) {
			Logging.i(TAG, "loadZipPluginInfo | zip file not legal");
			return null;
		}

		try {
			InputStream inputstream = PluginFileHelper
					.getZipPluginIniFile(pPluginPath);
			// Every failure path yields null: parseIniFile returns null for a missing stream or an
			// ini with no sections, and exceptions thrown while reading are caught below.
			return parseIniFile(inputstream);
		} catch (Exception e) {
			Logging.e(TAG, "", e);
		}
		return null;
	}

	/**
	 * 签名检测
	 */
	protected boolean checkZipSign(String pPluginPath) {
		// An empty path fails at once without calling the signature check.
		if (TextUtils.isEmpty(pPluginPath)) {
			return false;
		}
		return PluginSignCheck.checkJarSign(mContext, pPluginPath);
	}

	/**
	 * 获取全部插件缓存数据
	 */
	protected List<IPlugin> getAllPlugins() {
		// Returns null only when there is no pool; otherwise it returns whatever list the pool
		// gives back.
		if (null != mPluginPool) {
			return mPluginPool.getPluginCache();
		}

		return null;
	}

	/**
	 * 设置状态，并回调状态
	 */
	protected void setPluginState(int state, IPlugin plugin) {
		if (null != plugin) {
			AbsPluginBundle bundle = plugin.getPluginBundle();
			if (null != bundle) {
				// The state is stored before the hook runs, so a bundle's onPluginStart and
				// similar hooks already see the new state. Any other state value updates the
				// stored state but calls no hook.
				bundle.setPluginState(state);
				switch (state) {
				case PluginLifeState.PLUGIN_INSTALLED:
					bundle.onPluginInstall();
					break;
				case PluginLifeState.PLUGIN_UNINSTALLED:
					bundle.onPluginUnInstall();
					break;
				case PluginLifeState.PLUGIN_STARTED:
					bundle.onPluginStart();
					break;
				case PluginLifeState.PLUGIN_STOPPED:
					bundle.onPluginStop();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Unbinds only when the caller says the connection is bound. Exceptions from unbindService,
	 * such as the IllegalArgumentException Android throws for an unregistered connection, are
	 * logged and swallowed.
	 */
	protected void unbindApkPlugin(ServiceConnection connection, boolean apkBind) {
		try {
			if (null != connection && apkBind) {
				mContext.unbindService(connection);
				apkBind = false;
			}
		} catch (Exception e) {
			Logging.e(TAG, "", e);
		}
	}

	/**
	 * 加载apk插件ini信息
	 * 
	 * @param intent
	 * @param callback
	 */
	protected void loadInstalledApkPluginInfo(Intent intent,
			final onGetApkPluginCallback callback) {
		// Each call replaces mServiceConnection; each connection unbinds itself once its result is
		// delivered.
		mServiceConnection = new ServiceConnection() {
			// Per-connection bound flag. It is set on connect, cleared on disconnect, and passed
			// to unbindApkPlugin so that unbinding is skipped when the service never connected.
			boolean apkBind = false;

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Logging.d(TAG, "onServiceDisconnected");
				apkBind = false;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Logging.d(TAG, "onServiceConnected");
				apkBind = true;
				PluginInfo pluginInfo = null;
				IRemotePlugin iPlugin = IRemotePlugin.Stub
						.asInterface(service);
				// With no callback, nothing is parsed, reported or unbound on this connection.
				if (null != iPlugin && null != callback) {
					try {
						// The remote plugin returns its ini text, which PluginFileHelper turns
						// into a stream for parseIniFile. The version verdict goes back to the
						// remote side before the local callback gets the info.
						pluginInfo = parseIniFile(PluginFileHelper
								.parsePluginInfo(iPlugin.getPluginInfo()));
						// If parsing produced null, checkPluginVersion throws on it, and the catch
						// block below reports null to the callback.
						if (checkPluginVersion(pluginInfo)) {
							// 回调插件版本检查结果
							iPlugin.onVersionCheck(true);
						} else {
							iPlugin.onVersionCheck(false);
						}
						callback.onGetPlugin(pluginInfo);
					} catch (Exception e) {
						Logging.e(TAG, "", e);
						// Remote errors and parse errors both reach the callback as null, so the
						// caller gets an answer on either path.
						callback.onGetPlugin(null);
					} finally {
						// Runs after both success and failure, so the binding lasts only for this
						// one query.
						unbindApkPlugin(this, apkBind);
					}
				}

			}
		};
		// Android 5.0 and later reject implicit intents in bindService, so the intent is first
		// turned into an explicit one.
		Intent eintent = new Intent(
				CommonUtil.getExplicitIntent(mContext, intent));
		mContext.bindService(eintent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 得到进入apk插件的intent
	 * @param packageName
	 * @param callback
	 */
	protected void loadEnterApkPluginIntent(String packageName,
			final onEnterApkPluginIntentCallback callback) {

		// An empty package name returns without invoking the callback.
		if (TextUtils.isEmpty(packageName)) {
			Logging.i(TAG, "loadEnterApkPluginIntent packageName is empty");
			return;
		}

		// The service is chosen by the shared plugin action plus a category equal to the package
		// name. An APK plugin's service must therefore list its own package name as a category to
		// be found.
		Intent intent = new Intent(PluginConstants.PLUGIN_SERVICE_ACTION);
		intent.addCategory(packageName);

		mServiceConnection = new ServiceConnection() {
			boolean apkBind = false;

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Logging.d(TAG, "onServiceDisconnected");
				apkBind = false;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Logging.d(TAG, "onServiceConnected");
				apkBind = true;
				Intent enterIntent = null;
				IRemotePlugin iPlugin = IRemotePlugin.Stub
						.asInterface(service);
				if (null != iPlugin && null != callback) {
					try {
						// The entry intent comes over IPC and may be null; it is passed to the
						// callback unchanged.
						enterIntent = iPlugin.getEnterPluginIntent();
						callback.onEnterPlugin(enterIntent);
					} catch (Exception e) {
						Logging.e(TAG, "", e);
						callback.onEnterPlugin(null);
					} finally {
						unbindApkPlugin(this, apkBind);
					}

				}

			}
		};
		Intent eintent = new Intent(
				CommonUtil.getExplicitIntent(mContext, intent));
		mContext.bindService(eintent, mServiceConnection, Context.BIND_AUTO_CREATE);

	}

	/**
	 * 检查插件兼容性
	 * 
	 * @param pluginInfo
	 */
	protected boolean checkPluginVersion(PluginInfo pluginInfo) {
		// Starts as true and turns false only for a version below 1 or a required OS API above the
		// device's. For example, requireOSApi 21 on a device at SDK 19 gives false. A missing
		// summary passes.
		boolean versionCheckFlag = true;
		PluginSummary summary = pluginInfo.getPluginSummary();
		if (null != summary) {
			int pluginVersion = summary.getVersion();
			if (pluginVersion < 1) {
				versionCheckFlag = false;
			}

			int requireOsApi = summary.getRequireOSApi();
			if (requireOsApi > Build.VERSION.SDK_INT) {
				Logging.i(TAG, "checkPluginVersion require os api is "
						+ requireOsApi);
				versionCheckFlag = false;
			}

		}
		return versionCheckFlag;
	}
	

	/**
	 * 检查插件信息
	 * 
	 * @param id
	 * @param pluginInfo
	 * @return
	 */
	protected boolean checkPluginInfo(String id,PluginInfo pluginInfo) {
		// Passes only when the summary exists, its id equals the given id, and both id and package
		// name are non-empty. For example, id "a" with summary id "a" and an empty package name
		// gives false.
		boolean checkFlag = true;
		PluginSummary summary = pluginInfo.getPluginSummary();
		if (null == summary) {
			checkFlag = false;
		}
		
		if( null != summary) {
			String pluginId = summary.getId();
			String pluginPackageName = summary.getPackageName();
			
			// The given id is dereferenced, so callers must pass a non-null id.
			if(!id.equals(pluginId)) {
				checkFlag = false;
			}
			
			if(TextUtils.isEmpty(pluginId) || TextUtils.isEmpty(pluginPackageName)) {
				checkFlag = false;
			}
		}
		return checkFlag;
	}

	/***
	 * 获取插件版本号
	 * 
	 * @param pluginInfo
	 * @return -1表示失败
	 */
	protected int getPluginVersion(PluginInfo pluginInfo) {
		// Valid versions are at least 1 (see checkPluginVersion), so -1 cannot be mistaken for a
		// real version.
		if (null != pluginInfo) {
			PluginSummary pluginSummary = pluginInfo.getPluginSummary();
			if (null != pluginSummary) {
				return pluginSummary.getVersion();
			}
		}
		return -1;
	}

	/**
	 * 获取缓存插件
	 * 
	 * @param id
	 * @return
	 */
	protected Plugin getPluginCache(String id) {
		if (null != mPluginPool) {
			// Pool entries are cast to Plugin; an entry of any other IPlugin type would throw
			// ClassCastException here.
			return (Plugin) mPluginPool.getPlugin(id);
		}

		return null;
	}

	/**
	 * 获取缓存插件版本号
	 * 
	 * @param id
	 * @return
	 */
	protected int getCachePluginVersion(String id) {
		// Uses the same -1 failure value as getPluginVersion, so the two results can be compared
		// directly.
		if (null != mPluginPool) {
			return mPluginPool.getCachePluginVersion(id);
		}

		return -1;
	}

	/**
	 * 查询数据库全部插件数据
	 * 
	 * @return
	 */
	protected List<PluginSqlInfo> queryPluginSqlInfo() {
		if (null != mPluginDatabase) {
			return mPluginDatabase.queryAllPlugins();
		}
		return null;
	}

	/**
	 * 根据插件id查询数据库某个插件数据
	 * 
	 * @param id
	 * @return
	 */
	protected PluginSqlInfo queryPluginSqlInfo(String id) {
		if (null != mPluginDatabase) {
			// When several rows share an id, only the first one returned is used.
			List<PluginSqlInfo> qlist = mPluginDatabase.queryPluginById(id);
			if (null != qlist && qlist.size() > 0) {
				return qlist.get(0);
			}
		}
		return null;
	}

	/**
	 * 查询插件
	 * 
	 * @param packageName
	 * @return
	 */
	protected List<IPlugin> queryPlugin(String packageName) {
		// Returns null for an empty name or an empty cache, but an empty list when the cache has
		// plugins and none match.
		if (TextUtils.isEmpty(packageName)) {
			Logging.i(TAG, "queryPlugin packageName is empty");
			return null;
		}

		if (null != mPluginPool) {
			List<IPlugin> allList = mPluginPool.getPluginCache();
			if (null != allList && allList.size() > 0) {
				List<IPlugin> packageList = new ArrayList<IPlugin>();
				for (IPlugin plugin : allList) {
					if (packageName.equals(plugin.getPluginPackageName())) {
						packageList.add(plugin);
					}
				}
				return packageList;
			}
		}
		return null;

	}

	/**
	 * 查询全部apk插件
	 * 
	 * @return
	 */
	protected List<IPlugin> queryApkPlugin() {
		// Like queryPlugin, this returns null for an empty cache and an empty list when no cached
		// plugin is an APK plugin.
		if (null != mPluginPool) {
			List<IPlugin> allList = mPluginPool.getPluginCache();
			if (null != allList && allList.size() > 0) {
				List<IPlugin> apkList = new ArrayList<IPlugin>();
				for (IPlugin plugin : allList) {
					if (plugin.getIsAPkPlugin()) {
						apkList.add(plugin);
					}
				}
				return apkList;
			}
		}
		return null;
	}

	/**
	 * get specified plugins int cache pool
	 * 
	 * @param state
	 * @return
	 */
	protected List<IPlugin> getPlugins(int state) {
		// The state is compared with getPluginState, whose values are the PluginLifeState
		// constants set through setPluginState.
		if (null != mPluginPool) {
			List<IPlugin> ps = mPluginPool.getPluginCache();
			if (null != ps && ps.size() > 0) {
				List<IPlugin> pl = new ArrayList<IPlugin>();
				for (IPlugin p : ps) {
					if (state == p.getPluginState()) {
						pl.add(p);
					}
				}
				return pl;
			}
		}

		return null;
	}

	/**
	 * get specified plugin int cache pool from id
	 * 
	 * @param id
	 * @return
	 */
	protected IPlugin getPlugin(String id) {
		if (null != mPluginPool) {
			return mPluginPool.getPlugin(id);
		}
		return null;
	}

	/**
	 * get specified plugin state from id
	 * 
	 * @param id
	 * @return
	 */
	protected int getPluginState(String id) {
		// -1 means there is no pool or the id is not cached; it is never a PluginLifeState value
		// set by this class.
		int state = -1;
		if (null != mPluginPool) {
			IPlugin plugin = mPluginPool.getPlugin(id);
			if (null != plugin) {
				state = plugin.getPluginState();
			}
		}
		return state;
	}

	/**
	 * 查询全部插件信息
	 * 
	 * @return
	 */
	protected List<ResolveInfo> queryApkPluginResolveInfo() {
		// Lists every installed service whose intent filter declares the plugin service action,
		// from any package.
		try {
			if (null == mPackageManager) {
				return null;
			}

			Intent intent = new Intent(PluginConstants.PLUGIN_SERVICE_ACTION);
			return mPackageManager.queryIntentServices(intent,
					PackageManager.GET_SERVICES);
		} catch (Exception e) {
			Logging.e(TAG, "", e);
		}

		return null;
	}

	/**
	 * 查询指定插件
	 * 
	 * @param packageName
	 * @return
	 */
	protected ResolveInfo queryApkPluginResolveInfo(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		// Does a linear scan and returns the first service whose package matches exactly.
		List<ResolveInfo> qlist = queryApkPluginResolveInfo();
		if (null != qlist && qlist.size() > 0) {
			for (ResolveInfo info : qlist) {
				String packageNameValue = info.serviceInfo.packageName;
				if (!TextUtils.isEmpty(packageNameValue)) {
					if (packageNameValue.equals(packageName)) {
						return info;
					}
				}
			}
		}
		return null;
	}

	/**
	 * get plugin ability
	 * 
	 * @param id
	 * @param abilityClass
	 * @return
	 */
	protected IPluginAbility getPluginAbility(String id,
			Class<? extends IPluginAbility> abilityClass) {
		if (null == abilityClass) {
			Logging.i(TAG, "getPluginAbility abilityClass is empty");
			return null;
		}
		if (null != mPluginPool) {
			IPlugin plugin = mPluginPool.getPlugin(id);
			if (null != plugin) {
				// 判断插件状态为start
				int state = plugin.getPluginState();
				// Abilities are handed out only while the plugin is started, so a stopped or
				// merely installed plugin yields null.
				if (state != PluginLifeState.PLUGIN_STARTED) {
					Logging.i(TAG, "getPluginAbility state not start");
					return null;
				}
				List<IPluginAbility> abilities = plugin.getPluginAbilities();
				if (null != abilities && abilities.size() > 0) {
					for (IPluginAbility ability : abilities) {
						// getInterfaces lists only the interfaces the concrete class declares
						// itself, not ones inherited from a superclass. An ability whose parent
						// class implements abilityClass is therefore not matched. Comparing names
						// instead of Class objects lets classes from different class loaders
						// match.
						Class<? > interfaces[] = ability.getClass()
								.getInterfaces();
						if (null != interfaces && interfaces.length > 0) {
							for (Class<? > in : interfaces) {
								String interfaceName = in.getName();
								String abilityName = abilityClass.getName();
								Logging.d("PluginTest", interfaceName + " test2 = "
										+ abilityName);
								if (interfaceName.equals(abilityName)) {
									return ability;
								}
							}
						}
					}
				}
			}

		}

		return null;
	}

	/**
	 * 添加数据
	 * 
	 * @param plugin
	 */
	protected boolean addPluginCache(IPlugin plugin) {
		if (null == plugin) {
			Logging.i(TAG, "addPluginCache | plugin is null");
			return false;
		}

		if (null != mPluginPool) {
			// Adding clears any deleted mark, which mirrors deletePluginCache, so reinstalling a
			// removed plugin takes it off the pool's deleted list.
			mPluginPool.addPlugin(plugin);
			mPluginPool.removeDeletedPlugin(plugin);
		}

		// Plugins of the basic kind stay in memory only and are never written to the database.
		if (!TextUtils.isEmpty(plugin.getPluginKind())
				&& plugin.getPluginKind().equals(PluginKind.basic.toString())) {
			return true;
		}

		// Acts as an upsert: an existing row is updated, otherwise a new one is inserted.
		if (mPluginDatabase.contains(plugin)) {
			mPluginDatabase.update(plugin);
		} else {
			mPluginDatabase.insert(plugin);
		}
		return true;
	}

	/**
	 * 删除数据
	 * 
	 * @param plugin
	 */
	protected boolean deletePluginCache(IPlugin plugin) {
		if (null == plugin) {
			Logging.i(TAG, "deletePluginCache | plugin is null");
			return false;
		}
		if (null != mPluginPool) {
			// The plugin is removed from the active cache and recorded as deleted; addPluginCache
			// reverses both steps.
			mPluginPool.removePlugin(plugin);
			mPluginPool.addDeletedPlugin(plugin);
		}

		if (mPluginDatabase.contains(plugin)) {
			mPluginDatabase.delete(plugin);
		}
		return true;
	}

	/**
	 * 更新插件信息
	 * 
	 * @param plugin
	 * @return
	 */
	protected boolean updatePluginCache(IPlugin plugin) {
		if (null == plugin) {
			Logging.i(TAG, "updatePluginCache plugin is null");
			return false;
		}
		if (null != mPluginPool) {
			// Only plugins already present are updated; an unknown plugin is not added to the pool
			// or database, yet the method still returns true.
			if (mPluginPool.isExist(plugin)) {
				mPluginPool.updatePlugin(plugin);
			}
		}

		if (null != mPluginDatabase) {
			if (mPluginDatabase.contains(plugin)) {
				mPluginDatabase.update(plugin);
			}
		}

		return true;
	}

	/**
	 * 反注册插件能力
	 * 
	 * @param plugin
	 * @return
	 */
	protected IPlugin unRegistPluginAbilities(IPlugin plugin) {
		// Abilities are cleared only for a plugin that has PluginInfo. The same instance is
		// returned so the caller can keep using it.
		if (null != plugin && null != plugin.getPluginInfo()) {
			plugin.setPluginAbilities(null);
			return plugin;
		}
		Logging.i(TAG, "unRegistPluginAbilities plugin is null");
		return null;
	}

	/**
	 * 加载缓存plugin的ini信息
	 * 
	 * @param sqlInfo
	 * @return
	 */
	protected PluginInfo loadPluginInfo(PluginSqlInfo sqlInfo) {
		if (null == sqlInfo) {
			Logging.i(TAG, "loadPluginInfo plugin info is null");
			return null;
		}
		try {
			String pluginPath = sqlInfo.getPluginPath();
			// The ini is read from the plugin path stored in the database row, not from the
			// original download.
			return parseIniFile(PluginFileHelper.getCachePluginIniFile(pluginPath));
		} catch (Exception e) {
			Logging.e(TAG, "", e);
		}
		return null;
	}

	/**
	 * 获取html插件 的plugin ini信息 作为插件安装用
	 * 
	 * @param installPluginIniPath
	 * @return
	 */
	protected PluginInfo getHtmlPluginIniInfo(String installPluginIniPath) {
		if (null == installPluginIniPath) {
			Logging.i(TAG, "loadPluginInfo plugin installPluginIniPath is null");
			return null;
		}
		try {
			// Reads a plain file path; a missing file throws FileNotFoundException, which is
			// caught below and gives null.
			InputStream inputstream = new FileInputStream(installPluginIniPath);
			return parseIniFile(inputstream);
		} catch (Exception e) {
			Logging.e(TAG, "", e);
		}
		return null;
	}

	/**
	 * 加载assets中插件的ini信息
	 * 
	 * @param iniName
	 * @return
	 */
	protected PluginInfo loadBusPluginInfo(String iniName) {
		if (TextUtils.isEmpty(iniName)) {
			Logging.i(TAG, "loadBusPluginInfo iniFile name is empty");
			return null;
		}
		try {
			// Reads the ini from the application's assets through the context.
			return parseIniFile(PluginFileHelper.getAssetPluginIniFile(
					mContext, iniName));
		} catch (Exception e) {
			Logging.e(TAG, "", e);
		}
		return null;
	}

	/**
	 * 删除数据库插件数据
	 * 
	 * @param id
	 */
	protected void deleteSqlPluginCache(String id) {
		if (null != mPluginDatabase) {
			mPluginDatabase.delete(id);
		}
	}

	/**
	 * 检查插件信息与数据库数据
	 */
	protected boolean checkSqlPluginInfo(PluginInfo info, PluginSqlInfo sqlInfo) {
		// Both the parsed info and the stored row are required; comparing them is left to
		// PluginDatabase.checkSqlData.
		if (null == info || null == sqlInfo) {
			Logging.i(TAG, "checkSqlPluginInfo info is null");
			return false;
		}
		if (null != mPluginDatabase) {
			return mPluginDatabase.checkSqlData(info, sqlInfo);
		}
		return false;
	}

	/**
	 * update plugin sql
	 * 
	 * @param info
	 * @param state
	 */
	protected void updateSqlPlugin(PluginInfo info, int state) {
		if (null != mPluginDatabase) {
			// Writes the given state for this plugin's record through PluginDatabase.update.
			mPluginDatabase.update(info, state);
		}
	}

	/**
	 * 解析ini文件
	 * 
	 * @param inputstream
	 * @return
	 */
	
	private PluginInfo parseIniFile(InputStream inputstream) {
		if (null == inputstream) {
			Logging.i(TAG, "parseIniFile inputstream is null");
			return null;
		}

		PluginSummary pluginSummary = null;
		PluginResource pluginResource = null;
		PluginInterface pluginInterface = null;
		PluginInfo pluginInfo = null;
		Properties resourceProperties = null;
		// IniParser maps each section name to that section's key-value properties.
		Map<String, Properties> pluginMap = IniParser.readFile(inputstream);
		if (null != pluginMap && pluginMap.size() > 0) {
			Iterator<Map.Entry<String, Properties>> ite = pluginMap.entrySet()
					.iterator();
			while (ite.hasNext()) {
				Map.Entry<String, Properties> entry = ite.next();
				String key = entry.getKey();
				// Sections with an empty name are skipped without stopping the parse.
				if (TextUtils.isEmpty(key)) {
					Logging.i(TAG, "parseIniFile ini key is empty");
					continue;
				}

				if (key.equals(PluginConstants.SUMMARY_TAG)) {
					if (null != mSummaryParser) {
						pluginSummary = mSummaryParser.parseData(entry
								.getValue());
					}
				} else if (key.equals(PluginConstants.INTERFACE_TAG)) {
					if (null != mInterfaceParser) {
						pluginInterface = mInterfaceParser.parseData(entry
								.getValue());
					}
				} else if (key.equals(PluginConstants.RESOURCE_TAG)) {
					// The raw properties are kept so the resource section can still be parsed
					// after the loop if the summary section comes later in the map's iteration
					// order.
					resourceProperties = entry.getValue();
					if (null != pluginSummary) {
						mResourceParser = new PluginResourceParser(
								pluginSummary.getId());
						pluginResource = mResourceParser.parseData(entry
								.getValue());
					}
				}

			}
			// Runs when the resource section came before the summary or was absent. The resources
			// are parsed again with the summary's id and the saved properties, which stay null if
			// no resource section existed.
			if (null == pluginResource || null == mResourceParser) {
				mResourceParser = new PluginResourceParser(
						pluginSummary.getId());
				pluginResource = mResourceParser.parseData(resourceProperties);
			}

			// PluginInfo is built even when some sections are missing, so its interface part may
			// be null.
			pluginInfo = new PluginInfo();
			pluginInfo.setPluginInterface(pluginInterface);
			pluginInfo.setPluginResource(pluginResource);
			pluginInfo.setPluginSummary(pluginSummary);
		}

		// Null only when the stream was null or the ini had no sections.
		return pluginInfo;
	}

	/**
	 * Called from onServiceConnected, which Android runs on the main thread.
	 */
	interface onGetApkPluginCallback {
		public void onGetPlugin(PluginInfo pluginInfo);
	}

	/**
	 * Receives the plugin's entry intent, or null when the remote call fails.
	 */
	interface onEnterApkPluginIntentCallback {
		public void onEnterPlugin(Intent intent);
	}

}
