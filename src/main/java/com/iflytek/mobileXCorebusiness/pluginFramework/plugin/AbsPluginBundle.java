/*
 * Base for plugin bundles that keeps the run state, context and resource passed in through init
 * and setPluginState, and exposes them through final getters. The four lifecycle callbacks are
 * left to subclasses.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.plugin;

/**
 * Description：Plugin插件的抽象基类 
 */

public abstract class AbsPluginBundle implements IPluginBundle {
	private int mPluginState = 0;
	private IPluginContext mPluginContext;
	private IPluginResource mPluginData;

	@Override
	public final int getPluginState() {
		return mPluginState;
	}
	
	@Override
	public final IPluginContext getPluginContext() {
		return mPluginContext;
	}
	
	@Override
	public final IPluginResource getPluginResource(){
		return mPluginData;
	}

	/**
	 * 插件基类初始化 在该方法中将获取到的插件运行时资源和上下文接口信息暴露给子类使用
	 * 
	 * @param pluginData
	 * @param pluginContext
	 */
	public final void init(IPluginResource pluginData,
			IPluginContext pluginContext) {
		// Null arguments are ignored, so a later init with null keeps the earlier value.
		if (null != pluginData) {
			mPluginData = pluginData;
		}// if
		if (null != pluginContext) {
			mPluginContext = pluginContext;
		}// if
	}
	
	public final void setPluginState(int state){
		mPluginState = state;
	}
}
