// Stand-in for JazzyViewPager's OutlineContainer (not served): a plain FrameLayout, named by the app only as a type.
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}
}
