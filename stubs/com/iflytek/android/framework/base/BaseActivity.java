// Stand-in for the maker's app framework (com.iflytek.android.framework), which no registry serves:
// the Activity that the project's BaseActivity extends.
package com.iflytek.android.framework.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
