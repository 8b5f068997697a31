/*
 * A FrameLayout whose children get centre gravity by default, whether they are added in code or
 * inflated from XML.
 */
package com.melravel.hidepic.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

// A layout that centres its child.
public class PicZ_CenterLayout extends FrameLayout {

	public PicZ_CenterLayout(Context context) {
		super(context);
	}

	public PicZ_CenterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// The XML attributes are read first and gravity is then forced to CENTER, so any
		// layout_gravity written in XML is overridden.
		LayoutParams lp = super.generateLayoutParams(attrs);
		lp.gravity = Gravity.CENTER;
		return lp;
	}
}
