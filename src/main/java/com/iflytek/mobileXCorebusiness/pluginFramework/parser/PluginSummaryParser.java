/*
 * Converts a plugin's Properties into a PluginSummary carrying its name, id, version, minimum OS
 * API, package, icon, dependency map, visibility and similar descriptive fields. Text values are
 * copied only when non-empty. Version, minimum API and visibility are parsed as integers. The
 * package name decides the plugin type and, for two of the types, the install path. Null or empty
 * input gives null, and so does any exception, including a number that fails to parse.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.parser;

import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.CustomConstant;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginConstants;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginFileHelper;

import java.util.HashMap;
import java.util.Properties;

/**
 * Description： Plugin插件概要信息解析器,将properties中的概要信息生成对应的PluginSummary实体
 */

public final class PluginSummaryParser implements IPluginParser<PluginSummary> {
	private static final String TAG = "PluginSummaryParser";

	@Override
	public PluginSummary parseData(Properties parseData) {
		if (null == parseData || 0 == parseData.size()) {
			Logging.i(TAG, "parseData map is null or size 0");
			return null;
		}// if
		try {
			final PluginSummary summary = new PluginSummary();
			String name = parseData.getProperty(PluginConstants.ATTRIBUTE_NAME);
			String id = parseData.getProperty(PluginConstants.ATTRIBUTE_ID);
			String platform = parseData.getProperty(PluginConstants.ATTRIBUTE_PLATFORM);
			String author = parseData.getProperty(PluginConstants.ATTRIBUTE_AUTHOR);
			String version = parseData.getProperty(PluginConstants.ATTRIBUTE_VERSION);
			String apiMin = parseData.getProperty(PluginConstants.ATTRIBUTE_APIMINVER);
			String description = parseData.getProperty(PluginConstants.ATTRIBUTE_DESCRIPTION);
			String packageName = parseData.getProperty(PluginConstants.ATTRIBUTE_PACKAGENAME);
			String requirePlugin = parseData.getProperty(PluginConstants.ATTRIBUTE_REQUIREPLUGININFO);
			String icon = parseData.getProperty(PluginConstants.ATTRIBUTE_ICON);
			String custom = parseData.getProperty(PluginConstants.ATTRIBUTE_CUSTOM);
			String entry_type = parseData.getProperty(PluginConstants.ATTRIBUTE_ENTRY_TYPE); // 是否为二级应用
			String kind = parseData.getProperty(PluginConstants.ATTRIBUTE_KIND);
			String visibility = parseData.getProperty(PluginConstants.ATTRIBUTE_VISIBILITY);

			if (!TextUtils.isEmpty(name)) {
				summary.setName(name);
			}// if
			if (!TextUtils.isEmpty(id)) {
				summary.setId(id);
			}// if
			if (!TextUtils.isEmpty(platform)) {
				summary.setPlatform(platform);
			}// if
			if (!TextUtils.isEmpty(author)) {
				summary.setAuthor(author);
			}// if
			if (!TextUtils.isEmpty(version)) {
				// A non-numeric version such as "1.2" throws NumberFormatException here. The catch
				// below then discards the whole summary rather than leaving the version unset.
				summary.setVersion(Integer.parseInt(version));
			}// if
			if (!TextUtils.isEmpty(apiMin)) {
				summary.setRequireOSApi(Integer.parseInt(apiMin));
			}// if
			if (!TextUtils.isEmpty(description)) {
				summary.setDescription(description);
			}// if
			if (!TextUtils.isEmpty(custom)) {
				summary.setCustom(custom);
			}// if
			if (!TextUtils.isEmpty(entry_type)) {
				summary.setEntryType(entry_type);
			}// if
			if (!TextUtils.isEmpty(kind)) {
				summary.setKind(kind);
			}// if
			if (!TextUtils.isEmpty(packageName)) {
				summary.setPackageName(packageName);
				// 0: 本地插件, 2: html插件, 1: apk插件
				if (packageName.equals(CustomConstant.PACKAGE_NAME)) {
					summary.setIsApk(PluginConstants.PLUGIN_TYPE_JAR);
					// The install path is built from the id, so it is skipped when the id property
					// is empty.
					if(!TextUtils.isEmpty(id)){
						summary.setInstallPath(PluginFileHelper.getInstallPath(id));
					}//if
				}else if(packageName.equals(CustomConstant.HTML_PACKAGE_NAME)){
					summary.setIsApk(PluginConstants.PLUGIN_TYPE_HTML5);
					if(!TextUtils.isEmpty(id)){
						summary.setInstallPath(PluginFileHelper.getHtmlInstallPath(id));
					}//if
				}else {
					summary.setIsApk(PluginConstants.PLUGIN_TYPE_APK);
				}
			}// if

			if (!TextUtils.isEmpty(requirePlugin)) {
				// Entries are split on SPLIT_ATTRIBUTE, and each entry into id and version on
				// SPLIT_IDANDVERSION. An entry with fewer than two parts, or with an empty id or
				// version, is skipped. Parts after the second are ignored, and a repeated id keeps
				// the version from its last occurrence.
				String[] requireStrings = requirePlugin.split(PluginConstants.SPLIT_ATTRIBUTE);
				if (null != requireStrings && requireStrings.length > 0) {
					HashMap<String, String> requireMap = new HashMap<String, String>();
					for (int i = 0; i < requireStrings.length; i++) {
						String[] idAndVersions = requireStrings[i].split(PluginConstants.SPLIT_IDANDVERSION);
						if (null != idAndVersions && idAndVersions.length > 1) {
							String pluginId = idAndVersions[0];
							String pluginVersion = idAndVersions[1];
							if (!TextUtils.isEmpty(pluginId)
									&& !TextUtils.isEmpty(pluginVersion)) {
								requireMap.put(pluginId, pluginVersion);
							}// if
						}// if
					}// for
					// The map is set even when every entry was skipped, so a present but malformed
					// property gives an empty map.
					summary.setRequirePluginMap(requireMap);
				}// if
			}// if

			if (!TextUtils.isEmpty(icon)) {
				summary.setIcon(icon);
			}// if

			// An absent visibility falls back to PLUGIN_VISIBLE. A present one must parse as an
			// integer, or the whole summary is discarded.
			if (TextUtils.isEmpty(visibility)) {
				summary.setVisibility(PluginConstants.PLUGIN_VISIBLE);
			} else {
				summary.setVisibility(Integer.parseInt(visibility));
			}// if-else
			return summary;
		} catch (Exception e) {
			Logging.e(TAG, "", e);
			return null;
		}// try-catch

	}

}
