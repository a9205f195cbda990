/*
 * Gives fragment-based activities the same analytics page and session reporting as BaseActivity,
 * with two additions. Each instance registers itself with the ActivityTack registry when created.
 * Every setContentView overload runs BaseInject field injection on the activity right after the
 * content is attached.
 */
package com.iflytek.mobileXCorebusiness.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.annotation.BaseInject;

public class BaseFragmentActivity extends FragmentActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this instance only when ActivityTack reports it is not already tracked, so the
		// registry holds no duplicate of it.
		if(!ActivityTack.getInstanse().getActivity(this)){
			ActivityTack.getInstanse().addActivity(this);
		}
	}
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs after super.setContentView, so the content is already attached when
		// BaseInject processes this activity.
		initBaseInject(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initBaseInject(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initBaseInject(this);
	}

	public void initBaseInject(Activity context) {
		initBaseInject(context, context.getWindow().getDecorView());
	}

	public void initBaseInject(Activity context, View sourceView) {
		/** 属性注解初始化 */
		BaseInject.getInstance().initInject(context);
	}
	@Override
	protected void onStart() {
		super.onStart();
		if (recordPageLog()) {
			IFlyClickAgent.onPageStart(getClass().getName());
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (recordPageLog()) {
			IFlyClickAgent.onPageEnd(this, getClass().getName());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		IFlyClickAgent.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		IFlyClickAgent.onPause(this);
	}
	
	/**
	 * Override and return false to skip the onStart and onStop page events; the onResume and
	 * onPause session events are sent either way.
	 */
	protected boolean recordPageLog() {
    	return true;
    }
}
