// Stand-in for the Baidu analytics SDK's base activity (the SDK is served by no registry here):
// an Activity and nothing more, so the app's screens run without the analytics service.
package com.baidu.mobstat;

import android.app.Activity;

public class StatActivity extends Activity {
}
