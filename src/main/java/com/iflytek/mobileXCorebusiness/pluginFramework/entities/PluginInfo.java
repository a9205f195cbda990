/*
 * Aggregates one plugin's summary, resource and interface parts behind the IPluginInfo getters,
 * and its setters fill each part.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginInfo;

/**Description：插件实体类，包含了插件的描述信息和资源信息
 */
public final class PluginInfo implements IPluginInfo {
	private PluginSummary mPluginSummary;
	private PluginResource mPluginResource;
	private PluginInterface mPluginInterface;

	/**
	 * Copies the three references, not the objects, so the copy shares its summary, interface and
	 * resource with the source; a null argument throws NullPointerException.
	 */
	public PluginInfo(PluginInfo pluginInfo)
	{
		this.mPluginSummary = pluginInfo.getPluginSummary();
		this.mPluginInterface = pluginInfo.getPluginInterface();
		this.mPluginResource = pluginInfo.getPluginResource();
	}

	/**
	 * Leaves all three parts null until the setters run.
	 */
	public PluginInfo() {

	}

	@Override
	public PluginInterface getPluginInterface() {
		return mPluginInterface;
	}

	@Override
	public PluginResource getPluginResource() {
		return mPluginResource;
	}

	@Override
	public PluginSummary getPluginSummary() {
		return mPluginSummary;
	}

	public void setPluginResource(PluginResource resource) {
		mPluginResource = resource;
	}

	public void setPluginInterface(PluginInterface pluginInterface) {
		mPluginInterface = pluginInterface;
	}

	public void setPluginSummary(PluginSummary summary) {
		mPluginSummary = summary;
	}
}
