/*
 * Adds analytics page tracking to the framework base activity: onStart and onStop report page
 * start and end under the runtime class name unless recordPageLog returns false, while onResume
 * and onPause always report session resume and pause.
 */
package com.iflytek.mobileXCorebusiness.base.activity;

import com.iflytek.analytics.IFlyClickAgent;

public class BaseActivity extends com.iflytek.android.framework.base.BaseActivity
{

	@Override
	protected void onStart()
	{
		super.onStart();
		if (recordPageLog()) {
			IFlyClickAgent.onPageStart(getClass().getName());
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (recordPageLog()) {
			IFlyClickAgent.onPageEnd(this, getClass().getName());
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		IFlyClickAgent.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		IFlyClickAgent.onPause(this);
	}
	
	/**
     * 是否记录页面日志
     * @return
     * @category 如果本页面不需要记录，请覆盖此函数并返回false
     */
    protected boolean recordPageLog() {
    	return true;
    }
	
}
