package com.iflytek.mobileXCorebusiness.pluginFramework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.iflytek.mobileXCorebusiness.base.activity.BaseFragmentActivity;

/**
 * 插件界面容器，显示插件启动器交给它的Fragment
 */
public class PluginManagerActivity extends BaseFragmentActivity {

    /**
     * Id of the container made in code; it only has to be unique within this activity's views.
     */
    private static final int CONTAINER_ID = 0x00010001;

    /**
     * The launcher hands the fragment over here before it starts the activity, because a
     * Fragment cannot travel in an Intent.
     */
    private static Fragment mFragment;

    public static void attachFragment(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        showFragment();
    }

    /**
     * The launcher starts with SINGLE_TOP and CLEAR_TOP, so a running instance gets the newly
     * handed fragment here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showFragment();
    }

    /**
     * The hand-off is used once and then cleared, so a recreated activity keeps the fragment its
     * FragmentManager restores.
     */
    private void showFragment() {
        if (null != mFragment) {
            getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, mFragment).commit();
            mFragment = null;
        }
    }
}
