// Stand-in for JazzyViewPager's sample MainActivity (not served): an Activity, named by the app only as a type.
package com.jfeinstein.jazzyviewpager;

import android.app.Activity;

public class MainActivity extends Activity {
}
