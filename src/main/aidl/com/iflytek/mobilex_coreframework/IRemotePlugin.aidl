package com.iflytek.mobilex_coreframework;

import android.content.Intent;

/** What a plugin app serves to the host: its plugin.ini, the version check and its enter intent. */
interface IRemotePlugin {
    byte[] getPluginInfo();
    void onVersionCheck(boolean isNeedUpdate);
    Intent getEnterPluginIntent();
}
